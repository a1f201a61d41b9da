package fragment;

import adapter.GrideAdapter;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.MapDashboardController;
import controller.MapTrackingController;

import entity.DashboardModel;
import entity.GrideModel;
import entity.MovingMarkerModel;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.CustomTypefaceSpan;
import utility.PreferenceManagerUtil;

/**
 * Acts as its own map-ready callback and as the zoom spinner's listener, so onMapReady and
 * onItemSelected below are entry points called by the map library and the spinner, not by this
 * class.
 */
public class FragmentMap extends Fragment implements OnMapReadyCallback, AdapterView.OnItemSelectedListener {
    /**
     * Null until onMapReady stores the map that getMapAsync delivers. The zoom handler checks for
     * that, while the map-type buttons, the filter dialog and the poll replies all draw on it.
     */
    private GoogleMap gMap;
    /**
     * customMarker holds the marker most recently added by any drawing loop. mMarker takes its
     * value at each tracking poll and is the marker that animateMarkerNew moves.
     */
    Marker customMarker, mMarker;
    /**
     * Starts as an empty model from onCreateView and is replaced by the passed model only in
     * DashBoard mode. Grid clicks read its device code in every mode, and the dashboard poll reads
     * its device code, vehicle number and temperature.
     */
    DashboardModel dashboardModel;
    /**
     * Latitude and longitude text of the last dashboard poll row, parsed to place its marker.
     */
    String lat, longi;
    ArrayList<DashboardModel> dlList;
    /**
     * Position of the last marker computed by any drawing loop; each loop overwrites it, so after
     * a loop it holds the last vehicle's point.
     */
    private LatLng location;
    SupportMapFragment mapFragment;
    /**
     * Panel text views filled from the arguments in onCreateView and, in DashBoard mode, again
     * from every poll reply.
     */
    TextView txtDate, txtSpeed, txtTemperature, txtCummulativeDistance, txtDistance, txtHeading, txtLocation,
            txtTimeDetails, txtIdealTime, txtStopedTime, txtLat, txtLong, txtTravelTime, txtLocation2;
    TextView LatLong;
    /**
     * linDetailInfo is the detail panel, shown or hidden both by the expand menu item and by a
     * click on any marker's info window.
     */
    LinearLayout linMapStyle, linDetailInfo;
    /**
     * Fragment arguments. Grid entry 1 reads the original position from them again when it opens
     * the nearest-assets screen.
     */
    Bundle bundle;
    /**
     * Vehicle rows passed under All_Coordinate in Tracking and TrackingAll modes. It stays an
     * empty list in DashBoard mode, so the filter action then has nothing to classify.
     */
    ArrayList<TrackingModel> tlList;
    LatLng startPosition;
    LatLng endPosition;
    LatLng finalPosition;
    /**
     * Handler of the latest tracking poll; each reply makes a new one for its point-stepping
     * Runnable.
     */
    Handler handler;
    float v;
    int index, next;
    /**
     * Index into tlList of the vehicle shown in Tracking mode. In DashBoard mode it is read from
     * the arguments and only logged.
     */
    int position;
    /**
     * vNo is the vehicle number passed in DashBoard mode; it is the marker title there and the
     * vehiclename sent to reports. from holds the mode string and stays null when no argument
     * branch matches; onResume, onCreateOptionsMenu, onMapReady and the back handler all branch on
     * it.
     */
    String vNo, from;
    /**
     * Created non-cancelable in onCreateView; a mode branch or a poll reply closes it.
     */
    ProgressDialog progressDialog;
    /**
     * The polling task of the current mode; after onPause, onResume runs its body again through a
     * fresh wrapper task.
     */
    TimerTask task;


    /**
     * Text views used as buttons: btnChangeToSatellite switches the map to MAP_TYPE_HYBRID and
     * btnChangeToTrafic to MAP_TYPE_TERRAIN.
     */
    TextView btnChangeToTrafic, btnChangeToSatellite;
    /**
     * strtDate and endDate span the current local day and are set by getCurruntDate on each grid
     * click. deviceId is copied from dashboardModel on each grid click and sent to the report
     * screen.
     */
    String curruntDate, strtDate, endDate, deviceId;

    /**
     * Index of the next entry of listOfPoints for the marker to move to; each tracking reply sets
     * it back to 0.
     */
    int currentPt = 0;
    /**
     * Pixels kept clear around the fitted bounds when the filter dialog redraws markers; the
     * all-vehicles view in onMapReady fits with 0 instead.
     */
    int padding = 20;
    /**
     * Bounds of the markers last fitted, rebuilt from a fresh builder each time.
     */
    LatLngBounds bounds;
    LatLngBounds.Builder builder;
    Timer timer;
    Polyline blackPolyline, grayPolyline;
    PolylineOptions polylineOptions;
    CameraUpdate cameraUpdate;
    boolean moving = true;
    boolean stop = true;
    boolean idle = true;
    boolean oSpeed = true;
    /**
     * getMovingVehicle rebuilds movingList, stopList and idealList from tlList. filteredList
     * persists across filter dialogs and is the list the dialog draws.
     */
    ArrayList<TrackingModel> movingList, idealList, stopList, overspeed, filteredList;
    int counter = 0;
    boolean expanded = false;
    GridView grideView;
    GrideAdapter grideAdapter;
    ArrayList<GrideModel> gList;
    /**
     * Passed unchanged as the overspeed and duration values of every report opened from the grid.
     */
    String overspeedvalue = "0";
    String duration = "1";
    /**
     * Parsed rows of the last tracking poll, cleared at the start of each reply.
     */
    ArrayList<MovingMarkerModel> mmList;
    MovingMarkerModel mm;
    /**
     * Map points of the last tracking poll, consumed one by one through currentPt.
     */
    ArrayList<LatLng> listOfPoints;
    /**
     * Coordinates passed in DashBoard mode. onMapReady places the first marker there, while its
     * first camera jump uses the model's own latitude and longitude.
     */
    double passlat, passlong;
    ArrayAdapter<CharSequence> spinnerAdapter;
    /**
     * Zoom chooser backed by R.array.zoom_factor; onItemSelected turns its position into a zoom
     * level.
     */
    Spinner spnZoom;
    /**
     * Zoom used by the final dashboard camera animation in onMapReady, which sets it to 12 before
     * use.
     */
    private float zoomFactor;



