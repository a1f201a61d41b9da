/*
 * Lets the user pick a tracked vehicle and a start and end date and time, then builds the text
 * range for a history playback. When the device is online, onCreateView sends the stored user id
 * and the encrypted user name and password to ReportController. The reply's "values" array fills
 * vmList and assetList index for index, and then the selection dialog opens. Each date and time
 * row opens a small picker dialog whose OK handler writes the chosen value into the matching
 * label, and the Go button joins those labels into startdatetime and enddatetime. The two date
 * dialogs share dtpStartDate and the two time dialogs share startTimePicker, so each read goes to
 * the picker created most recently.
 */
package fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ReportController;

import entity.ReportModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.PreferenceManagerUtil;

public class FragmentPlayVehicleHistory extends Fragment implements OnMapReadyCallback {
    /**
     * Holds the picker of whichever date dialog was opened last; getCurrentDate reads it, and each
     * date dialog reassigns it before its OK handler can run.
     */
    DatePicker dtpStartDate;
    /**
     * Shared in the same way by startTime and endTime, each of which reassigns it to its own
     * dialog's picker.
     */
    TimePicker startTimePicker;
    /**
     * These labels live in the selection dialog and are assigned in getMovingVehicleDialog; the
     * picker handlers write to them and the Go button reads them back.
     */
    TextView txtSelectDate, txtFromTime, txtEndDate, txtEndTime;
    Spinner spnAssets;
    Button btnGo;
    /**
     * The last start and end dates confirmed with OK, in dd/MM/yyyy form; each stays null until
     * its first OK.
     */
    String strDate;
    String edDate;
    /**
     * Set by the Go button from the labels as the date, one space and the time.
     */
    String startdatetime;
    String enddatetime;
    boolean firstdateSelected;
    /**
     * vmList and assetList are filled in the same loop from one response, so spinner position i in
     * assetList is the vehicle at vmList index i.
     */
    ArrayList<ReportModel> vmList;
    ReportModel rm;
    ArrayList<String> assetList;
    ArrayAdapter<String> assetAdapter, assetAdapter1;
    /**
     * Holds "1" while the ignition switch is on and "0" while it is off; it starts at "1" to match
     * the switch being checked when the dialog opens.
     */
    String ignitionType = "1";
    /**
     * Holds the device id of the vehicle currently selected in the spinner; it is null until a
     * selection, and the Go button will not close the dialog while it is null.
     */
    String deviceId;
    /**
     * Today's date and the time now, set in onCreateView, so the date and time labels start with
     * them.
     */
    String curruntDate, formattedDate, curruntTime;

