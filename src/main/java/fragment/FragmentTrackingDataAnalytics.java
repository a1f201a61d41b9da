/*
 * Shows a vehicle-tracking dashboard with per-status device counts and one day's analytics, and
 * opens the tracking list filtered by whichever count was tapped. onCreateView binds the views
 * and, when online, calls callGetActivatedDevice. That request's callback parses the device rows
 * into tlList, has getMovingVehicle sort them by ignition and speed and write the counts, and only
 * then calls callGetDataAnalyticsData. The second request asks for today's figures and fills the
 * summary views from the first row it returns. Both requests share the spinner, the stored
 * credentials and the list fields, so the analytics call always follows a successful device parse.
 */
package fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.DataAnalyticsController;
import controller.TrackingController;

import entity.DataAnalyticsModel;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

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

public class FragmentTrackingDataAnalytics extends Fragment implements View.OnClickListener {

    TextView lblMoving,lblStoped,lblIdeal,lblAll,lblInactive,lblNodat,txtNodat,txtTotalKms,txtTotVehicle,txtMoving,txtStopped,txtIdeal;
    TextView txtAll,txtFuel,txtExpense,txtHighestV,txtLowestV,txtSpeed,txtBestKms,txtWorstKms,txtIdealTime,txtOccupancy,txtHalt,txtInacive,txtTotalIdeal,txtTotalInactive;
    TextView txtOccupancyPercentage,txtOperationalPercentage,txtRuntimePercentage,txtidleTimePercentage,txtRuntime,txtstopTime,txtStartDate,txtEndDate;
    LinearLayout crdStoped, crdIdeal, crdAll ,crdInactive,crdMoving;
    /**
     * startDate and endDate are set by callGetDataAnalyticsData and read again in its callback;
     * curruntDate is set once in onCreateView.
     */
    String startDate,endDate,curruntDate;
    Timer t;
    /**
     * Reassigned for every row parsed in callGetActivatedDevice, so after the loop it holds the
     * last row.
     */
    TrackingModel tm;
    ImageView imgControlPanel;
    /**
     * Analytics rows from the server; the summary views read only index 0.
     */
    ArrayList<DataAnalyticsModel> daList;
    /**
     * tlList holds every device row; getMovingVehicle replaces the other four lists and splits
     * tlList's rows between them.
     */
    ArrayList<TrackingModel> tlList,movingList,stopList,idealList,invList;
    /**
     * The loading spinner that showProgress and hideProgress toggle; it starts hidden.
     */
    GifImageView gifImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below, or the later setText and
        // setOnClickListener calls throw NullPointerException.
        View view = inflater.inflate(R.layout.fragment_tracking_controller, container, false);
        ArrayList<TrackingModel> datam = new ArrayList<>();

