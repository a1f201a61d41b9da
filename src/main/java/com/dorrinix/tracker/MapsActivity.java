/*
 * Shows one vehicle's reported state on a map and, when it arrives moving, follows it live.
 * onCreate fills the detail labels and status colour from the vehicle record in the intent extras,
 * and onMapReady places a heading arrow for a stopped or idle vehicle. For a moving one, a handler
 * loop fetches two track points, compares them, and either animates a car marker along the new
 * leg, whose end schedules the next fetch, or waits and fetches again. A pause counter shared by
 * onPause, onResume, the fetch callback and the leg animation stops stale work, and a tile grid
 * opens report screens.
 */
package com.dorrinix.tracker;

import adapter.GrideAdapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import common.APICallback1;

import controller.MapTrackingController;

import entity.GrideModel;
import entity.MovingMarkerModel;
import entity.ReportModel;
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
import java.util.Locale;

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
 * Serves as the map's ready callback through getMapAsync and as its camera-idle listener. Its own
 * item-selected methods zoom by position, while the zoom spinner is given a separate anonymous
 * listener in onCreate that also records zoomFactor.
 */
public class MapsActivity extends AppCompatActivity implements  OnMapReadyCallback, AdapterView.OnItemSelectedListener, GoogleMap.OnCameraIdleListener {

    /**
     * Detail-panel labels: filled first from the intent's vehicle record in onCreate, then
     * overwritten by each live fetch in callTrackingPathData.
     */
    TextView txtSpd, txtKMS, txtTimeDetails, txtHeading, txtLat, txtLong, txtLocationTime, txtCurruntLocation, txtHeader,
            txtLocation, txtLocation2, txtDate, txtSpeed, txtDistance, txtTemperature,txtCummulativeDistance,txtVehicleInfo;
    ImageView imgNavigate, imgDetailInfo, imgBack;
    Typeface myTypeface;
    LatLng location;
    LatLngBounds.Builder builder;
    double location_lat, location_long;
    double latitude, longitude;
    ArrayList<ReportModel> rmList;
    ReportModel rm;
    ArrayList<GrideModel> gList;
    List<Marker> markers;
    GrideAdapter grideAdapter;
    GridView grideView;
    /**
     * Vehicle record from the intent extra "All_Coordinate". It starts as an empty TrackingModel,
     * so onMapReady and the grid handlers have an object even when no extras arrive. It is passed
     * on as it is to the report and nearest-asset screens.
     */
    TrackingModel trackerModel;
    public GoogleMap googleMap;
    String snipet;
    /**
     * repeatHandler carries repeatRun, the 5-second re-fetch used when the two compared points are
     * equal.
     */
    private Handler handler, repeatHandler;
    LinearLayout linDetailInfo, linMapStyle;
    Spinner spnZoomOPtion;
    TextView btnChangeToTrafic, btnChangeToSatellite;
    ArrayAdapter<CharSequence> spinnerAdapter;
    Bundle bundle;
    String lable, from, vNo, strtDate, endDate, deviceId, curruntDate, drivername;
    /**
     * Both values travel as strings to the report screens. The trip tile sets duration to "0" and
     * the driving tile to "1", and the history tile sends whichever of those was set last
     * (initially "1"); overspeed is not changed after its declaration.
     */
    String overspeed = "0", duration = "1";
    private SupportMapFragment mapFragment;
    /**
     * ignition and speed come from the intent record in onCreate and decide, for the life of the
     * screen, whether fetched rows move the car marker. position is the list index handed back in
     * the report and asset intents.
     */
    int speed, heading,ignition, position, mIndexCurrentPoint;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottom_sheet;
    /**
     * mmList gets one MovingMarkerModel per fetched row and grows by every row of every fetch.
     */
    ArrayList<MovingMarkerModel> mmList;
    MovingMarkerModel mm;
    /**
     * mMarkerIcon is the decoded car bitmap that animateCarMove sets and animateCarTurn rotates,
     * so animateCarTurn needs animateCarMove to have run first.
     */
    Bitmap mMarkerIcon;
    /**
     * customMarker is the stopped or idle marker from onMapReady; mCarMarker is the marker the
     * turn and move animations act on.
     */
    Marker customMarker, mCarMarker;
    /**
     * mRunnable, on mHandler, is the live polling step: it checks the network and starts a fetch.
     * The same object is posted again after each finished leg, by onResume and while offline. Both
     * stay null unless startGettingOnlineDataFromCar ran.
     */
    private Runnable mRunnable;
    /**
     * positioncheckRunnable is rebuilt by every successful fetch and chooses between animating a
     * leg and scheduling repeatRun; only the latest instance is held here.
     */
    Runnable positioncheckRunnable, repeatRun;
    private Handler mHandler;
    Handler positioncheckHandler;
    /**
     * Path points for the move-and-turn animation chain. The list is created empty in onCreate,
     * and with fewer than two points the chain's bounds checks run nothing.
     */
    private List<LatLng> mPathPolygonPoints;
    /**
     * Timings in milliseconds. A turn lasts 500 and each live leg 8500, so with animateMarker's
     * 100 ms frames a leg takes about 85 frames.
     */
    private static final long TURN_ANIMATION_DURATION = 500;
    private static final long ANIMATION_TIME_PER_ROUTE = 8500;
    private static final long DELAY = 3000;
    /**
     * startPosition is where the car marker is taken to be and endPosition is the end point of the
     * latest reply. Once a leg starts, startPosition becomes that endPosition, so the next reply
     * is compared against where the marker is heading.
     */
    private LatLng startPosition, endPosition;
    private int index, next;
    /**
     * Coordinates of the row being read in the fetch loop; after the loop they hold the last row's
     * values.
     */
    private Double startLatitude, startLongitude;
    /**
     * Hold the first interpolated point computed by animateCarMove.
     */
    private double lat, lng;
    private Marker carMarker;
    // zoomFactor starts at the zoom spinner's first choice (index 6, zoom 14), which the
    // spinner may not get to set when its first selection comes before onMapReady.
    private float v,zoomFactor = 14;
    /**
     * Set by onMapReady when it placed a stopped or idle marker; it picks the camera set-up there.
     */
    boolean notMoving;
    /**
     * Lets only one rotateMarker animation run at a time; calls arriving while it is true are
     * dropped.
     */
    private boolean isMarkerRotating = false;
    /**
     * Hold the most recent leg drawn by animateMarker. Earlier legs stay on the map, so the drawn
     * path grows by one segment per leg.
     */
    private PolylineOptions polylineOptions;
    private Polyline legPolyLine;
    private boolean firstTime = true;

