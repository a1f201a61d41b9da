/*
 * Shows per-vehicle mileage summaries from SummaryModel in a RecyclerView and narrows them by a
 * text search. Binding reads rmList, which is the caller's list. The Filter always searches
 * tlListFull, a copy taken at construction, and publishResults replaces rmList's contents with the
 * matches before refreshing every row. Matching is case-insensitive on vehicle number or date
 * stamp, and an empty query restores the full copy. The static counters filterListSize and length
 * are set by each filter run and shared by all instances.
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

public class RPDeviceInfoAdapter extends RecyclerView.Adapter<RPDeviceInfoAdapter.ViewHolder> implements Filterable {

    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;
    /**
     * filterListSize holds the result size of the latest filter run. length is set only when an
     * item matches and is not reset, so a run with no matches leaves an earlier value in it.
     */
    public static int filterListSize,length;
    Context context;
    ArrayList<SummaryModel> rmList,tlListFull;
    List<SummaryModel> filteredList;



    public RPDeviceInfoAdapter(Context context, ArrayList<SummaryModel> rmList ) {
        this.context = context;
        this.rmList = rmList;
        // This snapshot is the only source the filter reads, so later additions to the caller's
        // list are never searched.
        this.tlListFull = new ArrayList<>(rmList);

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()).inflate(R.layout.reprot_device_km, parent, false));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final SummaryModel model = rmList.get(position);
        holder.txtHeading.setText(model.getVehicleNo());
        holder.txtMileage.setText(" "+model.getTotalMileage()+" Km");
        // Appending "" turns the date stamp into a String, so a null value shows as "null".
        String str = model.getDateStamp()+"";
       holder.txtDate.setText(" "+ str);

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

            // The empty check runs before trim, so a query of only spaces becomes "" after
            // trimming, which every field contains, and the full list comes back.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);

            }
            else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (SummaryModel item : tlListFull) {
                    // The else-if adds an item at most once even when both the vehicle number and
                    // the date stamp match.
                    if (item.getVehicleNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }else if (item.getDateStamp().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>"+filteredList);
            // LinkedHashSet drops entries that are equal under SummaryModel's equals and keeps
            // first-seen order, so a duplicate in the snapshot appears once.
            Set<SummaryModel> set = new LinkedHashSet<>(filteredList);
            List<SummaryModel> removeList = new ArrayList<>(set);
            System.out.println("filterList=>"+removeList);
            System.out.println("*FragmentTracking:Size=>" + removeList.size());
            filterListSize = removeList.size();
            FilterResults results = new FilterResults();
            results.values = removeList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android runs performFiltering off the main thread and this method on it. Clearing
            // rmList in place also changes the caller's list, because it is the same object.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        TextView txtHeading,txtMileage,txtDate,txtTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeading=itemView.findViewById(R.id.txtHeading);
            txtMileage=itemView.findViewById(R.id.txtMileage);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtTime=itemView.findViewById(R.id.txtTime);



        }
    }
}
