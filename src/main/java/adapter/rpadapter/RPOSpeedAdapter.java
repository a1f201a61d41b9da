/*
 * Shows over-speed report rows in a RecyclerView and narrows them with a text search. The
 * constructor keeps the caller's list as the displayed list and copies it into a full snapshot.
 * onBindViewHolder reads the displayed list by position, while the filter always searches the
 * snapshot and then replaces the displayed list's contents. Matching runs through Android's
 * Filter, so performFiltering works off the main thread and publishResults refills the list on it.
 * The static counters are shared by every instance of this class.
 */
package adapter.rpadapter;

import adapter.TrackingListAdapter;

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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import utility.CustomTypefaceSpan;

public class RPOSpeedAdapter extends RecyclerView.Adapter<RPOSpeedAdapter.ViewHolder>implements Filterable {
Context context;
/**
 * The caller's own list object; publishResults clears and refills it, so the caller's list holds
 * the filtered rows as well.
 */
ArrayList<ReportModel> rmList;
List<ReportModel> filteredList;
/**
 * Snapshot taken at construction; later changes to the caller's list never reach the filter, which
 * always starts from this copy.
 */
ArrayList<ReportModel> tlListFull;
    /**
     * Static, so it is written by whichever instance filtered last; it is only set inside a
     * matching branch, so an empty query or a search with no hits leaves the previous value.
     */
    public static int length;
    public static int filterListSize;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPOSpeedAdapter(Context context, ArrayList<ReportModel> rmList) {
            this.context = context;
            this.rmList = rmList;
            this.tlListFull = new ArrayList<>(rmList);
            }
@NonNull
@Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_over_speed, parent, false);
    return new ViewHolder(view);
}

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView txtHeader;
    TextView txtFuel;
    TextView txtDistance;
    TextView txtEventName,txtDateTime,txtTime,txtSpeed,txtLocation,txtLocation2;
    public ViewHolder(View itemView) {
        super(itemView);
        txtEventName = (TextView)itemView.findViewById(R.id.txtEventName);
        txtDateTime = (TextView)itemView.findViewById(R.id.txtDateTime);
        txtTime = (TextView)itemView.findViewById(R.id.txtTime);
        txtSpeed = (TextView)itemView.findViewById(R.id.txtSpeed);
        txtLocation = (TextView)itemView.findViewById(R.id.txtLocation);
    }


}

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ReportModel currentItem = rmList.get(position);
        holder.txtEventName.setText(" "+currentItem.getEventName());
        holder.txtSpeed.setText(currentItem.getSPEED()+"  km/hr");

        String eveDT = currentItem.getEventDateTime();
        // Expects date and time separated by whitespace: "D T" splits into "D" and "T"; a value
        // with no whitespace has no second element and separated[1] throws.
        String[] separated = eveDT.split("\\s+");
        String date=separated[0];
        String time=separated[1];

        holder.txtDateTime.setText(" "+date);
        holder.txtTime.setText(" "+time);
        holder.txtLocation.setText(currentItem.getLocation());

        // The font is loaded and made bold on every bind; Typeface.create derives the bold style
        // from the medium font.
        Typeface font = ResourcesCompat.getFont(context, R.font.robotomedium);
        font = Typeface.create(font, Typeface.BOLD);

        Spannable spannableFlight = new SpannableString("Location : "+currentItem.getLocation());

        // Indices 0 to 11 cover exactly "Location : " (8 letters, space, colon, space), so only
        // the label turns black and bold while the location text keeps the view's style.
        spannableFlight.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableFlight.setSpan(new CustomTypefaceSpan("", font), 0, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.txtLocation.setText(spannableFlight, TextView.BufferType.SPANNABLE);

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
            // A null or empty query restores every item from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lower-casing both sides makes the match case-insensitive, and trim lets " ab "
                // match like "ab".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ReportModel item : tlListFull) {

                    // The else-if adds an item at most once, even when both its location and its
                    // date-time match.
                    if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    } else if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            Set<ReportModel> set = new LinkedHashSet<>(filteredList);
            // Each snapshot item enters at most once per pass, so the set only removes repeats
            // already present in the snapshot, judged by the model's equals and hashCode.
            List<ReportModel> filterList= new ArrayList<>(set);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Counts the list after de-duplication, whereas length counts before it.
            filterListSize=filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; clearing and refilling keeps the same list object that
            // getItemCount and onBindViewHolder read, and notifyDataSetChanged then redraws every
            // row.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
