/*
 * Renders a stop report as a striped four-column table of start date, stop date, duration and
 * location. Position 0 is a header row and each later position shows one record. The header titles
 * here are literal English strings rather than string resources, so they do not change with the
 * device language. Rows are read from the list passed to the constructor.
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

public class StopReportAdapter extends RecyclerView.Adapter<StopReportAdapter.ViewHolder> {

    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public StopReportAdapter(ArrayList<ReportModel> list, Context con) {

        this.context = con;
        this.rcList = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ideal_report_trip, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The record at index 0 is fetched but not shown, because that position is the header row.
        // Records to display begin at index 1.
        ReportModel model = rcList.get(position);

        if (position == 0) {

            holder.txtStartDate.setText("Start Date");

            holder.txtStopDate.setText("Stop Date");
            holder.txtDuration.setText("Duration");
            holder.txtLocation.setText("Location");


        } else {

            // Each value is joined to an empty string, which turns it into text. A null field
            // therefore shows as "null" rather than failing.
            holder.txtStartDate.setText(""+model.getStartdatetime());

            holder.txtStopDate.setText(""+model.getStopDateTime());

            holder.txtDuration.setText(""+model.getDuration());
            holder.txtLocation.setText(""+model.getLocation());
        }

        // Odd positions get smoke_white and even positions gray2, so the header is gray2 and the
        // first record is smoke_white. The colour is set on every bind because recycled holders
        // keep their earlier background.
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
     * Keeps the row view for background colouring and finds each column view once per inflated
     * item. Only four of these views are bound above.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtStartDate, txtStopDate, txtDuration, txtEventName, txtFuel, txtLocation, txtLastLocation, txtDistance;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            txtStartDate = itemView.findViewById(R.id.txtStartdate);
            txtStopDate = itemView.findViewById(R.id.txtEndDate);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtFuel = itemView.findViewById(R.id.txtFuel);
            txtLocation = itemView.findViewById(R.id.txtLocaiton);
            txtLastLocation = itemView.findViewById(R.id.txtLastLocaiton);
            txtDistance = itemView.findViewById(R.id.txtDistance);


        }
    }
}
