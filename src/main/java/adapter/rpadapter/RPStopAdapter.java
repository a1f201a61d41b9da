/*
 * Shows stop report rows in a RecyclerView, with start and end split into separate date and time
 * views, and narrows them with a text search. The constructor keeps the caller's list for display
 * and snapshots it; each search runs over the snapshot and publishResults then replaces the
 * displayed list's contents. onBindViewHolder clears the four date and time views before parsing,
 * so a row reused by the RecyclerView never shows another stop's values after a parse failure.
 * Filtering goes through Android's Filter, and the static counters are shared by all instances.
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

public class RPStopAdapter extends RecyclerView.Adapter<RPStopAdapter.ViewHolder>implements Filterable {
Context context;
/**
 * The caller's list itself; publishResults clears and refills it, so the caller sees the filtered
 * rows.
 */
ArrayList<ReportModel> rmList;
List<ReportModel> filteredList;
/**
 * Copy made in the constructor; every search starts from it, and later changes to the caller's
 * list are not searched.
 */
ArrayList<ReportModel> tlListFull;
    /**
     * Static and set only on a match, so an empty query or a search with no hits leaves its
     * previous value.
     */
    public static int length;
    public static int filterListSize;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPStopAdapter(Context context, ArrayList<ReportModel> rmList) {
            this.context = context;
            this.rmList = rmList;
            this.tlListFull = new ArrayList<>(rmList);
            }
@NonNull
@Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_stop, parent, false);
    return new ViewHolder(view);
}

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView txtHeader;
    TextView txtFuel;
    TextView txtDistance;
    TextView txtDateTime;
    TextView txtEndTiem,txtStartTime,txtEventName,txtSpeed,txtLocation,txtLocation2,txtStartdate,txtEndDate,txtDuration;
    public ViewHolder(View itemView) {
        super(itemView);
        txtEndTiem = (TextView)itemView.findViewById(R.id.txtEndTiem);
        txtStartTime = (TextView)itemView.findViewById(R.id.txtStartTime);
        txtStartdate = (TextView)itemView.findViewById(R.id.txtStartdate);
        txtEndDate = (TextView)itemView.findViewById(R.id.txtEndDate);
        txtDuration = (TextView)itemView.findViewById(R.id.txtDuration);
        txtLocation = (TextView)itemView.findViewById(R.id.txtLocation);
    }


}

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ReportModel currentItem = rmList.get(position);
        // A date-time without a space throws when reading its second part; the catch leaves the
        // remaining date and time views empty, as they are cleared first, and binding continues.
        holder.txtStartdate.setText("");
        holder.txtStartTime.setText("");
        holder.txtEndDate.setText("");
        holder.txtEndTiem.setText("");
        try {


            String startDT = currentItem.getStartdatetime();
            String stopDT = currentItem.getStopDateTime();

            // Each value splits on whitespace: "D T" gives date "D" and time "T".
            String[] split1 = startDT.split("\\s+");
            String[] split2 = stopDT.split("\\s+");

            holder.txtStartdate.setText(" "+split1[0]);
            holder.txtStartTime.setText(""+split1[1]);

            holder.txtEndDate.setText(" "+split2[0]);
            // The end time is set last, so an end value without a time part fails here after the
            // start fields and the end date are already filled.
            holder.txtEndTiem.setText(split2[1]);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Set outside the try, so the duration shows even when the date-times cannot be split.
        holder.txtDuration.setText(currentItem.getDuration());

        Typeface font = ResourcesCompat.getFont(context, R.font.robotomedium);
        // Loaded and made bold on every bind; Typeface.create derives the bold style from the
        // medium font.
        font = Typeface.create(font, Typeface.BOLD);

        Spannable spannableFlight = new SpannableString("Location : "+currentItem.getLocation());

        // Indices 0 to 11 cover exactly "Location : " (8 letters, space, colon, space), so only
        // the label is black and bold.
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
            // A null or empty query restores the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Case-insensitive substring match against the trimmed, lower-cased query.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ReportModel item : tlListFull) {
                    // Tried in order vehicle number, location, start, stop; the first hit adds the
                    // item and the rest are skipped, so typing part of a date finds stops that
                    // begin or end then, each listed once.
                    if (item.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    } else if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                    else if (item.getStartdatetime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                    else if (item.getStopDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            Set<ReportModel> set = new LinkedHashSet<>(filteredList);
            // Because each item is added once per pass, the set only removes repeats already in
            // the snapshot, using the model's equals and hashCode.
            List<ReportModel> filterList= new ArrayList<>(set);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Count after de-duplication; length counts before it.
            filterListSize=filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and refills the same list object the adapter reads, then
            // redraws every row.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
