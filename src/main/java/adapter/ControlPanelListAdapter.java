/*
 * Lists TrackingModel entries as cards showing vehicle, driver, GPS date and time, status, speed,
 * distance and location. Each card is colored by ignition and speed, and its icons report taps to
 * CustomButtonClickListner under an action string. A search Filter narrows the rows by vehicle
 * number or driver name. It reads tlListFull, a copy taken in the constructor, and rewrites
 * tlList, which is the caller's own list.
 */
package adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import entity.TrackingModel;

import java.util.ArrayList;
import java.util.List;

import utility.CustomTypefaceSpan;

public class ControlPanelListAdapter extends RecyclerView.Adapter<ControlPanelListAdapter.MyViewHolder> implements Filterable {

    Context context;
    ArrayList<TrackingModel> tlList,tlListFull;

    CustomButtonClickListner customButtonClickListner;

    public interface CustomButtonClickListner {
        public void onButtonClickListner(TrackingModel alm, String action, int position);
    }

    public void setCustomButtonListner(CustomButtonClickListner customButtonClickListner) {
        this.customButtonClickListner = customButtonClickListner;
    }

    public ControlPanelListAdapter(Context context, ArrayList<TrackingModel> tlList) {
        this.context = context;
        this.tlList = tlList;

        tlListFull = new ArrayList<>(tlList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tracking_item1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final TrackingModel tm = tlList.get(position);

        holder.txtHeading.setText(tm.getVehicleNo() + " " + tm.getDriverName());
        holder.txtDate.setText(" "+tm.getGpsDate());
        holder.txtTime.setText(" "+tm.getGpsTime());
        holder.txtStatus.setText(" "+tm.getStatusTime());
        holder.txtSpeed.setText(" "+ tm.getSpeed() + " km/hr");
        holder.txtDistance.setText(" "+ tm.getDistance() + "km");
        holder.txtLocation.setText("Location : "+tm.getLocation());
        try {

            Typeface ft_bold = Typeface.create(ResourcesCompat.getFont(context,R.font.robotomedium), Typeface.BOLD);

            // The span covers the 11 characters of "Location : ". If the location is an empty
            // string, the trimmed text is "Location :" with length 10, so setSpan throws and the
            // catch leaves the plain text in place.
            Spannable WordtoSpan = new SpannableString(holder.txtLocation.getText().toString().trim());
            // Because this span sets the label's color, the setTextColor calls below recolor only
            // the location value, and "Location : " stays black.
            WordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new CustomTypefaceSpan("", ft_bold), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.txtLocation.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Colors are: ignition 0 red; ignition 1 with speed 0 orange; ignition 1 with speed above
        // 0 green. Any other combination, such as ignition 2 or a negative speed, sets no color,
        // so the row keeps whatever colors its recycled view last had.
        int ign=tm.getIGN();
        int speed=tm.getSpeed();

        if(ign==0){
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.red));
        }
        if(ign==1){
            if(speed==0){
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.orange));
            }
            else if(speed>0){
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.green));
            }
        }

        // Every tap target passes the bound item and the position captured at bind time. The
        // listener tells them apart by action string: controlPanel for the card, and share, call,
        // controller, reports and navigation for the icons.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before setCustomButtonListner is called are ignored.
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "controlPanel",position);
                }

            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "share",position);
                }

            }
        });

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "call",position);
                }

            }
        });

        holder.imgController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "controller",position);
                }

            }
        });

        holder.imgReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "reports",position);
                }

            }
        });

        holder.imgNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "navigation",position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return tlList.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView txtHeading, txtDate, txtTime, txtStatus, txtSpeed, txtDistance, txtLocation;

        ImageView imgShare,imgCall,imgController,imgReports,imgNavigation;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtSpeed = (TextView) itemView.findViewById(R.id.txtSpeed);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);

            imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
            imgCall = (ImageView) itemView.findViewById(R.id.imgCall);
            // View ids differ from the field names here: imgControlPanel, imgReport and
            // imgNavigate back imgController, imgReports and imgNavigation.
            imgController = (ImageView) itemView.findViewById(R.id.imgControlPanel);
            imgReports = (ImageView) itemView.findViewById(R.id.imgReport);
            imgNavigation = (ImageView) itemView.findViewById(R.id.imgNavigate);

            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<TrackingModel> filteredList = new ArrayList<>();

            // An empty or null query restores every snapshot item. A query made only of spaces
            // trims to "", which every name contains, so it also matches all items.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (TrackingModel tm : tlListFull) {
                    // Example: "12ab" matches vehicle "MH12AB". The else-if adds each item once
                    // even when the vehicle and driver both match, and location is not searched.
                    if (tm.getVehicleNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(tm);
                    }else if(tm.getDriverName().toLowerCase().contains(filterPattern)){
                        filteredList.add(tm);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread. Clearing and refilling tlList in place keeps
            // the adapter and the caller pointing at the same list, and notifyDataSetChanged
            // rebinds every row.
            tlList.clear();
            tlList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
