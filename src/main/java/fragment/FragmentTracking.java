/*
 * Shows the user's tracked assets as a list, with counts split by ignition and speed, and
 * refreshes that list on a timer. callGetActivatedDevice posts encrypted credentials through
 * TrackingController and parses the JSON reply into tlList. It then hands tlList to
 * getMovingVehicle, which fills the moving, stopped and idle lists and binds whichever one the
 * stored selection (setTrackAll/getTrackAll) names. Each reply arms a Timer that repeats the fetch
 * after SyncTime milliseconds; onPause cancels it and onResume restarts it through refreshTask.
 * Row actions come back through onButtonClickListner, and the location helpers keep curr_lat and
 * curr_lon for the navigation action.
 */
package fragment;

import adapter.TrackingListAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MapsActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.TrackingController;

import entity.ObservEntity;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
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
import utility.GifImageView;
import utility.PreferenceManagerUtil;
import utility.RefreshBroadCaster;
import utility.Util;

/**
 * Implements the adapter's button listener, so every TrackingListAdapter bound here reports row
 * taps to this fragment, and View.OnClickListener for the filter cards and the two image buttons.
 */
public class FragmentTracking extends Fragment implements TrackingListAdapter.CustomButtonClickListner, View.OnClickListener {

    ArrayList<TrackingModel> invList;
    /**
     * Full list from the last reply. It is refilled in the success callback, and the "all"
     * selection, the map menu item and the map image button all use it.
     */
    ArrayList<TrackingModel> tlList;
    ArrayList<TrackingModel> overspeed;
    ArrayList<TrackingModel> tlfilteredList;
    /**
     * movingList, stopList and idealList are replaced with new lists by every getMovingVehicle
     * call; onClick binds whichever one matches the stored selection.
     */
    ArrayList<TrackingModel> movingList;
    ArrayList<TrackingModel> stopList;
    ArrayList<TrackingModel> idealList;
    /**
     * Holds the model most recently built by the parse loop; each row gets its own new instance
     * before it is added to tlList.
     */
    TrackingModel tm = null;
    TrackingListAdapter tlAdapter;
    /**
     * Sent as the "from" argument to the control panel, asset summary and map screens; fromAll
     * goes to FragmentMap together with the whole list.
     */
    String from = "Tracking";
    /**
     * status is set by the "controller" action and keeps its value between taps; loc, device_Code
     * and mobileNo are copied from the tapped row.
     */
    String status = "", loc = "", device_Code, mobileNo, fromAll = "TrackingAll";
    boolean moving = true, stop = true, idle = true, oSpeed = true;
    String allAssetes;
    private static final int PERMISSION_REQ_CODE = 112;
    SwipeRefreshLayout swipeRefreshLayout;
    private ObservEntity observEntity;
    /**
     * The txt views show the counts and the lbl views their captions; the selected pair is drawn
     * white and all others black.
     */
    TextView txtAssetsCount, txtAll, txtIdeal, txtMoving, txtStop, txtIdeal1, txtMoving1, txtInactive, lblAll, lblIdeal, lblMoving, lblStopped, lblInactive;
    ImageView imgFiltr, imgTracking;
    /**
     * Filter cards; each one has this fragment as its click listener.
     */
    CardView crdIdeal, crdMoving, crdStoped, crdAll, crdInactive;
    GifImageView gifImageView;
    RecyclerView rcTracking;
    RefreshBroadCaster refreshBroadCaster;
    /**
     * Request code handed to the resolution dialog that checkForLocationSettings starts.
     */
    private static final int GET_PERMISSION_REQ_CODE = 3321;
    int count = 0;
    /**
     * Row count of the last list given to getMovingVehicle, used in the "Showing N Assets" text.
     */
    int temp;

