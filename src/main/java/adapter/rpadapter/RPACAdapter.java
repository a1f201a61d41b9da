/*
 * Binds each ReportModel of a list to a report_item_ac row in a RecyclerView, showing vehicle,
 * event, speed, date-time, distance and fuel. onCreateViewHolder inflates the row and the nested
 * ViewHolder looks up its TextViews once. onBindViewHolder then fills them for the item at the
 * given position. The location string is split at its first "#" into two labelled lines with bold
 * black labels, which go into txtLocation and txtLastLocation.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.ReportModel;

import java.util.ArrayList;

import utility.CustomTypefaceSpan;

public class RPACAdapter extends RecyclerView.Adapter<RPACAdapter.ViewHolder> {
    Context context;
    /**
     * rmList is the caller's own list, read by position in binding and by getItemCount; tlListFull
     * is a separate copy taken at construction.
     */
    ArrayList<ReportModel> rmList,tlListFull;

    /**
     * The copy is made once, so items the caller adds to its list later appear only in rmList.
     */
    public RPACAdapter(Context context, ArrayList<ReportModel> rmList ) {
        this.context = context;
        this.rmList = rmList;
        this.tlListFull = new ArrayList<>(rmList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_ac, parent, false));
        return new RPACAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ReportModel model = rmList.get(position);
        boolean rChk = model.getEventName().equalsIgnoreCase("IGNITION OFF");
        holder.txtHeader.setText(model.getVEHICLENO());
        holder.txtEventName.setText(model.getEventName());
        holder.txtSpeed.setText(model.getSPEED() +  "  km/hr");
        holder.txtDateTime.setText(model.getEventDateTime());
        // This plain location is overwritten further down by the first spanned part, which is an
        // empty string when the location has no "#".
        holder.txtLocation.setText(model.getLocation());
        holder.txtDistance.setText(""+ model.getDistance() + " km");
        holder.txtFuel.setText(""+ model.getFuel() + "ltr");


        // The trailing "." keeps split() from dropping an empty second part
        String str = model.getLocation()+".";
        String txtLocation1=null, txtLocation2=null;
        // Example: "A#B" becomes "A#B." and yields "Location1 : A" and "Location2 : B."; "A#"
        // becomes "A#." and yields "A" and "."; text after a second "#" is not shown.
        if (str.contains("#")){
            String[] parts = str.split("#");
            String firstPart = parts[0];
            String secondPart = parts[1];
            txtLocation1 = "Location1 : "+firstPart.replace("#", " ");
            txtLocation2 = "Location2 : "+secondPart.replace("#", " ");
        }else{
            txtLocation2 = "";
            txtLocation1 = "";
        }
        // The font is loaded and made bold on every bind, and the one bold face styles both
        // labels.
        Typeface myTypeface = ResourcesCompat.getFont(context, R.font.robotomedium);
        myTypeface = Typeface.create(myTypeface, Typeface.BOLD);

        // Labels are only styled when there is text to cover them
        Spannable wordtoSpan = new SpannableString(txtLocation1);
        // "Location1 : " is 12 characters, so index 11 ends just after the colon: colour and bold
        // cover the label but not the address text.
        if (wordtoSpan.length() >= 11) {
            wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Spannable wordtoSpan2 = new SpannableString(txtLocation2);
        if (wordtoSpan2.length() >= 11) {
            wordtoSpan2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan2.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // BufferType.SPANNABLE keeps the colour and typeface spans attached to the displayed text.
        holder.txtLocation.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        holder.txtLastLocation.setText(wordtoSpan2, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        // The count follows rmList, so changes the caller makes to that list show only after a
        // notify call on this adapter.
        return rmList.size();
    }

    /**
     * Caches the row's TextViews so binding does not search the layout each time; an id missing
     * from report_item_ac leaves its field null.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder
    {

        TextView txtHeader,txtEventName,txtSpeed, txtLocation2,txtDateTime, txtDuration,txtDistance,txtFuel,txtStartDate,txtStopDate,txtLocation,txtLastLocation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeader=itemView.findViewById(R.id.txtHeading);
            txtEventName=itemView.findViewById(R.id.txtEventName);
            txtSpeed=itemView.findViewById(R.id.txtSpeed);
            txtDateTime=itemView.findViewById(R.id.txtDateTime);
            txtDuration=itemView.findViewById(R.id.txtDuration);
            txtDistance=itemView.findViewById(R.id.txtDistance);
            txtFuel=itemView.findViewById(R.id.txtFuel);
            txtStartDate=itemView.findViewById(R.id.txtStartDate);
            txtStopDate=itemView.findViewById(R.id.txtStopDate);
            txtLocation=itemView.findViewById(R.id.txtLocation);
            txtLastLocation=itemView.findViewById(R.id.txtLastLocation);
        }
    }
}
