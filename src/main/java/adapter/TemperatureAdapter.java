/*
 * Renders a temperature report as a striped six-column table of ignition, AC, speed, location,
 * event date and time, and temperature. Position 0 shows the localized column titles, and every
 * later position shows one record. Row backgrounds alternate between two colours by position.
 * Items are read straight from the list given to the constructor, so the caller must notify the
 * adapter before changes to it appear.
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

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.ViewHolder> {

    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public TemperatureAdapter(ArrayList<ReportModel> list, Context con) {

        this.context = con;
        this.rcList = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.temperature_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Position 0 is the header row, so the record stored at index 0 is read but never
        // displayed, and data must start at index 1.
        ReportModel model = rcList.get(position);

        if (position == 0) {

            // All six columns are set in both branches, so a holder recycled between the header
            // and a data row never keeps stale text.
            holder.txtIgnition.setText(context.getResources().getString(R.string.ignition));
            holder.txtAc.setText(context.getResources().getString(R.string.ac));
            holder.txtSpeed.setText(context.getResources().getString(R.string.speed));
            holder.txtLocation.setText(context.getResources().getString(R.string.location));
            holder.txtEventDateTime.setText(context.getResources().getString(R.string.eventDateTime));
            holder.txtTemperature.setText(context.getResources().getString(R.string.tempo));


        } else {

            holder.txtIgnition.setText(model.getIGN());
            // Every data row shows the fixed text "AC OFF" in the AC column, whatever the record
            // holds.
            holder.txtAc.setText("AC OFF");
            holder.txtSpeed.setText(model.getSPEED());
            holder.txtLocation.setText(model.getLocation());
            holder.txtEventDateTime.setText(model.getEventDateTime());
            holder.txtTemperature.setText(model.getTemp());


        }

        // Odd positions get smoke_white and even ones gray2, so position 4 gives 4 % 2 = 0 and is
        // gray2. The colour is reassigned on every bind because recycled holders keep their last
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
     * Caches the row view and its six column views once per inflated item, so binding only sets
     * text and colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtIgnition, txtAc, txtSpeed, txtLocation, txtEventDateTime, txtTemperature;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            txtIgnition = itemView.findViewById(R.id.txtIgnition);
            txtAc = itemView.findViewById(R.id.txtAC);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtEventDateTime = itemView.findViewById(R.id.txtEventDateTime);
            txtTemperature = itemView.findViewById(R.id.txtTemperature);


        }
    }
}
