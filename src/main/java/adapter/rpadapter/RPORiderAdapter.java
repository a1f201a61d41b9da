/*
 * Lists report rows showing GPS date, GPS time, event date-time and speed, and narrows them by a
 * search text. The list passed in is the one displayed, and a copy of it is what searches read.
 * Publishing a search empties and refills the displayed list in place and redraws every row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class RPORiderAdapter extends RecyclerView.Adapter<RPORiderAdapter.ViewHolder> implements Filterable {

    Context context;
    ArrayList<ReportModel> rmList;
    ArrayList<ReportModel>  tlListFull;
    /**
     * Shared by every instance of this class: the row count of the last search after duplicates
     * are removed.
     */
    public static int filterListSize;
    /**
     * Shared by every instance: the match count before duplicates are removed, left unchanged by
     * empty searches or ones with no matches.
     */
    public static int length ;
    List<ReportModel> filteredList;

    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;



    public RPORiderAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        this.rmList = rmList;
        // Full copy used as the source for filtering
        this.tlListFull = rmList != null ? new ArrayList<>(rmList) : new ArrayList<ReportModel>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_vps, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportModel rm = rmList.get(position);

        // Values are shown as stored, with no fallback or unit; a null value leaves its view
        // empty.
        holder.txtGPSDate.setText(rm.getGPSDATE());
        holder.txtGPSTime.setText(rm.getGPSTIME());
        holder.txtEventDate.setText(rm.getEventDateTime());
        holder.txtSpeed.setText(rm.getSPEED());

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

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lowercased and trimmed, so the match ignores case and surrounding spaces.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (ReportModel item : tlListFull) {


                    // Each item is added at most once, at the first field that contains the
                    // pattern: event date-time, location, GPS date, then GPS time. Location is
                    // searched even though it is not displayed.
                    if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }else  if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }else  if (item.getGPSDATE().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }
                    else   if (item.getGPSTIME().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }
                }
            }


            System.out.println("filterList=>" + filteredList);
            // Keeps first-seen order while dropping items equal under ReportModel's equals and
            // hashCode.
            LinkedHashSet<ReportModel> set = new LinkedHashSet<>(filteredList);
            ArrayList<ReportModel> uniqueList = new ArrayList<ReportModel>(set);
            System.out.println("filterList=>" + uniqueList);
            System.out.println("*FragmentTracking:Size=>" + uniqueList.size());

            filterListSize = uniqueList.size();

            FilterResults results = new FilterResults();
            results.values = uniqueList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the caller's list object is refilled with the matches and
            // every row is redrawn.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtGPSDate,txtGPSTime,txtEventDate,txtSpeed;

        public ViewHolder(View itemView) {
            super(itemView);
            txtGPSDate = itemView.findViewById(R.id.txtGPSDate);
            txtGPSTime = itemView.findViewById(R.id.txtGPSTime);
            txtEventDate = itemView.findViewById(R.id.txtEventDate);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
        }
    }
}
