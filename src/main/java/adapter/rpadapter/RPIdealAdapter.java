/*
 * Lists report rows that each have a start and stop date-time, a duration and a location, and
 * narrows them by a search text. The constructor keeps the passed list as the one shown and copies
 * it for searching. The filter builds its matches from that copy on a worker thread, then replaces
 * the shown list's contents and refreshes all rows.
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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import utility.CustomTypefaceSpan;

public class RPIdealAdapter extends RecyclerView.Adapter<RPIdealAdapter.ViewHolder> implements Filterable {

    Context context;
    ArrayList<ReportModel> rmList;
    /**
     * Copy taken at construction; searches read only this list, so an empty search text restores
     * exactly these rows.
     */
    ArrayList<ReportModel>  tlListFull;
    /**
     * Shared by every instance of this class: the row count of the last search after duplicates
     * are removed.
     */
    public static int filterListSize;
    /**
     * Shared by every instance: the match count before duplicates are removed; it is unchanged by
     * an empty search or one with no matches.
     */
    public static int length ;
    List<ReportModel> filteredList;

    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;



    public RPIdealAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        this.rmList = rmList;
        this.tlListFull = new ArrayList<>(rmList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_ideal, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportModel model = rmList.get(position);


        // Each date-time is split on whitespace, so "12-03-2021 10:15:00" gives a date and a time.
        // A null value, or one without a time part, throws, and the catch lets duration and
        // location still be bound. Text set before the failing step stays, and later fields keep
        // what the recycled row held.
        try {
            String vehicleStartDate = model.getStartdatetime();
            String vehicleLastParkDate = model.getStopDateTime();
            String[] vehicleOffDateSplit = vehicleStartDate.split("\\s+");
            String[] stopDateTime = vehicleLastParkDate.split("\\s+");
            holder.txtStartdate.setText(" "+vehicleOffDateSplit[0]);
            holder.txtStartTime.setText(""+vehicleOffDateSplit[1]);
            holder.txtEndDate.setText(" "+stopDateTime[0]);
            holder.txtEndTiem.setText(stopDateTime[1]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Shown as returned, with no "NA" fallback.
        holder.txtDuration.setText(" "+model.getDuration());


        Typeface CFont = ResourcesCompat.getFont(context, R.font.robotomedium);
        Typeface bold = Typeface.create(CFont, Typeface.BOLD);
        // "Location : " is exactly 11 characters, so the 0 to 11 spans make the whole label bold
        // black and leave the location text unstyled.
        String loc1 = "Location : "+model.getLocation();
        Spannable FirstTxtSpan = new SpannableString(loc1);
        FirstTxtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FirstTxtSpan.setSpan(new CustomTypefaceSpan("", bold), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtLocation.setText(FirstTxtSpan, TextView.BufferType.SPANNABLE);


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


                    // Each item is added at most once, at the first of vehicle number, location,
                    // start or stop date-time that contains the pattern.
                    if (item.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }else  if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }else  if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }
                    else   if (item.getStartdatetime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }else
                    if (item.getStopDateTime().toLowerCase().contains(filterPattern)) {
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
            // Refilled in place, so the caller's list object now holds only the matches, and the
            // full refresh redraws every row.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader,txtEventName,
                txtDateTime,txtSpeed,txtDistance,txtFuel,txtLocation,txtLocation2,
                txtStartdate,txtEndDate,txtEndTiem,txtStartTime,txtDuration;

        /**
         * Looks up only the six views that onBindViewHolder sets.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtStartdate = itemView.findViewById(R.id.txtStartdate);
            txtEndDate = itemView.findViewById(R.id.txtEndDate);
            txtEndTiem = itemView.findViewById(R.id.txtEndTiem);
            txtStartTime = itemView.findViewById(R.id.txtStartTime);
            txtDuration = itemView.findViewById(R.id.txtDuration);
            txtLocation = itemView.findViewById(R.id.txtLocation);
        }
    }
}
