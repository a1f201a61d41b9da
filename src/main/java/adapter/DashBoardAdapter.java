/*
 * Binds vehicle dashboard cards in a RecyclerView: each card shows a type icon, vehicle number,
 * date and time, travel time, speed, distance, temperature and two location lines coloured by
 * ignition and speed. Tapping the card opens FragmentMap with the vehicle's details. The share,
 * call, control panel, reports and navigation icons are handed to a CustomButtonClickListner with
 * an action string. The get-location button posts the coordinates through TrackingController and
 * writes the returned second location back into that card's model. Filtering searches a snapshot
 * taken at construction by vehicle number or location, refills the shown list in place and reports
 * the match count to the listener.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.TrackingController;

import entity.DashboardModel;

import fragment.FragmentMap;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utility.ConnectionDetection;
import utility.CustomTypefaceSpan;
import utility.Util;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyviewHolder> implements Filterable {

    /**
     * The caller's own list, not a copy; publishResults clears and refills this object, so the
     * caller's list changes with each filter.
     */
    ArrayList<DashboardModel> dashboardList;
    /**
     * Copied once in the constructor; every filter searches this snapshot, so items added to the
     * caller's list later are never matched.
     */
    ArrayList<DashboardModel> dashboardListFull;
    String status;
    CustomButtonClickListner customButtonClickListner;
    /**
     * Number of distinct matches from the last filter run.
     */
    int filterListSize = 0;

    /**
     * Static, shared by all instances: set to the list size on construction and to the running
     * match count while filtering. An empty constraint, or a search with no matches, leaves it
     * unchanged.
     */
    public static int length;


    /**
     * Actions sent are "share", "call", "controlPane", "reports", "navigation" and "filterValue";
     * the last comes with an empty model, position 0 and the match count as its filterValue
     * string.
     */
    public interface CustomButtonClickListner {
        public void onButtonClickListner(DashboardModel dm, String action, int position, String filterValue);
    }

    Context context;

    public DashBoardAdapter(Context context, ArrayList<DashboardModel> dashboardList, String status) {

        this.context = context;
        this.dashboardList = dashboardList;
        this.dashboardListFull = new ArrayList<>(dashboardList);
        this.status = status;
        length = dashboardList.size();

    }


    /**
     * May stay unset; every call site checks it for null first.
     */
    public void setCustomButtonListner(CustomButtonClickListner customButtonListner) {
        this.customButtonClickListner = customButtonListner;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item, parent, false);

        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {

        Bitmap bitmap;
        // The adapter must be built with an AppCompatActivity context or this cast throws; the
        // card click needs its fragment manager.
        AppCompatActivity activity = (AppCompatActivity) context;
        final DashboardModel dm = dashboardList.get(position);

        try {
            // Image types "1" to "5" pick a drawable; any other value sets nothing on the icon. A
            // null type or a drawable that is not a BitmapDrawable throws, and the catch below
            // only logs it.
            if (dm.getImageType().equalsIgnoreCase("1")) {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.car_item)).getBitmap();

                holder.imgType.setImageBitmap(bitmap);

            } else  if (dm.getImageType().equalsIgnoreCase("2")) {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.car)).getBitmap();

                holder.imgType.setImageBitmap(bitmap);

            } else  if (dm.getImageType().equalsIgnoreCase("3")) {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.bus)).getBitmap();

                holder.imgType.setImageBitmap(bitmap);

            }
            else  if (dm.getImageType().equalsIgnoreCase("4")) {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.man)).getBitmap();

                holder.imgType.setImageBitmap(bitmap);

            }
            else  if (dm.getImageType().equalsIgnoreCase("5")) {
                bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.truck)).getBitmap();

                holder.imgType.setImageBitmap(bitmap);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        holder.txtHeading.setText(dm.getVehicleNo());

