/*
 * Shows report rows as cards, one per ReportModel, and narrows them by a search text. The adapter
 * displays and changes the very list passed to its constructor, while every search reads a copy
 * taken at construction, so clearing the search brings back the original rows. Binding turns blank
 * or "null" fields into "NA", colors the row by its event and splits the location into two labeled
 * lines. The filter matches case-insensitively, then publishes by replacing the shown list's
 * contents and redrawing every row.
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

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import utility.CustomTypefaceSpan;

public class RPHistoryAdapter extends RecyclerView.Adapter<RPHistoryAdapter.ViewHolder> implements Filterable {

    Context context;
    ArrayList<ReportModel> rmList;
    /**
     * Snapshot of the rows at construction; searches read only this copy, so rows added later to
     * the shown list are never searched, and the next search discards them.
     */
    ArrayList<ReportModel>  tlListFull;
    /**
     * Shared by every instance of this class: the row count of the last search after duplicates
     * are removed.
     */
    public static int filterListSize;
    /**
     * Shared by every instance: the match count before duplicates are removed, set on each match;
     * a search with an empty text or no matches leaves it at its previous value.
     */
    public static int length ;
    /**
     * Rebuilt on each search and filled in the snapshot's order.
     */
    List<ReportModel> filteredList;

    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;



    public RPHistoryAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        this.rmList = rmList;
        this.tlListFull = new ArrayList<>(rmList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_history, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportModel rm = rmList.get(position);

        // Vehicle, event, speed, mileage and fuel each fall back to "NA" when null, empty or the
        // text "null" in any case, so a missing speed shows as "NA km/hr" rather than as a bare
        // unit.
        String vehicle = "NA";
        if ((rm.getVEHICLENO() != null)
                && (!rm.getVEHICLENO().equalsIgnoreCase(""))
                && (!rm.getVEHICLENO().equalsIgnoreCase("null"))) {
            vehicle = rm.getVEHICLENO();
        }
        String EName = rm.getEventName();
        if (rm.getEventName() == null || rm.getEventName().equalsIgnoreCase("") || rm.getEventName().equalsIgnoreCase("null")) {
          EName = "NA";
        }else {
            EName = rm.getEventName();
        }

        String speed = rm.getSPEED();
        if (rm.getSPEED() == null || rm.getSPEED().equalsIgnoreCase("") || rm.getSPEED().equalsIgnoreCase("null")) {

             speed = "NA";
        }else {
            speed = rm.getSPEED();
        }
        // Cleared first, so a recycled row keeps no date or time of the row it showed before.
        holder.txtDateTime.setText("");
        holder.txtTime.setText("");
        if (rm.getEventDateTime() != null
                && (!rm.getEventDateTime().equalsIgnoreCase(""))
                && (!rm.getEventDateTime().equalsIgnoreCase("null"))) {

                // Expects the date and time to be separated by whitespace, e.g. "12-03-2021
                // 10:15:00" gives "12-03-2021" and "10:15:00"; a date alone shows no time.
                String[] dateTime = rm.getEventDateTime().split("\\s+");
                holder.txtDateTime.setText(" " + dateTime[0]);
                holder.txtTime.setText(dateTime.length > 1 ? " " + dateTime[1] : "");
        }

        String distance = rm.getMilage();
        if (rm.getMilage() == null || rm.getMilage().equalsIgnoreCase("") || rm.getMilage().equalsIgnoreCase("null")) {
            distance = "NA";
        }else {
            distance = rm.getMilage();
        }

        String fuel = "NA";
        if (rm.getFuel() != null
                && (!rm.getFuel().equalsIgnoreCase(""))
                && (!rm.getFuel().equalsIgnoreCase("null"))) {
            fuel = rm.getFuel();
        }


        // Compared after the "NA" fallback, so only the event "IGNITION OFF" in any case turns the
        // event and both location lines red, and every other event, "NA" included, is green. Both
        // branches set all three colors, so a recycled row never keeps the color of the row it
        // showed before.
        if (EName.equalsIgnoreCase("IGNITION OFF")){
            holder.txtEventName.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.txtEventName.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.green));
            holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.green));
        }


        holder.txtEventName.setText(" "+EName);
        holder.txtSpeed.setText(speed + " km/hr");
        holder.txtDistance.setText(distance + " km");
        holder.txtFuel.setText(fuel + " ltr");

        String loc1 = "";
        String loc2 = "";
        // The appended "." keeps a trailing '#' from dropping the second part: "Main St#" becomes
        // "Main St#.", which splits into "Main St" and ".", so index 1 exists. A location without
        // '#' is a first location alone: "Main St" is read as "Main St#".
        String location = rm.getLocation() + ".";
        if (!location.contains("#")) {
            location = rm.getLocation() + "#.";
        }
        if (location.contains("#")) {
            // Only the first two parts are kept: "A#B#C" becomes "A#B#C.", which splits into "A",
            // "B" and "C.", so "C." is not shown.
            String[] splitStr = location.split("#");
            String loc11 = splitStr[0];
            String loc22 = splitStr[1];

            loc1 = loc11.replace("#", " ");
            loc2 = loc22.replace("#", " ");

            // The added labels are 12 characters long, so the 0 to 11 spans below cover "Location1
            // :" without its trailing space.
            loc1 = "Location1 : "+loc1;
            loc2 = "Location2 : "+loc2;

        }


        // The font is loaded on every bind, and its bold form styles only the label.
        Typeface CFont = ResourcesCompat.getFont(context, R.font.robotomedium);
        Typeface bold = Typeface.create(CFont, Typeface.BOLD);
        Spannable FirstTxtSpan = new SpannableString(loc1);
        // Black over characters 0 to 11 overrides the red or green set above for the label alone,
        // leaving the address itself in the event color.
        FirstTxtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FirstTxtSpan.setSpan(new CustomTypefaceSpan("", bold), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable SecondTxtSpan = new SpannableString(loc2);
        SecondTxtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SecondTxtSpan.setSpan(new CustomTypefaceSpan("", bold), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        // SPANNABLE keeps the spans attached so the label styling is drawn.
        holder.txtLocation.setText(FirstTxtSpan, TextView.BufferType.SPANNABLE);
        holder.txtLocation2.setText(SecondTxtSpan, TextView.BufferType.SPANNABLE);

    }




    @Override
    public int getItemCount() {
        return rmList.size();
    }

    @Override
    public Filter getFilter() {
        // The same Filter object is returned on every call, so all searches share its filteredList
        // field and the class's static counters.
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // By Android's Filter contract this runs on a worker thread; it reads only the
            // snapshot and leaves the shown list untouched until publishResults runs.
            filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lowercased and trimmed, so " AB " searches for "ab"; text made only of spaces
                // becomes "", which every field contains, so every row matches.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (ReportModel item : tlListFull) {


                    // The else-if chain adds each item at most once, at the first field that
                    // contains the pattern: vehicle number, then location, then event date-time.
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
                    else   if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }
                }
            }


            System.out.println("filterList=>" + filteredList);
            // Keeps first-seen order while dropping items equal under ReportModel's equals and
            // hashCode; since the chain above adds each item only once, duplicates can come only
            // from equal items in the snapshot.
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
            // Runs on the main thread, and the shown list is emptied and refilled in place, so the
            // list object the caller passed now holds only the matches.
            rmList.clear();
            rmList.addAll((List) results.values);
            // A full refresh, since any or all rows may have changed.
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up each view once when the row is created, so binding only sets text and color.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader,txtEventName,
                txtDateTime,txtTime,txtSpeed,txtDistance,txtFuel,txtLocation,txtLocation2;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtDateTime = itemView.findViewById(R.id.txtDateTime);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            txtDistance = itemView.findViewById(R.id.txtDistance);
            txtFuel = itemView.findViewById(R.id.txtFuel);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtLocation2 = itemView.findViewById(R.id.txtLocation2);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
