/*
 * Lists fuel readings from ReportModel in report_item_fuel rows, showing the vehicle number, event
 * time, GPS time and AI1 value. Rows are bound from rmList, the caller's own list. The Filter
 * matches only on event date-time, case-insensitively, against tlListFull, a copy taken at
 * construction. It removes repeats, then replaces rmList's contents and refreshes every row. The
 * static filterListSize and length counters are rewritten by each filter run and shared by all
 * instances.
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

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RPFuelAdapter extends RecyclerView.Adapter<RPFuelAdapter.ViewHolder> implements Filterable {
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;
    /**
     * filterListSize holds the latest result size. length is written only on a match, so it is not
     * reset by a run that finds nothing.
     */
    public static int filterListSize,length;
    Context context;
    ArrayList<ReportModel> rmList,tlListFull;
    List<ReportModel> filteredList;



    public RPFuelAdapter(Context context, ArrayList<ReportModel> rmList ) {
        this.context = context;
        this.rmList = rmList;
        // The filter always reads this snapshot, because rmList is emptied and refilled on every
        // filter run.
        this.tlListFull = new ArrayList<>(rmList);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_fuel, parent, false));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ReportModel model = rmList.get(position);
        // If setting the header fails, the exception is printed and ignored, so the remaining
        // fields still bind.
        try{
            holder.txtHeader.setText(model.getVEHICLENO());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each value gets a ": " prefix through string concatenation, so a null getter result
        // shows as ": null".
        holder.txtEventDateTime.setText(": "+ model.getEventDateTime());
        holder.txtGPSdtp.setText(": "+ model.getGPSTIME());
        holder.txtAti1.setText(": "+ model.getAI1());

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

            // A null or empty query restores every snapshot item. A query of spaces trims to ""
            // and also matches every item.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);

            }
            else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ReportModel item : tlListFull) {
                    // Event date-time is the only field searched, so a vehicle number typed into
                    // the search finds nothing unless it appears in that value.
                    if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>"+filteredList);
            // LinkedHashSet drops entries equal under ReportModel's equals and keeps first-seen
            // order.
            Set<ReportModel> set = new LinkedHashSet<>(filteredList);
            List<ReportModel> removeList = new ArrayList<>(set);
            System.out.println("filterList=>"+removeList);
            System.out.println("*FragmentTracking:Size=>" + removeList.size());
            filterListSize = removeList.size();
            FilterResults results = new FilterResults();
            results.values = removeList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android calls this on the main thread after performFiltering; because rmList is the
            // caller's list, the caller sees the filtered contents too.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        /**
         * The holder keeps the four TextViews that binding fills, each looked up once when the row
         * is created.
         */
        TextView txtHeader,txtEventDateTime,txtGPSdtp,txtAti1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeader=itemView.findViewById(R.id.txtHeading);
            txtEventDateTime=itemView.findViewById(R.id.txtEventDateTime);
            txtGPSdtp=itemView.findViewById(R.id.txtGPSdtp);
            txtAti1=itemView.findViewById(R.id.txtAti1);


        }
    }
}
