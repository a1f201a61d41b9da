/*
 * Shows a list of switch rows, one per BulkModel, each labelled with the model's vehicle number
 * and switched on from its selected flag. Tapping a switch flips that flag in the model, so the
 * list holds the choices made on screen. The list is a static field that each constructor call
 * overwrites, so the newest adapter's list is the one all instances and outside readers use. Row
 * views are inflated once per position and reuse a holder kept in the view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.dorrinix.tracker.R;

import entity.BulkModel;

import java.util.ArrayList;

public class CustomAdapterSetting extends BaseAdapter {
    private Context context;
    /**
     * Static: a later adapter's constructor replaces this list for every instance.
     */
    public static ArrayList<BulkModel> modelArrayList;

    public CustomAdapterSetting(Context context, ArrayList<BulkModel> modelArrayList) {
        CustomAdapterSetting.modelArrayList = modelArrayList;
        this.context = context;
    }

    /**
     * Each position is its own view type, so a recycled row view only comes back to the position
     * it was built for. A list view needs at least one type, also while the list is empty.
     */
    public int getViewTypeCount() {

        return Math.max(1, getCount());
    }

    public int getCount() {
        return modelArrayList.size();
    }

    public Object getItem(int position) {
        return modelArrayList.get(position);
    }

    public long getItemId(int position) {
        // All rows report id 0; only the position identifies a row.
        return 0;
    }

    public int getItemViewType(int position) {

        // With n rows the types run 0 to n-1, always below getViewTypeCount's count.
        return position;
    }

    private class ViewHolder {
        protected Switch notificationSwitch;
        private TextView tvAnimal;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomAdapterSetting.ViewHolder holder;
        if (convertView == null) {
            holder = new CustomAdapterSetting.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A null root means no parent layout params, and the inflated view is returned as is.
            convertView = inflater.inflate(R.layout.final_setting_item, null, true);

            holder.notificationSwitch = convertView.findViewById(R.id.notificationSwitch);

            holder.tvAnimal = convertView.findViewById(R.id.animal);
            convertView.setTag(holder);
        } else {
            holder = (CustomAdapterSetting.ViewHolder) convertView.getTag();

        }
        // Unlike the check-box list, the label here is the vehicle number alone.
        holder.notificationSwitch.setText(modelArrayList.get(position).getvNo());
        // A click listener, not a checked-change listener, handles taps, so setting the state here
        // does not flip the model.
        holder.notificationSwitch.setChecked(modelArrayList.get(position).isSelected());
        // The tag holds the row position that the click handler reads back.
        holder.notificationSwitch.setTag(position);
        holder.notificationSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Integer pos  = (Integer)  holder.notificationSwitch.getTag();
                // The switch has already changed when the click arrives; flipping the flag makes a
                // selected model unselected when the switch goes off.
                if(modelArrayList.get(pos).isSelected()){
                    modelArrayList.get(pos).setSelected(false);

                } else
                {
                    modelArrayList.get(pos).setSelected(true);


                }

            }
        });
        return convertView;
    }

}
