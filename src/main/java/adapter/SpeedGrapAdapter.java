/*
 * Renders speed data as a striped four-column table of GPS date, GPS time, event date and time,
 * and speed. Position 0 is the header row of localized titles, and each later position shows one
 * record. The background of each row alternates between two colours by position, and items are
 * read straight from the list given to the constructor.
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

public class SpeedGrapAdapter extends RecyclerView.Adapter<SpeedGrapAdapter.ViewHolder> {

    Context context;
    ArrayList<ReportModel> rcList;
    int reportType;

    public SpeedGrapAdapter(ArrayList<ReportModel> list, Context con) {

        this.context = con;
        this.rcList = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speed_graph_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Position 0 is the header, so the record stored at index 0 is read but its fields are
        // never displayed.
        ReportModel model = rcList.get(position);

        // All four columns are set in both branches, so a holder moved between the header and a
        // data row never keeps text from its earlier use.
        if (position == 0) {

            holder.txtgpsDate.setText(context.getResources().getString(R.string.gpsDate));

            holder.txtgpsTime.setText(context.getResources().getString(R.string.gpsTime));
            holder.txtEventDateTime.setText(context.getResources().getString(R.string.eventDateTime));
            holder.txtSpeed.setText(context.getResources().getString(R.string.speed));

        } else {

            holder.txtgpsDate.setText(model.getGPSDATE());
            holder.txtgpsTime.setText(model.getGPSTIME());

            holder.txtEventDateTime.setText(model.getEventDateTime());
            holder.txtSpeed.setText(model.getSPEED());
        }

        // Odd positions get smoke_white and even ones gray2, so the header and rows 2, 4 and so on
        // share gray2. The colour is set on every bind because recycled holders keep their
        // previous background.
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
     * Keeps the row view for colouring, along with the column views found once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtIgnition, txtLocation;

        View view;

        TextView txtgpsDate, txtgpsTime, txtEventDateTime, txtSpeed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;

            txtgpsDate = itemView.findViewById(R.id.txtGPSDtae);
            txtgpsTime = itemView.findViewById(R.id.txtGpsTime);
            txtEventDateTime = itemView.findViewById(R.id.txtEventDateTime);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);


        }
    }
}