        // The host must be MainActivity for the toolbar and navigation updates. Any failure in
        // this block is printed and setup carries on, so the title or status bar colour may stay
        // unchanged while the rest still loads.
        try {
            ((MainActivity) getActivity()).toolbarTitle.setText(getActivity().getResources().getString(R.string.da));

            ((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(0).setChecked(true);

            // Window.setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // has to be set for the colour to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_toolbar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        gifImageView.setVisibility(View.GONE);

        // The lists are created before any request, so the callbacks and getMovingVehicle always
        // find them non-null.
        daList = new ArrayList<>();
        tlList = new ArrayList<>();
        movingList = new ArrayList<>();
        stopList = new ArrayList<>();
        idealList = new ArrayList<>();
        invList = new ArrayList<>();

        // The date is read once here, so every analytics request from this fragment asks for the
        // day it was created on.
        curruntDate = getThisDate();

        txtStartDate = (TextView) view.findViewById(R.id.txtStartdt);
        txtEndDate = (TextView) view.findViewById(R.id.txtenddt);
        txtTotalKms = (TextView) view.findViewById(R.id.txtKms);
        txtSpeed = (TextView) view.findViewById(R.id.txtSpeed);
        txtFuel = (TextView) view.findViewById(R.id.txtFuel_used);
        txtExpense = (TextView) view.findViewById(R.id.txttotal_expense);
        txtHighestV = (TextView) view.findViewById(R.id.txtHighest_vehicle);
        txtLowestV = (TextView) view.findViewById(R.id.txtlowest_vehicle);
        txtRuntime = (TextView) view.findViewById(R.id.txtRuntime);
        txtstopTime = (TextView) view.findViewById(R.id.txtStopTime);
        txtIdealTime = (TextView) view.findViewById(R.id.txtIdealTime);
        txtOccupancy = (TextView) view.findViewById(R.id.txtOccupancy);
        txtOccupancyPercentage = (TextView) view.findViewById(R.id.txtoccupancypercentage);
        txtOperationalPercentage = (TextView) view.findViewById(R.id.txtoperationalpercentage);
        txtRuntimePercentage = (TextView) view.findViewById(R.id.txtruntimepercentage);
        txtidleTimePercentage = (TextView) view.findViewById(R.id.txtidletimepercentage);

        imgControlPanel = (ImageView) view.findViewById(R.id.imgControlPanel);

        crdAll = (LinearLayout) view.findViewById(R.id.crdAll);
        crdMoving = (LinearLayout) view.findViewById(R.id.crdMoving);
        crdStoped = (LinearLayout) view.findViewById(R.id.crdStoped);
        crdIdeal = (LinearLayout) view.findViewById(R.id.crdIdeal);

        // The cards, the count texts and their labels all route to onClick; cards with no listener
        // set do nothing when tapped.
        crdAll.setOnClickListener(this);
        crdMoving.setOnClickListener(this);
        crdStoped.setOnClickListener(this);
        crdIdeal.setOnClickListener(this);

        txtMoving = (TextView) view.findViewById(R.id.txtMoving);
        lblMoving = (TextView) view.findViewById(R.id.lblMoving);
        txtStopped = (TextView) view.findViewById(R.id.txtStoped);
        lblStoped = (TextView) view.findViewById(R.id.lblStoped);
        txtIdeal = (TextView) view.findViewById(R.id.txtIdeal);
        lblIdeal = (TextView) view.findViewById(R.id.lblIdeal);
        txtAll = (TextView) view.findViewById(R.id.txtAll);
        lblAll = (TextView) view.findViewById(R.id.lblAll);
        txtBestKms = (TextView) view.findViewById(R.id.txtBestKms);
        txtWorstKms = (TextView) view.findViewById(R.id.txtWorstKms);

        txtMoving.setOnClickListener(this);
        lblMoving.setOnClickListener(this);
        txtStopped.setOnClickListener(this);
        lblStoped.setOnClickListener(this);
        txtIdeal.setOnClickListener(this);
        lblIdeal.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        lblAll.setOnClickListener(this);

        // Offline, no request is sent and only the dialog appears, so the counts and summary keep
        // the layout's own text.
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                tlList.clear();
                callGetActivatedDevice();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            showNetGone(getActivity());
        }

        return view;
    }

    /**
     * Today's date from the device clock, in the default time zone and locale, with day and month
     * padded to two digits and a four-digit year. Its output forms the front of the analytics
     * start and end strings.
     */
    public String getThisDate(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = mdformat.format(calendar.getTime()); // this will get date in DD/MM/YYYY format
        return strDate;
    }

    @Override
    public void onClick(View view) {

        // Each status has three tappable views (card, count, label) that lead to the same place.
        // Each one stores a filter value with setTrackAll, then replaces content_frame with a new
        // FragmentTracking that has an empty Bundle. That fragment has to read the filter from
        // preferences because nothing is passed in the arguments.
        switch (view.getId()) {

            // "All" is the filter value for every device; the other cases store "idle", "moving"
            // or "stoped" as written.
            case R.id.crdAll:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"All");;
                Fragment fragment3 = new FragmentTracking();
                Bundle args1 = new Bundle();
                fragment3.setArguments(args1);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment3).commit();
                break;

            case R.id.crdIdeal:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"idle");;
                Fragment fragment = new FragmentTracking();
                Bundle args2 = new Bundle();
                fragment.setArguments(args2);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment).commit();
                break;

            case R.id.crdMoving:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"moving");;
                Fragment fragment5 = new FragmentTracking();
                Bundle args3 = new Bundle();
                fragment5.setArguments(args3);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment5).commit();
                break;

            case R.id.crdStoped:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"stoped");;
                Fragment fragment1 = new FragmentTracking();
                Bundle args5 = new Bundle();
                fragment1.setArguments(args5);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment1).commit();
                break;

            case R.id.lblAll:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"All");;
                Fragment fragment31 = new FragmentTracking();
                Bundle args13 = new Bundle();
                fragment31.setArguments(args13);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment31).commit();
                break;

            case R.id.lblIdeal:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"idle");;
                Fragment fragment12 = new FragmentTracking();
                Bundle args21 = new Bundle();
                fragment12.setArguments(args21);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment12).commit();
                break;

            case R.id.lblMoving:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"moving");;
                Fragment fragment52 = new FragmentTracking();
                Bundle args31 = new Bundle();
                fragment52.setArguments(args31);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment52).commit();
                break;

            case R.id.lblStoped:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"stoped");;
                Fragment fragment14 = new FragmentTracking();
                Bundle args51 = new Bundle();
                fragment14.setArguments(args51);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment14).commit();
                break;

            case R.id.txtAll:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"All");;
                Fragment fragment32 = new FragmentTracking();
                Bundle args131 = new Bundle();
                fragment32.setArguments(args131);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment32).commit();
                break;

            // Only the idle count text also calls setIdeal; the idle card and label set the track
            // filter alone.
            case R.id.txtIdeal:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"idle");;
                PreferenceManagerUtil.setIdeal(getActivity(),"idle");;
                Fragment fragment13 = new FragmentTracking();
                Bundle args211 = new Bundle();
                fragment13.setArguments(args211);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment13).commit();
                break;

            case R.id.txtMoving:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"moving");;
                Fragment fragment53 = new FragmentTracking();
                Bundle args311 = new Bundle();
                fragment53.setArguments(args311);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment53).commit();
                break;

            case R.id.txtStoped:
                PreferenceManagerUtil.setTrackAll(MyApplication.getAppInstance(),"stoped");;
                Fragment fragment15 = new FragmentTracking();
                Bundle args511 = new Bundle();
                fragment15.setArguments(args511);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment15).commit();
                break;

        }
    }

    /**
     * Second request of the load chain, made from callGetActivatedDevice's success callback. It
     * builds a request for the whole of curruntDate, sends it through DataAnalyticsController, and
     * writes the first returned row into the summary views. Any exception not caught further in is
     * printed and hides the spinner.
     */
    private void callGetDataAnalyticsData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            // The spinner change is posted to the UI thread, so this works from whatever thread
            // runs the calling callback. If getActivity() is null the exception is only printed
            // and the request still goes ahead.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            final JSONObject jsonDataAnalytics = new JSONObject();
            try {
                String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());

                // The range covers the day from its first second to 23:59:00. The format is
                // curruntDate's dd/MM/yyyy followed by the time, for example "dd/MM/yyyy
                // 00:00:00".
                startDate = curruntDate+" 00:00:00";
                endDate = curruntDate+" 23:59:00";

                // Username and password are passed through AES1's encrypt, while userid goes as
                // stored. If any step throws, the catches below print it and the request still
                // goes out with only the keys put before the failure.
                jsonDataAnalytics.put("username", AES1.getInstance().encrypt(userName));
                jsonDataAnalytics.put("password", AES1.getInstance().encrypt(password));
                jsonDataAnalytics.put("userid", userId);
                jsonDataAnalytics.put("startdt", startDate);
                jsonDataAnalytics.put("enddt", endDate);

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

            DataAnalyticsController dataAnalyticsController = new DataAnalyticsController();

            try {
                // Only onSuccess is handled. A null result changes nothing, so the spinner stays
                // visible.
                dataAnalyticsController.callDataAnalyticsData(getActivity(), jsonDataAnalytics, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        if (result != null) {

                            Log.d("AnalyticsData", "=>" + result);
                            try {
                                // The body must be a JSON array. Each element needs all fourteen
                                // keys read below, or getString throws JSONException. The catch
                                // then prints it, hides the spinner, and skips every view update.
                                JSONArray jsonArrayDA = new JSONArray(result);

                                tlList.clear();

                                for (int i = 0; i < jsonArrayDA.length(); i++) {
                                    JSONObject jsonObject1 = jsonArrayDA.getJSONObject(i);
                                    DataAnalyticsModel dta = new DataAnalyticsModel();

                                    dta.setBest(jsonObject1.getString("best"));
                                    dta.setIdletime(jsonObject1.getString("idletime"));
                                    dta.setOccupancy(jsonObject1.getString("occupancy"));
                                    dta.setRuntime(jsonObject1.getString("runtime"));
                                    dta.setStoptime(jsonObject1.getString("stoptime"));
                                    dta.setBestkm(jsonObject1.getString("bestkm"));
                                    dta.setWorstkm(jsonObject1.getString("worstkm"));
                                    dta.setTotalkilometer(jsonObject1.getString("totalkilometer"));
                                    dta.setTotalon(jsonObject1.getString("totalon"));
                                    dta.setOccupancypercentage(jsonObject1.getString("occupancypercentage"));
                                    dta.setOperationalpercentage(jsonObject1.getString("operationalpercentage"));
                                    dta.setRuntimepercentage(jsonObject1.getString("runtimepercentage"));
                                    dta.setIdletimepercentage(jsonObject1.getString("idletimepercentage"));
                                    dta.setWorst(jsonObject1.getString("worst"));

                                    // Rows are appended to daList, and every view below reads
                                    // element 0.
                                    daList.add(dta);
                                }

                                // nothing to show when the server returns no rows
                                if (daList.isEmpty()) {
                                    hideProgress();
                                    return;
                                }

                                txtStartDate.setText(startDate);
                                txtEndDate.setText(endDate);
                                // totalKm and totalKmsUsed read the same field as totalKms; only
                                // totalKms and runTime feed the speed.
                                String totalKms = daList.get(0).getTotalkilometer();
                                String runTime = daList.get(0).getRuntime();
                                String totalKm = daList.get(0).getTotalkilometer();
                                String totalKmsUsed = daList.get(0).getTotalkilometer();
                                String topVehicle = daList.get(0).getBest();
                                String lowVehicle = daList.get(0).getWorst();

                                // Distance and speed are written only when both strings are
                                // non-empty. Otherwise txtTotalKms and txtSpeed keep whatever they
                                // showed before.
                                if(!totalKms.equalsIgnoreCase("")
                                        && !runTime.equalsIgnoreCase("")) {
                                    txtTotalKms.setText(totalKms + " Kms");
                                    // Average speed is total kilometres divided by the runtime in
                                    // hours. The runtime comes as "H.MM" (hours.minutes, as
                                    // getTimeSplit shows it), so it is converted first: 120 km in
                                    // "4.00" gives "30 Km/hr", 125 km in "2.30" (2.5 hours) gives
                                    // "50". A runtime of "0" gives Infinity rather than an
                                    // exception, while a non-numeric string throws
                                    // NumberFormatException, which no catch here handles.
                                    float speed = Float.parseFloat(totalKms) / toHours(runTime);
                                    // At most two decimals and no trailing zeros: 100 km over
                                    // "3.00" gives 33.333… and shows "33.33", while exactly 30.0
                                    // shows "30".
                                    DecimalFormat df = new DecimalFormat("####.##");
                                    String spe = df.format(speed);
                                    txtSpeed.setText(spe + " Km/hr");
                                }

                                txtHighestV.setText(topVehicle);
                                txtLowestV.setText(lowVehicle);
                                // Best and worst distances get a " Km" suffix with no rounding;
                                // the server strings are shown as sent.
                                txtBestKms.setText(daList.get(0).getBestkm() + " Km");
                                txtWorstKms.setText(daList.get(0).getWorstkm() + " Km");

                                String runTime1 = daList.get(0).getRuntime();
                                String stoppedTime = daList.get(0).getStoptime();
                                String idleTime = daList.get(0).getIdletime();
                                String occupancyTime = daList.get(0).getOccupancy();
                                String occupancyPercentage = daList.get(0).getOccupancypercentage();
                                String operationalpercentage = daList.get(0).getOperationalpercentage();
                                String runtimePercentagetime = daList.get(0).getRuntimepercentage();
                                String idleTimePercentage = daList.get(0).getIdletimepercentage();

                                // Each duration uses the same H.MM reading as the speed: "2.30"
                                // shows "2 hr 30 min" and "7" shows "7 hr 0 min".
                                getTimeSplit(runTime1,txtRuntime);
                                getTimeSplit(stoppedTime,txtstopTime);
                                getTimeSplit(idleTime,txtIdealTime);
                                getTimeSplit(occupancyTime,txtOccupancy);
                                // The four percentages are shown exactly as the server sent them,
                                // with no suffix or formatting.
                                txtOccupancyPercentage.setText(occupancyPercentage+"");
                                txtOperationalPercentage.setText(operationalpercentage+"");
                                txtRuntimePercentage.setText(runtimePercentagetime+"");
                                txtidleTimePercentage.setText(idleTimePercentage+"");

                                // The spinner is hidden only after every view is filled, so a
                                // throw above leaves it to the catches to hide.
                                hideProgress();

                            } catch (JSONException e) {

                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgress();
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * A server time "H.MM" (hours.minutes) as decimal hours, read the way getTimeSplit shows it:
     * "2.30" (2 hr 30 min) is 2.5 and "5" is 5. A non-numeric part throws NumberFormatException.
     */
    static float toHours(String time) {
        // String.split takes a regular expression, so the dot is escaped. A bare "." would match
        // every character and leave no parts.
        String[] parts = time.split("\\.");
        float hours = Float.parseFloat(parts[0]);
        if (parts.length > 1) {
            // The part after the dot counts as minutes, not a decimal fraction. "2.5" therefore
            // gives 2 + 5/60 ≈ 2.083 hours, which matches getTimeSplit showing it as "2 hr 5 min".
            hours += Float.parseFloat(parts[1]) / 60f;
        }
        return hours;
    }

    /**
     * Writes a server H.MM duration into textView as hours and minutes. The minute text is copied
     * as sent, not padded or converted, so "3.5" shows "3 hr 5 min".
     */
    public void getTimeSplit(String time, TextView textView) {
        // Without a dot the value is taken as whole hours and shown with "0 min": "4" shows "4 hr
        // 0 min".
        if (time.contains(".")){
            String[] time1 = time.split("\\.");
            textView.setText(time1[0]+" hr "+time1[1]+" min");
        } else {
            textView.setText(time+" hr "+"0"+" min");
        }
    }

    /**
     * First request of the load chain, started from onCreateView. It sends only the stored
     * credentials and expects an array with one entry per device. It fills tlList, updates the
     * counts, and only on a successful parse moves on to the analytics request.
     */
    private void callGetActivatedDevice() throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            // As in the analytics request, showing the spinner is posted to the UI thread and a
            // failure here is printed without stopping the request.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final JSONObject jsonTracking = new JSONObject();
            try {
                String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());

                // Only the two credentials go in, each through AES1's encrypt. If one throws, the
                // request is still sent with whatever was put before the failure.
                jsonTracking.put("username", AES1.getInstance().encrypt(userName));
                jsonTracking.put("password", AES1.getInstance().encrypt(password));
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

            TrackingController trackingController = new TrackingController();

            try {
                // A null result does nothing, so the spinner stays and no analytics request
                // follows.
                trackingController.callGetActivatedDevice(getActivity(), jsonTracking, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {

                        if (result != null) {

                            try {
                                // The body must be a JSON array. Every element needs all 27 keys.
                                // SPEED, IGN and Heading are read with getInt, so they must be
                                // numbers or numeric strings. A missing or unreadable key goes to
                                // the JSONException catch, which hides the spinner and skips both
                                // the counts and the analytics call.
                                JSONArray jsonArray = new JSONArray(result);

                                // tlList is emptied before parsing, so a repeat call replaces the
                                // earlier rows instead of adding to them.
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

                                // Counts are written before the spinner hides.
                                // callGetDataAnalyticsData shows the spinner again straight after.
                                getMovingVehicle(tlList);

                                hideProgress();

                                // Connectivity is checked again because it may have dropped while
                                // the first request was in flight. If it has, the no-internet
                                // dialog appears and the counts stay.
                                if (ConnectionDetection.isOnline(getActivity())) {
                                    try {
                                        callGetDataAnalyticsData();
                                    } catch (InvalidKeySpecException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchAlgorithmException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showNetGone(getActivity());
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                hideProgress();
            }

        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Sorts each row by ignition and speed into four new lists and writes three of their sizes
     * plus the total to the count views. tList itself is not changed.
     */
    private void getMovingVehicle(ArrayList<TrackingModel> tList) {

        // New lists are created on every call. This replaces any lists that earlier calls built,
        // so counts from a previous response never carry over.
        movingList = new ArrayList<>();
        stopList = new ArrayList<>();
        idealList = new ArrayList<>();
        invList = new ArrayList<>();

        movingList.clear();
        stopList.clear();
        idealList.clear();

        for (int i = 0; i < tList.size(); i++) {
            TrackingModel trackingModel = tList.get(i);
            int ign = trackingModel.getIGN();
            int speed = trackingModel.getSpeed();
            // IGN 0 means stopped whatever the speed. IGN 1 with speed 0 is idle, and IGN 1 with a
            // positive speed is moving. Any other IGN goes to invList. For example, IGN 1 with
            // speed 40 counts as moving, and IGN 0 with speed 40 counts as stopped.
            if (ign == 0) {
                stopList.add(tList.get(i));
            } else if (ign == 1) {
                if (speed == 0) {
                    idealList.add(tList.get(i));
                } else if (speed > 0) {
                    movingList.add(tList.get(i));
                }
            } else {
                invList.add(tList.get(i));
            }
        }

        // "" + size turns the count into text; setText(int) would instead treat the number as a
        // resource id. invList's size is not displayed.
        txtStopped.setText(""+stopList.size());
        txtMoving.setText(""+movingList.size());
        txtIdeal.setText(""+idealList.size());
        // All counts every row in tList, so it can be larger than stopped + moving + idle. Rows
        // with another IGN value, or with IGN 1 and a negative speed, appear only here.
        txtAll.setText(""+tList.size());
    }

    /**
     * Shows the no-internet alert, styled with AlertDialogCustom, posted to the UI thread. If
     * getActivity() is null the exception is printed and no dialog appears.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater li = LayoutInflater.from(context);
                    // promptsView is inflated but not passed to the builder, so the dialog shows
                    // only its title, message, icon and button.
                    View promptsView = li.inflate(R.layout.no_internet_dialog, null);

                    new AlertDialog.Builder(
                            new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        // Ok only cancels the dialog; no retry follows, and the
                                        // screen stays as it was until the fragment is created
                                        // again.
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.cancel();
                                        }
                                    })
                            .create()
                            .show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches a view, so it must run on the UI thread; the request methods post it with
     * runOnUiThread.
     */
    public void showProgress() {
        gifImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Called directly from the success callbacks and catches; the callbacks themselves must run on
     * the UI thread for this view change to be valid.
     */
    public void hideProgress() {
        gifImageView.setVisibility(View.GONE);
    }

}
