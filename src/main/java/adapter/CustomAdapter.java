/*
 * Shows a list of check-box rows, one per BulkModel, each labelled with the model's vehicle number
 * and driver name and ticked from its selected flag. A click flips that flag in the model, so the
 * list itself holds the selection. The list sits in a static field that each constructor call
 * overwrites, so the last adapter built decides what every instance and outside reader sees. Each
 * row inflates its layout once and keeps its views in a holder stored as the row's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrinix.tracker.R;

import entity.BulkModel;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static: building another adapter replaces the list this one reads as well.
     */
    public static ArrayList<BulkModel> modelArrayList;

    public CustomAdapter(Context context, ArrayList<BulkModel> modelArrayList) {
        CustomAdapter.modelArrayList = modelArrayList;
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
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    public int getItemViewType(int position) {

        // Paired with getViewTypeCount: n rows give types 0 to n-1, all below the count.
        return position;
    }

    private class ViewHolder {
        protected CheckBox checkBox;
        private TextView tvAnimal;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new CustomAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null root, no parent layout params are applied and the inflated view itself
            // is returned.
            convertView = inflater.inflate(R.layout.lv_item, null, true);

            holder.checkBox = convertView.findViewById(R.id.cb);

            holder.tvAnimal = convertView.findViewById(R.id.animal);
            convertView.setTag(holder);
        } else {
            holder = (CustomAdapter.ViewHolder) convertView.getTag();

        }
        holder.checkBox.setText(modelArrayList.get(position).getvNo()+" "+modelArrayList.get(position).getDrivername());
        // The handler is a click listener, so this setChecked during binding fires no toggle.
        holder.checkBox.setChecked(modelArrayList.get(position).isSelected());
        // The tag holds the row position that the click handler reads back.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Integer pos  = (Integer)  holder.checkBox.getTag();
                // The click has already flipped the box, so flipping the flag keeps both in step:
                // an unselected model whose box turns on becomes selected.
                if(modelArrayList.get(pos).isSelected()){
                    modelArrayList.get(pos).setSelected(false);
                } else {
                    modelArrayList.get(pos).setSelected(true);
                }

            }
        });
        return convertView;
    }
}
