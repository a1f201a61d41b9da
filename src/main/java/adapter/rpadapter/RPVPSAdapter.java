/*
 * Shows GPS report records in a RecyclerView, one report_item_vps row per record with GPS date,
 * GPS time, event date-time and speed, and supports a text search over the date and time fields.
 * rmList is the caller's list and the one rows are drawn from, while tlListFull is a copy taken at
 * construction; searches read the copy and publish by refilling rmList in place and redrawing. The
 * static counters length and filterListSize report match counts and are shared by every instance.
 */
package adapter.rpadapter;

import adapter.TrackingListAdapter;

import android.annotation.SuppressLint;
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

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class RPVPSAdapter extends RecyclerView.Adapter<RPVPSAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * length changes only when a non-empty query matches something; filterListSize is set after
     * every search.
     */
    public static int length, filterListSize;
    ArrayList<ReportModel> rmList;
    ArrayList<ReportModel> tlListFull;
    List<ReportModel> filteredList;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPVPSAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        this.rmList = rmList;
        // Snapshot of the starting records that every search reads, so an empty query restores
        // them all.
        tlListFull = new ArrayList<>(rmList);
    }

    @NonNull
    @Override
    public RPVPSAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_vps, parent, false);
        return new RPVPSAdapter.ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RPVPSAdapter.ViewHolder holder, int position) {

        ReportModel rm = rmList.get(position);

        // Each view is set on every bind, so recycled rows carry nothing over; speed is shown as
        // given, with no unit appended.
        holder.txtGPSDate.setText(rm.getGPSDATE());
        holder.txtGPSTime.setText(rm.getGPSTIME());
        holder.txtEventDate.setText(rm.getEventDateTime());
        holder.txtSpeed.setText(rm.getSPEED());

    }

    @Override
    public int getItemCount() {
        // Counts rmList, which holds only matches after a search.
        return rmList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // New list per call; a null or empty query yields the whole snapshot.
            filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lowercased and trimmed; since each field is lowercased too, a query such as "
                // 10:3 " matches a GPS time like "10:30:15".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ReportModel rm : tlListFull) {
                    // Only event date-time, GPS date and GPS time are searched, in that order; the
                    // else-if chain adds each record at most once.
                    if (rm.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();

                    } else if (rm.getGPSDATE().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    } else if (rm.getGPSTIME().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            LinkedHashSet<ReportModel> listToSet = new LinkedHashSet<ReportModel>(filteredList);
            List<ReportModel> filterList = new ArrayList<ReportModel>(listToSet);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Set for every search, empty query included.
            filterListSize = filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // On the UI thread, rmList is cleared and refilled in place, changing the caller's
            // list too, and all rows are redrawn.
            rmList.clear();
            rmList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each of the four views is looked up once in the constructor and reused for every record
         * bound to this holder.
         */
        TextView txtGPSDate, txtGPSTime, txtEventDate,txtSpeed;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGPSDate = (TextView) itemView.findViewById(R.id.txtGPSDate);
            txtGPSTime = (TextView) itemView.findViewById(R.id.txtGPSTime);
            txtEventDate = (TextView) itemView.findViewById(R.id.txtEventDate);
            txtSpeed = (TextView) itemView.findViewById(R.id.txtSpeed);
        }
    }
}
