/*
 * Shows a dashboard of tracked assets: it fetches the user's asset list from a server, splits it
 * by ignition and speed into moving, stopped and idle groups, and lists the group chosen on a
 * card. callGetDashboardData sends encrypted credentials through DasboardController. Its callback
 * fills dlList, arms a one-shot Timer that repeats the load after SyncTime, splits the rows in
 * getMovingVehicle, and then chains to callInactivedata for the inactive count. The chosen group
 * is kept in preferences through setDashAll, so each reload and each card tap rebuild the adapter
 * for that same group. Location code asks for permission and settings and stores the last known
 * fix in the static curr_lat and curr_lon used by navigation links.
 */
package fragment;

import adapter.DashBoardAdapter;
import adapter.InActiveAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.DasboardController;
import controller.InactiveDataController;

import entity.DashboardModel;
import entity.InactiveData;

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
import utility.LoadingDialog;
import utility.PreferenceManagerUtil;
import utility.RefreshBroadCaster;

/**
 * Acts as the click listener for the five count cards and as the button callback for both list
 * adapters. The adapters report an action name such as "share", "call" or "filterValue", and
 * onButtonClickListner dispatches on it.
 */
public class FragmentDashboard extends Fragment implements View.OnClickListener, DashBoardAdapter.CustomButtonClickListner,
        InActiveAdapter.CustomButtonClickListner {
    
    LoadingDialog loadingDialog;
    private static final int PERMISSION_REQ_CODE = 112;
    /**
     * Request code passed to requestPermissions in getLocation and matched again in
     * onRequestPermissionsResult, so both places must use this same constant.
     */
    private static final int LocationPerRequest = 31321;
    /**
     * The txt fields show the per-group counts and are also registered as click targets. The lbl
     * fields are the captions beside them, recoloured together with the counts to mark the
     * selected group.
     */
    TextView txtAll, txtMoving, txtStop, txtIdeal, txtInactive, txtAssetsCount;
    TextView lblAll, lblMoving, lblStopped, lblIdeal, lblInactive;
    CardView crdAll, crdMoving, crdStoped, crdIdeal, crdInactive;
    /**
     * Rows of the inactive list. callInactivedata empties it at the start of every call and
     * refills it from the response, so it only ever holds the latest inactive response.
     */
    ArrayList<InactiveData> inActiveList;
    InActiveAdapter inactiveAdapter;
    RecyclerView rcDashboard;
    DashBoardAdapter dlAdapter;
    /**
     * status is written only by the controlPane action and passed on to the control panel. from is
     * the fixed "DashBoard" tag put into the "from" argument of the screens opened from here.
     */
    String status, from = "DashBoard";
    BottomNavigationView dashboardNavigation;
    SwipeRefreshLayout swiperefresh;
    GifImageView gifImageView;
    FusedLocationProviderClient mFusedLocationClient;
    Location curruntLocation;
    /**
     * Request code for the settings dialog started by displayLocationSettingsRequest.
     * GET_PERMISSION_REQ_CODE below is used by the dialog from checkForLocationSettings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 321;
    private static final int GET_PERMISSION_REQ_CODE = 3321;
    LocationRequest locationRequest;
    /**
     * Static, so every instance of this screen shares them. They stay 0.0 until getCurruntLocation
     * receives a non-null last known location, and the navigation action reads them as the trip's
     * start point.
     */
    public static double curr_lat;
    public static double curr_lon;
    /**
     * Chooses which adapter's filter gets the search text. It is true only after the inactive list
     * has been put on screen through callInactivedata("button"), and each other group's path sets
     * it back to false.
     */
    boolean inactive = false;
    ProgressBar progressBar;
    LinearLayout lnAll, lnMoving, lnStopped, lnIDeal, lnInactive;
    /**
     * dlList holds every row of the latest dashboard response. getMovingVehicle replaces
     * movingList, stopList and idealList with new lists on each load, and onClick builds adapters
     * from whichever list objects are current.
     */
    ArrayList<DashboardModel> dlList, invList, idealList, stopList, movingList, filteresList;
    DashboardModel dm;
    /**
     * Raised on every pull-to-refresh. It starts at 0 and is incremented before the check, so the
     * reload branch below runs on each pull.
     */
    int swipeCount;

    ProgressDialog progressDialog;
    RefreshBroadCaster refreshBroadCaster;

    /**
     * count goes up once per timed reload. temp holds the size of dlList from the last split and
     * feeds the "All Assets" header text; it is 0 until the first response.
     */
    int count, temp;
    /**
     * Header text for the inactive group, rebuilt from inActiveList.size() after each inactive
     * response.
     */
    String allAssetes;
    String mobileNo;

    Timer timer;
    /**
     * The last reload task created in the dashboard callback. onResume runs it again through a
     * fresh wrapper after a pause.
     */
    TimerTask timerTask;

    Handler handler1;
    Runnable runnable;
    /**
     * Timer holding the one pending reload. It stays null until the first dashboard response
     * arrives, and it is cancelled and replaced on every later response.
     */
    Timer t;
    /**
     * Delay in milliseconds before each timed reload: 60000 gives one minute. onResume may
     * overwrite it from the stored sync time.
     */
    long SyncTime=60000;

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The stored sync time is a string. An empty value keeps the current delay, and a
            // non-numeric one makes parseLong throw; the catch below logs it and SyncTime keeps
            // its old value. For example, a stored "30000" makes the reload fire 30 seconds after
            // resume.
            if (!PreferenceManagerUtil.getSyncTime(MyApplication.getAppInstance()).equals("")) {
                SyncTime = Long.parseLong(PreferenceManagerUtil.getSyncTime(MyApplication.getAppInstance()));
            }

            Log.d("RefreshCheck","=>OnResume");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // onPause cancelled the reload timer, and a cancelled Timer cannot run again: after a
        // pause the reload chain starts again here with a new timer running the same reload.
        // Before the first response t is null and that response arms the timer itself.
        if (t != null && timerTask != null) {
            // A new wrapper task is needed here. Java's Timer refuses to schedule a TimerTask that
            // was already scheduled once, so timerTask itself cannot be scheduled again; instead
            // its run() is called from inside a fresh task.
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, SyncTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The reload timer is only created after a dashboard response arrives, so t is null
            // until the first load finishes. Cancelling it here stops the self-rescheduling chain
            // while the screen is paused; onResume starts it again.
            if(t != null){
                // Timer.cancel drops the pending reload. A reload already running on the timer
                // thread still finishes, and its response then sees the screen not resumed and
                // arms nothing.
                t.cancel();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Builds the view, wires the count cards and the pull-to-refresh, and starts the first
        // load when online. The location checks run before any data is requested.
        loadingDialog = new LoadingDialog(getActivity());
        gifImageView = view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        gifImageView.setVisibility(View.GONE);
        // The client must exist before locationCall, because getCurruntLocation reads
        // mFusedLocationClient to fetch the last known position.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // isGPSEnabled looks only at the GPS provider. With GPS off, the Play services settings
        // dialog is requested instead of reading a location.
        if (isGPSEnabled(MyApplication.getInstance())) {
            locationCall();
        } else {
            displayLocationSettingsRequest(MyApplication.getInstance());
        }

        // The casts assume MainActivity hosts this screen. Under any other activity the
        // ClassCastException is caught and the toolbar is left as it was. Item index 2 marks the
        // third bottom-navigation entry as selected.
        try {
            ((MainActivity) getActivity()).toolbarTitle.setText("Dashboard");
            ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(2).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isGPSEnabled(MyApplication.getInstance())) {
            locationCall();
        } else {
            displayLocationSettingsRequest(MyApplication.getInstance());
        }

        // All lists are created before any request is sent, so network callbacks, clicks and
        // search filtering always find non-null lists, even empty ones.
        filteresList = new ArrayList<>();
        dlList = new ArrayList<>();
        invList = new ArrayList<>();
        movingList = new ArrayList<>();
        idealList = new ArrayList<>();
        stopList = new ArrayList<>();
        inActiveList = new ArrayList<>();

        // Without this call onCreateOptionsMenu would not run, and the search item would not be
        // added to the toolbar.
        setHasOptionsMenu(true);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        swiperefresh = view.findViewById(R.id.swiperefresh);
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
        txtAssetsCount = view.findViewById(R.id.txtAssetsCount);

        rcDashboard = view.findViewById(R.id.rcDashboard);
        // With no item animator, list changes are drawn at once. The layout manager set next also
        // swallows IndexOutOfBoundsException during layout instead of crashing.
        rcDashboard.setItemAnimator(null);
        rcDashboard.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        dlList.clear();
        //setting listeners
        txtAll.setOnClickListener(this);
        txtMoving.setOnClickListener(this);
        txtStop.setOnClickListener(this);
        txtIdeal.setOnClickListener(this);
        txtInactive.setOnClickListener(this);

        //card button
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

        // The first load happens only when online. Offline, a dialog is shown and nothing loads,
        // and no timer is armed, until a pull-to-refresh succeeds.
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                dlList.clear();
                callGetDashboardData();
                Log.d("RefreshCheck", "=>OnCreate");
                Log.d("FT", "Timertaskfired");
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            showNetGone(getActivity());
        }

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a full reload: dashboard, then inactive data. The dashboard
                // callback cancels any pending timer, so a pull never leaves two reload chains
                // running.
                swipeCount = swipeCount + 1;
                if (swipeCount > 0) {
                    if (ConnectionDetection.isOnline(getActivity())) {
                        try {
                            dlList.clear();
                            callGetDashboardData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }
                    } else {
                        showNetGone(getActivity());
                    }
                }

                // dlAdapter is assigned only after a dashboard response, so a pull-to-refresh
                // before the first response (or offline from the start) has none to notify.
                if (dlAdapter != null) {
                    dlAdapter.notifyDataSetChanged();
                }
                // The spinner is stopped right away rather than when data arrives. Both network
                // callbacks also stop it if it is still showing.
                swiperefresh.setRefreshing(false);

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items the host already added, so only this fragment's menu
        // appears and repeated calls do not duplicate the search item.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView is built with the action bar's themed context so it matches the toolbar.
        // It is attached as the item's collapsible action view.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);

        // The SearchView's own text field is looked up by its appcompat id so its text and hint
        // can be coloured white.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Each change of the query goes to the filter of whichever adapter is on screen, as
            // chosen by inactive. If that adapter does not exist yet, the exception is caught and
            // the keystroke is ignored. Returning false leaves the SearchView's default handling
            // in place.
            public boolean onQueryTextChange(String newText) {
                try {
                    if (inactive) {
                        inactiveAdapter.getFilter().filter(newText);
                    } else {
                        dlAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Runs on the main thread for the first load and for pulls, and on the Timer thread for timed
     * reloads. UI steps are therefore posted with runOnUiThread. If the fragment has been
     * detached, getActivity() is null and the caught NullPointerException skips that step.
     */
    private void callGetDashboardData() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loc2 is reset to empty at the start of every reload. The application's
                    // context is used, as a timed reload may run this after the screen is gone.
                    PreferenceManagerUtil.setLoc2(MyApplication.getAppContext(), "");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The rolling GIF is the loading indicator for this request. It is hidden
                    // again only after a response parses fully, or after an inactive response.
                    gifImageView.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request body: username and password from preferences, each encrypted with AES1. If
        // encryption throws, that field is simply missing and the request is still sent.
        JSONObject object = new JSONObject();
        try {
            String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

            object.put("username", AES1.getInstance().encrypt(userName));
            object.put("password", AES1.getInstance().encrypt(password));
            Log.d("FD", "UserName=>" + userName);
            Log.d("FD", "UserName=>" + AES1.getInstance().encrypt(userName));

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

        Log.e("jsonobj", object.toString());
        DasboardController controller = new DasboardController();

        try {
            controller.callGetDashboardData(getActivity(), object, new APICallback1() {
                @Override
                public void onSuccess(String response) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    // A null response skips all parsing: the lists, adapter and timer stay as they
                    // were. The inactive request below is still sent.
                    if (response != null) {
                        Log.d("DasboardData", "=>" + response);
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The lists are emptied here, on the main thread, so that the
                            // response fully replaces them. Rows from the previous load are never
                            // kept, and the timer's thread never empties a list an adapter on
                            // screen is showing.
                            dlList.clear();
                            stopList.clear();
                            idealList.clear();
                            movingList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every key read with getString or getInt must be present. A
                                // missing key, or a non-numeric Heading, Ign or Speed, throws
                                // JSONException and abandons the whole response. dlList then keeps
                                // the rows read so far, no adapter or timer is set, and the
                                // loading GIF stays visible.
                                dm = new DashboardModel();
                                dm.setAvgSpeed(jsonObject.getString("AvgSpeed"));
                                dm.setDateTime(jsonObject.getString("DateTime"));
                                dm.setDeviceCode(jsonObject.getString("DeviceCode"));
                                dm.setDistance(jsonObject.getString("Distance"));
                                dm.setHeading(jsonObject.getInt("Heading"));
                                dm.setIdealTime(jsonObject.getString("IdleTime"));
                                dm.setIgn(jsonObject.getInt("Ign"));
                                dm.setLat(jsonObject.getString("Lat"));
                                dm.setLink(jsonObject.getString("Link"));
                                dm.setLon(jsonObject.getString("Long"));
                                dm.setSpeed(jsonObject.getInt("Speed"));
                                dm.setMobileNo(jsonObject.getString("MobileNo"));

                                dm.setStopTime(jsonObject.getString("StopTime"));
                                dm.setTemp(jsonObject.getString("Temp"));
                                dm.setTravelTime(jsonObject.getString("TravelTime"));
                                dm.setVehicleNo(jsonObject.getString("VehicleNo"));
                                dm.setLocation(jsonObject.getString("Location"));
                                // ImageType is optional. When it is missing, the row keeps its
                                // default image type and is still added.
                                try {
                                    dm.setImagetype(jsonObject.getString("ImageType"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dlList.add(dm);
                            }

                            // The full list is shown first as "detailed". getMovingVehicle, called
                            // below, replaces this adapter when the stored group matches one of
                            // its branches.
                            dlAdapter = new DashBoardAdapter(getActivity(), dlList, "detailed");
                            rcDashboard.setAdapter(dlAdapter);
                            inactive = false;
                            dlAdapter.setCustomButtonListner(FragmentDashboard.this);

                            gifImageView.setVisibility(View.GONE);

                            // reload the dashboard once after the sync interval; only one
                            // refresh timer may run at a time, so a pull-to-refresh replaces the
                            // pending reload instead of starting a second chain beside it
                            if (t != null) {
                                t.cancel();
                            }
                            t = new Timer();
                            // This is a one-shot schedule. The next dashboard call schedules
                            // another timer once its own response arrives, so with SyncTime at
                            // 60000 the screen reloads about once a minute after each response.
                            // The task runs on the Timer's background thread. It is kept in
                            // timerTask so that onResume can start the chain again.
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    count = count + 1;
                                    if (ConnectionDetection.isOnline(getActivity())) {
                                        try {
                                            callGetDashboardData();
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
                            // A response that arrives while the screen is paused, or after it
                            // is gone, arms no timer (onPause has already cancelled the last
                            // one, and this one is cancelled too); onResume starts the chain
                            // again.
                            if (isResumed()) {
                                t.schedule(timerTask, SyncTime);
                            } else {
                                t.cancel();
                            }

                            // The split runs after the next reload is armed, so the counts and
                            // group lists are rebuilt from the same rows that dlList now holds.
                            getMovingVehicle(dlList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (swiperefresh.isRefreshing()) {
                        swiperefresh.setRefreshing(false);
                    }
                    // The inactive request follows every dashboard response, even a null one.
                    // "create" refreshes only the inactive count and leaves the list on screen
                    // alone.
                    if (ConnectionDetection.isOnline(getActivity())) {
                        callInactivedata("create");
                    } else {
                        showNetGone(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * from selects the outcome: "create" only refreshes the inactive count, while "button" also
     * puts the inactive list on screen. This parameter shadows the field of the same name.
     */
    private void callInactivedata(String from) throws InvalidKeySpecException, NoSuchAlgorithmException {
        inActiveList.clear();
        JSONObject jsonObject = new JSONObject();
        String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
        String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

        try {

            // The stored id is turned into a string by concatenation, so userid is always sent as
            // a JSON string, never as a number.
            jsonObject.put("userid", "" + PreferenceManagerUtil.getID(MyApplication.getAppInstance()));
            jsonObject.put("username", AES1.getInstance().encrypt(userName));
            jsonObject.put("password", AES1.getInstance().encrypt(password));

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
        inActiveList.clear();
        Log.e("jsonobj", jsonObject.toString());
        InactiveDataController controller = new InactiveDataController();
        try {
            controller.callInactivedata(getActivity(), jsonObject, new APICallback1() {
                @Override
                public void onSuccess(String response) {
                    if (response != null) {
                        if (swiperefresh.isRefreshing()) {
                            swiperefresh.setRefreshing(false);
                        }
                        Log.d("InactiveData", "=>" + response);
                        // A response that is not a JSON array throws here. The list then stays
                        // empty, the count label is not updated, and the loading GIF stays
                        // visible.
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            inActiveList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                InactiveData inactiveData = new InactiveData();
                                // Each row has its own try. A row missing any of the four keys is
                                // skipped, and the others are still added. For example, five rows
                                // with one lacking last_location give a count of 4. The log lines
                                // read the same keys, so a missing key throws there first.
                                try {
                                    Log.d("FD", "vName=>" + jo.getString("VehicleName"));
                                    Log.d("FD", "devName=>" + jo.getString("devname"));
                                    Log.d("FD", "lst_Gps=>" + jo.getString("last_gps_time"));
                                    Log.d("FD", "lst_Location=>" + jo.getString("last_location"));

                                    inactiveData.setVehicleName(jo.getString("VehicleName"));
                                    inactiveData.setDevname(jo.getString("devname"));
                                    inactiveData.setLastGPSTime(jo.getString("last_gps_time"));
                                    inactiveData.setLastLocation(jo.getString("last_location"));
                                    inActiveList.add(inactiveData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (swiperefresh.isRefreshing()) {
                                        swiperefresh.setRefreshing(false);
                                    }

                                }
                            }
                            // Set once the whole list is read, so an empty list also shows its
                            // count of 0 and, for "button", replaces the list on screen.
                            allAssetes = "Showing " + inActiveList.size() + " Inactive Assets";
                            txtInactive.setText(inActiveList.size() + "");

                            // Only the "button" path replaces the list on screen. It sets inactive
                            // so that search text goes to inactiveAdapter from then on.
                            if (from.equals("button")) {
                                inactiveAdapter = new InActiveAdapter(getActivity(), inActiveList, "detailed");
                                rcDashboard.setAdapter(inactiveAdapter);
                                inactiveAdapter.setCustomButtonListner(FragmentDashboard.this);
                                inactive = true;
                                allAssetes = "Showing " + inActiveList.size() + " Inactive Assets";
                                txtAssetsCount.setText(allAssetes);
                            }
                            gifImageView.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (swiperefresh.isRefreshing()) {
                                swiperefresh.setRefreshing(false);
                            }

                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (swiperefresh.isRefreshing()) {
                swiperefresh.setRefreshing(false);
            }

        }
    }


    /**
     * Sorts the rows into groups. Ign 0 means stopped whatever the speed; ign 1 with speed 0 or
     * less means idle; ign 1 with positive speed means moving. A row with any other ign value
     * counts only in All. Example: (1,0) gives idle, (1,30) gives moving, (0,30) gives stopped,
     * (2,5) appears in no group.
     */
    private void getMovingVehicle(ArrayList<DashboardModel> list) {
        movingList = new ArrayList<>();
        stopList = new ArrayList<>();
        idealList = new ArrayList<>();
        movingList.clear();
        stopList.clear();
        idealList.clear();

        for (int i = 0; i < list.size(); i++) {
            int ign = list.get(i).getIgn();
            int speed = list.get(i).getSpeed();

            //ign==0 means Vehicle Is Stop
            if (ign == 0) {
                stopList.add(list.get(i));
            }
            //ign==1 means Vehicle Is Start
            else if (ign == 1) {
                //speed<=0,Vehicle Is Ideal Mode
                if (speed <= 0) {
                    idealList.add(list.get(i));
                }
                //speed>0,Vehicle Is Moving
                else if (speed > 0) {
                    movingList.add(list.get(i));
                }
            }
        }

        // The counts for moving, stopped, idle and all are set here from this split. The inactive
        // count comes only from callInactivedata.
        txtMoving.setText("" + movingList.size());
        txtStop.setText("" + stopList.size());
        txtIdeal.setText("" + idealList.size());
        temp = list.size();
        txtAll.setText("" + temp);
        txtAssetsCount.setText("Showing "+temp+" Assets");
        // The stored group decides which list is shown. The values are "all", "moving", "stoped",
        // "idle" and "inactive", compared ignoring case. If none matches, for example before any
        // card was tapped, the "detailed" adapter set by the caller stays and no colours change.
        if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("all")) {
            try {
                // Colours mark the selection: the chosen group's count and caption turn white and
                // all others black. The "all" text replaces the header set just above.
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
                inactive = false;
                txtAssetsCount.setText("Showing "+temp+" All Assets");
                dlAdapter = new DashBoardAdapter(getActivity(), dlList, "all");
                rcDashboard.setAdapter(dlAdapter);
                dlAdapter.setCustomButtonListner(FragmentDashboard.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("moving")) {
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
                inactive = false;
                txtAssetsCount.setText("Showing "+movingList.size()+" Moving Assets");
                // The moving adapter is built over the list object that this call just filled.
                // Later card taps use that same object until the next split replaces it.
                dlAdapter = new DashBoardAdapter(getActivity(), movingList, "moving");
                rcDashboard.setAdapter(dlAdapter);
                dlAdapter.setCustomButtonListner(FragmentDashboard.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("stoped")) {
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
                inactive = false;

                txtAssetsCount.setText("Showing "+stopList.size()+" Stop Assets");
                dlAdapter = new DashBoardAdapter(getActivity(), stopList, "stoped");
                rcDashboard.setAdapter(dlAdapter);
                dlAdapter.setCustomButtonListner(FragmentDashboard.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("idle")) {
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
                inactive = false;
                txtAssetsCount.setText("Showing "+idealList.size()+" idle Assets");
                dlAdapter = new DashBoardAdapter(getActivity(), idealList, "idle");
                rcDashboard.setAdapter(dlAdapter);
                dlAdapter.setCustomButtonListner(FragmentDashboard.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("inactive")) {
            try {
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
                // For the inactive group no adapter is built here. callInactivedata("button")
                // fetches the rows and shows them. The dashboard callback then sends its own
                // "create" request as well, so a reload in this group sends two inactive requests.
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        inActiveList.clear();
                        callInactivedata("button");
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        // A card tap first stores the new group and recolours the texts. The chain below then
        // reads the stored group back and shows it. Only the inactive group contacts the server;
        // the others reuse the lists from the last response.
        switch (view.getId()) {

            case R.id.crdAll:
                PreferenceManagerUtil.setDashAll(getActivity(), "all");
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
                inactive = false;
                break;
            case R.id.crdIdeal:
                PreferenceManagerUtil.setDashAll(getActivity(), "idle");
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
                inactive = false;
                break;
            // Unlike the other cases, inactive is not reset here. It becomes true only when the
            // inactive response arrives and its adapter is on screen.
            case R.id.crdInactive:
                PreferenceManagerUtil.setDashAll(getActivity(), "inactive");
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
            case R.id.crdMoving:
                PreferenceManagerUtil.setDashAll(getActivity(), "moving");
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
                inactive = false;
                break;
            case R.id.crdStopped:
                PreferenceManagerUtil.setDashAll(getActivity(), "stoped");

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
                inactive = false;
                break;
        }
        // This reads the value just written. For a tap on a count text, no case matched above, so
        // the group stored earlier is shown again.
        if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("all")) {
            // temp comes from the last split, so before any response this shows 0 over an empty
            // list.
            txtAssetsCount.setText("Showing "+temp+" All Assets");
            dlAdapter = new DashBoardAdapter(getActivity(), dlList, "all");
            rcDashboard.setAdapter(dlAdapter);
            dlAdapter.setCustomButtonListner(FragmentDashboard.this);
        }
        else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("moving")) {
            txtAssetsCount.setText("Showing "+movingList.size()+" Moving Assets");
            dlAdapter = new DashBoardAdapter(getActivity(), movingList, "moving");
            rcDashboard.setAdapter(dlAdapter);
            dlAdapter.setCustomButtonListner(FragmentDashboard.this);
        }
        else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("stoped")) {
            txtAssetsCount.setText("Showing "+stopList.size()+" Stop Assets");
            dlAdapter = new DashBoardAdapter(getActivity(), stopList, "stoped");
            rcDashboard.setAdapter(dlAdapter);
            dlAdapter.setCustomButtonListner(FragmentDashboard.this);
        }
        else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("idle")) {
            txtAssetsCount.setText("Showing "+idealList.size()+" idle Assets");
            dlAdapter = new DashBoardAdapter(getActivity(), idealList, "idle");
            rcDashboard.setAdapter(dlAdapter);
            dlAdapter.setCustomButtonListner(FragmentDashboard.this);
        }
        else if (PreferenceManagerUtil.getDashAll(MyApplication.getAppContext()).equalsIgnoreCase("inactive")) {
            if (ConnectionDetection.isOnline(getActivity())) {
                try {
                    inActiveList.clear();
                    callInactivedata("button");
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } else {
                showNetGone(getActivity());
            }
        }

    }

    /**
     * Dispatches the action names sent by DashBoardAdapter. Names that match no branch fall
     * through to the location settings check at the end.
     */
    @Override
    public void onButtonClickListner(DashboardModel dashboardModel, String from, int position, String value) {
        //filtervalue
        if (from.equalsIgnoreCase("filterValue")) {
            // value is whatever the adapter reports after filtering, normally the number of rows
            // left, shown in the header.
            txtAssetsCount.setText("Showing " + value + " All Assets");
        }
        //share
       else if (from.equalsIgnoreCase("share")) {
            // The asset's link is shared as plain text through ACTION_SEND. Android picks or asks
            // for the receiving app.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_TEXT, dashboardModel.getLink());
            startActivity(i);
        }
        //call button
        else if (from.equals("call")) {
            if (!dashboardModel.getMobileNo().equals("")) {
                // ACTION_CALL places the call directly instead of opening the dialer. Android
                // allows that only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + dashboardModel.getMobileNo()));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "mobile number not available", Toast.LENGTH_SHORT).show();
            }


        }
        //control
       else if (from.equalsIgnoreCase("controlPane")) {
            // status is derived like the groups in getMovingVehicle, but ign 1 needs a speed of
            // exactly 0 to count as idle. Any other combination keeps whatever an earlier tap left
            // in status, which is null if there was none.
            int ign = dashboardModel.getIgn();
            int speed = dashboardModel.getSpeed();

            //ign==0 means Vehicle Is Stop
            if (ign == 0) {
                status = "stop";
            }
            //ign==1 means Vehicle Is Start
            if (ign == 1) {
                //speed==0,Vehicle Is Ideal Mode
                if (speed == 0) {
                    status = "idle";
                }
                //speed>0,Vehicle Is Moving
                else if (speed > 0) {
                    status = "green";
                }
            }

            // The control panel gets the "DashBoard" tag, the status and the whole row. It is
            // added to the back stack, so back returns here, and onPause stops the reload while
            // the control panel is shown.
            FragmentControlPanel fragment = new FragmentControlPanel();
            Bundle bundle = new Bundle();
            bundle.putString("from", this.from);
            bundle.putString("status", status);
            bundle.putSerializable("All_Coordinate", dashboardModel);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();

        }

       else if (from.equalsIgnoreCase("reports")) {
            dashboardModel.getDeviceCode();
            // The asset summary gets the same "from" tag and the same serialized row as the
            // control panel, but no status.
            FragmentAssetSummary fragment = new FragmentAssetSummary();
            Bundle bundle = new Bundle();
            bundle.putString("from", this.from);
            bundle.putSerializable("All_Coordinate", dashboardModel);
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();

        }
        //locate
        else if (from.equalsIgnoreCase("navigation")) {
            String lat;
            String lon;
            // locationCall fetches the position asynchronously, so the link built next uses the
            // fix from an earlier call, which is 0,0 if none has arrived yet. With GPS off, this
            // branch does nothing. A non-numeric Lat or Lon makes Double.valueOf throw
            // NumberFormatException.
            if (isGPSEnabled(MyApplication.getInstance())) {
                locationCall();


                lat = dashboardModel.getLat();
                lon = dashboardModel.getLon();
                double newlat = Double.valueOf(lat);
                double newlon = Double.valueOf(lon);

                // Opens a maps directions link from the phone's stored position (saddr) to the
                // asset (daddr). Whichever app handles the URL shows the route.
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr= " + curr_lat + "," + curr_lon + "&daddr=" + newlat + "," + newlon)));

            }
        } else if (from.equalsIgnoreCase("getLocation")) {

        } else if (from.equals("toMap")) {

        } else {
            // Any action name not matched above opens the location settings check.
            displayLocationSettingsRequest(getActivity());
        }
    }

    /**
     * Returns true only when the GPS provider is enabled. Network-based location alone counts as
     * off.
     */
    public boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks the device settings against a high-accuracy request (10 s interval, 5 s fastest)
     * through the older GoogleApiClient settings API. setAlwaysShow asks the system to show its
     * dialog. When the check says RESOLUTION_REQUIRED, that dialog is started with
     * REQUEST_CHECK_SETTINGS, and its result returns to the host activity.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(googleApiClient, builder.build());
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
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("TAG", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * The order matters. getLocation checks the permission and reads the last location.
     * checkForLocationRequest then assigns locationRequest, which checkForLocationSettings adds to
     * its settings query; run first, the settings check would have no request to add.
     */
    public void locationCall() {
        getLocation(getActivity());
        checkForLocationRequest();
        checkForLocationSettings();
    }

    /**
     * Both branches ask for fine and coarse location, so no rationale is ever shown. The answer
     * arrives in onRequestPermissionsResult, which calls locationCall again once permission is
     * granted. With permission already held, the last known location is read directly.
     */
    public void getLocation(Activity activity) {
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
            Log.e(this.getClass().getName(), "openGallery " + e.getMessage());
        }
    }

    public void getCurruntLocation(String check) {
        Log.d("current", "called");
        try {
            // Only the cached last location is read; no fresh fix is requested. The listener is
            // tied to the activity's lifecycle, and a null result leaves curr_lat and curr_lon
            // unchanged.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.

                            if (location != null) {
                                curruntLocation = location;
                                LatLng currLatLng = new LatLng(curruntLocation.getLatitude(), curruntLocation.getLongitude());
                                if (curruntLocation != null) {
                                    String msg = "Current Location Latitude is " + curruntLocation.getLatitude()
                                            + "\nCurrent location Longitude is " + curruntLocation.getLongitude();

                                    curr_lat = curruntLocation.getLatitude();
                                    curr_lon = curruntLocation.getLongitude();

                                    mFusedLocationClient.removeLocationUpdates(new LocationCallback());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkForLocationRequest() {
        // A single high-accuracy update. In this class the request is used only to describe what
        // the settings check must allow.
        locationRequest = LocationRequest.create();
        locationRequest.setNumUpdates(1);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks the settings client whether the device allows locationRequest. Success needs no action.
     * On failure, RESOLUTION_REQUIRED starts the system dialog with GET_PERMISSION_REQ_CODE,
     * SETTINGS_CHANGE_UNAVAILABLE shows a toast, and any other status code is ignored.
     */
    public void checkForLocationSettings() {
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.addLocationRequest(locationRequest);
            Task<LocationSettingsResponse> task =
                    LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());

            task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                }
            });

            task.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(getActivity(),
                                        GET_PERMISSION_REQ_CODE);
                            } catch (Exception sendEx) {
                                sendEx.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            String errorMessage = "Setting change is not available.Try in another device.";

                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, which matches ACCESS_FINE_LOCATION because of the order
        // of the request. When offline, the grant alone does nothing; the location is read on the
        // next locationCall.
        if (requestCode == LocationPerRequest) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ConnectionDetection.isOnline(getActivity())) {
                    locationCall();
                }
            } else {
                Toast.makeText(getActivity(),
                        "This app was not granted some permission,so app will not work properly.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes the given view focusable so that it receives key events. Back then swaps in
     * FragmentTracking without adding to the back stack and consumes the key; other keys pass
     * through.
     */
    public void onBackpresed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    FragmentTracking fragment = new FragmentTracking();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onButtonClickListner(InactiveData dashboardModel, String from, int position, String value) {
        // Only the inactive adapter's filter result is handled here; every other action from that
        // adapter is ignored.
        if (from.equalsIgnoreCase("filterValue")) {
            txtAssetsCount.setText("Showing " + value + " All Assets");
        }
    }

    /**
     * The dialog is posted to the main thread because timed reloads call this from the Timer
     * thread. When a timed reload finds no network, it shows this dialog and sends no request, so
     * no new timer is armed. The chain resumes only after a pull-to-refresh or after onResume.
     */
    public void showNetGone(Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LayoutInflater inflater = LayoutInflater.from(context);
                    @SuppressLint("InflateParams") final View popupMenuView = inflater.inflate(R.layout.no_internet_dialog, null);


                    // The dialog uses the custom alert style. The Ok button only dismisses it and
                    // retries nothing.
                    AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    alert.setTitle(getResources().getString(R.string.no_internet));
                    alert.setMessage(getResources().getString(R.string.turn_on_inteernet));
                    alert.setIcon(R.mipmap.img_no_internet);
                    {

                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }

                        });


                        AlertDialog dialog = alert.create();
                        dialog.show();

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Plain LinearLayoutManager with two changes. An IndexOutOfBoundsException thrown during
     * layout is logged and that layout pass is skipped instead of crashing, and predictive item
     * animations are turned off.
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
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.d("catching recycler ", "view IndexOutOfBoundsException = " + e);
            }
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }
}