//Date and Time
        try {
            // The value is split on a space: "A B" shows " A" as the date and " B hrs" as the
            // time. With no space, s[1] throws after the date has been set, so only the time stays
            // unset.
            String s[] = dm.getDateTime().split(" ");
            holder.txtDate.setText(" " + s[0]);
            holder.txtTime.setText(" " + s[1] + " hrs");
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.txtTravelTime.setText(" " + dm.getTravelTime());


        holder.txtSpeed.setText(" " + dm.getSpeed() + "  km/hr");

        holder.txtDistance.setText(" " + dm.getDistance() + " km");

        // Appends the degree Celsius sign to the temperature.
        holder.txtTemp.setText(" " + dm.getTemp() + "\u2103");


        // A fetched second location is stored in this row's model by getLocation2, not app-wide,
        // so no other row shows it.
        String loc = dm.getLocation();
        // A location without '#' is a first location alone: "Main St" is read as "Main St#".
        if (!loc.contains("#")) {
            loc = loc + "#";
        }
        // String.split drops trailing empty parts, so "Main St#" would split to one element and
        // location[1] would throw; the added '.' marks the empty second part. "Main St" becomes
        // "Main St#." and splits to "Main St" and ".".
        if (loc.endsWith("#")) {
            loc = loc + ".";
        }
        String location1_s = "", location2_s = "";
        // loc holds a '#' by now, so both location labels are set on every bind.
        if (loc.contains("#")) {
            String[] location = loc.split("#");
            String location1 = location[0];
            String location2 = "";
            if (location[1] != null) {
                // A "." second part means no second location has been fetched yet, so the
                // get-location button is shown.
                if (location[1].equalsIgnoreCase(".")) {
                    holder.imgGetLocation.setVisibility(View.VISIBLE);
                    holder.lngetlocation.setVisibility(View.VISIBLE);
                    location2 = ".";
                } else {
                    // A recycled card may still show the button of the row it showed before.
                    holder.imgGetLocation.setVisibility(View.GONE);
                    holder.lngetlocation.setVisibility(View.GONE);
                    location2 = location[1];
                }
            }

            location1 = location1.replace("#", " ");
            location2 = location2.replace("#", " ");

            // "Location1 : " is 12 characters, so the spans over 0 to 11 below cover the label up
            // to its colon and leave the value in the line's colour.
            location1_s = "Location1 : " + location1;
            location2_s = "Location2 : " + location2;

            holder.txtLocation.setText("" + location1_s);
            holder.txtLocation2.setText("" + location2_s);

        }

        // Bold robotomedium face, used by the spans below for the label part of each location
        // line.
        Typeface typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.robotomedium), Typeface.BOLD);

        int ign = dm.getIgn();
        int speed = dm.getSpeed();

        // Ignition 0 colours travel time and locations red; ignition 1 gives orange at speed 0 and
        // green above 0. Any other pair keeps the plain location text set above and the colours
        // the view already had.
        if (ign == 0) {

            holder.txtTravelTime.setTextColor(context.getResources().getColor(R.color.red));

            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.red));

            holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.red));

            // Replaces the plain text set above with one whose first 11 characters, the label, are
            // black and bold.
            Spannable spannable1 = new SpannableString(location1_s);
            spannable1.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.black)), 0, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable1.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLocation.setText(spannable1, TextView.BufferType.SPANNABLE);

            Spannable spannable2 = new SpannableString(location2_s);
            spannable2.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.black)), 0, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable2.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLocation2.setText(spannable2, TextView.BufferType.SPANNABLE);


        }

        // Same spans as the red branch; only the colour of the rest of the text differs.
        if (ign == 1) {

            if (speed == 0) {

                holder.txtTravelTime.setTextColor(context.getResources().getColor(R.color.orange));

                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.orange));

                holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.orange));

                Spannable spannable1 = new SpannableString(location1_s);
                spannable1.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.black)), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable1.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtLocation.setText(spannable1, TextView.BufferType.SPANNABLE);

                Spannable spannable2 = new SpannableString(location2_s);
                spannable2.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.black)), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable2.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtLocation2.setText(spannable2, TextView.BufferType.SPANNABLE);


            } else if (speed > 0) {


                holder.txtTravelTime.setTextColor(context.getResources().getColor(R.color.green));

                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.green));

                holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.green));

                Spannable spannable1 = new SpannableString(location1_s);
                spannable1.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.black)), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable1.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtLocation.setText(spannable1, TextView.BufferType.SPANNABLE);

                Spannable spannable2 = new SpannableString(location2_s);
                spannable2.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.black)), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable2.setSpan(new CustomTypefaceSpan("", typeface), 0, 11,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtLocation2.setText(spannable2, TextView.BufferType.SPANNABLE);


            }
        }

        holder.crdDashBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String vehicleName = dm.getVehicleNo();
                // lat and lon must parse as doubles here or the click throws.
                double vehiclelat = Double.parseDouble(dm.getLat());
                double vehiclelon = Double.parseDouble(dm.getLon());

                // The bundle keys are read by FragmentMap; the model is passed whole, so
                // DashboardModel has to be Serializable for putSerializable.
                Fragment fragment = new FragmentMap();
                Bundle bundle = new Bundle();
                bundle.putString("from", "DashBoard");
                bundle.putString("frm", "dashboard");
                bundle.putInt("position", position);
                bundle.putString("vehicleno", vehicleName);
                bundle.putDouble("vehiclelat", vehiclelat);
                bundle.putDouble("vehiclelon", vehiclelon);
                bundle.putSerializable("All_Coordinate", dm);
                fragment.setArguments(bundle);
                // Replaces content_frame and adds the step to the "back" back-stack entry, so Back
                // returns to the dashboard.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();

            }
        });


        // Each icon passes the model, its action name and the position this card was bound at.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(dm, "share", position, "");
                }
            }
        });

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(dm, "call", position, "");

                }
            }
        });

        holder.imgControlPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(dm, "controlPane", position, "");
                }

            }
        });

        holder.imgReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(dm, "reports", position, "");
                }

            }
        });

        holder.imgNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(dm, "navigation", position, "");
                }

            }
        });

        holder.imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Reads the list at the position captured during binding, not the card's
                    // current adapter position.
                    double lat = Double.parseDouble(dashboardList.get(position).getLat());
                    double lon = Double.parseDouble(dashboardList.get(position).getLon());

                    // Offline, only an alert is shown and no request is made.
                    if (ConnectionDetection.isOnline(context)) {
                        getLocation2(holder, position, dm, lat, lon);
                    } else {
                        Util.simpleAlertDialog(context, "Ok", "", context.getResources().getString(R.string.plz_turn_on_net));
                    }

                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // A row without numeric coordinates has nothing to look up.
                    e.printStackTrace();
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return dashboardList.size();
    }

    @Override
    public Filter getFilter() {
        // One filter instance serves every call.
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter runs this method on a worker thread, so the filterValue call to the listener
            // comes from that thread, not the UI thread.
            List<DashboardModel> filteredList = new ArrayList<>();

            // A null or empty query matches every item.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(dashboardListFull);


            } else {
                // Lower-cased and trimmed: " ab " becomes "ab" and matches vehicle "XAB1" through
                // "xab1". An item is checked by vehicle number first and by location only when
                // that misses, so the loop adds it once.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (DashboardModel item : dashboardListFull) {
                    if (item.getVehicleNo().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    } else if (item.getLocation().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                        length = filteredList.size();

                    }

                }
            }

            // The reported count is of distinct items by equals, in first-seen order, while the
            // published results are filteredList as built.
            LinkedHashSet<DashboardModel> itemlist = new LinkedHashSet<>(filteredList);
            ArrayList<DashboardModel> itemAfterRemoveDuplicates = new ArrayList<>(itemlist);

            filterListSize = itemAfterRemoveDuplicates.size();


            if (customButtonClickListner != null) {
                customButtonClickListner.onButtonClickListner(new DashboardModel(), "filterValue", 0,
                        "" + filterListSize);
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread: refills the shown list in place and rebinds every card.
            dashboardList.clear();
            dashboardList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };



    /**
     * Looks up each card's views once so binding only sets values.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {


        ImageView imgType;
        TextView txtHeading, txtDate, txtTime, txtTravelTime, txtSpeed, txtDistance, txtLocation, txtLocation2, txtTemp;
        CardView crdDashBoard;
        ImageView imgShare, imgCall, imgControlPanel, imgReports, imgNavigation;
        ImageView imgGetLocation;
        LinearLayout lngetlocation;

        public MyviewHolder(View itemView) {
            super(itemView);

            imgType = itemView.findViewById(R.id.imageView2);
            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtTravelTime = itemView.findViewById(R.id.txtTravelTime);
            txtSpeed = itemView.findViewById(R.id.txtSpeed);
            txtDistance = itemView.findViewById(R.id.txtDistance);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtLocation2 = itemView.findViewById(R.id.txtLocation2);
            txtTemp = itemView.findViewById(R.id.txtTemp);
            crdDashBoard = itemView.findViewById(R.id.crdDashBoard);

            imgShare = itemView.findViewById(R.id.imgShare);
            imgCall = itemView.findViewById(R.id.imgCall);
            imgControlPanel = itemView.findViewById(R.id.imgControlPanel);
            // The report and navigation icons use the ids imgReport and imgNavigate.
            imgReports = itemView.findViewById(R.id.imgReport);
            imgNavigation = itemView.findViewById(R.id.imgNavigate);
            imgGetLocation = itemView.findViewById(R.id.imgGetLocation);
            lngetlocation = itemView.findViewById(R.id.lngetlocation);
        }
    }


    /**
     * Posts lat/lng to the second-location lookup. On success it shows the result and stores it in
     * the card's model as the second part of its location. Any exception is only logged.
     */
    private void getLocation2(MyviewHolder holder, int position, DashboardModel dm, double lat,
                              double lon) throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            JSONObject jsonObject = new JSONObject();

            try {
                String lat2 = Double.toString(lat);
                String lng2 = Double.toString(lon);
                Log.d("TrackingFragment", lat2);
                Log.d("TrackingFragment", lng2);

                // The doubles themselves are put, so the body is {"lat": lat, "lng": lon} with
                // numeric values; lat2 and lng2 are used only for logging.
                jsonObject.put("lat", lat);
                jsonObject.put("lng", lon);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonobjsLocation2", jsonObject.toString());

            final TrackingController controller = new TrackingController();

            try {
                // The callback below handles only success; no failure branch is given here.
                controller.callGetLocation2(jsonObject, new APICallback1() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            Log.d("Location2_Response", "=>" + response);
                            try {
                                JSONObject object_location2 = new JSONObject(response);
                                // The response must be a JSON object with a "Location" string;
                                // otherwise the JSONException is logged and nothing changes.
                                String location2 = object_location2.getString("Location");
                                // The card may have scrolled or been filtered away meanwhile, so
                                // the holder is written only while it still shows this card.
                                int now = dashboardList.indexOf(dm);
                                if (now >= 0 && holder.getAdapterPosition() == now) {
                                    holder.txtLocation2.setText(location2);
                                    holder.imgGetLocation.setVisibility(View.GONE);
                                    holder.lngetlocation.setVisibility(View.GONE);
                                }
                                // Kept in this card's model only, so the rebind shows it here and
                                // no other card shows it; a reload brings new models.
                                dm.setLocation(dm.getLocation().split("#")[0] + "#" + location2);
                                if (now >= 0) {
                                    // Rebinding the card applies the stored location and its
                                    // colouring.
                                    notifyItemChanged(now);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
