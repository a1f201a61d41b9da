/*
 * Shows report records in a RecyclerView, one report_item_temp row per record with vehicle number,
 * event date and time, ignition, temperature, speed and location, and lets a text search narrow
 * the rows. The adapter keeps two lists: rmList is the live list the rows are drawn from and is
 * the same object the caller passed in, while tlListFull is a copy taken at construction that
 * every search reads. The search filter collects matches off the UI thread, removes duplicates,
 * then replaces the contents of rmList and redraws, so clearing the query restores the full
 * snapshot. The static counters length and filterListSize carry match counts to other code and are
 * shared by all instances.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import utility.CustomTypefaceSpan;

public class RPTEMPAdapter extends RecyclerView.Adapter<RPTEMPAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * Shared by every instance of this adapter. length is the running match count of the last
     * non-empty search and keeps its old value when a search matches nothing or the query is
     * empty; filterListSize is the deduplicated result size of the last search of any kind.
     */
    public static int length, filterListSize;
    /**
     * The list the rows are drawn from; after a search it holds only the matches.
     */
    ArrayList<ReportModel> rmList;
    /**
     * Snapshot of the records at construction; searches read only this, so later changes to the
     * caller's list are not seen by the filter.
     */
    ArrayList<ReportModel> tlListFull;
    List<ReportModel> filteredList;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPTEMPAdapter(Context context, ArrayList<ReportModel> rmList) {
        this.context = context;
        // Kept by reference, so publishResults clears and refills the caller's own list.
        this.rmList = rmList;
        tlListFull = new ArrayList<>(rmList);
    }

    @NonNull
    @Override
    public RPTEMPAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_temp, parent, false);
        return new RPTEMPAdapter.ViewHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull RPTEMPAdapter.ViewHolder holder, int position) {

            ReportModel rm = rmList.get(position);
            holder.txtHeader.setText(rm.getVEHICLENO());
            // cleared first, so a record without a date or time keeps none of a recycled row's
            holder.txtEventDateTime.setText("");
            holder.txtTime.setText("");
        try {
            // event date and time are separated by whitespace
            String[] dateTime = rm.getEventDateTime().split("\\s+");

            // For a value shaped like "<date> <time>", index 0 goes to the date view and index 1
            // to the time view; with no whitespace, index 1 throws and the catch leaves only the
            // date shown, and a null value leaves both views empty.
            holder.txtEventDateTime.setText(dateTime[0]);
            holder.txtTime.setText(dateTime[1]);
        }
        catch (Exception e){
            e.printStackTrace();
        }

            holder.txtIgnition.setText(" : "+rm.getIGN());
            holder.txtAC.setText("OFF");
            holder.txtTemp.setText(rm.getTemp()+ " \u2103");
            holder.txtSpeed.setText(rm.getSPEED()+" km/hr");

            // Bold variant of the robotomedium font, used only for the label part of the location
            // line.
            Typeface t= Typeface.create(ResourcesCompat.getFont(this.context, R.font.robotomedium), Typeface.BOLD);
            Spannable word = new SpannableString("Location : "+ rm.getLocation());
            // Offsets 0 to 11 cover exactly "Location : " (8 letters, space, colon, space), so
            // only the label turns black and bold and the address keeps the view's own style.
            word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new CustomTypefaceSpan("", t), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLocation.setText(word, TextView.BufferType.SPANNABLE);

        }

    @Override
    public int getItemCount() {
        // Counts the live list, so after a search this is the number of matches.
        return rmList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Rebuilt on each call; a null or empty query copies every record from the snapshot.
            filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lowercased and trimmed, so " KA01 " becomes "ka01" and matches a vehicle number
                // like "KA01AB1234" once that is lowercased too.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (ReportModel rm : tlListFull) {
                    // A record is checked against vehicle number, location, event date-time and
                    // driver name in that order; the else-if chain adds it at most once, at the
                    // first field that contains the pattern.
                    if (rm.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();

                    } else if (rm.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    } else if (rm.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                    else if (rm.getDRIVERNAME().toLowerCase().contains(filterPattern)) {
                        filteredList.add(rm);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            LinkedHashSet<ReportModel> listToSet = new LinkedHashSet<ReportModel>(filteredList);
            List<ReportModel> filterList = new ArrayList<ReportModel>(listToSet);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Set for every search, including an empty query, unlike length.
            filterListSize = filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread; refilling rmList in place also changes the list given to the
            // constructor, and notifyDataSetChanged redraws every row since no per-item changes
            // are tracked.
            rmList.clear();
            rmList.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the views looked up in the constructor are set; the others stay null.
         */
        TextView txtHeader, txtIgnition, txtAC, txtTemp,txtEventName,txtDistance,txtFuel,
                txtSpeed,txtLocation,txtLocation2,txtDateTime,txtEventDateTime,txtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            txtHeader=(TextView)itemView.findViewById(R.id.txtHeading);
            txtTime=(TextView)itemView.findViewById(R.id.txtTime);
            txtEventDateTime=(TextView)itemView.findViewById(R.id.txtEventDateTime);
            txtIgnition=(TextView)itemView.findViewById(R.id.txtIgnition);
            txtAC=(TextView)itemView.findViewById(R.id.txtAC);
            txtTemp=(TextView)itemView.findViewById(R.id.txtTemp);
            txtSpeed=(TextView)itemView.findViewById(R.id.txtSpeed);
            txtLocation=(TextView)itemView.findViewById(R.id.txtLocation);
        }
    }
}
