/*
 * Shows power-cut report rows in a RecyclerView and lets a text search narrow them by vehicle,
 * location, event time or driver. The constructor keeps the caller's list for display and copies
 * it into a full snapshot that every search starts from. onBindViewHolder fills the row's views
 * from the displayed list by position and styles the location label. The Filter matches off the
 * main thread, then publishResults replaces the displayed list's contents and redraws. The static
 * counters are shared by all instances of this class.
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

public class RPPCAdapter extends RecyclerView.Adapter<RPPCAdapter.ViewHolder>implements Filterable {
Context context;
/**
 * The caller's list itself, read by getItemCount and onBindViewHolder and overwritten by
 * publishResults.
 */
ArrayList<ReportModel> rmList;
List<ReportModel> filteredList;
/**
 * Copy made once in the constructor; items added to the caller's list afterwards are not searched.
 */
ArrayList<ReportModel> tlListFull;
    /**
     * Static and set only when an item matches, so it keeps an old value after an empty query or a
     * search with no hits.
     */
    public static int length;
    public static int filterListSize;
    TrackingListAdapter.CustomButtonClickListner customButtonClickListner;

    public RPPCAdapter(Context context, ArrayList<ReportModel> rmList) {
            this.context = context;
            this.rmList = rmList;
            this.tlListFull = new ArrayList<>(rmList);
            }
@NonNull
@Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_powercut, parent, false);
    return new ViewHolder(view);
}

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView txtHeader;
    TextView txtFuel;
    TextView txtAssetNo;
    TextView txtDriverName;
    TextView txtDateTime,txtEventDate,txtGPSDate,txtGPSTime,txtEventName,txtLocation,txtLocation2,txtAti1,txtMillage,txtSpeed,txtDistance;
    public ViewHolder(View itemView) {
        super(itemView);
        txtGPSDate = (TextView)itemView.findViewById(R.id.txtGPSDate);
        txtGPSTime = (TextView)itemView.findViewById(R.id.txtGPSTime);
        txtEventName = (TextView)itemView.findViewById(R.id.txtEventName);
        txtEventDate = (TextView)itemView.findViewById(R.id.txtEventDate);
        txtSpeed = (TextView)itemView.findViewById(R.id.txtSpeed);
        txtMillage = (TextView)itemView.findViewById(R.id.txtMillage);
        txtAti1 = (TextView)itemView.findViewById(R.id.txtAti1);
        txtLocation = (TextView)itemView.findViewById(R.id.txtLocation);
    }


}

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ReportModel currentItem = rmList.get(position);
        holder.txtGPSDate.setText(currentItem.getGPSDATE());
        holder.txtGPSTime.setText(currentItem.getGPSTIME());
        holder.txtEventName.setText(currentItem.getEventName());
        // The event date-time is shown whole here, not split into date and time.
        holder.txtEventDate.setText(currentItem.getEventDateTime());
        holder.txtSpeed.setText(currentItem.getSPEED()+"  km/hr");
        // Concatenating with "" makes a String whatever the mileage type, so the CharSequence
        // overload of setText is chosen.
        holder.txtMillage.setText(currentItem.getMilage()+"");
        holder.txtAti1.setText(currentItem.getAI1());

        Typeface font = ResourcesCompat.getFont(context, R.font.robotomedium);
        // Typeface.create derives a bold style from the medium font; this is repeated on every
        // bind.
        font = Typeface.create(font, Typeface.BOLD);

        Spannable spannableFlight = new SpannableString("Location : "+currentItem.getLocation());

        // Indices 0 to 11 span exactly the 11 characters of "Location : ", so colour and font
        // apply to the label only.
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
            // A null or empty query copies the whole snapshot back.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Matching is case-insensitive substring search on the trimmed, lower-cased query.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (ReportModel item : tlListFull) {
                    // Fields are tried in order vehicle number, location, event date-time, driver
                    // name; the first hit adds the item and skips the rest, so each item is added
                    // once per pass.
                    if (item.getVEHICLENO().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    } else if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                    else if (item.getEventDateTime().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                    else if (item.getDRIVERNAME().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // drop duplicates while keeping order
            Set<ReportModel> set = new LinkedHashSet<>(filteredList);
            // With each item added once per pass, the set only drops repeats already present in
            // the snapshot, as decided by the model's equals and hashCode.
            List<ReportModel> filterList= new ArrayList<>(set);
            System.out.println("filterList=>" + filterList);
            System.out.println("*FragmentTracking:Size=>" + filterList.size());
            // Size after de-duplication, unlike length, which counts before it.
            filterListSize=filterList.size();
            FilterResults results = new FilterResults();
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refills the same list object on the main thread so the adapter's reads stay valid,
            // then redraws every row.
            rmList.clear();
            rmList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
