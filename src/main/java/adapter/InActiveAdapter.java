/*
 * Binds InactiveData entries to inactive_item rows in a RecyclerView and filters them by vehicle
 * name. Two lists are kept: inactiveList is the caller's own list and is what is shown, while
 * inactiveListFull is a snapshot taken at construction that every filter searches. A filter run
 * clears and refills inactiveList with the matches, redraws all rows, then passes the new row
 * count to the listener if one is set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.InactiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the vehicles that stopped reporting: vehicle, device, last GPS time and last location.
 * Filterable by vehicle name; after each filter it reports the match count as "filterValue".
 */
public class InActiveAdapter extends RecyclerView.Adapter<InActiveAdapter.ViewHolder> implements Filterable {

    /**
     * The owner's one callback; this adapter calls it only with from set to "filterValue" and
     * value set to the match count as text.
     */
    public interface CustomButtonClickListner {
        void onButtonClickListner(InactiveData inactiveData, String from, int position, String value);
    }

    Context context;
    ArrayList<InactiveData> inactiveList;
    /**
     * Filtering always starts from this copy, so narrowing and then widening the pattern brings
     * earlier rows back; rows added to the shown list later are not in it.
     */
    ArrayList<InactiveData> inactiveListFull;
    String status;
    CustomButtonClickListner customButtonClickListner;

    public InActiveAdapter(Context context, ArrayList<InactiveData> inactiveList, String status) {
        this.context = context;
        // Kept by reference: publishResults clears and refills this same list, so the caller's
        // list changes with each filter.
        this.inactiveList = inactiveList;
        this.inactiveListFull = new ArrayList<>(inactiveList);
        this.status = status;
    }

    public void setCustomButtonListner(CustomButtonClickListner customButtonClickListner) {
        this.customButtonClickListner = customButtonClickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inactive_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InactiveData data = inactiveList.get(position);
        holder.txtVehicleName.setText(data.getVehicleName());
        holder.txtDevname.setText(data.getDevname());
        holder.txtLastGpsTime.setText(data.getLastGPSTime());
        holder.txtLastLocation.setText(data.getLastLocation());
    }

    @Override
    public int getItemCount() {
        return inactiveList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<InactiveData> filteredList = new ArrayList<>();
                // A null constraint becomes the empty pattern, which every name contains, so all
                // rows match; for example "  AB " becomes "ab" and matches "Cab 12".
                String pattern = constraint == null ? "" : constraint.toString().toLowerCase().trim();
                for (InactiveData item : inactiveListFull) {
                    if (item.getVehicleName().toLowerCase().contains(pattern)) {
                        filteredList.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after the background filtering; the list is refilled
                // before notifyDataSetChanged, so the RecyclerView never draws it half-filled.
                inactiveList.clear();
                inactiveList.addAll((List) results.values);
                notifyDataSetChanged();
                if (customButtonClickListner != null) {
                    // A blank InactiveData and position 0 fill the slots this message does not
                    // need; the count goes out as a string, such as "3" for three matches.
                    customButtonClickListner.onButtonClickListner(new InactiveData(), "filterValue", 0, "" + inactiveList.size());
                }
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtVehicleName, txtDevname, txtLastGpsTime, txtLastLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            txtVehicleName = (TextView) itemView.findViewById(R.id.txtVehicleName);
            txtDevname = (TextView) itemView.findViewById(R.id.txtDevname);
            txtLastGpsTime = (TextView) itemView.findViewById(R.id.txtLastGpsTime);
            txtLastLocation = (TextView) itemView.findViewById(R.id.txtLastLocation);
        }
    }
}