    private boolean isFirestTime = true;
    List<LatLng> polyLineList;
    ValueAnimator valueAnimator;
    /**
     * stepCounter counts legs started by animateMarker and is only logged.
     */
    int stepCounter = 0,TIMER_VALUE=3000;
    String polyLine = "q`epCakwfP_@EMvBEv@iSmBq@GeGg@}C]mBS{@KTiDRyCiBS";
    /**
     * Latest fetched coordinates, read by the share-button listener installed in
     * callTrackingPathData; they stay null until a row's LAT and LONG parse.
     */
    Double lt=null,ln=null;
    private String TAG = "HomeActivity";
    /**
     * Makes the car marker be created, and the camera centred on it, only for the row at index 1
     * of the first reply.
     */
    private boolean isFirstPosition = true;
    /**
     * Records whether the two compared points were exactly equal; when true, positioncheckRunnable
     * waits and fetches again instead of animating.
     */
    private boolean isPositionSame = false;
    /**
     * Counts onPause calls. A fetch or leg begun before a pause does not go on after it: onResume
     * starts the polling again from a new fetch.
     */
    int pauses;
    /**
     * The offline dialog last shown by showNetGone, kept so one that is still open blocks another.
     */
    AlertDialog netGoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Status-bar set-up; any exception here is logged and the screen still loads.
        try {
            Window window = this.getWindow();
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.gray));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes "hi" the process default locale, which default-locale formatting such as
        // getCurruntDate's SimpleDateFormat then uses.
        Locale locale = new Locale("hi");
        Locale.setDefault(locale);

        Configuration configuration =  new Configuration();
        // From API 17 the locale goes on a new Configuration passed to createConfigurationContext;
        // below that, the deprecated locale field and updateConfiguration are used.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            configuration.setLocale(locale);
            createConfigurationContext(configuration);
        }else{
            //noinspection deprecation
            configuration.locale = locale;
            //noinspection deprecation
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // Collections and the record are created here, before setUpGrideList and the listeners
        // below add to them or read them.
        mPathPolygonPoints = new ArrayList<>();
       myTypeface = Typeface.create(ResourcesCompat.getFont(this, R.font.robotomedium), Typeface.BOLD);
        markers = new ArrayList<>();
        builder = new LatLngBounds.Builder();
        rmList = new ArrayList<>();
        gList = new ArrayList<>();
        trackerModel = new TrackingModel();
        mmList = new ArrayList<>();



        // Fills gList with the five shortcut tiles. It must run before the GrideAdapter is built
        // further down, because the adapter is given this same list.
        setUpGrideList();
        imgDetailInfo = (ImageView) findViewById(R.id.imgDetailInfo);
        linMapStyle = (LinearLayout) findViewById(R.id.linMapStyle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        grideView = (GridView) findViewById(R.id.grideView);
        txtHeader.setText("Asset Details");
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map set-up is asynchronous: googleMap is assigned only in onMapReady, which arrives
        // later. The map buttons and the zoom spinner act on it.
        mapFragment.getMapAsync(this);
        spnZoomOPtion = (Spinner) findViewById(R.id.spnZoomOPtion);
        linDetailInfo = (LinearLayout) findViewById(R.id.linDetailInfo);
        btnChangeToTrafic = (TextView) findViewById(R.id.btnChangeToTrafic);
        btnChangeToSatellite = (TextView) findViewById(R.id.btnChangeSatellite);
        // line details info
        txtSpd = (TextView) findViewById(R.id.txtSpd);
        txtKMS = (TextView) findViewById(R.id.txtKMS);
        txtTimeDetails = (TextView) findViewById(R.id.txtTimeDetails);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtLat = (TextView) findViewById(R.id.txtLat);
        txtLong = (TextView) findViewById(R.id.txtLong);
        imgNavigate = (ImageView) findViewById(R.id.imgNavigate);
        txtLocationTime = (TextView) findViewById(R.id.txtLocationTime);
        txtCurruntLocation = (TextView) findViewById(R.id.txtCurruntLocation);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtLocation2 = (TextView) findViewById(R.id.txtLocation2);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtSpeed = (TextView) findViewById(R.id.txtSpeed);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtTemperature = (TextView) findViewById(R.id.txtTemperature);
        txtCummulativeDistance = (TextView) findViewById(R.id.txtCummulativeDistance);
        txtVehicleInfo = (TextView) findViewById(R.id.txtVehicleInfo);

        handler = new Handler();
        repeatHandler = new Handler();
        bundle = getIntent().getExtras();


        //from tracking
        if (bundle != null) {

            if(bundle.get("from").equals("Tracking")) {
                try {
                    // Any exception from here to the end of the block, such as a bad number or a
                    // location with too few parts, is caught below. The steps after the one that
                    // threw are skipped, so ignition and speed can stay 0 and live tracking does
                    // not start.
                    trackerModel = (TrackingModel) bundle.getSerializable("All_Coordinate");
                    position = bundle.getInt("position");
                    from = "Tracking";
                    vNo = " " + trackerModel.getVehicleNo() + " " + trackerModel.getDriverName();
                    txtVehicleInfo.setText(" " + trackerModel.getVehicleNo() + " " + trackerModel.getDriverName());
                    location_lat = Double.parseDouble(trackerModel.getLat());
                    location_long = Double.parseDouble(trackerModel.getLon());
                    txtLat.setText("" + location_lat);
                    txtLong.setText("" + location_long);

                    // The appended "." keeps a second part when the location ends in "#":
                    // String.split drops trailing empty strings, so "A#" alone gives ["A"] while
                    // "A#." gives ["A", "."]. For "Road#City" the labels become "Location1 : Road"
                    // and "Location2 : City."; a location with no "#" gives one part, and
                    // separated[1] throws.
                    String loc = trackerModel.getLocation() + ".";
                    String[] separated = loc.split("#");
                    String strLocation = "Location : " + separated[0];
                    String strLocation1 = "Location1 : " + separated[0];
                    String strLocation2 = "Location2 : " + separated[1];

                    strLocation1 = strLocation1.replace("#", " ");
                    strLocation2 = strLocation2.replace("#", " ");


                    txtDate.setText(" " + trackerModel.getGpsDate() + " " + trackerModel.getGpsTime());
                    txtSpeed.setText(" " + trackerModel.getSpeed() + " km/hr ");
                    txtDistance.setText(" " + trackerModel.getDistance() + "km ");
                    txtTemperature.setText(" " + trackerModel.getTemp() + "℃ ");
                    txtCummulativeDistance.setText(" " + trackerModel.getCumDistance());
                    Log.d("Spd", " = > " + trackerModel.getSpeed() + "  km/hr");
                    txtSpd.setText(trackerModel.getSpeed() + "  km/hr");
                    txtKMS.setText(trackerModel.getDistance() + " km");
                    ignition = trackerModel.getIGN();
                    speed = trackerModel.getSpeed();

                    // Each span styles only the label prefix. "Location1 : " is 12 characters, and
                    // the range 0..11 makes "Location1 :" black and bold; for cnLocation the range
                    // 0..10 covers "Location :".
                    Spannable loc1 = new SpannableString(strLocation1);
                    loc1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loc1.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable cnLocation = new SpannableString(strLocation);
                    cnLocation.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cnLocation.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Spannable loc2 = new SpannableString(strLocation2);
                    loc2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loc2.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //for stop
                    if ( ignition== 0) {
                        txtHeading.setTextColor(getResources().getColor(R.color.red));
                        txtLocation.setTextColor(getResources().getColor(R.color.red));
                        txtLocation2.setTextColor(getResources().getColor(R.color.red));

                        txtLocation.setText(loc1, TextView.BufferType.SPANNABLE);
                        txtLocation2.setText(loc2, TextView.BufferType.SPANNABLE);
                        txtCurruntLocation.setText(cnLocation, TextView.BufferType.SPANNABLE);
                        txtLocationTime.setText(" " + trackerModel.getGpsDate() + " " + trackerModel.getGpsTime());
                        txtHeading.setText("Stop");
                    }


                    else if (ignition == 1) {
                        if (speed == 0) {
                            txtHeading.setTextColor(getResources().getColor(R.color.orange));
                            txtLocation.setTextColor(getResources().getColor(R.color.orange));
                            txtLocation2.setTextColor(getResources().getColor(R.color.orange));

                            txtLocation.setText(loc1, TextView.BufferType.SPANNABLE);
                            txtLocation2.setText(loc2, TextView.BufferType.SPANNABLE);
                            txtCurruntLocation.setText(cnLocation, TextView.BufferType.SPANNABLE);
                            txtLocationTime.setText(" " + trackerModel.getGpsDate() + " " + trackerModel.getGpsTime());
                            txtHeading.setText("Idle");
                        } else if (speed> 0) {
                            txtHeading.setTextColor(getResources().getColor(R.color.green));
                            txtLocation.setTextColor(getResources().getColor(R.color.green));
                            txtLocation2.setTextColor(getResources().getColor(R.color.green));

                            txtLocation.setText(loc1, TextView.BufferType.SPANNABLE);
                            txtLocation2.setText(loc2, TextView.BufferType.SPANNABLE);
                            txtCurruntLocation.setText(cnLocation, TextView.BufferType.SPANNABLE);
                            txtLocationTime.setText(" " + trackerModel.getGpsDate() + " " + trackerModel.getGpsTime());
                            txtHeading.setText("Moving");
                            // Only this case starts the live polling loop, and only on API 19 and
                            // above; the final else shows Moving without polling.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                startGettingOnlineDataFromCar();
                            }
                        }
                    } else {
                        txtHeading.setTextColor(getResources().getColor(R.color.green));
                        txtLocation.setTextColor(getResources().getColor(R.color.green));
                        txtLocation2.setTextColor(getResources().getColor(R.color.green));
                        txtLocation.setText(loc1, TextView.BufferType.SPANNABLE);
                        txtLocation2.setText(loc2, TextView.BufferType.SPANNABLE);
                        txtCurruntLocation.setText(cnLocation, TextView.BufferType.SPANNABLE);
                        txtLocationTime.setText(" " + trackerModel.getGpsDate() + " " + trackerModel.getGpsTime());
                        txtHeading.setText("Moving");
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }


        // Toggles the detail panel and swaps the arrow icon. A panel that is INVISIBLE matches
        // neither branch and is left as it is.
        imgDetailInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (linDetailInfo.getVisibility() == View.VISIBLE) {
                    linDetailInfo.setVisibility(View.GONE);
                    imgDetailInfo.setImageDrawable(ContextCompat.getDrawable(MapsActivity.this, R.drawable.down));
                } else if (linDetailInfo.getVisibility() == View.GONE) {
                    linDetailInfo.setVisibility(View.VISIBLE);
                    imgDetailInfo.setImageDrawable(ContextCompat.getDrawable(MapsActivity.this, R.drawable.up));
                }

            }
        });

        // The back arrow and the system back button both reopen MainActivity with the "from" value
        // "BackFromMapsActivity" and close this screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, MainActivity.class);
                intent.putExtra("from","BackFromMapsActivity");
                startActivity(intent);
                finish();
            }
        });
        // button change to satellite

        btnChangeToSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        btnChangeToTrafic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

            }
        });

        // Entries come from R.array.zoom_factor. The listener below maps position i to zoom
        // 2*(i+1): position 0 gives 2, position 9 gives 20, and setSelection(6) picks 14.
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.zoom_factor, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnZoomOPtion.setAdapter(spinnerAdapter);
        spnZoomOPtion.setSelection(6);
        spnZoomOPtion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    LatLng mapCenter = googleMap.getCameraPosition().target;

                    // Each case stores zoomFactor first, so later leg animations and the first
                    // car-marker camera move keep the chosen zoom. It then zooms around the
                    // current centre without moving it.
                    switch (spnZoomOPtion.getSelectedItemPosition()) {
                        case 0:
                            zoomFactor = 2;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 1:
                            zoomFactor = 4;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 2:
                            zoomFactor = 6;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 3:
                            zoomFactor = 8;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 4:
                            zoomFactor = 10;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 5:
                            zoomFactor = 12;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 6:
                            zoomFactor = 14;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 7:
                            zoomFactor = 16;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 8:
                            zoomFactor = 18;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        case 9:
                            zoomFactor = 20;
                            mapCenter = googleMap.getCameraPosition().target;
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomFactor));
                            break;
                        default:
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter is given gList itself, so the tiles appear in setUpGrideList's order, which
        // the click switch relies on: 0 Nearest Place, 1 Nearest Assets, 2 Trip, 3 History, 4
        // Driving.
        grideAdapter = new GrideAdapter(MapsActivity.this, gList);
        grideView.setAdapter(grideAdapter);
        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Bundle bundle1 = new Bundle();
                Intent intent;
                // Read at click time, so the reports ask for the device of the record currently
                // shown.
                deviceId = trackerModel.getDeviceCode();
                // strtDate and endDate are today's range on every API level (getCurruntDate uses
                // only SimpleDateFormat).
                getCurruntDate();
                // The asset and report tiles all open MainActivity. "frm" tells it which screen to
                // show and "from" names this screen as the sender; the report tiles add the
                // vehicle label, device code, report type, today's range and the two option
                // strings. Position 0 does nothing.
                switch (position) {
                    case 0:
                        //nearest place
                        break;
                    case 1:
                        // nearest asset
                        intent = new Intent(MapsActivity.this, MainActivity.class);
                        bundle1.putString("frm", "NearestAsset");
                        bundle1.putString("from", "MapsActivity");
                        bundle1.putInt("position", MapsActivity.this.position);
                        bundle1.putSerializable("All_Coordinate", trackerModel);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                    case 2:
                        //trip report
                        duration="0";
                        intent = new Intent(MapsActivity.this, MainActivity.class);
                        bundle1.putString("frm", "toReport");
                        bundle1.putInt("position", MapsActivity.this.position);
                        bundle1.putSerializable("All_Coordinate", trackerModel);
                        bundle1.putString("from","MapsActivity");
                        bundle1.putString("vehiclename", vNo);
                        bundle1.putString("deviceId", deviceId);
                        bundle1.putString("reportType", "TRIP");
                        bundle1.putString("startDate", strtDate);
                        bundle1.putString("endDate", endDate);
                        bundle1.putString("overspeed", overspeed);
                        bundle1.putString("duration", duration);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                    case 3:
                        //History Report
                        intent = new Intent(MapsActivity.this, MainActivity.class);
                        // History keeps duration as last set: after a Trip tap it sends "0"; after
                        // a Driving tap, or with neither, it sends "1".
                        bundle1.putString("frm", "toReport");
                        bundle1.putInt("position", MapsActivity.this.position);
                        bundle1.putSerializable("All_Coordinate", trackerModel);
                        bundle1.putString("from","MapsActivity");
                        bundle1.putString("vehiclename", vNo);
                        bundle1.putString("deviceId", deviceId);
                        bundle1.putString("reportType", "HISTORY");
                        bundle1.putString("startDate", strtDate);
                        bundle1.putString("endDate", endDate);
                        bundle1.putString("overspeed", overspeed);
                        bundle1.putString("duration", duration);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                    case 4:
                        // Driving Report
                        duration="1";
                        intent = new Intent(MapsActivity.this, MainActivity.class);
                        bundle1.putString("frm", "toReport");
                        bundle1.putInt("position", MapsActivity.this.position);
                        bundle1.putSerializable("All_Coordinate", trackerModel);
                        bundle1.putString("from","MapsActivity");
                        bundle1.putString("vehiclename", vNo);
                        bundle1.putString("deviceId", deviceId);
                        bundle1.putString("reportType", "DRIVING");
                        bundle1.putString("startDate", strtDate);
                        bundle1.putString("endDate", endDate);
                        bundle1.putString("overspeed", overspeed);
                        bundle1.putString("duration", duration);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Builds the five shortcut tiles in click-position order and returns the same gList it
     * appended to; a second call would add five more.
     */
    public ArrayList<GrideModel> setUpGrideList() {
        GrideModel gm = new GrideModel();
        gm.setImg(R.drawable.marker);
        gm.setText("Nearest Place");
        gList.add(gm);

        GrideModel gm1 = new GrideModel();
        gm1.setImg(R.mipmap.car);
        gm1.setText("Nearest Assets");
        gList.add(gm1);

        GrideModel gm2 = new GrideModel();
        gm2.setImg(R.drawable.report_dark);
        gm2.setText("Trip Report");
        gList.add(gm2);

        GrideModel gm3 = new GrideModel();
        gm3.setImg(R.drawable.report_dark);
        gm3.setText("History Report");
        gList.add(gm3);

        GrideModel gm4 = new GrideModel();
        gm4.setImg(R.mipmap.car);
        gm4.setText("Driving Report");
        gList.add(gm4);

        return gList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        switch (item.getItemId()) {
            // Home finishes without the MainActivity restart that onBackPressed does. The expand
            // item toggles the detail panel like imgDetailInfo, then still falls through to the
            // super call.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_expand:
                if (linDetailInfo.getVisibility() == View.VISIBLE) {
                    linDetailInfo.setVisibility(View.GONE);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.down));
                } else if (linDetailInfo.getVisibility() == View.GONE) {
                    linDetailInfo.setVisibility(View.VISIBLE);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.up));
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        // The intent carries the same "from" value as the back arrow.
        super.onBackPressed();
        Intent intent = new Intent(MapsActivity.this, MainActivity.class);
        intent.putExtra("from","BackFromMapsActivity");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Stops all pending polling and animation posts so they do not keep firing while the
        // activity is paused. Frame runnables posted on the local handler in animateMarker, and a
        // fetch still on its way, see the count change and stop.
        super.onPause();
        // Incremented before the removals, so fetch callbacks and leg frames compare against the
        // new count.
        pauses++;
        try {
            if(repeatHandler != null) {
                repeatHandler.removeCallbacks(repeatRun);
                repeatHandler.removeCallbacks(repeatRun);
            }
            // Removing mRunnable cancels a pending fetch start. The positioncheckRunnable removal
            // reaches only the most recent instance, because each reply replaces the field.
            if(mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            if(positioncheckHandler != null) {
                positioncheckHandler.removeCallbacks(positioncheckRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause, the live tracking of a moving vehicle goes on from a new fetch.
        if (pauses > 0 && mHandler != null) {
            // pauses is 0 on the first onResume after onCreate, so the loop started by
            // startGettingOnlineDataFromCar is not posted twice. mHandler is non-null only when
            // that method ran.
            mHandler.postDelayed(mRunnable, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same removals as onPause. onPause has already run and raised pauses by the time the
        // activity is destroyed, so frames and callbacks still in progress stop too.
        try {
            if(repeatHandler != null) {
                repeatHandler.removeCallbacks(repeatRun);
                repeatHandler.removeCallbacks(repeatRun);
            }
            if(mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            if(positioncheckHandler != null) {
                positioncheckHandler.removeCallbacks(positioncheckRunnable);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Assigning googleMap here is what the buttons, the spinner and the fetch callback rely
        // on.
        googleMap = map;
        googleMap.setOnCameraIdleListener(this);
        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        // Terrain map with traffic, without indoor maps or 3D buildings.
        googleMap.setTrafficEnabled(true);

        googleMap.setIndoorEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.setTrafficEnabled(true);


        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Marker title: the vehicle number and the driver, each preceded by a space.
        snipet = " " + trackerModel.getVehicleNo() + " " + trackerModel.getDriverName();
        location = new LatLng(Double.parseDouble(trackerModel.getLat()), Double.parseDouble(trackerModel.getLon()));
        // The starting marker comes from the intent record, not from a fetch.
        int heading = trackerModel.getHeading();
        int ign =trackerModel.getIGN();
        int  speed = trackerModel.getSpeed();
        // stop
        if (ign == 0) {
            if (heading >= 0 && heading <= 22) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.verticle_top, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 23 && heading <= 57) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.right_top_cross, snipet))).title("" + snipet));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 58 && heading <= 112) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.red_horizontal_right, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 113 && heading <= 147) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.left_right_bottumcross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 148 && heading <= 202) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.red_verticle_bottum, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 203 && heading <= 247) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.left_bottum_cross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 248 && heading <= 292) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.horizontal_left, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 293 && heading <= 337) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.left_top_cross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 338 && heading <= 360) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.verticle_top, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            }

        }
        // idle
        if (ign == 1 && speed == 0) {
            if (heading >= 0 && heading <= 22) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_verticle_top, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 23 && heading <= 57) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_right_top_cross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 58 && heading <= 112) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_horizontal_right, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 113 && heading <= 147) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_right_bottum_cross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >=  148 && heading <= 202) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_verticle_bottum, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 203 && heading <= 247) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_left_bottum, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >=248 && heading <= 292) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_left_horizontal, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 293 && heading <= 337) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_left_top_cross, snipet))));
                customMarker.setTag(0);
                customMarker.showInfoWindow();
                notMoving=true;
            } else if (heading >= 338 && heading <= 360) {
                customMarker = googleMap.addMarker(new MarkerOptions().position(location).title("" + snipet).icon(BitmapDescriptorFactory.fromBitmap(MapsActivity.this.createCustomMarker(MapsActivity.this, R.drawable.orange_verticle_top, snipet))));
                // This sector centres the icon's anchor instead of tagging the marker, unlike the
                // other sectors.
                customMarker.setAnchor(0.5f, 0.5f);
                customMarker.showInfoWindow();
                notMoving=true;
            }

        }

        // A stopped or idle vehicle opens at zoom 15 on its point while zoomFactor becomes 12.
        // Otherwise the camera first resets to zoom 0 at the point, then goes to zoom 15 with a
        // 30-degree tilt.
        if(notMoving){
            try {
                zoomFactor=12;
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                        (new CameraPosition.Builder().target(new LatLng(Double.parseDouble(trackerModel.getLat()), Double.parseDouble( trackerModel.getLon()))).zoom(15).build()));
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 0));
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(
                    location).zoom(15f).tilt(30).build()));
        }

        float zoom = googleMap.getCameraPosition().zoom;
        // Shares a maps link to the record's point through the system chooser.
        // callTrackingPathData later replaces this listener with one that uses the latest fetched
        // point.
        imgNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Double lat = location.latitude;
                    Double lng = location.longitude;
                    String uri = "http://maps.google.com/maps?saddr=" +lat+ ","
                            + lng;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Here is currunt location");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,uri);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // Tapping the info window toggles the detail panel without changing the arrow icon.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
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
     * Starts the live loop: a new Handler and mRunnable replace any earlier pair, and the first
     * check runs one second later. mRunnable is the one object posted again after each leg, by
     * onResume and while offline, which lets onPause cancel it by reference.
     */
    void startGettingOnlineDataFromCar(){
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isConnected = ConnectionDetection.isOnline(MapsActivity.this);//utility method to check network
                if(isConnected) {
                    try {
                        callTrackingPathData();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                }else{

                    showNetGone(MapsActivity.this);
                    // tries again as after a fetch with no move, so tracking goes on once the
                    // network is back
                    mHandler.postDelayed(mRunnable, 5000L);
                }

            }
        };
        mHandler.postDelayed(mRunnable, 1000L);
    }
    /**
     * One poll: sends the user and device with a row count of 2 and the encrypted credentials to
     * the tracking controller. The reply updates the labels from each row and sets the two points
     * to compare. One second later it either animates the car along the new leg, whose end posts
     * the next poll, or waits 5 seconds and polls again.
     */
    private void callTrackingPathData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        String deviceId = null;
        // With no record, deviceId stays null, and org.json's put with a null value leaves that
        // key out of the request.
        if (trackerModel != null) {
            deviceId = trackerModel.getDeviceCode();
        }
        String userId = PreferenceManagerUtil.getID(MapsActivity.this);
        // Two rows, because the loop below takes row 1 as the starting point and row 0 as the end
        // point.
        String rows = "2";
        JSONObject jsonobj = new JSONObject();
        String username= PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
        String password=PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
        try {
            jsonobj.put("userid", userId);
            jsonobj.put("deviceid",deviceId);
            jsonobj.put("totalrows",rows);
            // If encryption throws, the catches below log it and the request still goes out
            // without the keys not yet put.
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));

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

        // credentials are left out of the log
        Log.e("jsonobj", "moving" + deviceId);
        MapTrackingController mapTrackingController = new MapTrackingController();
        // Captured before the request, so the callback can tell whether a pause came in between.
        final int pausesAtCall = pauses;
            try {
                // Only onSuccess is implemented. A null response, or one dropped after a pause,
                // schedules no further poll from here.
                mapTrackingController.callTrackingPathData(MapsActivity.this, jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String response) {
                    // A reply to a fetch sent before a pause is dropped; onResume fetches anew.
                    if (response != null && pausesAtCall == pauses) {

                        try {
                            Log.e("Tracking", "PathData=>" +response);
                            // Each row fills a MovingMarkerModel and the labels. A row missing a
                            // field read outside the inner try below throws to the outer catch,
                            // which ends this reply without scheduling another poll.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                mm = new MovingMarkerModel();
                                mm.setAI1(jsonObject.getInt("AI1"));
                                mm.setCUM_DISTANCE(jsonObject.getInt("CUM_DISTANCE"));
                                mm.setDEVICE_CODE(jsonObject.getInt("DEVICE_CODE"));
                                mm.setDRIVERNAME(jsonObject.getString("DRIVERNAME"));
                                mm.setEVENTID(jsonObject.getString("EVENTID"));
                                mm.setGPSDATE(jsonObject.getString("GPSDATE"));
                                mm.setGPSTIME(jsonObject.getString("GPSTIME"));
                                mm.setHEADING(jsonObject.getInt("HEADING"));
                                mm.setID(jsonObject.getString("ID"));
                                mm.setIGN(jsonObject.getInt("IGN"));
                                mm.setLAT(jsonObject.getString("LAT"));
                                mm.setLONG(jsonObject.getString("LONG"));
                                mm.setLOCATION(jsonObject.getString("LOCATION"));
                                mm.setSATELLITENO(jsonObject.getInt("SATELLITENO"));
                                mm.setSPEED(jsonObject.getInt("SPEED"));
                                mm.setVEHICLENO(jsonObject.getString("VEHICLENO"));
                                mmList.add(mm);
                                // These hold the current row's point; the branch at the end of the
                                // loop turns it into startPosition or endPosition.
                                startLatitude =Double.valueOf(""+jsonObject.getString("LAT"));
                                startLongitude =Double.valueOf(""+jsonObject.getString("LONG"));
                                String vehicalNo=jsonObject.getString("VEHICLENO");
                                String driverName=jsonObject.getString("DRIVERNAME");
                                // A failure inside this block, such as a missing Distance or a
                                // LOCATION with no "#" (no second part), is logged and skips only
                                // the rest of the block. The date, speed and distance labels after
                                // it still update.
                                try{
                                    txtTemperature.setText(" " + trackerModel.getTemp() + "℃ ");
                                    txtCummulativeDistance.setText(" " + trackerModel.getCumDistance());
                                    txtSpd.setText(" "+ jsonObject.getInt("SPEED")+"km/h");
                                    txtKMS.setText(" "+ jsonObject.getInt("Distance")+" km" );
                                    txtLat.setText(""+ jsonObject.getString("LAT"));
                                    txtLong.setText(""+ jsonObject.getString("LONG"));

                                    String loc = jsonObject.getString("LOCATION");
                                    String[] separated = loc.split("#");
                                    String strLocation1 = "Location1 : " + separated[0];
                                    String strLocation2 = "Location2 : " + separated[1];

                                    strLocation1 = strLocation1.replace("#", " ");
                                    strLocation2 = strLocation2.replace("#", " ");

                                    Spannable loc1 = new SpannableString(strLocation1);
                                    loc1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    loc1.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    Spannable loc2 = new SpannableString(strLocation2);
                                    loc2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    loc2.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                                    txtLocation.setText(loc1, TextView.BufferType.SPANNABLE);
                                    txtLocation2.setText(loc2, TextView.BufferType.SPANNABLE);

                                    mm.setGPSDATE(jsonObject.getString("GPSDATE"));
                                    mm.setGPSTIME(jsonObject.getString("GPSTIME"));


                                    String rmv=jsonObject.getString("LOCATION");
                                    String strlocation = "Location : " + rmv;
                                    Spannable cnLocation = new SpannableString(strlocation);
                                    // Here the range 0..11 covers "Location : " including its
                                    // trailing space, and the whole LOCATION string is shown with
                                    // its "#" kept.
                                    cnLocation.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    cnLocation.setSpan(new CustomTypefaceSpan("", myTypeface), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    txtCurruntLocation.setText(cnLocation, TextView.BufferType.SPANNABLE);
                                    txtLocationTime.setText(jsonObject.getString("GPSDATE") + " " + jsonObject.getString("GPSTIME"));

                                    try{
                                        lt=(Double.parseDouble(jsonObject.getString("LAT")));
                                        ln=(Double.parseDouble(jsonObject.getString("LONG")));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // Replaces the share listener with one that reads lt and ln
                                    // when tapped, that is, the last point parsed before the tap.
                                    imgNavigate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Double lat = lt;
                                                Double lng = ln;
                                                String uri = "http://maps.google.com/maps?saddr=" +lat+ ","
                                                        + lng;
                                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                                sharingIntent.setType("text/plain");
                                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Here is currunt location");
                                                sharingIntent.putExtra(Intent.EXTRA_TEXT,uri);
                                                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                String mDate = " " + jsonObject.getString("GPSDATE") + " " + jsonObject.getString("GPSTIME");
                                txtDate.setText(mDate);
                                String mSpeed = jsonObject.getInt("SPEED") + " km/hr ";
                                txtSpeed.setText(mSpeed);
                                String cummulatve = ""+ jsonObject.getInt("CUM_DISTANCE");
                                txtCummulativeDistance.setText(cummulatve);
                                // This local lable hides the field and is captured by the
                                // info-window adapter below, which shows it for every marker on
                                // the map.
                                String lable = trackerModel.getVehicleNo() + " " + trackerModel.getDriverName();
                                Log.d("Lable", "=>" + lable);
                                // Movement depends on ignition and speed from the intent record,
                                // not on the fetched rows. Row 1 is the start; every other row
                                // overwrites endPosition, so with the two rows asked for, row 0 is
                                // the end.
                                if(ignition == 1 && speed >0) {
                                    if (i == 1) {
                                        if (isFirstPosition) {
                                            startPosition = new LatLng(startLatitude,  startLongitude);
                                            // The car marker is flat and anchored at its centre,
                                            // so rotateMarker turns it about its middle and it
                                            // lies on the map when the view is tilted.
                                            carMarker = googleMap.addMarker(new MarkerOptions().position(startPosition).flat(true).icon(BitmapDescriptorFactory.fromBitmap( createCustomMarker( MapsActivity.this,  R.drawable.green_verticle_top, lable))).title(""+snipet));
                                            carMarker.setAnchor(0.5f, 0.5f);
                                            carMarker.setTag(0);
                                            carMarker.showInfoWindow();
                                            // getInfoWindow returns null, so the map draws the
                                            // custom_info_window contents inside its default
                                            // window frame.
                                            googleMap.setInfoWindowAdapter( new GoogleMap.InfoWindowAdapter() {
                                                @Override
                                                public View getInfoContents(Marker marker) {
                                                    View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                                                    LatLng latLng = marker.getPosition();
                                                    TextView idSnipet = (TextView)view.findViewById(R.id.txtLable);
                                                    idSnipet.setText(lable);
                                                    return view;
                                                }

                                                @Override
                                                public View getInfoWindow(Marker marker) {
                                                    return null;
                                                }
                                            });
                                            // Registers the panel toggle again, now for the car
                                            // marker's window.
                                            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                                @Override
                                                public void onInfoWindowClick(Marker marker) {
                                                    if (linDetailInfo.getVisibility() == View.VISIBLE) {
                                                        linDetailInfo.setVisibility(View.GONE);

                                                    } else if (linDetailInfo.getVisibility() == View.GONE) {
                                                        linDetailInfo.setVisibility(View.VISIBLE);

                                                    }
                                                }
                                            });
                                            carMarker.showInfoWindow();
                                            // The camera is centred on the start point only this
                                            // first time; later legs move it in animateMarker.
                                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition
                                                    (new CameraPosition.Builder().target(startPosition).zoom(zoomFactor).build()));
                                            isFirstPosition = false;
                                        }

                                        if (startPosition != null && endPosition != null) {

                                            // Exact double comparison: only identical coordinates
                                            // count as the same, so any change of position,
                                            // however small, starts a leg.
                                            if (startPosition.latitude == endPosition.latitude && startPosition.longitude == endPosition.longitude) {
                                                isPositionSame = true;
                                                Log.e(TAG, "SAMME");
                                                Log.d("MPA","same points");
                                            } else {
                                                Log.e(TAG, "NOT SAME");
                                                isPositionSame = false;
                                                Log.d("MPA","not same points");

                                            }
                                        }
                                        Log.d("MPA","firstposition");
                                    } else {
                                        // On the first reply this runs at row 0, before
                                        // startPosition exists, so the comparison is skipped and
                                        // the one at row 1 decides.
                                        endPosition = new LatLng(startLatitude, startLongitude);

                                        if (startPosition != null && endPosition != null){
                                            if (startPosition.latitude == endPosition.latitude && startPosition.longitude == endPosition.longitude) {
                                                isPositionSame = true;
                                                Log.e(TAG, "SAMME");
                                                Log.d("MPA","same points");
                                            } else {
                                                Log.e(TAG, "NOT SAME");
                                                isPositionSame = false;
                                                Log.d("MPA","not same points");

                                            }
                                        }
                                    }
                                }

                            }
                            // A new handler and runnable for each reply; one second after the
                            // reply, the choice below runs on the latest startPosition and
                            // endPosition.
                            positioncheckHandler = new Handler();
                            positioncheckRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isPositionSame) {
                                            Log.d("startPosition",""+String.valueOf(startPosition));
                                            Log.d("endPosition",""+String.valueOf(endPosition));
                                            Log.d("MPA","AnimateMarker");
                                            // animateMarker receives the two points as parameters,
                                            // so moving startPosition on right away does not
                                            // change the leg being drawn, and the next reply's end
                                            // point is compared with this one.
                                            animateMarker(googleMap, carMarker, startPosition, endPosition, ANIMATION_TIME_PER_ROUTE, 1);
                                            startPosition = endPosition;
                                        } else {
                                            // Same point: wait 5 seconds and poll again directly.
                                            // When offline, it hands over to mHandler's loop,
                                            // which retries every 5 seconds.
                                            repeatRun = new Runnable() {
                                                @Override
                                                public void run() {

                                                        boolean isConnected = ConnectionDetection.isOnline(MapsActivity.this);//utility method to check network
                                                        if (isConnected) {
                                                            try {
                                                                callTrackingPathData();
                                                            } catch (InvalidKeySpecException e) {
                                                                e.printStackTrace();
                                                            } catch (NoSuchAlgorithmException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            showNetGone(MapsActivity.this);
                                                            mHandler.postDelayed(mRunnable, 5000L);
                                                        }
                                                    }

                                            };
                                            repeatHandler.postDelayed(repeatRun, 5000);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            positioncheckHandler.postDelayed(positioncheckRunnable, 1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Animates one leg. It draws a blue geodesic segment for the leg and pans the camera to the
     * leg's end at zoomFactor. Every 100 ms it then moves the marker by linear interpolation and
     * keeps turning it toward the end. When the time is up it stores the marker's position and
     * posts mRunnable, so the next poll starts one second after the leg ends. mIndexCurrentPoint1
     * is only logged.
     */
    public void animateMarker(final GoogleMap googleMap, final Marker marker, final LatLng startPosition, final LatLng endPosition, final double duration, final int mIndexCurrentPoint1) {
        try {
            Log.d("TAG","Moving from:"+mIndexCurrentPoint1+"To:"+(mIndexCurrentPoint1+1)+"duration" +duration);
            polylineOptions = new PolylineOptions().width(5).color(getResources().getColor(R.color.colorblue)).geodesic(true);
            polylineOptions.add(startPosition);
            polylineOptions.add(endPosition);
            legPolyLine = googleMap.addPolyline(polylineOptions);
            stepCounter++;
            Log.d("ChangingData","Counter_increased"+stepCounter);
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            Projection proj = googleMap.getProjection();
            // The start is rounded through the screen projection, from LatLng to pixel and back,
            // so interpolation begins at the pixel-snapped start the map shows.
            Point startPoint = proj.toScreenLocation(startPosition);
            final LatLng startLatLng = proj.fromScreenLocation(startPoint);
            final Interpolator interpolator = new LinearInterpolator();
            final int pausesAtStart = pauses;

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition
                    (new CameraPosition.Builder().target(endPosition).zoom(zoomFactor).build()));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Paused (or destroyed) since the leg began: the marker goes to the leg's end
                    // and no next fetch is posted here; onResume starts the polling again.
                    if (pausesAtStart != pauses) {
                        marker.setPosition(endPosition);
                        return;
                    }
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input, so t is elapsed time over duration: at
                    // 4250 ms of an 8500 ms leg, t is 0.5 and the marker sits halfway between the
                    // two points.
                    float t = interpolator.getInterpolation((float) (elapsed / duration));
                    double lng = t * endPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * endPosition.latitude + (1 - t) * startLatLng.latitude;

                    LatLng newPos = new LatLng(lat, lng);
                    marker.setPosition(newPos);

                    // Called on every frame, but rotateMarker drops calls while a rotation runs,
                    // so a new one-second turn toward the leg bearing starts at most about once a
                    // second.
                    rotateMarker(marker, bearingBetweenLocations(startLatLng,endPosition));
                    if (t < 1.0) {
                        handler.postDelayed(this, 100);
                    }else {
                        MapsActivity.this.endPosition = marker.getPosition();
                        // After a leg, this is the only place the next poll for a moving vehicle
                        // is scheduled; mHandler comes from startGettingOnlineDataFromCar.
                        mHandler.postDelayed(mRunnable, 1000L);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps position i to zoomTo(2*(i+1)), so 3 gives zoom 8, keeping the camera target. Unlike the
     * spinner's own listener it does not update zoomFactor, and positions above 9 do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        switch (i) {
            case 0:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(2));
                break;
            case 1:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(4));
                break;
            case 2:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(6));
                break;
            case 3:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(8));
                break;
            case 4:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
                break;
            case 5:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));
                break;
            case 6:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(14));
                break;
            case 7:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                break;
            case 8:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));
                break;
            case 9:
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(20));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Sets strtDate and endDate to the start and end of today, with the day first as in the
     * dd/MM/yyyy pattern, using the device clock and default time zone.
     */
    public void getCurruntDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = simpleDateFormat.format(calendar.getTime());
        Log.d("FAM","=>"+formattedDate);
        System.out.println("Current_time => " + formattedDate);
        strtDate = formattedDate + " 00:00:00";
        endDate = formattedDate + " 23:59:59";


    }
    /**
     * Moves a marker from beginLatLng to endLatLng over duration ms, about every 16 ms, after
     * first setting a car icon rotated to the leg's bearing; at the end it starts the turn toward
     * the next path point. Every frame also checks the network and calls callTrackingPathData, or
     * shows the offline dialog.
     */
    private void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, final long duration) {
        if(beginLatLng != null && endLatLng != null) {

            // v is only read here and stays 0, so this first placement puts the marker at
            // beginLatLng.
            lng = v * endLatLng.longitude + (1 - v) * beginLatLng.longitude;
            lat = v * endLatLng.latitude + (1 - v) * beginLatLng.latitude;
            marker.setPosition(new LatLng(lat, lng));
            mMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.green_verticle_top);
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final Interpolator interpolator = new LinearInterpolator();
            // getAngle returns radians, converted here to degrees for Matrix.postRotate; a leg due
            // east gives 90.
            float bearing = (float) (getAngle(beginLatLng, endLatLng) * 180.0 / Math.PI);
            Matrix matrix = new Matrix();
            matrix.postRotate(bearing);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0,
                    mMarkerIcon.getWidth(),
                    mMarkerIcon.getHeight(), matrix, true)));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsedTime = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsedTime / duration);
                    double lngDelta = endLatLng.longitude - beginLatLng.longitude;
                    // Takes the short way across the antimeridian: from longitude 179 to -179 the
                    // delta of -358 becomes 2, so the marker moves 2 degrees east rather than 358
                    // west.
                    if (Math.abs(lngDelta) > 180) {
                        lngDelta -= Math.signum(lngDelta) * 360;
                    }
                    double lng = (lngDelta) * t + beginLatLng.longitude;
                    double lat = (endLatLng.latitude - beginLatLng.latitude) * t + beginLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));
                    if (t < 1.0) {
                        handler.postDelayed(this, 16);
                    } else {
                        nextTurnAnimation();
                    }

                    boolean isConnected = ConnectionDetection.isOnline(MapsActivity.this);//utility method to check network
                    if (isConnected) {

                        try {
                            callTrackingPathData();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                    } else {
                        showNetGone(MapsActivity.this);

                    }

                }
            });
        }
    }
    /**
     * Advances to the next path point and, when another point follows it, turns the car from the
     * bearing of the leg just done to the bearing of the next one. With 3 points and index 0, the
     * index becomes 1 and the turn goes from bearing(0 to 1) to bearing(1 to 2); once the index
     * reaches size-1, nothing runs.
     */
    private void nextTurnAnimation() {
        // increment path index
        mIndexCurrentPoint++;

        if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {

            LatLng firstPoint = mPathPolygonPoints.get(mIndexCurrentPoint - 1);
            LatLng secPoint = mPathPolygonPoints.get(mIndexCurrentPoint);
            LatLng thirdPoint = mPathPolygonPoints.get(mIndexCurrentPoint + 1);
            float beginAngle = (float) (getAngle(firstPoint, secPoint) * 180.0 / Math.PI);
            float endAngle = (float) (getAngle(secPoint, thirdPoint) * 180.0 / Math.PI);
            animateCarTurn(mCarMarker, beginAngle, endAngle, TURN_ANIMATION_DURATION);
        }
    }

    /**
     * Rotates the icon bitmap linearly from startAngle to endAngle over duration, redrawing every
     * 16 ms. At the end it clears both positions, restarts the polling loop on API 19 and above,
     * and moves on to the next path leg. It needs mMarkerIcon from animateCarMove.
     */
    private void animateCarTurn(final Marker marker, final float startAngle, final float endAngle, final long duration) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new LinearInterpolator();
        final float deltaAngle = endAngle - startAngle;

        Matrix matrix = new Matrix();
        // The icon is set once before the first frame, so the marker shows the start angle at
        // once.
        matrix.postRotate(startAngle);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0,
                mMarkerIcon.getWidth(),
                mMarkerIcon.getHeight(), matrix, true)));

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsedTime = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsedTime / duration);
                float angle = startAngle + deltaAngle * t;
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(mMarkerIcon, 0, 0,
                        mMarkerIcon.getWidth(),
                        mMarkerIcon.getHeight(), matrix, true)));
                if (t < 1.0) {
                    Log.d("***MapsActivity", "before-handler-reschduled");
                    handler.postDelayed(this, 16);
                } else {
                    Log.d("***MapsActivity", "before-nextMoveAnimation");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Clearing both positions makes the next reply's comparisons start afresh.
                        // startGettingOnlineDataFromCar replaces mHandler and mRunnable, so
                        // onPause then cancels the new pair.
                        startPosition = null;
                        endPosition = null;
                        startGettingOnlineDataFromCar();
                    }
                    nextMoveAnimation();
                }
            }
        });
    }
    /**
     * Starts the move along the leg from the current point to the next one, if there is a next
     * one.
     */
    private void nextMoveAnimation() {
        if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {
            animateCarMove(mCarMarker, mPathPolygonPoints.get(mIndexCurrentPoint),
                    mPathPolygonPoints.get(mIndexCurrentPoint + 1), ANIMATION_TIME_PER_ROUTE);
        }
    }
    /**
     * Initial great-circle bearing in radians from begin to end, clockwise from north, between -π
     * and π: due north gives 0, due east π/2 and due west -π/2.
     */
    private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = Math.PI * beginLatLng.latitude / 180.0;
        double f2 = Math.PI * endLatLng.latitude / 180.0;
        double dl = Math.PI * (endLatLng.longitude - beginLatLng.longitude) / 180.0;

        double angle = Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl));
        return angle;
    }

    /**
     * Turns the marker from its current rotation to toRotation over one second with 16 ms frames;
     * halfway from 0 to 90, rot is 45.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 1000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    // A rot below -180 is halved; other values are used as they are.
                    marker.setRotation(-rot > 180 ? rot / 2 : rot);

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }
    /**
     * Returns the initial bearing from latLng1 to latLng2 in degrees from 0 to 360, clockwise from
     * north, converting to radians with 3.14159 and back with Math.toDegrees. It also moves
     * carMarker's info-window anchor around the icon's edge by bearing: 0 gives (0.5, 0), top
     * middle, and 90 gives angle -π/2 and anchor (0, 0.5), left middle. carMarker must exist when
     * this runs.
     */
    private float bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // Shifts atan2's range of -180 to 180 into 0 to 360; for example, -90 becomes 270.
        brng = (brng + 360) % 360;
        double angle = -brng * Math.PI / 180;
        // Convert Angle to Range <0,1>
        double xx = 0.5 + (0.5 * Math.sin(angle));
        double yy = 0.5 - (0.5 * Math.cos(angle));

        // Set Marker anchor accordingly
        carMarker.setInfoWindowAnchor((float) xx, (float) yy);
        return (float) brng;
    }
    /**
     * Bearing in degrees from begin to end by quadrant, using atan of the longitude difference
     * over the latitude difference. From (0,0) to (1,1) it is 45; from (1,0) to (0,1) it is
     * 90-45+90 = 135. The four branches cover every ordering, so -1 comes back only when a
     * comparison fails on NaN.
     */
    private float getBearing(LatLng begin, LatLng end) {

        double lat = Math.abs(begin.latitude - end.latitude);
        double lng = Math.abs(begin.longitude - end.longitude);

        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)));
        } else if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 90);
        } else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            return (float) (Math.toDegrees(Math.atan(lng / lat)) + 180);
        } else if (begin.latitude < end.latitude && begin.longitude >= end.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(lng / lat))) + 270);
        }
        return -1;
    }
    /**
     * Camera-idle callback registered in onMapReady; it does nothing.
     */
    @Override
    public void onCameraIdle() {
    }
    /**
     * Can be called from any thread; the dialog is always shown on the UI thread. While one is
     * showing, repeated offline polls show no other.
     */
    public void showNetGone(final Context context) {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Keeps one dialog on screen across repeated offline polls; once it is
                    // dismissed, the next offline poll shows a new one.
                    if (netGoneDialog != null && netGoneDialog.isShowing()) {
                        return;
                    }
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View networkDialog = inflater.inflate(R.layout.no_internet_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    // Setting Alert Dialog Title
                    alertDialogBuilder.setTitle(MapsActivity.this.getResources().getString(R.string.no_internet));

                    // Setting Alert Dialog Message
                    alertDialogBuilder.setMessage(MapsActivity.this.getResources().getString(R.string.turn_on_inteernet));
                    alertDialogBuilder.setIcon(R.mipmap.img_no_internet);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // OK only cancels the dialog; the polling loop retries by
                                    // itself.
                                    dialog.cancel();


                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    netGoneDialog = alertDialog;

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Renders the map_marker layout with the given drawable into a bitmap for a marker icon. The
     * view gets a fixed width of 52 pixels, is measured and laid out off screen against the
     * display size, and is drawn onto an ARGB_8888 canvas of its measured size. context must be an
     * Activity, because its window manager supplies the display metrics.
     */
    public static Bitmap createCustomMarker(Context context, @DrawableRes int resource, String _name) {


        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.map_marker, null);
        ImageView markerImage = (ImageView) marker.findViewById(R.id.ivMarker);
        markerImage.setImageResource(resource);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);


        return bitmap;
    }

}
