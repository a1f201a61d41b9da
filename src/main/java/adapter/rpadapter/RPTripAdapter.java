/*
 * Shows trip report records in a RecyclerView, one report_item_trip row per record with start and
 * stop time, duration, distance, fuel, event name, location and last location, and supports a text
 * search over them. rmList is the live list the rows are drawn from and is the caller's own list,
 * while tlListFull is a copy taken at construction that every search reads. The filter collects
 * matches off the UI thread, removes duplicates, and publishes them by refilling rmList in place
 * and redrawing all rows. The static counters length and filterListSize carry match counts to
 * other code and are shared by every instance.
 */
package adapter.rpadapter;

import adapter.TrackingListAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import utility.CustomTypefaceSpan;

public class RPTripAdapter extends RecyclerView.Adapter<RPTripAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * Static, so shared by every RPTripAdapter; length only changes when a non-empty query
     * matches, filterListSize changes after every search.
     */
    public static int length, filterListSize;
    ArrayList<ReportModel> rmList;
    ArrayList<ReportModel> tlListFull;
    List<ReportModel> filteredList;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;


    public RPTripAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        this.rmList = rmList;
        // Copy of the starting records; searches read only this, so clearing the query brings back
        // every record even after rmList has been narrowed.
        tlListFull = new ArrayList<>(rmList);
    }

    @NonNull
    @Override
    public RPTripAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_trip, parent, false);
        return new RPTripAdapter.ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RPTripAdapter.ViewHolder holder, int position) {

            // Every bound view is set on each bind, so a recycled row keeps none of the previous
            // record's text.
            ReportModel rm = rmList.get(position);
            holder.txtStartDate.setText(rm.getStartdatetime());
            holder.txtEndDate.setText(rm.getStopDateTime());
            holder.txtDuration.setText(rm.getDuration());
            holder.txtDistance.setText(rm.getDistance());
            holder.txtFuel.setText(rm.getFuel());
            holder.txtEventName.setText(rm.getEventName());

            // Bold robotomedium, applied only to the labels of the two location lines.
            Typeface t= Typeface.create(ResourcesCompat.getFont(this.context, R.font.robotomedium), Typeface.BOLD);
            Spannable word = new SpannableString("Location : "+ rm.getLocation());
            // 0 to 11 spans "Location : " in full, so the label is black and bold while the
            // address keeps the view's default style.
            word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new CustomTypefaceSpan("", t), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable word2 = new SpannableString("LastLocation : "+ rm.getLastLocation());
            // 0 to 14 spans "LastLocation :" (12 letters, space, colon), leaving the trailing
            // space and the address unstyled.
            word2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word2.setSpan(new CustomTypefaceSpan("", t), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLocation.setText(word, TextView.BufferType.SPANNABLE);
            holder.txtLastLocation.setText(word2, TextView.BufferType.SPANNABLE);

        }

    @Override
    public int getItemCount() {
        // Follows rmList, so it gives the match count after a search.
        return rmList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A new list per call; a null or empty query copies the whole snapshot.
            filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // The query is lowercased and trimmed and each field is lowercased before
                // contains, so matching ignores case and surrounding spaces.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ReportModel rm : tlListFull) {
                    // Fields are tried as vehicle number, location, last location, start time and
                    // stop time; the else-if chain adds a record at most once, at its first
                    // matching field, so a query found in several fields still yields one entry.
                    if (rm.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        // Running size after each add; after the loop it equals the number of
                        // matches whenever at least one record matched.
                        length = filteredList.size();

                    } else if (rm.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    } else if (rm.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                    else if (rm.getLastLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    } else if (rm.getStartdatetime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                    else if (rm.getStopDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            LinkedHashSet<ReportModel> listToSet = new LinkedHashSet<ReportModel>(filteredList);
            // Order of first appearance is kept, so rows stay in snapshot order.
            List<ReportModel> filterList = new ArrayList<ReportModel>(listToSet);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Updated even for an empty query, so it always reflects the latest published result.
            filterListSize = filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after filtering; rmList is refilled in place, which also
            // changes the list the caller passed to the constructor, then every row is redrawn.
            rmList.clear();
            rmList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only views looked up in the constructor are usable; the rest stay null.
         */
        TextView txtHeader,txtStartDate,txtEndDate,txtDuration,txtEventName,txtDistance,txtFuel,
                txtSpeed,txtLocation,txtLastLocation,txtLocation2,txtDateTime;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStartDate=(TextView)itemView.findViewById(R.id.txtStartdate);
            txtEndDate=(TextView)itemView.findViewById(R.id.txtEndDate);
            txtDuration=(TextView)itemView.findViewById(R.id.txtDuration);
            txtEventName=(TextView)itemView.findViewById(R.id.txtEventName);
            txtDistance=(TextView)itemView.findViewById(R.id.txtDistance);
            txtFuel=(TextView)itemView.findViewById(R.id.txtFuel);
            txtLocation=(TextView)itemView.findViewById(R.id.txtLocation);
            txtLastLocation=(TextView)itemView.findViewById(R.id.txtLastLocation);

            txtHeader=(TextView)itemView.findViewById(R.id.txtHeading);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