    /**
     * Shows the bottom navigation with its fourth item checked and captures today's date and time
     * for the labels. It then either requests the vehicle list or, when offline, shows the
     * no-internet alert. The returned view is the fragment's own layout; the selection dialog
     * appears later, from the list callback. Crypto setup errors from the request are only
     * printed.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_vehicle_history, container, false);
        ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomNavigationView.getMenu().getItem(3).setChecked(true);
        ((MainActivity) getActivity()).toolbarTitle.setText("Play History");
        // Both lists are created before the request so that the reply callback can append to them.
        assetList = new ArrayList<>();
        vmList = new ArrayList<>();
        curruntDate = getThisDate();
        curruntTime = getThisTime();
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                getDeviceListforReport();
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
     * Builds and shows the full-screen selection dialog over the asset list that has already been
     * loaded. Labels start at today's date and time, each row opens its picker, the spinner maps
     * its position back into vmList, and the switch sets ignitionType. setCancelable(true) lets a
     * back press dismiss the dialog without choosing.
     */
    public void getMovingVehicleDialog(final Context context) throws InvalidKeySpecException, NoSuchAlgorithmException {
        final Dialog dialog = new Dialog(getActivity(), R.style.full_screen_dialog);
        dialog.setCancelable(true);
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.play_history_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout linStartDate = dialog.findViewById(R.id.linStartDate);
        LinearLayout linEndDate = dialog.findViewById(R.id.linEndDate);
        LinearLayout linStartTime = dialog.findViewById(R.id.linStartTime);
        LinearLayout linEndTime = dialog.findViewById(R.id.linEndTIme);
        txtSelectDate = dialog.findViewById(R.id.txtStarstDate);
        txtEndDate = dialog.findViewById(R.id.txtEndDate);
        txtFromTime = dialog.findViewById(R.id.txtFromTime);
        txtEndTime = dialog.findViewById(R.id.txtEndTime);
        btnGo = dialog.findViewById(R.id.btnGo);
        spnAssets = dialog.findViewById(R.id.spnAssets);
        Switch ignSwitch = dialog.findViewById(R.id.ignSwitch);
        //Current Dateand Time
        txtSelectDate.setText(curruntDate);
        txtEndDate.setText(curruntDate);
        txtFromTime.setText(curruntTime);
        txtEndTime.setText(curruntTime);
        linStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePicker();
                // startDatePicker only shows its dialog and returns at once, so strDate here still
                // holds the previous choice, or null the first time, which leaves the prefilled
                // date. The OK handler sets the real value.
                if (strDate != null)
                    txtSelectDate.setText(strDate);

            }
        });
        linEndDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                endDateDialog();
                // Same as the start date: edDate is the earlier value until the end-date OK
                // handler updates the label, and null leaves the prefilled date.
                if (edDate != null)
                    txtEndDate.setText(edDate);

            }
        });
        linStartTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startTime();
            }
        });
        linEndTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                endTime();

            }
        });
        // The adapter wraps assetList itself, so entries must be added before this point; the list
        // callback fills the list and only then calls this method.
        assetAdapter = new ArrayAdapter<String>(MyApplication.getAppContext(), android.R.layout.simple_spinner_dropdown_item, assetList);
        assetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnAssets.setAdapter(assetAdapter);
        spnAssets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("VhicleovingList", "Size=>" + vmList.size());
                // Index i is valid in vmList because vmList has one entry for each spinner item,
                // added in the same loop.
                Log.d("VhicleovingList", "deviceId=>" + vmList.get(i).getDeviceid());
                deviceId = vmList.get(i).getDeviceid();
                Log.d("VhicleovingList", "DeviceId=>" + deviceId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The switch is checked before the listener is attached, so the initial state does not
        // trigger the listener and ignitionType keeps its default of "1".
        ignSwitch.setChecked(true);
        ignSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ignitionType = "1";
                } else {
                    ignitionType = "0";

                }

            }
        });

        btnGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim drops the leading spaces that the time handlers put in the labels, so day
                // 5, month index 8 at 09:05 gives "05/09/" followed by the year, one space and
                // "09:05:00".
                startdatetime = txtSelectDate.getText().toString().trim() + " " + txtFromTime.getText().toString().trim();
                enddatetime = txtEndDate.getText().toString().trim() + " " + txtEndTime.getText().toString().trim();
                Log.d("FVM", "StartDateTime=>" + startdatetime);
                Log.d("FVM", "enddatetime=>" + enddatetime);
                // With a device chosen, the dialog closes and the request values are logged;
                // otherwise a toast asks for an asset and the dialog stays open.
                if (deviceId != null) {
                    dialog.cancel();
                    Log.d("FragmentPlayVehicle", "History=>" + deviceId + "," + startdatetime + "," + enddatetime + "," + ignitionType);

                } else {
                    Toast.makeText(context, "Please select asset first", Toast.LENGTH_SHORT).show();

                }
            }
        });
        dialog.show();

    }

    /**
     * Opens a date dialog and returns at once. Only its OK handler reads the picker, through
     * getCurrentDate, and stores the result in strDate and the start label; Cancel leaves both
     * unchanged.
     */
    public void startDatePicker() {
        final Dialog strDTPDialog = new Dialog(getActivity());
        strDTPDialog.setContentView(R.layout.start_dtp);
        // Reassigning the shared field here is what makes getCurrentDate read this dialog's
        // picker.
        dtpStartDate = strDTPDialog.findViewById(R.id.strDTPDialog);
        final TextView txtCancel = strDTPDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = strDTPDialog.findViewById(R.id.txtOK);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                strDTPDialog.cancel();
            }
        });
        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                strDate = getCurrentDate();
                firstdateSelected = true;
                txtSelectDate.setText(strDate);
                Log.d("FragmentVehiclePlay", "FromDate=>" + strDate);
                strDTPDialog.cancel();

            }
        });
        strDTPDialog.show();

    }

    /**
     * Works like startDatePicker but for the end date, storing the result into edDate and the end
     * label; it reuses the start_dtp layout and the shared dtpStartDate field.
     */
    public void endDateDialog() {
        final Dialog strDTPDialog = new Dialog(getActivity());
        strDTPDialog.setContentView(R.layout.start_dtp);
        dtpStartDate = (DatePicker) strDTPDialog.findViewById(R.id.strDTPDialog);
        final TextView txtCancel = strDTPDialog.findViewById(R.id.txtCancel);
        final TextView txtOk = strDTPDialog.findViewById(R.id.txtOK);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                strDTPDialog.cancel();
            }
        });
        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                edDate = getCurrentDate();
                firstdateSelected = true;
                txtEndDate.setText(edDate);
                Log.d("FragmentVehiclePlay", "FromDate=>" + edDate);
                strDTPDialog.cancel();

            }

        });
        strDTPDialog.show();

    }

    /**
     * Opens a 24-hour time picker dialog; OK writes the chosen time into the start label as a
     * leading space, zero-padded hours and minutes, and seconds fixed at 00.
     */
    public void startTime() {
        final Dialog startTimerPicker = new Dialog(getActivity());
        startTimerPicker.setContentView(R.layout.stat_time_picker);

        startTimePicker = startTimerPicker.findViewById(R.id.startTimePicker);
        startTimePicker.setIs24HourView(true);
        TextView txtCancel = startTimerPicker.findViewById(R.id.txtCancel);
        TextView txtOk = startTimerPicker.findViewById(R.id.txtOk);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimerPicker.cancel();
            }
        });
        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hour 9 and minute 5 give " 09:05:00", since %02d keeps each part two digits
                // wide. The values come from the shared startTimePicker, which this dialog
                // assigned above.
                String time = " " + String.format("%02d", startTimePicker.getCurrentHour()) + ":" + String.format("%02d", startTimePicker.getCurrentMinute()) + ":00";
                Log.d("FragmentReport", "=>" + time);
                txtFromTime.setText("" + time);
                startTimerPicker.cancel();
            }
        });

        startTimerPicker.show();

    }

    /**
     * Uses the same picker layout as startTime but writes to the end label; its handler adds one
     * more leading space, which the Go button's trim removes.
     */
    public void endTime() {
        final Dialog stpTimePickerDialog = new Dialog(getActivity());
        stpTimePickerDialog.setContentView(R.layout.stat_time_picker);
        startTimePicker = stpTimePickerDialog.findViewById(R.id.startTimePicker);
        startTimePicker.setIs24HourView(true);
        TextView txtCancel = stpTimePickerDialog.findViewById(R.id.txtCancel);
        TextView txtOk = stpTimePickerDialog.findViewById(R.id.txtOk);
        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                stpTimePickerDialog.cancel();
            }
        });
        txtOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                String time = " " + String.format("%02d", startTimePicker.getCurrentHour()) + ":" + String.format("%02d", startTimePicker.getCurrentMinute()) + ":00";
                Log.d("FCN", "=>" + time);
                txtEndTime.setText(" " + time);
                stpTimePickerDialog.cancel();

            }
        });

        stpTimePickerDialog.show();

    }

    /**
     * Reads the shared time picker without padding, so hour 9 and minute 5 give " 9:5:00";
     * startTimePicker must already have been set by one of the time dialogs.
     */
    public String getCurrentTime() {
        String strCurruntTime = " " + startTimePicker.getCurrentHour() + ":" + startTimePicker.getCurrentMinute() + ":00";
        return strCurruntTime;
    }

    /**
     * Formats the shared date picker as dd/MM/yyyy; day 5 in month index 8 gives "05/09/" followed
     * by the four-digit year. dtpStartDate must already have been set by a date dialog.
     */
    public String getCurrentDate() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", dtpStartDate.getDayOfMonth()) + "/");
        builder.append(String.format("%02d", dtpStartDate.getMonth() + 1) + "/");//month is 0 based
        builder.append(dtpStartDate.getYear());
        return builder.toString();
    }

    /***************************************Current Date*****************************************/
    public String getThisDate() {
        // Formats the device's current date in the same dd/MM/yyyy pattern as getCurrentDate, so
        // the prefilled labels match picked ones, and also keeps the result in formattedDate.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = s.format(calendar.getTime());
        Log.d("FAS", "=>" + formattedDate);
        return formattedDate;
    }

    /*****************************************GetTIme********************************************/
    public String getThisTime() {
        // Takes the current moment on the device clock for the initial time labels.
        Date c = Calendar.getInstance().getTime();
        // "HH" is the 24-hour clock of the time pickers, so 14:30 formats as "14:30:00".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String curruntTime = df.format(c);
        System.out.println("Current time => " + curruntTime);
        return curruntTime;
    }

    /**
     * Required by OnMapReadyCallback; the body does nothing with the map it receives.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /**
     * Posts the login fields to ReportController. On a reply, each element of its "values" array
     * becomes a ReportModel plus a "Vehicleno Drivername" spinner label, and then the dialog
     * opens. If encrypting a credential throws, the error is printed and the object is still sent
     * with whatever fields were put before the failure. Any other exception is printed at the
     * outer catch.
     */
    private void getDeviceListforReport() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                final String userName = (PreferenceManagerUtil.getUserName(MyApplication.getAppContext()));
                final String password = (PreferenceManagerUtil.getPassword(MyApplication.getAppContext()));
                // userid is sent as stored, while username and password are passed through AES1
                // encryption first.
                jsonObject.put("userid", ((PreferenceManagerUtil.getID(MyApplication.getAppContext()))));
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


            try {
                new ReportController().callAlldeviceList(getActivity(), jsonObject, new APICallback1() {
                    @Override
                    public void onSuccess(String data) {
                        // A null reply is ignored, so no dialog opens.
                        if (data != null) {
                            Log.d("reportTypeDetails", "alldevice=>" + data);
                            try {
                                if (data != null) {
                                    JSONObject object = new JSONObject(data);
                                    JSONArray array = object.getJSONArray("values");
                                    // A JSONException on any element stops the loop; entries
                                    // already added stay in both lists and the dialog is not
                                    // opened.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);
                                        rm = new ReportModel();
                                        rm.setDeviceid(object1.getString("Deviceid"));
                                        rm.setDRIVERNAME(object1.getString("Drivername"));
                                        rm.setVEHICLENO(object1.getString("Vehicleno"));
                                        rm.setDeviceType(object1.getString("Devicetype"));
                                        vmList.add(rm);
                                        assetList.add(object1.getString("Vehicleno") + " " + object1.getString("Drivername"));
                                    }
                                    // Called only after the loop so the spinner adapter sees the
                                    // full list; an empty array still opens the dialog with no
                                    // assets, which leaves deviceId null.
                                    getMovingVehicleDialog(getActivity());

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
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread, then shows a themed alert with
     * the no-internet title, message and icon, whose OK button just dismisses it. Exceptions, such
     * as the one raised when getActivity returns null, are caught and printed.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LayoutInflater adb = LayoutInflater.from(context);
                    View noNet = adb.inflate(R.layout.no_internet_dialog, null);

                    new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } catch (Exception er) {
            er.printStackTrace();
        }
    }


}