    /**
     * Builds the screen in a fixed order: progress dialog, view lookups, grid entries, the mode
     * branch chosen by the from argument, then the map, grid, button, spinner and back handlers.
     * Polling can start before this returns, so every text view and list a poll touches is set up
     * above the point where the Timer is scheduled.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_map, container, false);
        // Without this call the fragment's menu callbacks would not run, so neither the expand nor
        // the filter item would appear.
        setHasOptionsMenu(true);
        try {
            // Non-cancelable, so it stays up until a mode branch or a poll reply calls cancel; a
            // failure to show it is only logged.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives grid clicks in the Tracking modes an object to read a device code from; DashBoard
        // mode replaces it with the passed model.
        dashboardModel = new DashboardModel();
        movingList = new ArrayList<>();
        idealList = new ArrayList<>();
        stopList = new ArrayList<>();
        overspeed = new ArrayList<>();
        filteredList = new ArrayList<>();
        mmList = new ArrayList<>();

        gList = new ArrayList<>();
        spnZoom = (Spinner) v.findViewById(R.id.spnZoom);
        linMapStyle = (LinearLayout) v.findViewById(R.id.linMapStyle);
        grideView = (GridView) v.findViewById(R.id.grideView);

        btnChangeToTrafic = (TextView) v.findViewById(R.id.btnChangeToTrafic);
        btnChangeToSatellite = (TextView) v.findViewById(R.id.btnChangeSatellite);

        // Fills gList before the adapter is built from it further down; the grid click switch
        // depends on the entry order set there.
        setUpGrideList();

        txtTimeDetails = (TextView) v.findViewById(R.id.txtTimeDetails);
        txtHeading = (TextView) v.findViewById(R.id.txtHeading);
        txtLat = (TextView) v.findViewById(R.id.txtLat);
        txtLong = (TextView) v.findViewById(R.id.txtLong);
        txtTravelTime = (TextView) v.findViewById(R.id.txtTotalDistance);
        txtIdealTime = (TextView) v.findViewById(R.id.txtIdealTime);
        txtStopedTime = (TextView) v.findViewById(R.id.txtStopedTime);
        txtLocation = (TextView) v.findViewById(R.id.txtLocation);
        txtLocation2 = (TextView) v.findViewById(R.id.txtLocation2);
        txtDate = (TextView) v.findViewById(R.id.txtDate);
        txtSpeed = (TextView) v.findViewById(R.id.txtSpeed);
        txtDistance = (TextView) v.findViewById(R.id.txtDistance);
        txtTemperature = (TextView) v.findViewById(R.id.txtTemperature);
        txtCummulativeDistance = (TextView) v.findViewById(R.id.txtCummulativeDistance);

        // With no arguments none of the mode branches runs, from stays null and no poll starts.
        bundle = getArguments();
        tlList = new ArrayList<>();
        dlList = new ArrayList<>();

        linDetailInfo = (LinearLayout) v.findViewById(R.id.linDetailInfo);

        if (bundle != null) {

            // Tracking mode: one vehicle, picked by position from the passed list, whose details
            // fill the panel straight from the list entry.
            if(bundle.get("from").equals("Tracking")){
                tlList = (ArrayList<TrackingModel>) bundle.getSerializable("All_Coordinate");
                Log.d("FragmentMap", "=>" + tlList.size());
                position = bundle.getInt("position");
                Log.d("FragmentMap", "position=>" + position);
                Log.d("FragmentMap", "deivceid=>" + tlList.get(position).getDeviceCode());


                from = "Tracking";
                // Coordinates are shown as the list entry holds them, without formatting.
                txtLat.setText("" + tlList.get(position).getLat());
                txtLong.setText("" + tlList.get(position).getLon());

                // Appending "." keeps a trailing piece, because split drops trailing empty
                // strings: "Main Rd#" alone would give one piece, while "Main Rd#." gives "Main
                // Rd" and ".". The text still needs at least one "#", or index 1 below is out of
                // range. Example: "Main Rd#City" gives the pieces "Main Rd" and "City."; any
                // pieces after the second are not shown.
                String text = tlList.get(position).getLocation() + ".";
                String[] splitedString = text.split("#");

                String part1 = "";
                String part2 = "";

                if (splitedString[0].contains("#")) {
                    part1 = splitedString[0];
                    part1 = part1.replace("#", " ");
                }

                if (splitedString[1].contains("#")) {
                    part2 = splitedString[1];
                    part2 = part2.replace("#", " ");
                }

                part1 = splitedString[0];
                part2 = splitedString[1];
                // Plain text first; the styled versions below replace it.
                txtLocation.setText("Location1:" + part1);
                txtLocation2.setText("Location2:" + part2);

                // Bold form of the robotomedium font, used only for the label prefix.
                Typeface customFont = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.robotomedium), Typeface.BOLD);

                // The first 10 characters are the "LocationN:" label
                Spannable spannableTxtLoc1 = new SpannableString("Location1:" + part1);
                spannableTxtLoc1.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTxtLoc1.setSpan(new CustomTypefaceSpan("", customFont), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // SPANNABLE keeps the spans. The black label colour overrides the state colour set
                // on the whole view further down, so only the text after the label shows red,
                // orange or green.
                txtLocation.setText(spannableTxtLoc1, TextView.BufferType.SPANNABLE);


                Spannable spannableTxtLoc2 = new SpannableString("Location2:" + part2);
                spannableTxtLoc2.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTxtLoc2.setSpan(new CustomTypefaceSpan("", customFont), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtLocation2.setText(spannableTxtLoc2, TextView.BufferType.SPANNABLE);


                // Values are shown as the list entry holds them, padded with spaces. Unlike
                // DashBoard mode, no units are added and the travel, idle and stop times keep
                // their layout text.
                txtDate.setText(" " + tlList.get(position).getGpsDate());
                txtSpeed.setText(" " + tlList.get(position).getSpeed() + " ");
                txtDistance.setText(" " + tlList.get(position).getDistance() + " ");
                txtTemperature.setText(" " + tlList.get(position).getTemp() + " ");
                txtCummulativeDistance.setText(" " + tlList.get(position).getCumDistance());


                // State rule shared by every view here: IGN 0 means Stop in red, IGN 1 with speed
                // 0 means Idle in orange, and IGN 1 with speed above 0 means Moving in green. Any
                // other IGN, or IGN 1 with a negative speed, leaves the heading text and colours
                // as the layout set them.
                int ign = tlList.get(position).getIGN();
                int speed = tlList.get(position).getSpeed();

                if (ign == 0) {

                    txtHeading.setTextColor(getActivity().getResources().getColor(R.color.red));
                    txtLocation.setTextColor(getActivity().getResources().getColor(R.color.red));
                    txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.red));

                    txtHeading.setText("Stop");
                }

                if (ign == 1) {
                    if (speed == 0) {

                        txtHeading.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        txtLocation.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.orange));

                        txtHeading.setText("Idle");
                    } else if (speed > 0) {
                        txtHeading.setTextColor(getActivity().getResources().getColor(R.color.green));
                        txtLocation.setTextColor(getActivity().getResources().getColor(R.color.green));
                        txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.green));

                        txtHeading.setText("Moving");
                    }
                }

                // Tracking mode needs no network before showing the panel, so the dialog closes
                // here.
                progressDialog.cancel();

                Handler uiHandler = new Handler();


                // Only a moving vehicle is polled, and the test reads the heading text just set,
                // so changing the wording above changes this check too.
                if (txtHeading.getText().toString().trim().equalsIgnoreCase("Moving")) {

                    timer = new Timer();
                    // Runs on the Timer's own thread, not the UI thread; showNetGone posts its
                    // dialog to the UI thread itself.
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            if (ConnectionDetection.isOnline(getActivity())) {
                                try {
                                    callTrackingPathData();

                                } catch (InvalidKeySpecException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                showNetGone(getActivity());
                            }
                        }
                    };

                    try {
                        // Delay 0 and period 60000 ms: the first poll runs at once, then one runs
                        // every minute until onPause cancels the timer.
                        timer.schedule(task, 0, 60000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            else if (bundle.getString("from").equalsIgnoreCase("TrackingAll")) {
                ((MainActivity) getActivity()).toolbarTitle.setText("Map View");
                // TrackingAll mode: only the list is stored here. onMapReady draws a marker per
                // entry and fits the camera, and the grid is made visible.
                tlList = (ArrayList<TrackingModel>) bundle.getSerializable("All_Coordinate");
                from = "TrackingAll";
                grideView.setVisibility(View.VISIBLE);
                progressDialog.cancel();

            } else if (bundle.getString("from").equalsIgnoreCase("DashBoard")) {


                ((MainActivity) getActivity()).toolbarTitle.setText("Asset Details");

                // DashBoard mode: one asset passed as a DashboardModel, together with its vehicle
                // number and coordinates.
                vNo = bundle.getString("vehicleno");
                passlat = bundle.getDouble("vehiclelat");
                passlong = bundle.getDouble("vehiclelon");
                dashboardModel = (DashboardModel) bundle.getSerializable("All_Coordinate");


                position = bundle.getInt("position");
                Log.d("FragmentMap_DashBoard", "deivceid=>" + dashboardModel.getDeviceCode());
                Log.d("FragmentMap_DashBoard", "position=>" + position);
                Log.d("FragmentMap_DashBoard", "position=>" + vNo);
                Log.d("FragmentMap_DashBoard", "passlat=>" + passlat);
                Log.d("FragmentMap_DashBoard", "passlong=>" + passlong);



                from = "DashBoard";
                txtLat.setText("" + dashboardModel.getLat());
                txtLong.setText("" + dashboardModel.getLon());

                // Same "#" split as the Tracking branch, with the same need for at least one "#"
                // in the location.
                String text = dashboardModel.getLocation() + ".";
                String[] splitedString = text.split("#");

                String part1 = "";
                String part2 = "";
                if (splitedString[0].contains("#")) {
                    part1 = splitedString[0];
                    part1 = part1.replace("#", " ");
                }

                if (splitedString[1].contains("#")) {
                    part2 = splitedString[1];
                    part2 = part2.replace("#", " ");
                }

                part1 = splitedString[0];
                part2 = splitedString[1];
                // These labels are "Location1 : " with spaces, 12 characters long, unlike the
                // 10-character labels of the Tracking branch.
                String loc1= "Location1 : "+part1;
                String loc2 ="Location2 : "+part2;
                txtLocation.setText("" + loc1);
                txtLocation2.setText("" + loc2);

                Typeface customFont = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.robotomedium), Typeface.BOLD);

                Spannable spannableTxtLoc1 = new SpannableString(loc1);
                // End index 11 styles "Location1 :" and leaves the space after the colon unstyled.
                // The black span keeps the label black while the state colour below applies to the
                // rest.
                spannableTxtLoc1.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTxtLoc1.setSpan(new CustomTypefaceSpan("", customFont), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // use this line for different fonts inside textview.
                txtLocation.setText(spannableTxtLoc1, TextView.BufferType.SPANNABLE);


                Spannable spannableTxtLoc2 = new SpannableString(loc2);
                spannableTxtLoc2.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTxtLoc2.setSpan(new CustomTypefaceSpan("", customFont), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // use this line for different fonts inside textview.
                txtLocation2.setText(spannableTxtLoc2, TextView.BufferType.SPANNABLE);


                txtDate.setText(" " + dashboardModel.getDateTime());
                txtSpeed.setText(" " + dashboardModel.getSpeed() + " ");
                txtDistance.setText(" " + dashboardModel.getDistance() + " ");
                txtTemperature.setText(" " + dashboardModel.getTemp() + " ");
                txtCummulativeDistance.setText(" " + dashboardModel.getDistance());
                // Travel, idle and stop times are filled only in this mode and by the dashboard
                // poll replies.
                txtTravelTime.setText(" " + dashboardModel.getTravelTime());
                txtIdealTime.setText(" " + dashboardModel.getIdealTime());
                txtStopedTime.setText(" " + dashboardModel.getStopTime());


                // Same state rule as the Tracking branch, read from the passed model; the first
                // poll reply sets it again from live data.
                int ign = dashboardModel.getIgn();
                int speed = dashboardModel.getSpeed();

                if (ign == 0) {

                    txtHeading.setTextColor(getActivity().getResources().getColor(R.color.red));
                    txtLocation.setTextColor(getActivity().getResources().getColor(R.color.red));
                    txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.red));

                    txtHeading.setText("Stop");
                }

                if (ign == 1) {
                    if (speed == 0) {

                        txtHeading.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        txtLocation.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.orange));

                        txtHeading.setText("Idle");
                    } else if (speed > 0) {
                        txtHeading.setTextColor(getActivity().getResources().getColor(R.color.green));
                        txtLocation.setTextColor(getActivity().getResources().getColor(R.color.green));
                        txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.green));

                        txtHeading.setText("Moving");
                    }
                }


                // Unlike Tracking mode, the dashboard poll starts whatever the vehicle's state,
                // and its first reply also closes the progress dialog.
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (ConnectionDetection.isOnline(getActivity())) {
                            try {
                                callDashboardDeviceData();
                            } catch (InvalidKeySpecException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // no response will close the "Please Wait" dialog
                            progressDialog.cancel();
                            showNetGone(getActivity());
                        }
                    }
                };

                try {
                    timer.schedule(task, 0, 60000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // Looks for the map fragment in the child fragment manager, where a map declared in this
        // fragment's layout lives.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (mapFragment == null) {

            // getFragmentManager is the manager this fragment itself belongs to, not the child
            // manager searched above; the new SupportMapFragment is put into the R.id.map
            // container through it.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mapFragment).commit();

        }
        // onMapReady runs once the map is ready; until then gMap is null.
        mapFragment.getMapAsync(this);

        grideAdapter = new GrideAdapter(getActivity(), gList);
        grideView.setAdapter(grideAdapter);

        // Every click first refreshes deviceId from dashboardModel and today's range through
        // getCurruntDate, then acts on the grid position; position 0 does nothing.
        grideView.setOnItemClickListener((parent, view, position1, id) -> {

            deviceId = dashboardModel.getDeviceCode();
            getCurruntDate();

            switch (position1) {
                case 0:

                    break;
                case 1:
                    // Read before the local Bundle below is declared, so this is still the
                    // fragment's argument bundle.
                    int vehicalPos = bundle.getInt("position");
                    // fragment1 and bundle are declared in this case, but the whole switch body is
                    // one scope, so cases 2 to 4 reuse them by assignment; moving these
                    // declarations breaks those cases. From here on, bundle means the new local
                    // and hides the field.
                    Fragment fragment1 = new FragmentNearestAsset();
                    Bundle bundle = new Bundle();
                    bundle.putString("frm", "NearestAssets");
                    bundle.putString("from", "FragmentMap");
                    bundle.putInt("position",vehicalPos);
                    bundle.putSerializable("All_Coordinate", dashboardModel);
                    fragment1.setArguments(bundle);
                    // Replaces content_frame and is added to the back stack under the name "back".
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).addToBackStack("back").commit();
                    break;
                case 2:

                    Log.d("FM", "vNo=>" + vNo);

                    // Report request: mode, vehicle number, device id, today's range and the fixed
                    // overspeed and duration values. Only reportType differs between cases 2, 3
                    // and 4.
                    fragment1 = new FragmentReport();
                    bundle = new Bundle();
                    bundle.putString("from", from);
                    bundle.putString("vehiclename", vNo);
                    bundle.putString("deviceId", deviceId);
                    bundle.putString("reportType", "TRIP");
                    bundle.putString("startDate", strtDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("overspeed", overspeedvalue);
                    bundle.putString("duration", duration);
                    fragment1.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).addToBackStack("back").commit();
                    break;
                case 3:

                    Log.d("FM", "vNo=>" + vNo);

                    // Same arguments as case 2, with reportType HISTORY.
                    fragment1 = new FragmentReport();
                    bundle = new Bundle();
                    bundle.putString("from", from);
                    bundle.putString("vehiclename", vNo);
                    bundle.putString("deviceId", deviceId);
                    bundle.putString("reportType", "HISTORY");
                    bundle.putString("startDate", strtDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("overspeed", overspeedvalue);
                    bundle.putString("duration", duration);
                    fragment1.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).addToBackStack("back").commit();


                    break;
                case 4:

                    Log.d("FM", "vNo=>" + vNo);

                    // Same arguments as case 2, with reportType DRIVING.
                    fragment1 = new FragmentReport();
                    bundle = new Bundle();
                    bundle.putString("from", from);
                    bundle.putString("vehiclename", vNo);
                    bundle.putString("deviceId", deviceId);
                    bundle.putString("reportType", "DRIVING");
                    bundle.putString("startDate", strtDate);
                    bundle.putString("endDate", endDate);
                    bundle.putString("overspeed", overspeedvalue);
                    bundle.putString("duration", duration);
                    fragment1.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).addToBackStack("back").commit();
                    break;

            }
        });

        // Uses gMap, which onMapReady sets.
        btnChangeToSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            }
        });


        btnChangeToTrafic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TERRAIN is also the type onMapReady starts with, where the traffic layer is
                // switched on, so this button returns the map to its first look.
                gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

            }
        });

        // Entries come from R.array.zoom_factor; only their positions matter, since onItemSelected
        // maps position to zoom.
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.zoom_factor, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnZoom.setAdapter(spinnerAdapter);
        // This fragment is the selection listener, so the zoom logic lives in onItemSelected.
        spnZoom.setOnItemSelectedListener(this);
        spnZoom.setSelection(6);

        // Enabled from creation. It replaces content_frame without adding to the back stack: the
        // all-vehicles view returns to FragmentTracking and every other mode to FragmentDashboard,
        // each with an empty argument bundle. Any exception here, including one from a null from,
        // ends in a "Please try again" toast.
        OnBackPressedCallback callback = new OnBackPressedCallback(true ) {
            @Override
            public void handleOnBackPressed() {
                try {
                    if (from.equalsIgnoreCase("TrackingAll")) {
                        Fragment fragment1 = new FragmentTracking();
                        Bundle bundle = new Bundle();

                        fragment1.setArguments(bundle);
                        // No addToBackStack here, so the map screen is dropped rather than kept
                        // behind the new one.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).commit();

                    } else {

                        Fragment fragment1 = new FragmentDashboard();
                        Bundle bundle = new Bundle();

                        fragment1.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment1).commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher removes the callback
        // when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        return v;

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // timer is only created in the Tracking "Moving" case and in Dashboard mode. Otherwise
            // it is null, and the catch absorbs the NullPointerException. A cancelled Timer cannot
            // be scheduled again, so it is dropped and onResume makes a new one.
            timer.cancel();
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only DashBoard mode restarts polling here; a Tracking-mode timer cancelled by onPause is not
     * recreated.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only after onPause has dropped the timer: on the first resume onCreateView's timer
        // is already polling.
        if (from.equalsIgnoreCase("DashBoard") && timer == null && task != null) {

            try {
                // A TimerTask cannot be scheduled twice, so a new one runs the same poll.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs the original task's body on this new timer's thread, so the same
                        // online check and dashboard poll run again.
                        task.run();
                    }
                }, 0, 60000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats today as dd/MM/yyyy and widens it to a full-day range: the start is that date with
     * 00:00:00 and the end the same date with 23:59:59. Grid clicks call it right before opening a
     * report, so the range is always the day of the click.
     */
    public void getCurruntDate() {
        Calendar calendar = Calendar.getInstance();
        // SimpleDateFormat here uses the default locale and time zone of the device.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        Log.d("FAM", "=>" + date);
        System.out.println("Current_time => " + date);

        strtDate = date+" 00:00:00";
        endDate = date+" 23:59:59";

    }



