/*
 * Shows trip report entries as report_item_trip rows in a RecyclerView. Position 0 is a header:
 * its cells get fixed column titles instead of its model's data. Rows alternate between two
 * background colours by position.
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

public class TripReportAdapter extends RecyclerView.Adapter<TripReportAdapter.ViewHolder> {

    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public TripReportAdapter(ArrayList<ReportModel> rcList, Context context) {
        this.context = context;
        this.rcList = rcList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_trip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReportModel reportModel = rcList.get(position);
        // The first entry's model is never shown, so the data rows start at index 1 of rcList.
        if (position == 0) {
            holder.txtStartDate.setText("Start Date");
            holder.txtStopDate.setText("End Date");
            holder.txtDuration.setText("Duration");
            holder.txtEventName.setText("Event Name");
            holder.txtFuel.setText("Fuel");
            holder.txtLocation.setText("Location");
            holder.txtLastLocation.setText("Last Location");
        } else {
            // String concatenation turns a null field into the text "null" instead of throwing.
            holder.txtStartDate.setText("" + reportModel.getStartdatetime());
            holder.txtStopDate.setText("" + reportModel.getStopDateTime());
            holder.txtDuration.setText("" + reportModel.getDuration());
            holder.txtEventName.setText("" + reportModel.getEventName());
            holder.txtFuel.setText("" + reportModel.getFuel());
            holder.txtLocation.setText("" + reportModel.getLocation());
            holder.txtLastLocation.setText("" + reportModel.getLastLocation());
        }
        // Odd positions get smoke_white and even ones get gray2, so the header at 0 is gray2. Both
        // branches set a colour, so a recycled holder never keeps its previous one.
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
     * Caches the cell views of one report row. The row root is kept as view so its background can
     * be changed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txtStartDate, txtStopDate, txtDuration, txtEventName, txtFuel, txtLastLocation, txtLocation, txtDistance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            txtStartDate = (TextView) itemView.findViewById(R.id.txtStartdate);
            txtStopDate = (TextView) itemView.findViewById(R.id.txtEndDate);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtEventName = (TextView) itemView.findViewById(R.id.txtEventName);
            txtFuel = (TextView) itemView.findViewById(R.id.txtFuel);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocaiton);
            txtLastLocation = (TextView) itemView.findViewById(R.id.txtLastLocaiton);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);

        }
    }
}
