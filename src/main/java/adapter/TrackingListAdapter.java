/*
 * Binds a list of TrackingModel rows to tracking_item cards. Each card shows a vehicle icon, the
 * vehicle and driver, GPS date and time, speed, distance, temperature, and two location lines
 * coloured by ignition and speed. Taps on the card and its icons go to one registered
 * CustomButtonClickListner, with a string tag that names the action. A Filter matches search text
 * against a copy of the rows taken at construction, then refills the shown list in place. The
 * fetch-location icon posts the row's coordinates through TrackingController and writes the
 * returned place back into that row's model and card.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.TrackingController;

import entity.TrackingModel;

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

public class TrackingListAdapter extends RecyclerView.Adapter<TrackingListAdapter.MyViewHolder> implements Filterable {
    Context context;
    /**
     * Static, so it is shared by every adapter instance. It is set to the list size at
     * construction and to the running match count while filtering. It is only updated in the
     * non-empty search branch, so clearing the search leaves the last count in place.
     */
    public static int length = 0;
    /**
     * Number of distinct rows kept by the latest filter pass. It is also sent to the listener as
     * the filterValue string.
     */
    public static int filterListSize = 0;
    //listener
    CustomButtonClickListner customButtonClickListner;
    /**
     * The list the RecyclerView shows. It is the caller's own list object, and publishResults
     * clears and refills it, so the caller sees the filtered contents too.
     */
    ArrayList<TrackingModel> tlList;
    /**
     * Every filter pass starts from this snapshot, so rows added to the caller's list after
     * construction are never searched.
     */
    ArrayList<TrackingModel> tlListFull;
    /**
     * Rebuilt at the start of each performFiltering call and only read inside that call.
     */
    List<TrackingModel> filteredList;
    /**
     * Caches the views of one tracking_item layout, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeading, txtDate, txtTime, txtStatus, txtSpeed, txtDistance, txtLocation, txtLocation2;

        TextView txtTemp;
        ImageView imgCall, imgShare, imgController, imgNavigation, imgReports, imgType, imgGetLocation;
        LinearLayout lngetlocation;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtHeading = (TextView) view.findViewById(R.id.txtHeading);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);
            txtDistance = (TextView) view.findViewById(R.id.txtDistance);
            txtLocation = (TextView) view.findViewById(R.id.txtLocation);
            txtLocation2 = (TextView) view.findViewById(R.id.txtLocation2);
            txtTemp = (TextView) view.findViewById(R.id.txtTemp);
            lngetlocation = (LinearLayout) view.findViewById(R.id.lngetlocation);

            // The vehicle-type icon chosen by getImageType in onBindViewHolder.
            imgType = (ImageView) view.findViewById(R.id.imageView2);
            imgShare = (ImageView) view.findViewById(R.id.imgShare);
            imgCall = (ImageView) view.findViewById(R.id.imgCall);
            imgController = (ImageView) view.findViewById(R.id.imgControlPanel);
            imgReports = (ImageView) view.findViewById(R.id.imgReport);
            imgNavigation = (ImageView) view.findViewById(R.id.imgNavigate);
            imgGetLocation = (ImageView) view.findViewById(R.id.imgGetLocation);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }

    public TrackingListAdapter(Context context, ArrayList<TrackingModel> tlList) {
        this.context = context;
        this.tlList = tlList;
        // A separate list holding the same model references. Clearing tlList in publishResults
        // therefore does not lose the unfiltered rows, and edits to a model show up in both lists.
        tlListFull = new ArrayList<>(tlList);
        length = tlList.size();
    }

    /**
     * For clicks, value is "toMap", "share", "call", "controller", "reports" or "navigation", with
     * an empty filterValue. For filter passes it is "filterValue", with a new empty TrackingModel,
     * position 0 and the match count as the last argument.
     */
    public interface CustomButtonClickListner {
        void onButtonClickListner(TrackingModel model, String value, int position, String filterValue);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one. With none set, clicks and
     * filter counts are dropped.
     */
    public void setCustomButtonListner(CustomButtonClickListner listener) {
        this.customButtonClickListner = listener;
    }

    @NonNull
    @Override
    public TrackingListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tracking_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Final, so the click handlers below report this row's model even after the holder is
        // rebound.
        final TrackingModel tm = tlList.get(position);
        // Image types "1" to "5" pick a drawable. Any other value leaves whatever icon the
        // recycled holder last showed. A failed BitmapDrawable cast or a null image type ends up
        // in the catch and is only logged.
        try {
            if (tm.getImageType().equalsIgnoreCase("1")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.car_item);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                holder.imgType.setImageBitmap(bitmap);
            } else if (tm.getImageType().equalsIgnoreCase("2")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.car);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                holder.imgType.setImageBitmap(bitmap);
            } else if (tm.getImageType().equalsIgnoreCase("3")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.bus);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                holder.imgType.setImageBitmap(bitmap);
            } else if (tm.getImageType().equalsIgnoreCase("4")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                holder.imgType.setImageBitmap(bitmap);
            } else if (tm.getImageType().equalsIgnoreCase("5")) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.truck);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                holder.imgType.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A location without a second part ("A#", or "A" without any "#") gets "." as that part,
        // so the split below yields it and the button that fetches it is shown. A fetched second
        // location is stored in this row's model by getLocation2, not app-wide, so no other row
        // shows it.
        String loc = tm.getLocation();
        // Example: "Main St" becomes "Main St#" and then "Main St#.", while "A#B" is left as it
        // is.
        if (!loc.contains("#")) {
            loc = loc + "#";
        }
        if (loc.endsWith("#")) {
            loc = loc + ".";
        }
        // The location is split into two lines at "#", which loc holds by now, so both location
        // views are set on every bind.
        if (loc.contains("#")) {
            // split drops trailing empty strings, so "A#" alone would give a one-element array and
            // strArr[1] would throw. The appended "." prevents this. "A#B#C" gives three parts,
            // and only the first two are shown.
            String[] strArr = loc.split("#");
            String location1 = strArr[0];
            String location2 = "";
            if (strArr[1] != null) {
                // A second part that is exactly "." means no second location is known yet, so the
                // button that fetches it is shown. Otherwise it is hidden, as a recycled holder may
                // still show it for the row it showed before.
                if (strArr[1].equalsIgnoreCase(".")) {
                    holder.imgGetLocation.setVisibility(View.VISIBLE);
                    holder.lngetlocation.setVisibility(View.VISIBLE);
                    location2 = strArr[1];
                } else {
                    holder.imgGetLocation.setVisibility(View.GONE);
                    holder.lngetlocation.setVisibility(View.GONE);
                    location2 = strArr[1];
                    Log.d("DashboardAdapter", "=>" + location2);
                }
            }
            String firstLocation = location1.replace("#", " ");
            String secondLocation = location2.replace("#", " ");

            // Each label is 12 characters long: 11 for "Location1 :" plus a trailing space. The
            // spans below depend on this length.
            String txtFirstLocation = "Location1 : " + firstLocation;
            String txtSecondLocation = "Location2 : " + secondLocation;
            holder.txtLocation.setText(txtFirstLocation + "");
            holder.txtLocation2.setText(txtSecondLocation + "");
        }
        holder.txtHeading.setText(tm.getVehicleNo() + " " + tm.getDriverName());
        holder.txtDate.setText(" " + tm.getGpsDate());
        holder.txtTime.setText(" " + tm.getGpsTime() + " hrs");
        holder.txtStatus.setText(" " + tm.getStatusTime());
        holder.txtSpeed.setText(" " + tm.getSpeed() + "  km/hr");
        holder.txtDistance.setText(" " + tm.getDistance() + " km");
        holder.txtTemp.setText(" " + tm.getTemp() + " ℃");
        // IGN 0 gives red, IGN 1 with speed 0 gives orange, and IGN 1 with speed above 0 gives
        // green. Any other combination keeps the colours the recycled holder had before.
        int IGN = tm.getIGN();
        int speed = tm.getSpeed();
        // Looked up on every bind; the bold variant is used only for the label spans.
        Typeface customFont = ResourcesCompat.getFont(context, R.font.robotomedium);
        Typeface customFont1 = Typeface.create(customFont, Typeface.BOLD);
        // The location text takes the status colour; its "LocationN :" label stays black and bold
        if (IGN == 0) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLocation.setTextColor(context.getResources().getColor(R.color.red));
            holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.red));
            // The text always begins with the label set above, so indices 0 to 11 exist. Trimming
            // removes only trailing space here, so the label stays at the start.
            Spannable spannable = new SpannableString(holder.txtLocation.getText().toString().trim());
            // Indices 0 to 11 cover "Location1 :" and make it black and bold. The space and the
            // place name after it keep the status colour set on the view.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable spannable1 = new SpannableString(holder.txtLocation2.getText().toString().trim());
            spannable1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable1.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtLocation.setText(spannable, TextView.BufferType.SPANNABLE);
            holder.txtLocation2.setText(spannable1, TextView.BufferType.SPANNABLE);

        }
        if (IGN == 1) {
            if (speed == 0) {
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.orange));
                holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.orange));
                Spannable spannable = new SpannableString(holder.txtLocation.getText().toString().trim());
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable spannable1 = new SpannableString(holder.txtLocation2.getText().toString().trim());
                spannable1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable1.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txtLocation.setText(spannable, TextView.BufferType.SPANNABLE);
                holder.txtLocation2.setText(spannable1, TextView.BufferType.SPANNABLE);

            } else if (speed > 0) {
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
                holder.txtLocation.setTextColor(context.getResources().getColor(R.color.green));
                holder.txtLocation2.setTextColor(context.getResources().getColor(R.color.green));
                Spannable spannable = new SpannableString(holder.txtLocation.getText().toString().trim());
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable spannable1 = new SpannableString(holder.txtLocation2.getText().toString().trim());
                spannable1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable1.setSpan(new CustomTypefaceSpan("", customFont1), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.txtLocation.setText(spannable, TextView.BufferType.SPANNABLE);
                holder.txtLocation2.setText(spannable1, TextView.BufferType.SPANNABLE);
            }
        }

        // Every bind sets new listeners, which replace those left on the holder by the row it
        // showed before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    // The "toMap" tag tells the listener the whole card was tapped, not one of its
                    // icons.
                    customButtonClickListner.onButtonClickListner(tm, "toMap", position, "");
                }
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "share", position, "");
                }
            }
        });

        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "call", position, "");
                }
            }
        });

        holder.imgController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "controller", position, "");
                }
            }
        });

        holder.imgReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "reports", position, "");
                }
            }
        });

        holder.imgNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customButtonClickListner != null) {
                    customButtonClickListner.onButtonClickListner(tm, "navigation", position, "");
                }
            }
        });
        holder.imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This reads tlList at the position captured at bind time, so it can point at
                    // a different row after filtering. A lat or lon that is not a number throws
                    // NumberFormatException, caught below: there is nothing to look up.
                    double lat = Double.parseDouble(tlList.get(position).getLat());
                    double lng = Double.parseDouble(tlList.get(position).getLon());
                    // When offline, an alert with the plz_turn_on_net string is shown and no
                    // request is made.
                    if (ConnectionDetection.isOnline(context)) {
                        getLocation2(holder, position, tm, lat, lng);
                    } else {
                        Util.simpleAlertDialog(context, "Ok", "", context.getResources().getString(R.string.plz_turn_on_net));
                    }
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows tlList, so the count shrinks to the matching rows after a filter.
        return tlList.size();
    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance on every call.
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android runs performFiltering on a worker thread, so the field writes and the
            // listener call below happen off the main thread.
            filteredList = new ArrayList<>();
            // A null or empty search restores every row from tlListFull.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(tlListFull);
            } else {
                // Lowercased with the default locale and trimmed, so "  KA01 " matches a vehicle
                // number "ka01-x".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (TrackingModel model : tlListFull) {
                    // The else-if chain adds each model at most once per pass, whichever field
                    // matches first. A null vehicle number, driver name or location throws here.
                    if ((model.getVehicleNo().toLowerCase().contains(filterPattern))) {
                        filteredList.add(model);
                        length = filteredList.size();
                    } else if ((model.getDriverName().toLowerCase().contains(filterPattern))) {
                        filteredList.add(model);
                        length = filteredList.size();
                    } else if ((model.getLocation().toLowerCase().contains(filterPattern))) {
                        filteredList.add(model);
                        length = filteredList.size();
                    }
                }
            }
            System.out.println("filterList=>" + filteredList);
            // Drops entries equal under TrackingModel.equals and keeps first-seen order. Since
            // each source model is added once, this only matters when tlListFull itself holds
            // equal entries.
            LinkedHashSet<TrackingModel> listToSet = new LinkedHashSet<>(filteredList);
            ArrayList<TrackingModel> listWithoutDuplicates = new ArrayList<>(listToSet);
            System.out.println("filterList=>" + listWithoutDuplicates);

            System.out.println("*FragmentTracking:Size=>" + listWithoutDuplicates.size());
            filterListSize = listWithoutDuplicates.size();
            if (customButtonClickListner != null) {
                // The count travels as a string: three matches arrive as "3".
                customButtonClickListner.onButtonClickListner(new TrackingModel(), "filterValue", 0, "" + filterListSize);
            }
            FilterResults results = new FilterResults();
            results.values = listWithoutDuplicates;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It refills tlList in place, then notifyDataSetChanged
            // rebinds every row, which also refreshes the positions captured by the click
            // handlers.
            tlList.clear();
            tlList.addAll((List<TrackingModel>) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Posts lat and lng to the controller. On a non-empty "Location", the row shows it, the fetch
     * controls are hidden, and the value becomes the second part of the row's location.
     */
    private void getLocation2(MyViewHolder holder, int position, TrackingModel tm, double latitude, double longitude) throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            JSONObject jsonobjs = new JSONObject();

            try {
                String latS = Double.toString(latitude);
                String lonS = Double.toString(longitude);
                Log.d("TrackingFragment", latS);
                Log.d("TrackingFragment", lonS);
                // Sent as JSON numbers under the keys "lat" and "lng". latS and lonS are only
                // logged.
                jsonobjs.put("lat", latitude);
                jsonobjs.put("lng", longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsonobjsLocation2", jsonobjs.toString());
            // A new controller for each request; the reply arrives through APICallback1.onSuccess.
            TrackingController trackingController = new TrackingController();
            try {
                trackingController.callGetLocation2(jsonobjs, new APICallback1() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            Log.d("Location2_Response", "=>" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException when "Location" is missing. That
                                // is caught below and leaves the row unchanged, as does an empty
                                // value.
                                String location2 = jsonObject.getString("Location");
                                if (!location2.equals("")) {
                                    // The captured holder may have been recycled for a different
                                    // row (scrolled or filtered) by the time the response arrives,
                                    // so it is written only while it still shows this row.
                                    int now = tlList.indexOf(tm);
                                    if (now >= 0 && holder.getAdapterPosition() == now) {
                                        holder.txtLocation2.setText(location2);
                                        holder.imgGetLocation.setVisibility(View.GONE);
                                        holder.lngetlocation.setVisibility(View.GONE);
                                    }
                                    // Kept in this row's model only, so the rebind shows it here
                                    // and no other row shows it; a reload brings new models.
                                    tm.setLocation(tm.getLocation().split("#")[0] + "#" + location2);
                                    // indexOf gives -1 when the row is filtered out. The model is
                                    // still updated, and since tlListFull holds the same model,
                                    // the row shows the value once the filter brings it back.
                                    if (now >= 0) {
                                        notifyItemChanged(now);
                                    }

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