    /**
     * Appends five entries in grid order (0 Nearest Place, 1 Nearest Assets, 2 Trip Report, 3
     * History Report, 4 Driving Report), matching the cases of the grid click switch. Calling it
     * again would append a second set; the same list object is returned.
     */
    public ArrayList<GrideModel> setUpGrideList() {


        GrideModel menuModel = new GrideModel();
        menuModel.setImg(R.drawable.marker);
        menuModel.setText("Nearest Place");
        gList.add(menuModel);



        GrideModel menuModel1 = new GrideModel();
        menuModel1.setImg(R.mipmap.car);
        menuModel1.setText("Nearest Assets");
        gList.add(menuModel1);

        GrideModel menuModel2 = new GrideModel();
        menuModel2.setImg(R.drawable.report_dark);
        menuModel2.setText("Trip Report");
        gList.add(menuModel2);


        GrideModel menuModel3 = new GrideModel();
        menuModel3.setImg(R.drawable.report_dark);
        menuModel3.setText("History Report");
        gList.add(menuModel3);

        GrideModel menuModel4 = new GrideModel();
        menuModel4.setImg(R.mipmap.car);
        menuModel4.setText("Driving Report");
        gList.add(menuModel4);


        return gList;
    }

    /**
     * The all-vehicles view gets all_marker_menu and every other mode gets map_menu;
     * onOptionsItemSelected handles action_expand and acton_filter whichever menu was inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (from.equalsIgnoreCase("TrackingAll")) {
            inflater.inflate(R.menu.all_marker_menu, menu);
        } else {
            inflater.inflate(R.menu.map_menu, menu);
        }
    }

    /**
     * Handles two items and always returns the superclass result, so the item is not reported as
     * consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_expand:

                // Toggles only between VISIBLE and GONE and swaps the arrow icon; an INVISIBLE
                // panel is left as it is.
                if (linDetailInfo.getVisibility() == View.VISIBLE) {
                    item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.down));
                    linDetailInfo.setVisibility(View.GONE);
                } else if (linDetailInfo.getVisibility() == View.GONE) {
                    item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.up));
                    linDetailInfo.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.acton_filter:
                // Needs API 19 or later; on older systems the filter item does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Classifies tlList into moving, stopped and idle lists, then opens the filter
                    // dialog.
                    getMovingVehicle(tlList);

                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a full-screen filter with four status check boxes. Their starting state comes from
     * stored preferences. OK stores the new state, updates filteredList, clears the map, redraws a
     * marker for each entry of filteredList and fits the camera to them. Cancel only closes the
     * dialog, leaving the map, the list and the preferences as they were.
     */
    public void filterDialog(Context ctx) throws InvalidKeySpecException, NoSuchAlgorithmException {

        // Full-screen dialog style; being cancelable, back closes it just as Cancel does.
        final Dialog dialog = new Dialog(getActivity(), R.style.full_screen_dialog);
        dialog.setCancelable(true);
        // This sets the activity's window to full size, not the dialog's window.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.filter_dialog);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CheckBox chkMoving = dialog.findViewById(R.id.chkMoving);
        CheckBox chkStop = dialog.findViewById(R.id.chkStop);
        CheckBox chkIdeal = dialog.findViewById(R.id.chkIdeal);
        CheckBox chkOverspeed = dialog.findViewById(R.id.chkOverspeed);

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);


