/*
 * Shows a vehicle's trip statistics for a chosen date-time range and works out fuel use and cost
 * from them. onCreateView takes the device and label from the fragment arguments, sets the range
 * to the current day and requests the summary. The picker dialogs change either end of the range,
 * and each confirmation re-runs the request. The summary response fills the statistics and stores
 * the distance, then chains a mileage request whose stored mileage and price turn that distance
 * into consumption and cost. The fuel dialog posts new mileage and price values, and a successful
 * post refreshes the whole screen.
 */
package fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.AssetSummaryController;
import controller.MilageSummaryController;

import entity.DashboardModel;
import entity.TrackingModel;
import entity.VehicleSummaryModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import utility.Util;

/**
 * Acts as its own click listener for the range pickers and the submit button, and as a
 * DatePickerDialog listener whose onDateSet only shows a toast.
 */
public class FragmentAssetSummary extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Filled from the arguments in onCreateView and shown together in txtCarNo. driverName stays
     * null for the DashBoard source.
     */
    String vehicleNo = null, driverName = null;
    /**
     * Sent as deviceId in every request. It stays null when there are no arguments or the "from"
     * value matches no known source.
     */
    String device_code;
    TrackingModel tm;
    DashboardModel dm;
    VehicleSummaryModel vsm;
    LinearLayout txtDateRangePickerstartDate, txtDateRangePickerEndDate;
    TextView txtCarNo, txttotalDistance, txttoalTravelTime, txttotalIdealTime, txttotalStopTime, txtengineOnTime, txtTotalStops, txtAverageSpeed, txtmaxSpeed, txtFuelCost, txtFuelConsumption;
    TextView dtPickerDatestartDate, dtPickerDateEndDate;
    ImageView imgDatePickerStartDate, imgDatePickerEndDate;
    /**
     * Raw strings from the summary and mileage responses. fuelCost and FuelConsumption also
     * prefill the fuel dialog, and before the first mileage response they are null.
     */
    String maxSpeed, totalDistance, toalTravelTime, totalIdealTime, totalStopTime, engineOnTime, totalStop, AverageSpeed,
            fuelCost, FuelConsumption;
    /**
     * Shared by the start and end date dialogs. getCurrentDate reads whichever dialog assigned it
     * last, so each OK handler reads it before any other date dialog opens.
     */
    DatePicker dtpStartDate;
    /**
     * Shared by both time dialogs in the same way, and read by getCurrentTime when a time dialog's
     * OK is pressed.
     */
    TimePicker timePicker;
    /**
     * strDate and edDate hold the default range only. Requests read the range from the two date
     * text views instead.
     */
    String date, formattedDate, edDate, strDate;
    boolean isSelected = false, firstdateSelected = false;
    Button btnSubmit;
    AlertDialog alertDialog;
    Dialog dialog;
    Dialog fuelDialog;
    GifImageView gifImageView;
    String from;
    /**
     * Results of the fuel calculation in callMillageSummaryData. milage is the parsed Mileage from
     * the response.
     */
    float calculatedfuelCost, fuelconsumption, milage;
    Bundle bundle;
    /**
     * Total distance parsed from the last summary, used as the numerator of fuel consumption. The
     * "00" placeholders reset it to 0.
     */
    float distance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_summary, container, false);
        ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Asset Summary");
        txtCarNo = (TextView) view.findViewById(R.id.txtCarNo);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        // The GIF stays hidden until a request shows it.
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        gifImageView.setVisibility(View.GONE);
        tm = new TrackingModel();
        dm = new DashboardModel();
        bundle = getArguments();
        // Without arguments, device_code stays null and the car label keeps its layout text.
        if (bundle != null) {
            from = bundle.getString("from");
            // When arguments exist, "from" must be present, because equalsIgnoreCase is called on
            // it directly. Its value chooses which source supplies the device and label.
            if (from.equalsIgnoreCase("Tracking")) {
                // The Tracking source carries a serialized TrackingModel under All_Coordinate,
                // which gives the driver name as well as the vehicle.
                tm = (TrackingModel) bundle.getSerializable("All_Coordinate");
                device_code = tm.getDeviceCode();
                vehicleNo = tm.getVehicleNo();
                driverName = tm.getDriverName();
                txtCarNo.setText(vehicleNo + " " + driverName);
            } else if (from.equalsIgnoreCase("DashBoard")) {
                // The DashBoard source uses the same key for a DashboardModel and shows only the
                // vehicle number.
                dm = (DashboardModel) bundle.getSerializable("All_Coordinate");
                device_code = dm.getDeviceCode();
                vehicleNo = dm.getVehicleNo();
                txtCarNo.setText(vehicleNo);
            } else if (from.equalsIgnoreCase("panel")) {
                // The panel source passes plain strings rather than a model.
                device_code = bundle.getString("DEVICE_CODE");
                vehicleNo = bundle.getString("VehicleNo");
                driverName = bundle.getString("driverName");
                txtCarNo.setText(vehicleNo + " " + driverName);
            }


        }


        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        txtFuelConsumption = (TextView) view.findViewById(R.id.txtFuelConsumption);
        txtFuelCost = (TextView) view.findViewById(R.id.txtFuelCost);
        txtmaxSpeed = (TextView) view.findViewById(R.id.txtMaxSpeed);
        txttotalDistance = (TextView) view.findViewById(R.id.txtTotalDispance);
        txttoalTravelTime = (TextView) view.findViewById(R.id.txtTotalTimeTravel);
        txttotalIdealTime = (TextView) view.findViewById(R.id.txtTotalIdealTime);
        txttotalStopTime = (TextView) view.findViewById(R.id.txtTotalStopTime);
        txtengineOnTime = (TextView) view.findViewById(R.id.txtEngineOnTIme);
        txtTotalStops = (TextView) view.findViewById(R.id.txtTotalStops);
        txtAverageSpeed = (TextView) view.findViewById(R.id.txtAverageSpeed);
        dtPickerDatestartDate = (TextView) view.findViewById(R.id.dtPickerDatestartDate);
        txtDateRangePickerstartDate = (LinearLayout) view.findViewById(R.id.txtDateRangePickerstartDate);
        imgDatePickerStartDate = (ImageView) view.findViewById(R.id.imgDatePickerStartDate);
        txtDateRangePickerEndDate = (LinearLayout) view.findViewById(R.id.txtDateRangePickerEndDate);
        dtPickerDateEndDate = (TextView) view.findViewById(R.id.dtPickerDateEndDate);
        imgDatePickerEndDate = (ImageView) view.findViewById(R.id.imgDatePickerEndDate);


        //Current Date
        Calendar c = Calendar.getInstance();
        // The default range is zero-padded, as in "05/03/YYYY 00:00:00". A range built by the
        // pickers is not padded, as in "5/3/YYYY 9:5:00".
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(c.getTime());
        Log.d("FAS", "=>" + formattedDate);
        System.out.println("Current time => " + formattedDate);
        // The default range covers the whole current day, from midnight to the last second.
        dtPickerDatestartDate.setText(formattedDate + " 00:00:00");
        dtPickerDateEndDate.setText(formattedDate + " 23:59:59");
        strDate = formattedDate + " 00:00:00";
        edDate = formattedDate + " 23:59:59";


        // The first summary request is sent straight away. When offline, a dialog is shown instead
        // and the statistics keep their layout text.
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                callVehicleSummaryData();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            showNetGone(getActivity());
        }


        // Only these three views get the click listener here.
        txtDateRangePickerstartDate.setOnClickListener(this);
        txtDateRangePickerEndDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    /**
     * Opens a full-screen dialog prefilled with the last fetched mileage and fuel price. The "" +
     * prefix turns a field that is still null into the text "null".
     */
    public void fuelDialog() {

        fuelDialog = new Dialog(getActivity(), R.style.full_screen_dialog);
        fuelDialog.setContentView(R.layout.fuel_details_dialog);
        fuelDialog.setCanceledOnTouchOutside(true);
        fuelDialog.show();
        final EditText edFuelPrice = (EditText) fuelDialog.findViewById(R.id.edFuelPrice);
        final EditText edMillage = (EditText) fuelDialog.findViewById(R.id.edMillage);
        edMillage.setText("" + FuelConsumption);
        edFuelPrice.setText("" + fuelCost);
        Button btnGo = (Button) fuelDialog.findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty once trimmed, so whitespace-only input is not sent.
                if (!edFuelPrice.getText().toString().trim().equalsIgnoreCase("") && !edMillage.getText().toString().trim().equalsIgnoreCase("")) {
                    // These locals shadow the fuelCost field and carry the typed values into the
                    // request.
                    String fuelCost = edFuelPrice.getText().toString().trim();
                    String mileage = edMillage.getText().toString().trim();
                    if (ConnectionDetection.isOnline(getActivity())) {
                        try {
                            // Sends a fresh summary request before posting the new values. A
                            // successful post triggers another summary, which fetches the stored
                            // mileage and recomputes the fuel cost.
                            callVehicleSummaryData();
                            callMillageSummaryDataONGO(fuelCost, mileage);

                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showNetGone(getActivity());
                    }
                    // Valid input closes the dialog whether or not the device was online. Blank
                    // input leaves the dialog open.
                    fuelDialog.cancel();
                }

            }
        });
        fuelDialog.show();

    }

    /**
     * Builds d/M/yyyy without zero padding. DatePicker months are zero-based, hence the +1, so day
     * 5 with month index 2 gives "5/3/" followed by the year.
     */
    public String getCurrentDate() {
        String currentDate = dtpStartDate.getDayOfMonth() + "/";
        currentDate += dtpStartDate.getMonth() + 1 + "/";
        currentDate += dtpStartDate.getYear();
        return currentDate;
    }

    /**
     * Opens the start_dtp layout. OK reads the date before cancelling the dialog and passes it to
     * the start time picker, so the start only changes once both dialogs are confirmed.
     */
    public void startDatePicker() {
        final Dialog strDTPDialog = new Dialog(getActivity());
        strDTPDialog.setContentView(R.layout.start_dtp);
        dtpStartDate = (DatePicker) strDTPDialog.findViewById(R.id.strDTPDialog);
        TextView cancel = (TextView) strDTPDialog.findViewById(R.id.txtCancel);
        TextView ok = (TextView) strDTPDialog.findViewById(R.id.txtOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strDTPDialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstdateSelected = true;
                getTimePicker(getCurrentDate());
                strDTPDialog.cancel();
            }
        });
        strDTPDialog.show();
    }

    /**
     * Uses the same layout and flow as startDatePicker, but chains to getTimePickerendEndDate so
     * the result lands in the end-date text view.
     */
    public void endDate() {
        final Dialog edDateDialog = new Dialog(getActivity());
        edDateDialog.setContentView(R.layout.start_dtp);
        dtpStartDate = (DatePicker) edDateDialog.findViewById(R.id.strDTPDialog);
        TextView cancel = (TextView) edDateDialog.findViewById(R.id.txtCancel);
        TextView ok = (TextView) edDateDialog.findViewById(R.id.txtOK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edDateDialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTimePickerendEndDate(getCurrentDate());
                edDateDialog.cancel();
            }
        });
        edDateDialog.show();
    }

    /**
     * Completes the start of the range. OK writes the date plus time into dtPickerDatestartDate,
     * the view callVehicleSummaryData reads, and then re-requests the summary. Cancel leaves the
     * old start text unchanged.
     */
    public void getTimePicker(final String sDate) {
        final Dialog timePickerDiaog = new Dialog(getActivity());
        timePickerDiaog.setContentView(R.layout.stat_time_picker);
        timePicker = (TimePicker) timePickerDiaog.findViewById(R.id.startTimePicker);
        TextView cancel = (TextView) timePickerDiaog.findViewById(R.id.txtCancel);
        TextView ok = (TextView) timePickerDiaog.findViewById(R.id.txtOk);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDiaog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("FragmentReport", "=>" + getCurrentTime());
                // sDate ends with the year and getCurrentTime begins with a space, giving text
                // such as "5/3/YYYY 9:30:00".
                dtPickerDatestartDate.setText(sDate + getCurrentTime());
                timePickerDiaog.cancel();
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        callVehicleSummaryData();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }

            }
        });
        timePickerDiaog.show();
    }

    /**
     * Mirrors getTimePicker for the end of the range. It sets the text before requesting so the
     * request sees the new end, and closes the dialog afterwards.
     */
    public void getTimePickerendEndDate(final String sDate) {
        final Dialog timePickerDiaog = new Dialog(getActivity());
        timePickerDiaog.setContentView(R.layout.stat_time_picker);
        timePicker = (TimePicker) timePickerDiaog.findViewById(R.id.startTimePicker);
        TextView cancel = (TextView) timePickerDiaog.findViewById(R.id.txtCancel);
        TextView ok = (TextView) timePickerDiaog.findViewById(R.id.txtOk);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDiaog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dtPickerDateEndDate.setText(sDate + getCurrentTime());
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        callVehicleSummaryData();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }
                timePickerDiaog.cancel();
            }
        });
        timePickerDiaog.show();
    }

    /**
     * Reads the 24-hour hour and the minute from the shared timePicker and appends zero seconds.
     * Nothing is padded, so 9 hours 5 minutes gives " 9:5:00".
     */
    public String getCurrentTime() {
        String time = "";
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        time = " " + hour + ":" + min + ":00";
        return time;
    }


    /**
     * Routes the date containers, date texts and calendar icons to the two pickers, and the submit
     * button to the fuel dialog. Only the containers and the button are registered in
     * onCreateView.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtDateRangePickerstartDate:
                startDatePicker();
                break;

            case R.id.txtDateRangePickerEndDate:
                endDate();
                break;

            case R.id.dtPickerDatestartDate:
                startDatePicker();
                break;

            case R.id.dtPickerDateEndDate:
                endDate();
                break;

            case R.id.imgDatePickerStartDate:
                startDatePicker();
                break;

            case R.id.imgDatePickerEndDate:
                endDate();
                break;
            case R.id.btnSubmit:
                fuelDialog();
                break;
        }
    }

    /**
     * Posts the selected range for device_code and renders the response. The range is read from
     * the two text views at call time, so the pickers must set them first. The "error",
     * empty-result and zero-records paths reset the statistics and fuel fields to "00", set
     * distance to 0 and show "No records found." Success chains into callMillageSummaryData.
     */
    private void callVehicleSummaryData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            // getActivity() returns null once the fragment is detached. The resulting exception is
            // caught and logged here, and the request is still built.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try {
            String username = PreferenceManagerUtil.getUserName(getActivity());
            String password = PreferenceManagerUtil.getPassword(getActivity());
            String deviceid = device_code;
            // This local strDate shadows the field of the same name.
            String strDate = dtPickerDatestartDate.getText().toString().trim();
            String endDate = dtPickerDateEndDate.getText().toString().trim();

            jsonobj.put("deviceId", deviceid);
            jsonobj.put("startDateTime", strDate);
            jsonobj.put("endDateTime", endDate);
            // Credentials go through AES1 encryption. If it throws, the exception is logged and
            // the request still goes out with only the fields added before the failure.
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
        Log.e("jsonobjAsset", jsonobj.toString());


        AssetSummaryController assetSummaryController = new AssetSummaryController();
        try {
            assetSummaryController.callVehicleSummaryManager(getActivity(), jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String result) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    // The result is checked in three tiers: the literal "error", an empty string,
                    // and a JSON body whose status must be "success" in any letter case.
                    if (!result.equalsIgnoreCase("error")) {
                        if (!result.equalsIgnoreCase("")) {
                            Log.d("VehicleSUmmaryData", "=>" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("values");

                                    // An empty values array falls through to the "00" branch.
                                    if (jsonArray.length() > 0 && jsonArray != null) {
                                        // Each entry overwrites the same fields, so when there are
                                        // several entries only the last one is shown.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            maxSpeed = jsonObject1.getString("MaxSpeed");
                                            totalDistance = jsonObject1.getString("TotalDistance");
                                            toalTravelTime = jsonObject1.getString("TotalTravelTime");
                                            totalIdealTime = jsonObject1.getString("TotalIdleTime");
                                            totalStopTime = jsonObject1.getString("TotalStopTime");
                                            engineOnTime = jsonObject1.getString("EngineOnTime");
                                            totalStop = jsonObject1.getString("TotalStop");
                                            AverageSpeed = jsonObject1.getString("AverageSpeed");
                                        }

                                        // distance feeds the fuel calculation; for example "150.5"
                                        // becomes 150.5f.
                                        if (totalDistance != null && !totalDistance.equals(""))
                                            distance = Float.valueOf(totalDistance);
                                        txtmaxSpeed.setText("" + maxSpeed);
                                        txttotalDistance.setText("" + totalDistance);
                                        txttoalTravelTime.setText("" + toalTravelTime);
                                        txttotalIdealTime.setText("" + totalIdealTime);
                                        txttotalStopTime.setText("" + totalStopTime);
                                        txtengineOnTime.setText("" + engineOnTime);
                                        txtTotalStops.setText("" + totalStop);
                                        txtAverageSpeed.setText("" + AverageSpeed);

                                        // The fuel figures depend on the distance just stored, so
                                        // the mileage request is made only after it is parsed.
                                        if (ConnectionDetection.isOnline(getActivity())) {
                                            callMillageSummaryData();
                                        } else {
                                            showNetGone(getActivity());
                                        }
                                    } else {
                                        // The "00" placeholders keep the screen consistent. "00"
                                        // parses to 0, so no stale distance reaches a later fuel
                                        // calculation.
                                        maxSpeed = "00";
                                        totalDistance = "00";
                                        toalTravelTime = "00";
                                        totalIdealTime = "00";
                                        totalStopTime = "00";
                                        engineOnTime = "00";
                                        totalStop = "00";
                                        AverageSpeed = "00";
                                        try {
                                            if (totalDistance != null && !totalDistance.equals(""))
                                                distance = Float.valueOf(totalDistance);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        txtmaxSpeed.setText("" + maxSpeed);
                                        txttotalDistance.setText("" + totalDistance);
                                        txttoalTravelTime.setText("" + toalTravelTime);
                                        txttotalIdealTime.setText("" + totalIdealTime);
                                        txttotalStopTime.setText("" + totalStopTime);
                                        txtengineOnTime.setText("" + engineOnTime);
                                        txtTotalStops.setText("" + totalStop);
                                        txtAverageSpeed.setText("" + AverageSpeed);
                                        txtFuelConsumption.setText("" + "00");
                                        txtFuelCost.setText("" + "00");
                                        hideProgress();
                                        Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                                    }
                                } else {
                                    hideProgress();
                                    Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                                Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                            }

                        } else {

                            maxSpeed = "00";
                            totalDistance = "00";
                            toalTravelTime = "00";
                            totalIdealTime = "00";
                            totalStopTime = "00";
                            engineOnTime = "00";
                            totalStop = "00";
                            AverageSpeed = "00";
                            try {
                                if (totalDistance != null && !totalDistance.equals(""))
                                    distance = Float.valueOf(totalDistance);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtmaxSpeed.setText("" + maxSpeed);
                            txttotalDistance.setText("" + totalDistance);
                            txttoalTravelTime.setText("" + toalTravelTime);
                            txttotalIdealTime.setText("" + totalIdealTime);
                            txttotalStopTime.setText("" + totalStopTime);
                            txtengineOnTime.setText("" + engineOnTime);
                            txtTotalStops.setText("" + totalStop);
                            txtAverageSpeed.setText("" + AverageSpeed);
                            txtFuelConsumption.setText("" + "00");
                            txtFuelCost.setText("" + "00");
                            hideProgress();
                            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                        }
                        // Runs for every result other than "error", so the spinner is hidden here
                        // even after callMillageSummaryData has been started.
                        hideProgress();
                    } else {
                        // The "error" result gets the same reset and alert as an empty one.
                        maxSpeed = "00";
                        totalDistance = "00";
                        toalTravelTime = "00";
                        totalIdealTime = "00";
                        totalStopTime = "00";
                        engineOnTime = "00";
                        totalStop = "00";
                        AverageSpeed = "00";
                        try {
                            if (totalDistance != null && !totalDistance.equals(""))
                                distance = Float.valueOf(totalDistance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtmaxSpeed.setText("" + maxSpeed);
                        txttotalDistance.setText("" + totalDistance);
                        txttoalTravelTime.setText("" + toalTravelTime);
                        txttotalIdealTime.setText("" + totalIdealTime);
                        txttotalStopTime.setText("" + totalStopTime);
                        txtengineOnTime.setText("" + engineOnTime);
                        txtTotalStops.setText("" + totalStop);
                        txtAverageSpeed.setText("" + AverageSpeed);
                        txtFuelConsumption.setText("" + "00");
                        txtFuelCost.setText("" + "00");
                        hideProgress();
                        Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
                    }
                }
            });
        } catch (JSONException e) {
            // callVehicleSummaryManager declares JSONException. If it throws, the spinner is
            // hidden and the alert is shown, but the figures are not reset.
            e.printStackTrace();
            hideProgress();
            Util.simpleAlertDialog(getActivity(), "Ok", "", "No records found.");
        }
    }

    /**
     * Requests the device's stored mileage and fuel price with flag SHOW. Consumption is distance
     * divided by mileage, and cost is consumption times price. It relies on the distance set by
     * the preceding summary response, and keeps the fetched strings for the fuel dialog.
     */
    private void callMillageSummaryData() throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try {

            String username = PreferenceManagerUtil.getUserName(getActivity());
            String password = PreferenceManagerUtil.getPassword(getActivity());
            jsonobj.put("deviceId", device_code);
            // The request carries fixed mileage and fuelPrice strings, but the calculation uses
            // the values read back from the response.
            jsonobj.put("flag", "SHOW");
            jsonobj.put("mileage", "12");
            jsonobj.put("fuelPrice", "70");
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
        Log.e("jsonobjMilagedata", jsonobj.toString());


        MilageSummaryController milageSummaryController = new MilageSummaryController();
        try {
            milageSummaryController.callMillageSummaryData(getActivity(), jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String result) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    if (!result.equalsIgnoreCase("")) {
                        Log.d("Milagedata", "=>" + result);
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("values");
                            // Only the first entry of values is read. An empty array makes
                            // getJSONObject throw, which leaves the fuel fields unchanged and just
                            // hides the spinner.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            if (jsonObject1 != null) {
                                fuelCost = jsonObject1.getString("FuelPrice");
                                FuelConsumption = jsonObject1.getString("Mileage");

                                // Float.valueOf throws NumberFormatException on an empty or
                                // non-numeric Mileage or FuelPrice, caught below with JSONException.
                                milage = Float.valueOf(FuelConsumption);
                                // Worked example: distance 150 with Mileage "15" gives 10.0, and
                                // FuelPrice "80" then gives a cost of 800.0. Float division by a
                                // zero mileage gives Infinity, or NaN when distance is also 0,
                                // instead of throwing.
                                fuelconsumption = distance / milage;
                                txtFuelConsumption.setText("" + fuelconsumption);
                                calculatedfuelCost = fuelconsumption * Float.valueOf(fuelCost);
                                txtFuelCost.setText("" + calculatedfuelCost);
                                hideProgress();
                            }


                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            hideProgress();
                        }

                    } else {

                        // An empty reply resets both fuel fields to "00".
                        hideProgress();
                        txtFuelConsumption.setText("" + "00");
                        txtFuelCost.setText("" + "00");

                    }
                }

            });

        } catch (JSONException e) {

            e.printStackTrace();
            hideProgress();
        }


    }

    /**
     * Saves the user-entered mileage and fuel price with flag ADD. The "Status" key and the
     * "Success" value are compared case-sensitively, unlike the summary's "status". On success it
     * re-runs the summary, which fetches the saved values and recomputes the cost, and toasts
     * "Data Updated".
     */
    private void callMillageSummaryDataONGO(String fuelCost, String mileage) throws InvalidKeySpecException, NoSuchAlgorithmException {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the spinner directly instead of through showProgress; the effect is
                    // the same.
                    gifImageView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonobj = new JSONObject();
        try {

            String username = PreferenceManagerUtil.getUserName(getActivity());
            String password = PreferenceManagerUtil.getPassword(getActivity());
            String deviceid = device_code;
            jsonobj.put("deviceId", deviceid);
            jsonobj.put("flag", "ADD");
            jsonobj.put("mileage", mileage);
            jsonobj.put("fuelPrice", fuelCost);
            jsonobj.put("username", AES1.getInstance().encrypt(username));
            jsonobj.put("password", AES1.getInstance().encrypt(password));
            Log.d("FD", "UserName=>" + username);
            Log.d("FD", "UserName=>" + AES1.getInstance().encrypt(username));
            Log.d("FD", "deviceId=>" + deviceid);
            Log.d("FD", "strDate=>" + strDate);
            Log.d("FD", "edDate=>" + edDate);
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

        MilageSummaryController milageSummaryController = new MilageSummaryController();
        try {
            milageSummaryController.callMillageSummaryData(getActivity(), jsonobj, new APICallback1() {
                @Override
                public void onSuccess(String result) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    // A null result is ignored entirely, and the spinner is left as it is.
                    if (result != null) {
                        Log.d("MilagedataONGo", "=>" + result);
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("Status");

                            if (status.equals("Success")) {
                                if (ConnectionDetection.isOnline(getActivity())) {
                                    callVehicleSummaryData();
                                } else {
                                    showNetGone(getActivity());
                                }

                                Toast.makeText(getActivity(), "Data Updated", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                            Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both a success and a non-success status, so the spinner is
                        // hidden either way. A parse failure also toasts "Try again".
                        hideProgress();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
            Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();


        }


    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.YEAR, year);
        // Calendar months are zero-based like DatePicker months, so month is passed without
        // adjustment.
        myCal.set(Calendar.MONTH, month);
        myCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String datefor = DateFormat.getDateInstance(DateFormat.FULL).format(myCal.getTime());

        Toast.makeText(getActivity(), "=>" + datefor, Toast.LENGTH_SHORT).show();

    }

    /**
     * showProgress and hideProgress toggle the GIF prepared in onCreateView. Because they touch a
     * view, callers must be on the UI thread.
     */
    public void showProgress() {
        gifImageView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        gifImageView.setVisibility(View.GONE);
    }

    /**
     * Shows a themed no-internet alert on the UI thread with a single Ok button that dismisses it.
     * If getActivity() is null, the failure to post is caught and logged.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater li = LayoutInflater.from(context);
                    li.inflate(R.layout.no_internet_dialog, null);

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            new ContextThemeWrapper(context, R.style.AlertDialogCustom));

                    alert.setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alert.create();

                    alertDialog.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