    /**
     * Built by checkForLocationRequest and read by checkForLocationSettings, which is why
     * locationCall runs them in that order.
     */
    LocationRequest locationRequest;
    /**
     * Request code of the settings dialog from displayLocationSettingsRequest, matched in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 321;
    /**
     * Request code of the location permission request in getLocation, matched in
     * onRequestPermissionsResult.
     */
    private static final int LocationPerRequest = 31321;
    /**
     * Last known position from getCurruntLocation; both stay 0.0 until a fix arrives.
     */
    double curr_lat, curr_lon;
    /**
     * Null until the first successful reply; after that it is the Timer holding the next scheduled
     * refresh.
     */
    Timer timer;
    /** The refresh the timer runs, kept so that onResume can start the chain again. */
    TimerTask refreshTask;
    int swipeCount = 0;
    /**
     * Delay between refreshes in milliseconds: 60000, one minute, unless onResume reads another
     * value from the stored sync time.
     */
    long SyncTime = 1 * 60000;
    FusedLocationProviderClient mFusedLocationClient;
    Location curruntLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The sync time is stored as a string. An empty string keeps the current delay, and a
            // value such as "120000" sets two minutes. A non-numeric value makes parseLong throw;
            // the catch logs it and the current delay is kept.
            if (!PreferenceManagerUtil.getSyncTime(MyApplication.getAppInstance()).equals("")) {
                SyncTime = Long.parseLong(PreferenceManagerUtil.getSyncTime(MyApplication.getAppInstance()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPause cancelled the refresh timer: after a pause the chain starts again here with a
        // new timer running the same refresh. Before the first response timer is null and that
        // response arms the timer itself.
        if (timer != null && refreshTask != null) {
            timer = new Timer();
            // The new Timer runs a wrapper that calls refreshTask.run() instead of scheduling
            // refreshTask itself. Timer.schedule throws IllegalStateException for a task that was
            // already scheduled, even on a Timer that has since been cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshTask.run();
                }
            }, SyncTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Cancelling stops the pending refresh while the fragment is not visible. A cancelled
            // Timer cannot schedule again, which is why the success callback and onResume always
            // build a new Timer.
            if (timer != null) {
                timer.cancel();
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FragmentTracking() {
        // Required empty public constructor
    }

    /**
     * Builds the screen, starts the location checks and the first fetch, and wires the swipe
     * gesture. The count views are assigned before callGetActivatedDevice, whose reply writes into
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tracking, container, false);
        gifImageView = view.findViewById(R.id.gifImage);

        // The spinning progress image stays hidden until showProgres makes it visible at the start
        // of a fetch.
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        gifImageView.setVisibility(View.GONE);

        // The client must exist before locationCall, because getCurruntLocation reads the last
        // location from it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // With the GPS provider on, the permission and location steps run; with it off, the system
        // dialog asking to turn location on is shown instead.
        if (isGPSEnabled(MyApplication.getInstance())) {
            locationCall();
        } else {
            displayLocationSettingsRequest(MyApplication.getInstance());

        }
        // These casts assume MainActivity is the host. Under any other host the ClassCastException
        // is caught, and only the bottom navigation and title update is skipped.
        try {

            ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(1).setChecked(true);
            ((MainActivity) getActivity()).toolbarTitle.setText(getActivity().getResources().getString(R.string.tracking));

        } catch (Exception e) {
            e.printStackTrace();
        }


        txtAll = view.findViewById(R.id.txtAll);
        txtMoving = view.findViewById(R.id.txtMoving);
        txtStop = view.findViewById(R.id.txtStoped);
        txtIdeal = view.findViewById(R.id.txtIdeal);
        txtInactive = view.findViewById(R.id.txtInactive);

        lblAll = view.findViewById(R.id.lblAll);
        lblMoving = view.findViewById(R.id.lblMoving);
        lblStopped = view.findViewById(R.id.lblStoped);
        lblIdeal = view.findViewById(R.id.lblIdeal);
        lblInactive = view.findViewById(R.id.lblInactive);


        crdAll = view.findViewById(R.id.crdAll);
        crdMoving = view.findViewById(R.id.crdMoving);
        crdStoped = view.findViewById(R.id.crdStopped);
        crdIdeal = view.findViewById(R.id.crdIdeal);
        crdInactive = view.findViewById(R.id.crdInactive);

        // The inactive card is hidden, yet it still gets a click listener below.
        crdInactive.setVisibility(View.GONE);
        crdAll.setBackgroundResource(R.drawable.dash_btn_all_background);
        crdMoving.setBackgroundResource(R.drawable.dash_btn_move_background);
        crdStoped.setBackgroundResource(R.drawable.dash_btn_stopped_background);
        crdIdeal.setBackgroundResource(R.drawable.dash_btn_ideal_background);
        crdInactive.setBackgroundResource(R.drawable.dash_btn_inactive_background);


        crdAll.setOnClickListener(this);
        crdMoving.setOnClickListener(this);
        crdStoped.setOnClickListener(this);
        crdIdeal.setOnClickListener(this);
        crdInactive.setOnClickListener(this);

        refreshBroadCaster = new RefreshBroadCaster();
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        invList = new ArrayList<>();
        overspeed = new ArrayList<>();
        tlfilteredList = new ArrayList<>();
        tlList = new ArrayList<TrackingModel>();
        movingList = new ArrayList<TrackingModel>();
        stopList = new ArrayList<TrackingModel>();
        idealList = new ArrayList<TrackingModel>();
        imgFiltr = view.findViewById(R.id.imgFiltr);
        imgTracking = view.findViewById(R.id.imgTracking);
        txtAssetsCount = view.findViewById(R.id.txtAssetsCount);
        rcTracking = view.findViewById(R.id.rcTracking);
        // Item animations are off, since every reply swaps in a new adapter and the lists change
        // wholesale.
        rcTracking.setItemAnimator(null);
        // This manager swallows IndexOutOfBoundsException during layout, which matters because
        // tlList is cleared before each fetch while an adapter may still be showing it.
        rcTracking.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        try {
            // Offline, no fetch runs and the no-internet dialog is shown; the list stays empty
            // until a later refresh succeeds.
            if (ConnectionDetection.isOnline(getActivity())) {
                tlList.clear();
                callGetActivatedDevice();
            } else {
                showNetGone(getActivity());
            }

        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        imgFiltr.setOnClickListener(this);
        imgTracking.setOnClickListener(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Runs on every view creation, whatever the GPS check above found. Without permission it
        // asks for it; with permission it reads the last known location.
        locationCall();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Counts the pull gestures for the life of this fragment instance.
                swipeCount++;
                if (swipeCount > 0) {
                    if (ConnectionDetection.isOnline(getActivity())) {
                        try {
                            tlList.clear();
                            // The spinner is stopped by the success callback once the new reply is
                            // bound.
                            callGetActivatedDevice();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // no response will end the spinner
                        swipeRefreshLayout.setRefreshing(false);
                        showNetGone(getActivity());
                    }
                    // tlAdapter is assigned only once a response has bound a list.
                    if (tlAdapter != null) {
                        // Redraws the currently bound adapter right after the fetch is started,
                        // before its reply arrives.
                        tlAdapter.notifyDataSetChanged();
                    }
                }
            }



        });


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items from the activity's menu, or from an earlier inflation, from
        // appearing twice.
        menu.clear();
        inflater.inflate(R.menu.menu_tracking, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView uses the action bar's themed context so it matches the toolbar; the cast
        // assumes MainActivity hosts this fragment.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // The search field stays collapsed into its toolbar icon until the user taps it.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // Text and hint are white so they show on the toolbar.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens per keystroke in onQueryTextChange.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Each keystroke filters whichever adapter is currently bound, whatever
                    // selection it shows. Before the first reply tlAdapter is null, and the
                    // NullPointerException is caught.
                    tlAdapter.getFilter().filter(newText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the map with every asset from the last reply, whatever filter the list shows;
        // tlList is passed as a Serializable.
        if (id == R.id.action_mapview) {

            Fragment fragment = new FragmentMap();
            Bundle bundle = new Bundle();
            bundle.putString("from", fromAll);
            bundle.putSerializable("All_Coordinate", tlList);
            fragment.setArguments(bundle);
            // Added to the back stack, so Back returns to this list.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgres() {
        gifImageView.setVisibility(View.VISIBLE);
    }

    private void hideProgres() {
        gifImageView.setVisibility(View.GONE);
    }

    /**
     * Fetches the device list and rebuilds the screen from it. It runs on the main thread from
     * onCreateView, the swipe gesture and getLocation2, and on the Timer thread from refreshTask.
     * That is why every view change before the request is posted with runOnUiThread.
     */
    private void callGetActivatedDevice() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            // When the fragment is detached, getActivity() returns null; the NullPointerException
            // is caught and the step is skipped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PreferenceManagerUtil.setLoc3(getActivity(), "");

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgres();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            JSONObject jsonobj = new JSONObject();
            try {
                // Both credentials come from preferences and are encrypted one at a time with
                // AES1. If any step throws, the remaining fields are not added, yet the request
                // below is still sent.
                String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String passWord = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

                jsonobj.put("username", AES1.getInstance().encrypt(userName));
                jsonobj.put("password", AES1.getInstance().encrypt(passWord));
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

            // The controller sends the request with the activity as context and calls onSuccess
            // with the reply as a string.
            TrackingController controller = new TrackingController();
            try {
                controller.callGetActivatedDevice(getActivity(), jsonobj, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        // A null result is ignored. The progress image and swipe spinner stay as
                        // they are, and this call arms no further automatic refresh.
                        if (result != null) {
                            Log.d("FTTrackingData", "=>" + result);
                            try {

                                // The reply must be a JSON array with one object per device, and
                                // every key read below must be present. A missing key, or a
                                // non-numeric SPEED, IGN or Heading, throws JSONException. Parsing
                                // then stops with tlList holding only the rows read so far, and
                                // the rebinding and the timer are skipped.
                                JSONArray jsonArray = new JSONArray(result);
                                // Emptied here as well, so each reply replaces the list rather
                                // than appending to it.
                                tlList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    tm = new TrackingModel();
                                    tm.setVehicleNo(jsonObject.getString("VEHICLENO"));
                                    tm.setDriverName(jsonObject.getString("DRIVERNAME"));
                                    tm.setDeviceCode(jsonObject.getString("DEVICE_CODE"));
                                    tm.setDeivceId(jsonObject.getString("ID"));
                                    tm.setGpsDate(jsonObject.getString("GPSDATE"));
                                    tm.setGpsTime(jsonObject.getString("GPSTIME"));
                                    tm.setSpeed(jsonObject.getInt("SPEED"));
                                    tm.setIGN(jsonObject.getInt("IGN"));
                                    tm.setDeviceGroupBy(jsonObject.getString("DEVICE_GROUPBY"));
                                    tm.setEventId(jsonObject.getString("EVENTID"));
                                    tm.setCumDistance(jsonObject.getString("CUM_DISTANCE"));
                                    tm.setAi1(jsonObject.getString("AI1"));
                                    tm.setContractRenewalDate(jsonObject.getString("ContractRenewalDate"));
                                    // Coordinates are kept as strings; the navigation action
                                    // parses them with Double.valueOf.
                                    tm.setLat(jsonObject.getString("lat"));
                                    tm.setLon(jsonObject.getString("long"));
                                    tm.setTemp(jsonObject.getString("Temp"));
                                    tm.setGroupId(jsonObject.getString("groupid"));
                                    tm.setExpiryDay(jsonObject.getString("ExpiryDay"));
                                    tm.setDistance(jsonObject.getString("distance"));
                                    tm.setEventName(jsonObject.getString("EventName"));
                                    tm.setIslbs(jsonObject.getString("ISLBS"));
                                    tm.setImageType(jsonObject.getString("ImageType"));
                                    tm.setMobileNo(jsonObject.getString("MobileNo"));
                                    tm.setHeading(jsonObject.getInt("Heading"));
                                    tm.setStatusTime(jsonObject.getString("statustime"));
                                    tm.setLink(jsonObject.getString("Link"));
                                    tm.setLocation(jsonObject.getString("LOCATION"));

                                    tlList.add(tm);
                                }


                                hideProgres();
                                // Splits the fresh list into moving, stopped and idle, updates the
                                // counts and binds the adapter for the stored selection.
                                getMovingVehicle(tlList);

                                // only one refresh timer may run at a time
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer();
                                refreshTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // This runs on the Timer thread. showNetGone posts its
                                        // dialog to the UI thread for that reason. tlList, which
                                        // the adapter on screen shows, is emptied by the response
                                        // on the main thread, not here.
                                        if (ConnectionDetection.isOnline(getActivity())) {
                                            try {
                                                callGetActivatedDevice();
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
                                // A response that arrives while the screen is paused, or after
                                // it is gone, arms no timer (onPause has already cancelled the
                                // last one, and this one is cancelled too); onResume starts the
                                // chain again.
                                if (isResumed()) {
                                    // Fires once after SyncTime, and the next reply arms the next
                                    // timer. Refreshes therefore chain one reply at a time rather
                                    // than at a fixed rate.
                                    timer.schedule(refreshTask, SyncTime);
                                } else {
                                    timer.cancel();
                                }
                                // Ends the pull-to-refresh spinner whether or not a swipe started
                                // this fetch.
                                swipeRefreshLayout.setRefreshing(false);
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

    /**
     * Splits the list by ignition and speed, writes the four counts and binds the list the stored
     * selection names. Example with (IGN, SPEED) rows (0,0), (1,0), (1,35), (1,-2) and (2,10):
     * stopped 1, idle 2, moving 1, all 5. The IGN 2 row appears only under All.
     */
    private void getMovingVehicle(ArrayList<TrackingModel> tm) {
        // New lists are made on each call. An adapter bound to the old movingList, stopList or
        // idealList keeps showing the previous split until a new adapter is bound below.
        movingList = new ArrayList<>();
        stopList = new ArrayList<>();
        idealList = new ArrayList<>();

        movingList.clear();
        stopList.clear();
        idealList.clear();
        for (int i = 0; i < tm.size(); i++) {
            int ign = tm.get(i).getIGN();
            int Speed = tm.get(i).getSpeed();
            if (ign == 0) {
                stopList.add(tm.get(i));

            } else if (ign == 1) {
                // IGN 1 with a speed of zero or below counts as idle, and above zero as moving.
                // IGN values other than 0 and 1 land in no sublist.
                if (Speed <= 0) {
                    idealList.add(tm.get(i));
                } else if (Speed > 0) {
                    movingList.add(tm.get(i));
                }
            }

        }
        txtMoving.setText("" + movingList.size());
        txtStop.setText("" + stopList.size());
        txtIdeal.setText("" + idealList.size());
        // temp keeps the total for the count text, including rows that fall into no sublist.
        temp = tm.size();
        txtAll.setText("" +temp );
        txtAssetsCount.setText("Showing " + temp + " Assets");


        // onClick stores the selection as "all", "moving", "stoped", "idle" or "inactive", and
        // equalsIgnoreCase lets "all" match "All". Each branch shows the chosen card's number and
        // label in white and the rest in black, then binds a new adapter over the matching list.
        String Move = PreferenceManagerUtil.getTrackAll(MyApplication.getAppInstance());
        if (Move.equalsIgnoreCase("All")) {
            try {

                txtAll.setTextColor(getResources().getColor(R.color.white));
                lblAll.setTextColor(getResources().getColor(R.color.white));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                txtAssetsCount.setText("Showing " + temp + " All Assets");
                tlAdapter = new TrackingListAdapter(getActivity(), tlList);
                rcTracking.setAdapter(tlAdapter);
                // Registers this fragment so that row buttons in the new adapter reach
                // onButtonClickListner.
                tlAdapter.setCustomButtonListner(this);
            } catch (Exception e) {
                // getResources throws when the fragment is detached, as it can be when a reply
                // lands after the screen is left; the catch then skips the rebinding.
                e.printStackTrace();
            }
        } else if (Move.equalsIgnoreCase("moving")) {
            try {

                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.white));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.white));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                txtAssetsCount.setText("Showing " + movingList.size() + " Moving Assets");
                tlAdapter = new TrackingListAdapter(getActivity(), movingList);
                rcTracking.setAdapter(tlAdapter);
                tlAdapter.setCustomButtonListner(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Move.equalsIgnoreCase("stoped")) {
            try {
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.white));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.white));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                txtAssetsCount.setText("Showing " + stopList.size() + " Stop Assets");
                tlAdapter = new TrackingListAdapter(getActivity(), stopList);
                rcTracking.setAdapter(tlAdapter);
                tlAdapter.setCustomButtonListner(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Move.equalsIgnoreCase("idle")) {
            try {
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.white));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.white));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                txtAssetsCount.setText("Showing " + idealList.size() + " idle Assets");
                tlAdapter = new TrackingListAdapter(getActivity(), idealList);
                rcTracking.setAdapter(tlAdapter);
                tlAdapter.setCustomButtonListner(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("inactive")) {

        }
    }


    /**
     * Dispatches adapter button actions by their string name. tm is the row that was tapped, and
     * filterValue carries the visible count for the "filterValue" action.
     */
    @Override
    public void onButtonClickListner(TrackingModel tm, String action, int position, String filterValue) {

        // share sends the row's link as text through ACTION_SEND; an empty link shows an alert
        // instead.
        if (action.equalsIgnoreCase("share")) {
            if (!tm.getLink().equalsIgnoreCase("")) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_TEXT, tm.getLink());
                startActivity(sendIntent);
            } else {
                Util.simpleAlertDialog(getActivity(), "Ok", "", "Link not available");
            }
        } else if (action.equalsIgnoreCase("call")) {

            // The number is dialled with ACTION_CALL, which places the call directly and needs the
            // CALL_PHONE permission at run time. An empty number only shows a toast.
            if (!tm.getMobileNo().equals("")) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + tm.getMobileNo()));
                startActivity(callIntent);
            } else {
                Toast.makeText(getActivity(), "mobile number not available", Toast.LENGTH_SHORT).show();

            }
        } else if (action.equalsIgnoreCase("controller")) {
            // Copies row fields into fragment state and maps ignition and speed to a status word
            // for the control panel.
            loc = tm.getLocation();
            device_Code = tm.getDeviceCode();
            mobileNo = tm.getMobileNo();

            int ign = tm.getIGN();
            int Speed = tm.getSpeed();

            // IGN 0 gives "stop", IGN 1 with speed 0 gives "idle", and IGN 1 with a positive speed
            // gives "green". Any other pair, such as IGN 1 at speed -2, which getMovingVehicle
            // counts as idle, leaves status at its value from the previous tap, empty at first.
            if (ign == 0) {
                status = "stop";
            }
            if (ign == 1) {
                if (Speed == 0) {
                    status = "idle";
                } else if (Speed > 0) {
                    status = "green";
                }
            }

            // The control panel receives the source "Tracking", the status word and the row's
            // model, and replaces this fragment on the back stack.
            Fragment fragment = new FragmentControlPanel();
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putString("status", status);
            bundle.putSerializable("All_Coordinate", tm);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();

        } else if (action.equalsIgnoreCase("reports")) {

            // position is in the list on screen, which may be filtered or, during a reload,
            // emptied tlList, so the device code is the tapped row's, tm, which is passed on.
            device_Code = tm.getDeviceCode();

            // The asset summary gets the tapped model under the same key the other screens use.
            Fragment fragment = new FragmentAssetSummary();
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putSerializable("All_Coordinate", tm);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();

        } else if (action.equalsIgnoreCase("navigation")) {

            // Navigation needs the GPS provider on; otherwise the settings dialog is shown and the
            // action ends.
            if (isGPSEnabled(getActivity())) {

                // Starts a new location read, but it completes asynchronously. The URI below
                // therefore uses curr_lat and curr_lon from an earlier fix, or 0.0 and 0.0 if none
                // has arrived yet.
                locationCall();

                String lat = tm.getLat();
                String lon = tm.getLon();
                // Double.valueOf throws NumberFormatException for a lat or long string that is not
                // a number, and nothing here catches it.
                double latitude = Double.valueOf(lat);
                double longitude = Double.valueOf(lon);
                // Example: a current position of 12.5, 77.6 and an asset at "13.0", "77.5" give
                // saddr=12.5,77.6 and daddr=13.0,77.5. Whatever app handles ACTION_VIEW then shows
                // directions between the two points.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps" + "?saddr=" + curr_lat + "," + curr_lon + "&daddr=" + latitude + "," + longitude)));

            } else {

                // After the user enables location, onActivityResult asks them to tap again, since
                // this tap does not resume.
                displayLocationSettingsRequest(getActivity());
                return;

            }
        } else if (action.equalsIgnoreCase("getLocation")) {

        } else if (action.equalsIgnoreCase("toMap")) {
            // Opens MapsActivity with the row, its position in the list on screen and the source
            // "Tracking". It then finishes the host activity, so Back from the map does not return
            // here.
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putInt("position", position);
            bundle.putSerializable("All_Coordinate", tm);
            Intent intent = new Intent(getActivity(), MapsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (action.equalsIgnoreCase("filterValue")) {
            // The text says "All Assets" whatever selection is bound.
            txtAssetsCount.setText("Showing " + filterValue + " All Assets");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case LocationPerRequest: {
                // The location permission requests in getLocation use LocationPerRequest (31321).
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant starts the location steps again only when the device is online;
                    // offline, location is next read on a later locationCall.
                    if (ConnectionDetection.isOnline(getActivity())) {
                        locationCall();
                    }
                } else {
                    Toast.makeText(getActivity(), "This app was not granted some permission,so app will not work properly.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Card, number and label clicks store the chosen filter and recolour the counts. Then, for
        // every click including the two image buttons, the code after the switch rebinds the list
        // from the stored selection.
        switch (v.getId()) {
            case R.id.imgFiltr:
                // Reads the SDK level and does nothing more; the click still reaches the rebinding
                // after the switch.
                int currentapiVersion = Build.VERSION.SDK_INT;
                break;

            case R.id.imgTracking:
                // Opens the map with the whole tlList, like the map menu item; the rebinding after
                // the switch still runs on this fragment.
                Fragment fragment = new FragmentMap();
                Bundle bundle = new Bundle();
                bundle.putString("from", fromAll);
                bundle.putSerializable("All_Coordinate", tlList);
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();
                break;

            case R.id.crdAll:
                // The card cases store the selection that the rebinding below uses and that
                // getMovingVehicle reads on the next reply; the inactive card is hidden in
                // onCreateView.
                PreferenceManagerUtil.setTrackAll(getActivity(), "all");

                txtAll.setTextColor(getResources().getColor(R.color.white));
                lblAll.setTextColor(getResources().getColor(R.color.white));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.crdMoving:
                PreferenceManagerUtil.setTrackAll(getActivity(), "moving");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.white));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.white));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.crdStopped:
                PreferenceManagerUtil.setTrackAll(getActivity(), "stoped");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.white));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.white));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.crdIdeal:
                PreferenceManagerUtil.setTrackAll(getActivity(), "idle");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.white));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.white));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.crdInactive:
                PreferenceManagerUtil.setTrackAll(getActivity(), "inactive");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.white));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.white));
                break;

            // The number and label cases repeat the card cases for the same four selections.
            case R.id.txtAll:
                PreferenceManagerUtil.setTrackAll(getActivity(), "all");
                txtAll.setTextColor(getResources().getColor(R.color.white));
                lblAll.setTextColor(getResources().getColor(R.color.white));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.txtMoving:
                PreferenceManagerUtil.setTrackAll(getActivity(), "moving");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.white));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.white));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.txtStoped:
                PreferenceManagerUtil.setTrackAll(getActivity(), "stoped");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.white));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.white));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.txtIdeal:
                PreferenceManagerUtil.setTrackAll(getActivity(), "idle");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.white));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.white));
                lblInactive.setTextColor(getResources().getColor(R.color.black));
                break;


            case R.id.lblAll:
                PreferenceManagerUtil.setTrackAll(getActivity(), "all");
                txtAll.setTextColor(getResources().getColor(R.color.white));
                lblAll.setTextColor(getResources().getColor(R.color.white));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.lblMoving:
                PreferenceManagerUtil.setTrackAll(getActivity(), "moving");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.white));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.white));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.lblStoped:
                PreferenceManagerUtil.setTrackAll(getActivity(), "stoped");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.white));
                txtIdeal.setTextColor(getResources().getColor(R.color.black));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.white));
                lblIdeal.setTextColor(getResources().getColor(R.color.black));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;
            case R.id.lblIdeal:
                PreferenceManagerUtil.setTrackAll(getActivity(), "idle");
                txtAll.setTextColor(getResources().getColor(R.color.black));
                lblAll.setTextColor(getResources().getColor(R.color.black));
                txtMoving.setTextColor(getResources().getColor(R.color.black));
                txtStop.setTextColor(getResources().getColor(R.color.black));
                txtIdeal.setTextColor(getResources().getColor(R.color.white));
                txtInactive.setTextColor(getResources().getColor(R.color.black));

                lblMoving.setTextColor(getResources().getColor(R.color.black));
                lblStopped.setTextColor(getResources().getColor(R.color.black));
                lblIdeal.setTextColor(getResources().getColor(R.color.white));
                lblInactive.setTextColor(getResources().getColor(R.color.black));

                break;

        }

        // Rebinds from the lists of the last reply. Before any reply these are the empty lists
        // from onCreateView, so the count reads 0. "inactive" binds nothing and keeps the previous
        // adapter.
        if (PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()).equalsIgnoreCase("all")) {
            txtAssetsCount.setText("Showing " + tlList.size() + " All Assets");
            tlAdapter = new TrackingListAdapter(getActivity(), tlList);
            rcTracking.setAdapter(tlAdapter);
            tlAdapter.setCustomButtonListner(this);
        } else if (PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()).equalsIgnoreCase("moving")) {
            txtAssetsCount.setText("Showing " + movingList.size() + " Moving Assets");
            tlAdapter = new TrackingListAdapter(getActivity(), movingList);
            rcTracking.setAdapter(tlAdapter);
            tlAdapter.setCustomButtonListner(this);
        } else if (PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()).equalsIgnoreCase("stoped")) {
            txtAssetsCount.setText("Showing " + stopList.size() + " Stop Assets");
            tlAdapter = new TrackingListAdapter(getActivity(), stopList);
            rcTracking.setAdapter(tlAdapter);
            tlAdapter.setCustomButtonListner(this);
        } else if (PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()).equalsIgnoreCase("idle")) {
            txtAssetsCount.setText("Showing " + idealList.size() + " Idle Assets");
            tlAdapter = new TrackingListAdapter(getActivity(), idealList);
            rcTracking.setAdapter(tlAdapter);
            tlAdapter.setCustomButtonListner(this);
        } else if (PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()).equalsIgnoreCase("inactive")) {

        }
    }

    /**
     * Only the GPS provider is checked, so a device with network location alone counts as off.
     */
    public boolean isGPSEnabled(Context mContext) {
        LocationManager locationManager = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks Play services whether the location settings fit a high-accuracy request with a 10 s
     * interval and a 5 s fastest interval. If they do not, it shows the system dialog to change
     * them. The GoogleApiClient is connected here, and the check's callback delivers the status.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("TAG", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("TAG", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException e) {
                            Log.i("TAG", "PendingIntent unable to execute request.");
                        }
                        break;
                    // Nothing is shown when the settings cannot be changed from here; only the log
                    // records it.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHECK_SETTINGS is handled. RESULT_OK means location was turned on from the
        // dialog, and the toast asks the user to repeat the tap, since the navigation action
        // returned early.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    //if all ok in enabling GPS
                    Toast.makeText(getActivity(), "Click Again....!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A LinearLayoutManager for rcTracking that tolerates lists changed under a bound adapter
     * without a notify call.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An IndexOutOfBoundsException from layout, as when the bound list shrinks before
                // the adapter is told, is logged and that layout pass is dropped instead of
                // crashing.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.d("catching recycler ", "view" + " IndexOutOfBoundsException = " + e);
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Turning predictive animations off keeps layout from looking up pre-layout positions
            // that may no longer exist in the changed list.
            return false;
        }
    }

    /**
     * Order matters here. getLocation asks for permission or reads the last location,
     * checkForLocationRequest builds locationRequest, and only then can checkForLocationSettings
     * add it to the settings check.
     */
    public void locationCall() {
        getLocation(getActivity());
        checkForLocationRequest();
        checkForLocationSettings();
    }

    public void checkForLocationSettings() {
        try {
            // locationRequest must already be built, and locationCall calls
            // checkForLocationRequest just before this.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.addLocationRequest(locationRequest);
            SettingsClient client = LocationServices.getSettingsClient(getActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // All location settings are satisfied.
                }
            });

            task.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failures are read as ApiException status codes. RESOLUTION_REQUIRED starts
                    // the system dialog under GET_PERMISSION_REQ_CODE, SETTINGS_CHANGE_UNAVAILABLE
                    // shows a long toast, and other codes do nothing.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(getActivity(), GET_PERMISSION_REQ_CODE);
                            } catch (Exception sendEx) {
                                sendEx.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied.
                            // However, we have no way
                            // to fix the
                            // settings so we won't show the dialog.
                            Toast.makeText(getActivity(), "Setting change is not available.Try in another device.", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches ask for fine and coarse location under LocationPerRequest, whether or not a
     * rationale should be shown; the answer arrives in onRequestPermissionsResult. With fine
     * location already granted, it reads the last location instead.
     */
    public void getLocation(Activity context) {
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LocationPerRequest);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LocationPerRequest);
                }
            } else {

                getCurruntLocation("map");
            }


        } catch (Exception e) {
            Log.e(getClass().getName(), "openGallery " + e.getMessage());
        }
    }

    public void checkForLocationRequest() {

        // A single-update, high-accuracy request. It only feeds the settings check; no location
        // updates are requested with it.
        locationRequest = LocationRequest.create();
        locationRequest.setNumUpdates(1);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Reads the last known location once. getLastLocation can deliver null when the device has no
     * recent fix, and then nothing changes.
     */
    public void getCurruntLocation(final String source) {
        Log.d("current", "called");
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), curruntLocation -> {
                        if (curruntLocation != null) {
                            // The lambda parameter shadows the field, so this. refers to the field
                            // being updated.
                            this.curruntLocation = curruntLocation;
                            LatLng currunt = new LatLng(this.curruntLocation.getLatitude(), this.curruntLocation.getLongitude());
                            if (this.curruntLocation != null) {
                                String msg = "Current Location Latitude is " + this.curruntLocation.getLatitude() + "\n" + "Current location Longitude is " + this.curruntLocation.getLongitude();
                                Log.d(" ", " currunt lcoaiton=>" + msg);
                                // Saved to the fields for the navigation action and to preferences
                                // as strings, such as "12.5" and "77.6".
                                curr_lat = this.curruntLocation.getLatitude();
                                curr_lon = this.curruntLocation.getLongitude();

                                try {
                                    PreferenceManagerUtil.setCurruntLat(getActivity(), String.valueOf(curr_lat));
                                    PreferenceManagerUtil.setCurruntLong(getActivity(), String.valueOf(curr_lon));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mFusedLocationClient.removeLocationUpdates(new LocationCallback());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts a latitude and longitude to TrackingController.callGetLocation2. A reply whose
     * "Location" is non-empty triggers a full reload of the device list, or the no-internet dialog
     * when offline.
     */
    private void getLocation2(int position, double lat, double lng) throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            JSONObject jsonobj = new JSONObject();
            try {

                jsonobj.put("lat", lat);
                jsonobj.put("lng", lng);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("jsonGetLocation2", jsonobj.toString());
            TrackingController controller = new TrackingController();
            try {
                controller.callGetLocation2(jsonobj, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        if (result != null) {
                            Log.d("getLocationResponse", "=>" + result);

                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                String s = jsonObject.getString("Location");
                                // An empty "Location" ends here with no reload; a missing key
                                // throws JSONException, which is logged.
                                if (!s.equals("")) {
                                    if (ConnectionDetection.isOnline(getActivity())) {
                                        tlList.clear();
                                        callGetActivatedDevice();
                                    } else {
                                        showNetGone(getActivity());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (InvalidKeySpecException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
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
    /**
     * Posts the dialog to the UI thread, because refreshTask calls this from the Timer thread. If
     * the fragment is detached, getActivity() is null and the NullPointerException is caught, so
     * no dialog appears.
     */
    public void showNetGone(Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    View checkBoxView = View.inflate(context, R.layout.no_internet_dialog, null);
                    // The builder wraps the passed context in the AlertDialogCustom style; the Ok
                    // button only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    builder.setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                }
                            }).create().show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
