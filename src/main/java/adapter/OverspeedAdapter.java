/*
 * Renders an overspeed report as a striped table. Position 0 is a header row of localized column
 * titles, and each later position shows one record's event name, date and time, speed and
 * location. Row backgrounds alternate between two colours by position. Items come straight from
 * the list given to the constructor.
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

public class OverspeedAdapter extends RecyclerView.Adapter<OverspeedAdapter.ViewHolder> {


    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public OverspeedAdapter(ArrayList<ReportModel> list, Context con) {

        this.context = con;
        this.rcList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overspeed_reprot_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The item at index 0 is fetched but never shown, because that position is the header.
        // Records to be displayed must therefore start at index 1.
        ReportModel model = rcList.get(position);

        // Both branches set all four columns, so a holder recycled between the header and a data
        // row never keeps stale text.
        if (position == 0) {

            holder.txtEventName.setText(context.getResources().getString(R.string.eventName));
            holder.txtDateTime.setText(context.getResources().getString(R.string.date_time));
            holder.txtSpeed.setText(context.getResources().getString(R.string.speed));
            holder.txtLocation.setText(context.getResources().getString(R.string.location));


        } else {

            holder.txtEventName.setText(model.getEventName());
            holder.txtDateTime.setText(model.getEventDateTime());
            holder.txtSpeed.setText(model.getSPEED());
            holder.txtLocation.setText(model.getLocation());

        }

        // Odd positions get smoke_white and even ones gray2. The header (0) is gray2, row 1 is
        // smoke_white and row 2 is gray2 again. Both branches set a colour because a recycled
        // holder keeps the last background it was given.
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
     * Keeps the whole row view, so binding can colour its background, along with its four column
     * text views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtEventName, txtDateTime, txtSpeed, txtLocation;

        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            txtLocation = itemView.findViewById(R.id.txtLocaiton);


        }
    }
}
