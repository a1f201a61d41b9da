/*
 * Renders a power-cut report as a wide striped table of eleven columns. Position 0 holds the
 * localized column titles: GPS date and time, speed, location, event name, asset number, driver,
 * event date and time, mileage, an analog input and temperature. Each later position fills the
 * same columns from one record. Row backgrounds alternate between two colours by position. Items
 * come straight from the list passed to the constructor.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;

public class PowerCutAdapter extends RecyclerView.Adapter<PowerCutAdapter.ViewHolder> {

    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public PowerCutAdapter(ArrayList<ReportModel> list, Context con) {

        this.context = con;
        this.rcList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.powercut_report_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Index 0 is treated as the header, so whatever record sits there is read but never
        // displayed. The data to show must start at index 1.
        ReportModel model = rcList.get(position);

        // Header titles come from string resources, so they follow the device language, while data
        // rows show the record's values exactly as stored.
        if (position == 0) {

            holder.txtGpsDate.setText(context.getResources().getString(R.string.gpsDate));
            holder.txtGpsTime.setText(context.getResources().getString(R.string.gpsTime));
            holder.txtSpeed.setText(context.getResources().getString(R.string.speed));
            holder.txtLocation.setText(context.getResources().getString(R.string.location));

            holder.txtEventName.setText(context.getResources().getString(R.string.eventName));
            holder.txtAssetNo.setText(context.getResources().getString(R.string.assetno));
            holder.txtDriverName.setText(context.getResources().getString(R.string.driver_name));
            holder.txtEventDateTime.setText(context.getResources().getString(R.string.eventDateTime));
            holder.txtMillage.setText(context.getResources().getString(R.string.mileage));
            holder.txtAI1.setText(context.getResources().getString(R.string.ai1));
            holder.txtTemperature.setText(context.getResources().getString(R.string.tempo));

        } else {

            // Each of the eleven columns is set in both branches. A holder recycled from the
            // header to a data row, or from one record to another, therefore never shows leftover
            // text.
            holder.txtGpsDate.setText(model.getGPSDATE());
            holder.txtGpsTime.setText(model.getGPSTIME());
            holder.txtSpeed.setText(model.getSPEED());
            holder.txtLocation.setText(model.getLocation());
            holder.txtEventName.setText(model.getEventName());
            // The asset number column is filled from the record's vehicle number.
            holder.txtAssetNo.setText(model.getVEHICLENO());
            holder.txtDriverName.setText(model.getDRIVERNAME());
            holder.txtEventDateTime.setText(model.getEventDateTime());
            holder.txtMillage.setText(model.getMilage());
            holder.txtAI1.setText(model.getAI1());
            holder.txtTemperature.setText(model.getTemp());

        }

        // Odd positions are smoke_white and even positions gray2, so row 5 gives 5 % 2 = 1 and is
        // smoke_white. The colour is always reassigned because recycled rows keep their old
        // background.
        if (position % 2 == 1) {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.smoke_white));
        } else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.gray2));
        }
    }

    @Override
    public int getItemCount() {
        return rcList.size();
    }

    /**
     * Caches the row view and all eleven column views once per inflated item, so binding only
     * assigns text and colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtGpsDate, txtGpsTime, txtSpeed, txtLocation, txtEventName, txtAssetNo, txtDriverName, txtEventDateTime, txtMillage, txtAI1, txtTemperature;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            txtGpsDate = itemView.findViewById(R.id.txtGpsDate);
            txtGpsTime = itemView.findViewById(R.id.txtGpsTime);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtAssetNo = itemView.findViewById(R.id.txtAssetNo);
            txtDriverName = itemView.findViewById(R.id.txtDriverName);
            txtEventDateTime = itemView.findViewById(R.id.txtEventDateTime);
            txtMillage = itemView.findViewById(R.id.txtMillage);
            txtAI1 = itemView.findViewById(R.id.txtAI1);
            txtTemperature = itemView.findViewById(R.id.txtTemperature);


        }
    }
}
