/*
 * Lists one summary row per vehicle (stop, idle, engine-on and travel time, and distance) and
 * filters them by vehicle number. The constructor keeps the caller's list for display and copies
 * it into a snapshot that each search scans. Matching runs off the main thread in the Filter, and
 * publishResults then replaces the displayed list's contents and redraws. Unlike the report
 * adapters, rows here carry no styled location label. The static counters are shared by all
 * instances of this class.
 */
package adapter.rpadapter;

import adapter.TrackingListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.SummaryModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RPSummaryAdapter extends RecyclerView.Adapter<RPSummaryAdapter.ViewHolder>implements Filterable {
Context context;
/**
 * The caller's list itself; publishResults clears and refills it, so the caller's list ends up
 * holding the filtered rows.
 */
ArrayList<SummaryModel> rmList;
List<SummaryModel> filteredList;
/**
 * Snapshot taken in the constructor; vehicles added to the caller's list later are not searched.
 */
ArrayList<SummaryModel> tlListFull;
    /**
     * Static and set only when a vehicle matches, so an empty query or a search with no hits
     * leaves its earlier value.
     */
    public static int length;
    public static int filterListSize;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPSummaryAdapter(Context context, ArrayList<SummaryModel> rmList) {
            this.context = context;
            this.rmList = rmList;
            this.tlListFull = new ArrayList<>(rmList);
            }
@NonNull
@Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_rp_summary, parent, false);
    return new ViewHolder(view);
}

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView txtAverageSpeed;
    TextView txtVno;
    TextView txtTotalStopTime,txtTotalIdealTime,txtEngineOnTime,txtTotalTravelTime,txtTotalDistance,txtMaxSpeed,txtTotalStops;

    public ViewHolder(View itemView) {
        super(itemView);
        txtVno = (TextView)itemView.findViewById(R.id.txtVehicleNo);
        txtTotalStopTime = (TextView)itemView.findViewById(R.id.txtTotalStopTime);
        txtTotalIdealTime = (TextView)itemView.findViewById(R.id.txtTotalIdealTime);

        txtEngineOnTime = (TextView)itemView.findViewById(R.id.txtEngineOnTime);
        txtTotalTravelTime = (TextView)itemView.findViewById(R.id.txtTotalTravelTime);
        txtTotalDistance = (TextView)itemView.findViewById(R.id.txtTotalDistance);

    }


}

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SummaryModel currentItem = rmList.get(position);
        // Times are shown as stored; only the distance gets a unit.
        holder.txtVno.setText(currentItem.getVehicleNo());
        holder.txtTotalStopTime.setText(currentItem.getTotalStopTime());
        holder.txtTotalIdealTime.setText(currentItem.getTotalIdleTime());
        holder.txtEngineOnTime.setText(currentItem.getEngineOnTime());
        holder.txtTotalTravelTime.setText(currentItem.getTotalTravelTime());
        // String concatenation turns the distance into text with a " km" suffix, so the
        // CharSequence overload of setText is used.
        holder.txtTotalDistance.setText(currentItem.getTotalDistance()+" km");

    }

    @Override
    public int getItemCount() {
        return rmList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filteredList = new ArrayList<>();
            // A null or empty query brings back every row from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Case-insensitive: both query and vehicle number are lower-cased, and the query
                // is trimmed, so " ab1 " finds "AB12".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (SummaryModel item : tlListFull) {
                    // Only the vehicle number is searched, and each row is added at most once per
                    // pass.
                    if (item.getVehicleNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            Set<SummaryModel> set = new LinkedHashSet<>(filteredList);
            // The set keeps first-seen order and drops only repeats already in the snapshot,
            // judged by the model's equals and hashCode.
            List<SummaryModel> filterList= new ArrayList<>(set);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Count after de-duplication, whereas length counts before it.
            filterListSize=filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; refilling the same list object keeps getItemCount and
            // onBindViewHolder consistent before every row is redrawn.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
