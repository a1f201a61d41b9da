/*
 * Lists driving events from ReportModel in a report_item_driving RecyclerView, with date and time
 * in separate views and a bold "Location : " label, and filters them by search text. Rows are
 * bound from rmList, the caller's own list. The Filter searches tlListFull, a copy taken at
 * construction, by vehicle number, location or event date-time, removes repeats and writes the
 * result back into rmList before a full refresh. An empty or null query brings back the whole
 * copy. The static filterListSize and length counters are shared by every instance and overwritten
 * on each run.
 */
package adapter.rpadapter;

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

public class RPDrivingAdapter extends RecyclerView.Adapter<RPDrivingAdapter.ViewHolder> implements Filterable {

    /**
     * filterListSize is the size of the latest result. length changes only on a match, so it keeps
     * an older value after a run that matches nothing.
     */
    public static int filterListSize,length;
    Context context;
    ArrayList<ReportModel> rmList,tlListFull;
    List<ReportModel> filteredList;



    public RPDrivingAdapter(Context context, ArrayList<ReportModel> rmList ) {
        this.context = context;
        this.rmList = rmList;
        // The copy fixes the searchable set at construction, since publishResults later clears and
        // refills rmList.
        this.tlListFull = new ArrayList<>(rmList);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_driving, parent, false));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ReportModel model = rmList.get(position);
        holder.txtEventName.setText(model.getEventName());
        holder.txtSpeed.setText(model.getSPEED() +  "  km/hr");
        // Splits the event date-time on runs of whitespace. Example: "D T" puts "D" in txtDateTime
        // and "T" in txtTime. The value needs at least two tokens, because one with no whitespace
        // throws ArrayIndexOutOfBoundsException at date[1]. Tokens after the second are not shown.
        String[] date = model.getEventDateTime().split("\\s+");
        holder.txtDateTime.setText(date[0]);
        holder.txtTime.setText(date[1]);
        holder.txtDistance.setText(model.getMilage() +" km");


        // The bold face is rebuilt on each bind from the robotomedium font resource.
        Typeface myTypeface = ResourcesCompat.getFont(context, R.font.robotomedium);
        myTypeface = Typeface.create(myTypeface, Typeface.BOLD);

        // "Location : " is exactly 11 characters, so the 0..11 span covers the whole label. The
        // label is always present, so no length check is needed before styling.
        Spannable wordtoSpan = new SpannableString("Location : "+model.getLocation());
        wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtLocation.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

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

            // The length test precedes trim, so a query of only spaces trims to "" and matches
            // every item.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);

            }
            else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ReportModel item : tlListFull) {
                    // Checks run in order: vehicle number, then location, then event date-time.
                    // The first hit adds the item and skips the remaining checks, so an item is
                    // added at most once.
                    if (item.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                    else if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    } else if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>"+filteredList);
            // LinkedHashSet removes entries equal under ReportModel's equals while keeping
            // first-seen order, so duplicates already in the snapshot show once.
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
            // This runs on the main thread after performFiltering; refilling rmList in place also
            // changes the list the caller passed to the constructor.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
    public class ViewHolder extends  RecyclerView.ViewHolder
    {
        TextView txtEventName,txtDateTime,txtTime, txtSpeed,txtFuel, txtDistance,txtLocation,txtLocation2,txtHeader;

        /**
         * Only the views that onBindViewHolder fills are looked up in report_item_driving.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtEventName=itemView.findViewById(R.id.txtEventName);
            txtDateTime=itemView.findViewById(R.id.txtDateTime);
            txtTime=itemView.findViewById(R.id.txtTime);
            txtSpeed=itemView.findViewById(R.id.txtSpeed);
            txtDistance=itemView.findViewById(R.id.txtDistance);
            txtLocation=itemView.findViewById(R.id.txtLocation);



        }
    }
}