        // A stored value other than the empty string counts as checked, so the boxes show the
        // previous choice.
        if (!PreferenceManagerUtil.getMapViewMoving(getActivity()).equalsIgnoreCase("")) {
            chkMoving.setChecked(true);
        }
        if (!PreferenceManagerUtil.getMapViewStoped(getActivity()).equalsIgnoreCase("")) {
            chkStop.setChecked(true);
        }
        if (!PreferenceManagerUtil.getMapViewIdeal(getActivity()).equalsIgnoreCase("")) {
            chkIdeal.setChecked(true);
        }
        if (!PreferenceManagerUtil.getMapViewOverspeed(getActivity()).equalsIgnoreCase("")) {
            chkOverspeed.setChecked(true);
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each box in turn stores "true" or the empty string, then adds its list to
                    // filteredList or removes its entries. Example, a first OK with only Moving
                    // and Idle checked: filteredList gets movingList, then idealList, and the
                    // removals of stopped and overspeed entries find nothing.
                    if (chkMoving.isChecked()) {
                        PreferenceManagerUtil.setMapViewMoving(getActivity(), "true");

                        filteredList.addAll(movingList);
                    } else {
                        filteredList.removeAll(movingList);
                        PreferenceManagerUtil.setMapViewMoving(getActivity(), "");

                    }
                    if (chkStop.isChecked()) {
                        PreferenceManagerUtil.setMapViewStoped(getActivity(), "true");

                        filteredList.addAll(stopList);
                    } else {
                        filteredList.removeAll(stopList);
                        PreferenceManagerUtil.setMapViewStoped(getActivity(), "");


                    }
                    if (chkIdeal.isChecked()) {
                        PreferenceManagerUtil.setMapViewIdeal(getActivity(), "true");

                        filteredList.addAll(idealList);

                    } else {
                        filteredList.removeAll(idealList);
                        PreferenceManagerUtil.setMapViewIdeal(getActivity(), "");


                    }
                    if (chkOverspeed.isChecked()) {
                        PreferenceManagerUtil.setMapViewOverspeed(getActivity(), "true");

                        filteredList.addAll(overspeed);

                    } else {
                        PreferenceManagerUtil.setMapViewOverspeed(getActivity(), "");

                        filteredList.removeAll(overspeed);

                    }

                    // Clears every marker already on the map, including those drawn by onMapReady,
                    // before drawing the filtered set; spinner position 1 asks onItemSelected for
                    // zoom 4.
                    gMap.clear();
                    spnZoom.setSelection(1);

                    List<Marker> markerArrayList = new ArrayList<>();


                    builder = new LatLngBounds.Builder();
                    // Coordinates are parsed from text with Double.parseDouble, which throws
                    // NumberFormatException on anything that is not a number.
                    for (int i = 0; i < filteredList.size(); i++) {

                        String lati = filteredList.get(i).getLat();
                        String longi = filteredList.get(i).getLon();
                        // Title and label read the driver name, a space and the vehicle number;
                        // this local vNo hides the field inside the loop.
                        String vNo = filteredList.get(i).getDriverName() + " " +  filteredList.get(i).getVehicleNo();

                        double la = Double.parseDouble(lati);
                        double lo = Double.parseDouble(longi);

                        location = new LatLng(la, lo);

                        // Heading picks the icon by sector: 0-22 and 338-360 share the north icon,
                        // then 23-57, 58-112, 113-147, 148-202, 203-247, 248-292 and 293-337 each
                        // have their own. Example: heading 100 falls in 58-112. A heading outside
                        // 0-360 matches no sector and adds no new marker.
                        int heading = filteredList.get(i).getHeading();


                        int ign = filteredList.get(i).getIGN();
                        int speed = filteredList.get(i).getSpeed();

                        // IGN 0 draws the stopped icon set whatever the speed; IGN 1 draws the
                        // orange set at speed 0 and the green set above 0, the same rule as the
                        // text panel.
                        if (ign == 0) {
                            if (heading >= 0 && heading <= 22) { //north

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                                // The map shows one info window at a time, so after the loop only
                                // the last vehicle's title stays open; tag 0 is set on every
                                // marker here.
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 23 && heading <= 57) { //right top cross

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.right_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 58 && heading <= 112) { //erast

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_horizontal_right, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 113 && heading <= 147) {  //east bottum corrss

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_right_bottumcross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 148 && heading <= 202) { //south

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_verticle_bottum, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 203 && heading <= 247) {   //left bottum cross

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_bottum_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 248 && heading <= 292) {   //left

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.horizontal_left, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 293 && heading <= 337) {  //left top cricc

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 338 && heading <= 360) {   //north

                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();
                            }
                        }

                        if (ign == 1) {
                            if (speed == 0) {
                                if (heading >= 0 && heading <= 22) { //north
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 23 && heading <= 57) { //right top cross
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_top_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 58 && heading <= 112) { //erast
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_horizontal_right, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_bottum_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 148 && heading <= 202) { //south
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_bottum, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_bottum, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 248 && heading <= 292) {   //left
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_horizontal, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 293 && heading <= 337) {  //left top cricc
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_top_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 338 && heading <= 360) {   //north
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();
                                }

                            } else if (speed > 0) {
                                if (heading >= 0 && heading <= 22) { //north
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 23 && heading <= 57) { //right top cross
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_top_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 58 && heading <= 112) { //erast
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horizontal_right, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_bottum, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 148 && heading <= 202) { //south
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_bottum, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_bottum_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 248 && heading <= 292) {   //left
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horrizontal_left, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 293 && heading <= 337) {  //left top cricc
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_top_cross, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();

                                } else if (heading >= 338 && heading <= 360) {   //north
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();
                                }

                            }
                        }

                        // Collects the marker just drawn, so the bounds below cover the drawn
                        // vehicles.
                        markerArrayList.add(customMarker);
                    }
                    // Each collected marker's position widens the bounds.
                    for (Marker marker1 : markerArrayList) {
                        builder.include(marker1.getPosition());
                    }
                    // build throws IllegalStateException when no point was included, as happens
                    // when filteredList is empty.
                    bounds = builder.build();
                    // Fits all filtered markers in view, with padding pixels (20) kept clear at
                    // each edge; moveCamera jumps without animation.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    gMap.moveCamera(update);

                    dialog.cancel();

                } catch (Exception e) {
                    // Any failure while redrawing, such as unparsable coordinates or empty bounds,
                    // is logged and skips dialog.cancel, so the dialog stays open over a cleared
                    // or partly drawn map.
                    e.printStackTrace();
                }

            }
        });


        dialog.show();
    }

    /**
     * Splits the given rows by state: IGN 0 with speed 0 goes to stopList, IGN 1 with speed 0 to
     * idealList, and IGN 1 with speed above 0 to movingList. Rows with IGN 0 and a non-zero speed,
     * or any other IGN, join none of the lists. Fresh list objects are made on each call, then the
     * dialog opens.
     */
    private void getMovingVehicle(ArrayList<TrackingModel> filterList) {
        movingList = new ArrayList<>();
        stopList = new ArrayList<>();
        idealList = new ArrayList<>();

        movingList.clear();
        stopList.clear();
        idealList.clear();
        for (int i = 0; i < filterList.size(); i++) {
            int ign = filterList.get(i).getIGN();
            int speed = filterList.get(i).getSpeed();

            if (ign == 0) {
                if (speed == 0) {
                    stopList.add(filterList.get(i));
                }
            } else if (ign == 1) {
                if (speed == 0) {
                    idealList.add(filterList.get(i));
                } else if (speed > 0) {
                    movingList.add(filterList.get(i));
                }
            }
        }

        try {
            filterDialog(getActivity());
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the map library once the map requested through getMapAsync is ready. It stores the
     * map, sets the terrain type with the traffic layer, then draws the mode's markers and camera:
     * one marker for Tracking, one per list row for TrackingAll, and one at the passed coordinates
     * for DashBoard. Any exception in that part is logged, and the info window listener at the end
     * is still attached.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {
            // Stored first, so the spinner, the buttons and the poll replies can reach the map
            // from now on.
            gMap = googleMap;

            gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            gMap.setTrafficEnabled(true);

            gMap.getUiSettings().setMyLocationButtonEnabled(true);

            // With neither fine nor coarse location permission granted, the method returns here,
            // before any marker is drawn and before the info window listener is set.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // The my-location layer stays off even when permission is granted; the check above
            // only gates the drawing below.
            gMap.setMyLocationEnabled(false);

            // Both corners are the same point, so these bounds have no area; a failure of this
            // camera update is caught on its own and the mode drawing still runs.
            LatLng southwest = new LatLng(28.7041, 77.1025);
            LatLng northeast = new LatLng(28.7041, 77.1025);
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);

            try {
                gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tracking: the marker uses the same sector and state rules as the filter dialog, for
            // the single row at position.
            if (from.equalsIgnoreCase("Tracking")) {

                tlList.get(position);

                String lati = tlList.get(position).getLat();
                String longi = tlList.get(position).getLon();
                String vNo = tlList.get(position).getDriverName() + " " +  tlList.get(position).getVehicleNo();

                // Latitude and longitude arrive as text and are parsed here; text that is not a
                // number throws, and the catch at the end of the method stops the drawing.
                double la = Double.parseDouble(lati);
                double lo = Double.parseDouble(longi);

                location = new LatLng(la, lo);


                int heading = tlList.get(position).getHeading();


                int ign = tlList.get(position).getIGN();
                int speed = tlList.get(position).getSpeed();

                if (ign == 0) {
                    if (heading >= 0 && heading <= 22) { //north

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 23 && heading <= 57) { //right top cross

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.right_top_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 58 && heading <= 112) { //erast

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_horizontal_right, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 113 && heading <= 147) {  //east bottum corrss

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_right_bottumcross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 148 && heading <= 202) { //south

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_verticle_bottum, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 203 && heading <= 247) {   //left bottum cross

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_bottum_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 248 && heading <= 292) {   //left

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.horizontal_left, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 293 && heading <= 337) {  //left top cricc

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_top_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 338 && heading <= 360) {   //north

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();
                    }
                }

                if (ign == 1) {
                    if (speed == 0) {
                        if (heading >= 0 && heading <= 22) { //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 23 && heading <= 57) { //right top cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 58 && heading <= 112) { //erast
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_horizontal_right, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_bottum_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 148 && heading <= 202) { //south
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 248 && heading <= 292) {   //left
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_horizontal, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 293 && heading <= 337) {  //left top cricc
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 338 && heading <= 360) {   //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();
                        }

                    } else if (speed > 0) {
                        if (heading >= 0 && heading <= 22) { //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 23 && heading <= 57) { //right top cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 58 && heading <= 112) { //erast
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horizontal_right, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 148 && heading <= 202) { //south
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_bottum_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 248 && heading <= 292) {   //left
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horrizontal_left, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 293 && heading <= 337) {  //left top cricc
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 338 && heading <= 360) {   //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();
                        }
                    }
                }

                // The second animation starts at once and replaces this one, so the camera ends
                // centred on the vehicle at zoom 17, bearing 90 and tilt 40.
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13f));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(location)      // Sets the center of the map to location user
                        .zoom(17)
                        .bearing(90)
                        .tilt(40)
                        .build();                   // Creates a CameraPosition from the builder
                gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } else if (from.equalsIgnoreCase("TrackingAll")) {

                // Spinner position 1 asks onItemSelected for zoom 4.
                spnZoom.setSelection(1);

                List<Marker> markerArrayList = new ArrayList<>();

                builder = new LatLngBounds.Builder();
                // Draws one marker per row of tlList with the sector and state rules of the filter
                // dialog. A row whose latitude or longitude is not a number throws, and the
                // method's catch ends the drawing for the remaining rows.
                for (int i = 0; i < tlList.size(); i++) {

                    String lati = tlList.get(i).getLat();
                    String longi = tlList.get(i).getLon();
                    String vNo = tlList.get(i).getDriverName() + " " +  tlList.get(i).getVehicleNo();

                    double la = Double.parseDouble(lati);
                    double lo = Double.parseDouble(longi);

                    location = new LatLng(la, lo);

                    int heading = tlList.get(i).getHeading();


                    int ign = tlList.get(i).getIGN();
                    int speed = tlList.get(i).getSpeed();

                    if (ign == 0) {
                        if (heading >= 0 && heading <= 22) { //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 23 && heading <= 57) { //right top cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.right_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 58 && heading <= 112) { //erast
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_horizontal_right, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_right_bottumcross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 148 && heading <= 202) { //south
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_verticle_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_bottum_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 248 && heading <= 292) {   //left
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.horizontal_left, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 293 && heading <= 337) {  //left top cricc
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 338 && heading <= 360) {   //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();
                        }
                    }

                    if (ign == 1) {
                        if (speed == 0) {
                            if (heading >= 0 && heading <= 22) { //north
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 23 && heading <= 57) { //right top cross
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 58 && heading <= 112) { //erast
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_horizontal_right, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_bottum_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 148 && heading <= 202) { //south
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_bottum, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_bottum, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 248 && heading <= 292) {   //left
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_horizontal, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 293 && heading <= 337) {  //left top cricc
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 338 && heading <= 360) {   //north
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();
                            }

                        } else if (speed > 0) {
                            if (heading >= 0 && heading <= 22) { //north
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 23 && heading <= 57) { //right top cross
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 58 && heading <= 112) { //erast
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horizontal_right, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_bottum, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 148 && heading <= 202) { //south
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_bottum, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_bottum_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 248 && heading <= 292) {   //left
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horrizontal_left, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 293 && heading <= 337) {  //left top cricc
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_top_cross, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();

                            } else if (heading >= 338 && heading <= 360) {   //north
                                customMarker = gMap.addMarker(new MarkerOptions()
                                        .position(location)
                                        .title("" + vNo)
                                        .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                                customMarker.setTag(0);
                                customMarker.showInfoWindow();
                            }
                        }
                    }

                    markerArrayList.add(customMarker);
                }
                // Each collected marker's position widens the bounds.
                for (Marker marker1 : markerArrayList) {
                    builder.include(marker1.getPosition());
                }
                bounds = builder.build();
                // Fits every drawn marker with no padding; an empty tlList makes build throw,
                // which the method's catch logs.
                gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            } else if (from.equalsIgnoreCase("DashBoard")) {



                // DashBoard: a single marker at the coordinates passed in the arguments, titled
                // with vNo, using the same sector and state rules.
                location = new LatLng(passlat, passlong);

                int heading = dashboardModel.getHeading();
                int ign = dashboardModel.getIgn();

                int speed = dashboardModel.getSpeed();

                if (ign == 0) {
                    if (heading >= 0 && heading <= 22) { //north

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 23 && heading <= 57) { //right top cross

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.right_top_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 58 && heading <= 112) { //erast

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_horizontal_right, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 113 && heading <= 147) {  //east bottum corrss

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_right_bottumcross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 148 && heading <= 202) { //south

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.red_verticle_bottum, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 203 && heading <= 247) {   //left bottum cross

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_bottum_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 248 && heading <= 292) {   //left

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.horizontal_left, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 293 && heading <= 337) {  //left top cricc

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.left_top_cross, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();

                    } else if (heading >= 338 && heading <= 360) {   //north

                        customMarker = gMap.addMarker(new MarkerOptions()
                                .position(location)
                                .title("" + vNo)
                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                        customMarker.setTag(0);
                        customMarker.showInfoWindow();
                    }
                }

                if (ign == 1) {
                    if (speed == 0) {
                        if (heading >= 0 && heading <= 22) { //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 23 && heading <= 57) { //right top cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 58 && heading <= 112) { //erast
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_horizontal_right, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_right_bottum_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 148 && heading <= 202) { //south
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 248 && heading <= 292) {   //left
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_horizontal, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 293 && heading <= 337) {  //left top cricc
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_left_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 338 && heading <= 360) {   //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();
                        }

                    } else if (speed > 0) {
                        if (heading >= 0 && heading <= 22) { //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 23 && heading <= 57) { //right top cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 58 && heading <= 112) { //erast
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horizontal_right, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 113 && heading <= 147) {  //east bottum corrss
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_right_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 148 && heading <= 202) { //south
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_bottum, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 203 && heading <= 247) {   //left bottum cross
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_bottum_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 248 && heading <= 292) {   //left
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_horrizontal_left, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 293 && heading <= 337) {  //left top cricc
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_left_top_cross, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();

                        } else if (heading >= 338 && heading <= 360) {   //north
                            customMarker = gMap.addMarker(new MarkerOptions()
                                    .position(location)
                                    .title("" + vNo)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                            customMarker.setTag(0);
                            customMarker.showInfoWindow();
                        }

                    }
                }

                gMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        LatLng mapCenter = gMap.getCameraPosition().target;
                    }
                });
                try {
                    // The camera first jumps to the model's own latitude and longitude at zoom 12;
                    // if either text does not parse, the jump is skipped and only the animations
                    // below run.
                    float targetZoomLevel = 12f;

                    // Update zoom factor
                    zoomFactor = targetZoomLevel;
                    gMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(new LatLng(Double.parseDouble(dashboardModel.getLat()), Double.parseDouble(dashboardModel.getLon())))
                                    .zoom(zoomFactor)
                                    .build()
                    ));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This animation is replaced at once by the next one, so the camera ends on the
                // passed coordinates at zoomFactor 12 with tilt 30.
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 5f));


                CameraPosition cameraPosition2 = new CameraPosition.Builder()
                        .target(location)      // Sets the center of the map to location user
                        .zoom(zoomFactor)
                        .tilt(30)
                        .build();                   // Creates a CameraPosition from the builder
                gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition2));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // A click on any marker's info window toggles the detail panel between VISIBLE and GONE,
        // the same toggle as the expand menu item but without the icon change.
        gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                if (linDetailInfo.getVisibility() == View.VISIBLE) {
                    linDetailInfo.setVisibility(View.GONE);
                } else if (linDetailInfo.getVisibility() == View.GONE) {
                    linDetailInfo.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Renders the map_marker layout into a bitmap for a marker icon, with the given drawable as
     * the image and the given text as the label. context must be an Activity, since the cast below
     * takes the screen size from its window manager.
     */
    public static Bitmap createCustomMarker(Context context, int resource, String _name) {

        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_marker, null);

        ImageView markerImage = (ImageView) marker.findViewById(R.id.ivMarker);
        markerImage.setImageResource(resource);
        TextView txt_name = (TextView) marker.findViewById(R.id.txtSnipet);
        txt_name.setText(_name);

        //set width height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Screen width and height are passed as raw pixel counts where measure expects MeasureSpec
        // values. Their mode bits are zero, which is UNSPECIFIED, so the view measures to its own
        // content size.
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Lays the view out over the full screen size; draw then paints into a canvas cropped to
        // the measured size.
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();


        // ARGB_8888 keeps the area around the icon transparent; the bitmap takes the measured
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the laid-out view tree into the bitmap.
        marker.draw(canvas);
        return bitmap;
    }

    /**
     * Runs on the Timer thread. Sends the dashboard device id, with the stored user name and
     * password each passed through AES1's encrypt, to MapDashboardController; on reply it updates
     * the panel, redraws the single marker and moves the camera. A failure while building the
     * request is only logged, and the request then goes out with the fields put before the
     * failure.
     */
    private void callDashboardDeviceData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        // The device code comes from the model passed in the arguments; polls never change it.
        String deviceId = dashboardModel.getDeviceCode();

        // User name and password come from stored preferences through the application context
        // rather than the fragment's activity.
        String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
        String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

        JSONObject jsonObj = new JSONObject();
        try {
            // deviceid is the only plain field; the user name and password go through AES1's
            // encrypt before they are put.
            jsonObj.put("deviceid", deviceId);

            jsonObj.put("username", AES1.getInstance().encrypt(username));
            jsonObj.put("password", AES1.getInstance().encrypt(password));


        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonobj", jsonObj.toString());

        // A new controller per poll; its reply comes back through onSuccess below.
        MapDashboardController dashboardController = new MapDashboardController();
        try {
            dashboardController.callGetDeviceDashboardDataList(getActivity(), jsonObj, new APICallback1() {
                @Override
                public void onSuccess(String response) {
                    Log.d("DashboardMapData", response);
                    // A null reply skips parsing but still closes the progress dialog below.
                    if (response != null) {
                        try {
                            // The reply must be a JSON array; anything else throws JSONException
                            // and leaves the panel and the map unchanged.
                            JSONArray jArray = new JSONArray(response);
                            // Each row rewrites the panel, clears the map and draws a new marker,
                            // so with several rows only the last one remains visible.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObject = jArray.getJSONObject(i);
                                // Latitude and longitude are shown exactly as the reply's LAT and
                                // LONG strings.
                                txtLat.setText(""+jObject.getString("LAT"));
                                txtLong.setText(""+jObject.getString("LONG"));
                                // Same "." and "#" split as onCreateView, so the reply's LOCATION
                                // needs at least one "#".
                                String text = jObject.getString("LOCATION") + ".";
                                String[] splitedString = text.split("#");

                                String part1 = splitedString[0];
                                String part2 = splitedString[1];
                                String part1Updated = "";

                                if (part1.contains("#")) {
                                    part1Updated = part1.replace("#", " ");
                                } else {
                                    part1Updated = part1;
                                }

                                if (part2.contains("#")) {
                                    part2 = part2.replace("#", " ");
                                }

                                String loc1= "Location1 : "+part1Updated;
                                String loc2 ="Location2 : "+part2;
                                txtLocation.setText(loc1);
                                txtLocation2.setText(loc2);



                                Typeface customFont = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.robotomedium), Typeface.BOLD);

                                Spannable spannableTxtLoc1 = new SpannableString(loc1);
                                // Ends at 11, like the DashBoard branch, styling "Location1 :" of
                                // the 12-character label.
                                spannableTxtLoc1.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableTxtLoc1.setSpan(new CustomTypefaceSpan("", customFont), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // use this line for different fonts inside textview.
                                txtLocation.setText(spannableTxtLoc1, TextView.BufferType.SPANNABLE);

                                if (loc2.length()>10) {
                                    Spannable spannableTxtLoc2 = new SpannableString(loc2);
                                    spannableTxtLoc2.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableTxtLoc2.setSpan(new CustomTypefaceSpan("", customFont), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // use this line for different fonts inside textview.
                                    txtLocation2.setText(spannableTxtLoc2, TextView.BufferType.SPANNABLE);
                                }

                                // The reply supplies date and time separately, joined here with a
                                // space. Units are added here, and the temperature comes from the
                                // passed model, not from the reply.
                                txtDate.setText(" " + jObject.getString("GPSDATE") + " " + jObject.getString("GPSTIME"));
                                // Speed is shown as the reply's raw SPEED text followed by km/hr.
                                txtSpeed.setText(" " + jObject.getString("SPEED") + " km/hr ");
                                txtDistance.setText(" " + jObject.getString("Distance") + "km ");
                                txtTemperature.setText(" " + dashboardModel.getTemp() + " \u2103");
                                // CDistance is the reply's cumulative figure, shown in km.
                                txtCummulativeDistance.setText(" " + jObject.getString("CDistance") + " km");
                                txtTravelTime.setText(" " + jObject.getString("Traveltime"));
                                txtIdealTime.setText(" " + jObject.getString("Idletime"));
                                txtStopedTime.setText(" " + jObject.getString("Stoptime"));

                                // Clears every marker first, so each row leaves exactly one marker
                                // on the map.
                                gMap.clear();
                                lat = jObject.getString("LAT");
                                longi = jObject.getString("LONG");
                                double la = Double.parseDouble(lat);
                                double lo = Double.parseDouble(longi);

                                int ign = Integer.parseInt(jObject.getString("IGN"));
                                // Speed is parsed as a float here, so "0.0" counts as idle.
                                float speed = Float.parseFloat(jObject.getString("SPEED"));

                                location = new LatLng(la, lo);

                                String vno = dashboardModel.getVehicleNo();

                                location = new LatLng(la, lo);
                                // The heading is not read here: every state uses its north-facing
                                // icon, the red-set icon for IGN 0, orange for IGN 1 at speed 0
                                // and green above 0. The title and label come from the vNo field.
                                if (ign == 0) {
                                    customMarker = gMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title("" + vNo)
                                            .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.verticle_top, vNo))));
                                    customMarker.setTag(0);
                                    customMarker.showInfoWindow();
                                }

                                if (ign == 1) {
                                    if (speed == 0) {
                                        customMarker = gMap.addMarker(new MarkerOptions()
                                                .position(location)
                                                .title("" + vNo)
                                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.orange_verticle_top, vNo))));
                                        customMarker.setTag(0);
                                        customMarker.showInfoWindow();
                                    } else if (speed > 0) {
                                        customMarker = gMap.addMarker(new MarkerOptions()
                                                .position(location)
                                                .title("" + vNo)
                                                .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(getActivity(), R.drawable.green_verticle_top, vNo))));
                                        customMarker.setTag(0);
                                        customMarker.showInfoWindow();
                                    }
                                }


                                // Animates to the new position at zoom 13, bearing 0 and tilt 50
                                // for each row.
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(location)      // Sets the center of the map to location user
                                        .zoom(13)                   // Sets the zoom
                                        .bearing(0)
                                        .tilt(50)
                                        .build();                   // Creates a CameraPosition from the builder
                                gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                            }


                            // The header colours follow the last polled row's IGN and SPEED,
                            // as the marker does.
                            JSONObject last = jArray.getJSONObject(jArray.length() - 1);
                            // An empty reply array gives index -1 here, which throws
                            // JSONException; the catch below then leaves the heading as it was.
                            int ign = Integer.parseInt(last.getString("IGN"));
                            float speed = Float.parseFloat(last.getString("SPEED"));

                            // IGN 0 shows Stop; IGN 1 shows Idle at speed 0 or Moving above it;
                            // other IGN values leave the heading as it was.
                            if (ign == 0) {

                                txtHeading.setTextColor(getActivity().getResources().getColor(R.color.red));
                                txtLocation.setTextColor(getActivity().getResources().getColor(R.color.red));
                                txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.red));

                                txtHeading.setText("Stop");
                            }

                            if (ign == 1) {
                                if (speed == 0) {

                                    txtHeading.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                    txtLocation.setTextColor(getActivity().getResources().getColor(R.color.orange));
                                    txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.orange));

                                    txtHeading.setText("Idle");
                                } else if (speed > 0) {
                                    txtHeading.setTextColor(getActivity().getResources().getColor(R.color.green));
                                    txtLocation.setTextColor(getActivity().getResources().getColor(R.color.green));
                                    txtLocation2.setTextColor(getActivity().getResources().getColor(R.color.green));

                                    txtHeading.setText("Moving");
                                }
                            }


                        } catch (JSONException e) {
                            // A malformed row stops parsing, keeping whatever earlier rows already
                            // applied; the dialog still closes below.
                            e.printStackTrace();
                        }

                    }

                    // Closes the dialog after every reply, null or not; later cancels on a dialog
                    // that is already closed have no visible effect.
                    progressDialog.cancel();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the Timer thread. Asks MapTrackingController for the latest path rows of the vehicle
     * at position, sending the stored user id, the device code, a row count and the user name and
     * password passed through AES1's encrypt. It then starts walking the marker along the points
     * of the reply.
     */
    private void callTrackingPathData() throws InvalidKeySpecException, NoSuchAlgorithmException {
        // Reads the device code of the vehicle at position in tlList, both filled from the
        // Tracking arguments.
        String deviceCode = tlList.get(position).getDeviceCode();
        String id = PreferenceManagerUtil.getID(getActivity());
        // Sent as the string "3", the number of rows requested.
        String totrow = "3";

        Log.d("FM", "userId=>" + id);
        Log.d("FM", "deviceId=>" + deviceCode);
        Log.d("FM", "totRow=>" +  totrow);

        String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
        String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

        JSONObject jsonObje = new JSONObject();
        try {
            jsonObje.put("userid", id);
            jsonObje.put("deviceid", deviceCode);
            jsonObje.put("totalrows", totrow);

            jsonObje.put("username", AES1.getInstance().encrypt(username));
            jsonObje.put("password", AES1.getInstance().encrypt(password));

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonobj", "moving"+jsonObje.toString());

        MapTrackingController mapTrackingController = new MapTrackingController();
        try {
            mapTrackingController.callTrackingPathData(getActivity(), jsonObje, new APICallback1() {
                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        try {
                            Log.e("Tracking", "PathData=>" + response);
                            // The reply must be a JSON array; anything else throws JSONException
                            // and skips this poll's animation.
                            JSONArray jArray = new JSONArray(response);
                            // This reply's points, oldest first (rows come newest first), for the
                            // vehicle's marker to walk from the first.
                            mmList.clear();
                            listOfPoints = new ArrayList<>();
                            currentPt = 0;
                            // The marker drawn for this vehicle in onMapReady; if none was drawn,
                            // it is null and each step leaves the map as it is.
                            mMarker = customMarker;

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObject = jArray.getJSONObject(i);

                                mm = new MovingMarkerModel();

                                // getInt and getString throw JSONException on a missing or
                                // mistyped field; the catch then skips this reply's animation
                                // entirely.
                                mm.setAI1(jObject.getInt("AI1"));
                                mm.setCUM_DISTANCE(jObject.getInt("CUM_DISTANCE"));
                                mm.setDEVICE_CODE(jObject.getInt("DEVICE_CODE"));
                                mm.setDRIVERNAME(jObject.getString("DRIVERNAME"));
                                mm.setEVENTID(jObject.getString("EVENTID"));
                                mm.setGPSDATE(jObject.getString("GPSDATE"));
                                mm.setGPSTIME(jObject.getString("GPSTIME"));
                                mm.setHEADING(jObject.getInt("HEADING"));
                                mm.setID(jObject.getString("ID"));
                                mm.setIGN(jObject.getInt("IGN"));
                                mm.setLAT(jObject.getString("LAT"));
                                mm.setLONG(jObject.getString("LONG"));
                                mm.setLOCATION(jObject.getString("LOCATION"));
                                mm.setSATELLITENO(jObject.getInt("SATELLITENO"));
                                mm.setSPEED(jObject.getInt("SPEED"));
                                mm.setVEHICLENO(jObject.getString("VEHICLENO"));

                                // mmList is a field and keeps the rows of the last poll.
                                mmList.add(mm);
                                // Inserting at index 0 reverses the reply order: rows r0, r1, r2
                                // give points [r2, r1, r0], so the walk ends at the first row's
                                // position.
                                listOfPoints.add(0, new LatLng(Double.parseDouble(mm.getLAT()), Double.parseDouble(mm.getLONG())));

                            }

                            // Handler() binds to the Looper of the thread that delivers this
                            // reply.
                            handler = new Handler();
                            // The first step runs 3000 ms after the reply. With three points, the
                            // last move finishes about 12 seconds after the reply, well inside the
                            // 60-second poll period.
                            int delay = 3000; //milliseconds
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // This Runnable reposts itself every 3000 ms, moving one point
                                    // forward each time, until currentPt reaches the size of
                                    // listOfPoints. Each response above resets currentPt to 0 and
                                    // gives listOfPoints its own points.
                                    if (currentPt < listOfPoints.size()) {

                                        Log.d("tess", "inside run ");

                                        // Location("gps") only carries the point; animateMarkerNew
                                        // reads just its latitude and longitude.
                                        Location startPosition = new Location("gps");
                                        startPosition.setLatitude(listOfPoints.get(currentPt).latitude);
                                        startPosition.setLongitude(listOfPoints.get(currentPt).longitude);
                                        // Each move lasts 3000 ms, the same as the repost delay,
                                        // so one move ends as the next begins.
                                        animateMarkerNew(startPosition,mMarker);
                                        handler.postDelayed(this, 3000);
                                        currentPt++;
                                    } else {
                                        // cancel recurring calls which have been postDelayed
                                        Log.d("tess", "call back removed");
                                        handler.removeCallbacks(this);
                                    }
                                }
                            }, delay);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Closes the dialog after each reply, null or not.
                    progressDialog.cancel();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the marker from its current position to destination over 3000 ms on a linear timing
     * curve. Every frame sets the interpolated position, recentres the camera on it at zoom 15.5,
     * and sets the rotation from getBearing between the start and the destination, which stays the
     * same through the move. A null marker does nothing, and an exception in one frame is dropped
     * while later frames still run.
     */
    private void animateMarkerNew(final Location destination, final Marker marker) {
        if (marker != null) {
            // Captured once per move, so every frame interpolates between the same two points.
            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());

            float startRotation = marker.getRotation();

            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();
            // Animates a plain fraction from 0 to 1; positions are derived from it in the update
            // listener.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000); // duration 3 seconds
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float v = animation.getAnimatedFraction();
                        // Example: at fraction 0.5 the marker sits halfway between its start and
                        // the destination.
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                        marker.setPosition(newPosition);
                        // moveCamera jumps within each frame, so the camera follows the marker
                        // without an animation of its own that the next frame would cut short.
                        gMap.moveCamera(CameraUpdateFactory.newCameraPosition
                                (new CameraPosition.Builder()
                                        .target(newPosition)
                                        .zoom(15.5f)
                                        .build()));
                        // Marker rotation is in degrees clockwise, the same sense as getBearing's
                        // result.
                        marker.setRotation(getBearing(startPosition, new LatLng(destination.getLatitude(), destination.getLongitude())));
                    } catch (Exception ex) {
                        // errors during a single animation frame are ignored
                    }
                }
            });
            // The end listener does nothing beyond the superclass call; the next move is started
            // by the Handler, not here.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
            valueAnimator.start();
        }

    }

    /**
     * Strategy for a point between two positions at a fraction from 0 to 1.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        /**
         * Linear in latitude and in longitude separately. Example: latitudes 10 and 20 at fraction
         * 0.25 give 12.5.
         */
        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude needs no wrap, since it stays within -90 to 90.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: longitudes 179 to -179 give a delta of -358, which becomes -358 +
                    // 360 = 2, so fraction 0.5 gives 180; LatLng then normalises that to -180. A
                    // delta of 200 becomes -160.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Zoom level is 2 + 2 * pos, so position 6 gives 14 and position 9 gives 20. The
        // zoom_factor array needs at least ten entries for every case to be reachable. Positions
        // above 9 change nothing.
        // The first selection can come during layout, before onMapReady: there is no map to zoom
        // yet, and onMapReady places the camera itself.
        if (gMap == null) {
            return;
        }
        switch (pos) {

            case 0:
                gMap.animateCamera(CameraUpdateFactory.zoomTo(2));
                break;

            case 1:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(4));
                break;

            case 2:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(6));
                break;

            case 3:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(8));
                break;

            case 4:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(10));
                break;

            case 5:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(12));
                break;

            case 6:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(14));
                break;

            case 7:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                break;

            case 8:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(18));
                break;

            case 9:

                gMap.animateCamera(CameraUpdateFactory.zoomTo(20));
                break;

        }

    }


    /**
     * Returns the direction from start to end in degrees clockwise from north, chosen by quadrant,
     * using atan of the longitude difference over the latitude difference. Degrees of latitude and
     * longitude are treated as equal lengths.
     */
    private float getBearing(LatLng startPosition, LatLng endPosition) {
        // Absolute differences, so each branch below decides the quadrant from the signs itself.
        double latitude = Math.abs(startPosition.latitude - endPosition.latitude);
        double longitude = Math.abs(startPosition.longitude - endPosition.longitude);

        // Returned only when no branch matches, which happens when a coordinate is NaN, since
        // every comparison with NaN is false.
        float bearing = -1;

        if (startPosition.latitude < endPosition.latitude && startPosition.longitude < endPosition.longitude) {

            // North-east: atan of the longitude difference over the latitude difference, 0 to 90.
            // Example: from (0,0) to (1,1), atan(1) is 45.
            return (float) (Math.toDegrees(Math.atan(longitude / latitude)));

        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude < endPosition.longitude) {

            // South-east, including due east: 90 minus the angle, plus 90. Example: from (0,0) to
            // (-1,1), 90 - 45 + 90 = 135. Due east has a latitude difference of 0, the ratio is
            // infinite, atan gives 90 and the result is 90.
            return (float) ((90 - Math.toDegrees(Math.atan(longitude / latitude))) + 90);

        } else if (startPosition.latitude >= endPosition.latitude && startPosition.longitude >= endPosition.longitude) {

            // South-west, including due south and due west: 180 plus the angle. Example: from
            // (0,0) to (-1,-1), 45 + 180 = 225; due west gives 270. Equal start and end points
            // also land here: 0 over 0 is NaN, and so is the result.
            return (float) (Math.toDegrees(Math.atan(longitude / latitude)) + 180);

        } else if (startPosition.latitude < endPosition.latitude && startPosition.longitude >= endPosition.longitude) {

            // North-west, including due north: 90 minus the angle, plus 270. Example: from (0,0)
            // to (1,-1), 90 - 45 + 270 = 315; due north gives 360 rather than 0.
            return (float) ((90 - Math.toDegrees(Math.atan(longitude / latitude))) + 270);
        }
        return bearing;
    }

    /**
     * Called from the Timer thread, so the dialog is built on the UI thread through runOnUiThread.
     * Each offline poll adds another dialog, and Ok closes just that one. If the fragment is no
     * longer attached, getActivity returns null and the catch logs the exception.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View providerInflater = inflater.inflate(R.layout.no_internet_dialog, null);
                    // Title, message and icon come from resources, inside a context themed with
                    // AlertDialogCustom; the single Ok button cancels the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
// set title
                    alertDialogBuilder.setTitle(getResources().getString(R.string.no_internet));
// set dialog message
                    alertDialogBuilder.setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
// create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
// show it
                    alertDialog.show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * No selection means no zoom change; the camera keeps its current zoom.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
