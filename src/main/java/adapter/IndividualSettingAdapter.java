/*
 * Shows BulkModel devices in a RecyclerView, one row each, with the row's single line made from
 * the vehicle number and the driver name.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.BulkModel;

import java.util.ArrayList;

/**
 * Device rows "Vehicleno Drivername" of the individual notification settings; taps are handled by
 * the list's RecyclerItemClickListener.
 */
public class IndividualSettingAdapter extends RecyclerView.Adapter<IndividualSettingAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; after the owner changes it, a notify method has to be called for the rows
     * to update.
     */
    ArrayList<BulkModel> deviceList;

    public IndividualSettingAdapter(Context context, ArrayList<BulkModel> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BulkModel model = deviceList.get(position);
        // The two parts are joined with one space, so vehicle "KA01" with driver "Driver A" shows
        // "KA01 Driver A"; a null part prints as "null".
        holder.txtDevice.setText(model.getvNo() + " " + model.getDrivername());
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDevice;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDevice = (TextView) itemView.findViewById(R.id.txtDevice);
        }
    }
}
