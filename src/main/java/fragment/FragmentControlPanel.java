/*
 * Shows one tracked vehicle's status, speed and location, and lets the user send commands to its
 * device over the network, optionally followed by an SMS. onCreateView reads the vehicle from the
 * fragment arguments, then asks the server for the device details. That reply fills the SIM
 * number, the SMS command texts, the device password and the switch states, and only then are the
 * switch listeners attached. The image and switch handlers call sendDeviceComand either directly
 * or after authenticationDialog checks the stored login password. A SUCCESS reply may open the SMS
 * app with a command text, then shows a confirmation dialog; sim_No, password, authDialog and
 * authenticated are shared between these callbacks.
 */
package fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.CommandDetailController;
import controller.CommandSendController;

import entity.DashboardModel;
import entity.TrackingModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.CustomTypefaceSpan;
import utility.GifImageView;
import utility.PreferenceManagerUtil;

/**
 * Acts as its own listener: onCheckedChanged serves the four switches and onClick serves the four
 * images, so each control's id selects the command code it sends.
 */
public class FragmentControlPanel extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Holds the password dialog opened most recently. onCheckedChanged adds a cancel listener to
     * it, and a details reply cancels it if it is still open.
     */
    Dialog authDialog;
    /**
     * Device password taken from the details reply and appended to the SMS command text. It is not
     * the login password that the authentication dialog compares against.
     */
    String password;
    TextView txtAuthenticate, txtDesclimer;
    EditText edPassword;
    ImageView imgStartWtNet, imgStopWtNet, imgStartWtsms, imgStopWtsms;
    private static final int PERMISSION_REQ_CODE = 112;
    Switch swACwthInternet, swACwthSMSBase, swdrwthInternetBase, swdrwthSMSBase;
    /**
     * status, loc and speed come from the fragment arguments, while sim_No, enginelocksms and
     * engineunlocksms come from the details reply; they stay null until that reply is parsed.
     */
    String status, driver_name, loc, deviceId, from, mobileNo, sim_No, enginelocksms, engineunlocksms, speed;
    TextView txtStatus, txtLocation, txtSpeed;
    DashboardModel dm;
    /**
     * Read by the switch dialog's cancel listener; true means a command was sent, so the switch
     * keeps its new position instead of being flipped back.
     */
    boolean authenticated = false;
    TrackingModel tm;
    GifImageView gifImageView;
    Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments choose which model the "All_Coordinate" extra holds; without arguments the
        // fields stay null.
        View view = inflater.inflate(R.layout.fragment_control_panel, container, false);
        bundle = getArguments();
        tm = new TrackingModel();
        txtDesclimer=(TextView)view.findViewById(R.id.txtDesclimer);
        txtSpeed=(TextView)view.findViewById(R.id.txtSpeed);
        if (bundle != null){
            from = bundle.getString("from");
            // The match is case-insensitive. "Tracking" and "panel" read a TrackingModel and put
            // its driver name in driver_name; "DashBoard" reads a DashboardModel and puts its
            // vehicle number there. Any other value leaves every field unset.
            if (from.equalsIgnoreCase("Tracking")) {
                status = bundle.getString("status");
                tm = (TrackingModel) bundle.getSerializable("All_Coordinate");
                driver_name = tm.getDriverName();
                loc = tm.getLocation();
                deviceId = tm.getDeviceCode();
                mobileNo = tm.getMobileNo();
                // Kept as text so the details reply can fall back to it when that reply's speed is
                // the literal "null".
                speed=String.valueOf(tm.getSpeed());
                txtSpeed.setText(speed+"  km/hr");
            } else if (from.equalsIgnoreCase("DashBoard")) {
                status = bundle.getString("status");
                dm = (DashboardModel) bundle.getSerializable("All_Coordinate");
                driver_name = dm.getVehicleNo();
                loc = dm.getLocation();
                deviceId = dm.getDeviceCode();
                mobileNo = dm.getMobileNo();
                speed=String.valueOf(dm.getSpeed());
                txtSpeed.setText(speed+"  km/hr");
            } else if (from.equalsIgnoreCase("panel")) {
                status = bundle.getString("status");
                tm = (TrackingModel) bundle.getSerializable("All_Coordinate");
                driver_name = tm.getDriverName();
                loc = tm.getLocation();
                deviceId = tm.getDeviceCode();
                mobileNo = tm.getMobileNo();
                speed=String.valueOf(tm.getSpeed());
                txtSpeed.setText(speed+"  km/hr");
            }
        }
        imgStartWtNet = (ImageView) view.findViewById(R.id.imgStartWtNet);
        imgStopWtNet = (ImageView) view.findViewById(R.id.imgStopWtNet);
        imgStartWtsms = (ImageView) view.findViewById(R.id.imgStartWtsms);
        imgStopWtsms = (ImageView) view.findViewById(R.id.imgStopWtsms);
        swACwthInternet = (Switch) view.findViewById(R.id.swACwthInternet);
        swACwthSMSBase = (Switch) view.findViewById(R.id.swACwthSMSBase);
        swdrwthInternetBase = (Switch) view.findViewById(R.id.swdrwthInternetBase);
        swdrwthSMSBase = (Switch) view.findViewById(R.id.swdrwthSMSBase);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        imgStartWtNet.setOnClickListener(this);
        imgStopWtNet.setOnClickListener(this);
        imgStartWtsms.setOnClickListener(this);
        imgStopWtsms.setOnClickListener(this);
        // The switches stay without listeners until the details reply has set them to the server's
        // state, so those setChecked calls open no password dialog.
        swACwthInternet.setOnCheckedChangeListener(null);
        swACwthSMSBase.setOnCheckedChangeListener(null);
        swdrwthInternetBase.setOnCheckedChangeListener(null);
        swdrwthSMSBase.setOnCheckedChangeListener(null);
        // When offline, no details are fetched, so the switches never get listeners and sim_No
        // stays null until the screen is opened again while online.
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                callDeviceCommandDetails("");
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
     * Builds the request from the saved user id, the device id, and the AES1-encrypted saved
     * username and password, then posts it through CommandDetailController. The puts run in order,
     * so if encryption throws, the keys not yet added are missing, and the request is still sent
     * without them.
     */
    private void callDeviceCommandDetails(String cmd) throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            JSONObject jObjCommand = new JSONObject();
            try {
                String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String id = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                String deviceid = deviceId;
                jObjCommand.put("userid", id);
                jObjCommand.put("deviceid", deviceid);
                jObjCommand.put("username", AES1.getInstance().encrypt(userName));
                jObjCommand.put("password", AES1.getInstance().encrypt(pass));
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
            Log.e("sndjsonfrcmdtl", "deviceid=" + deviceId);
            CommandDetailController controller = new CommandDetailController();
            try {
                // Only onSuccess is handled here, so the screen keeps its values from the
                // arguments until a non-null reply arrives.
                controller.callDeviceCommandDetails(getActivity(), jObjCommand, new APICallback1() {
                    @Override
                    public void onSuccess(String response) {
                        // A reply that arrives after the user has left the screen is dropped: the
                        // fragment has no activity or resources then, and reopening asks again.
                        if (response != null && isAdded()) {
                            Log.d("CommandLineData", "=> received");
                            JSONArray jsonArray;
                            JSONObject jsonObject = null;
                            try {
                                jsonArray = new JSONArray(response);
                                // The reply is a JSON array, and only its first object is read.
                                jsonObject = jsonArray.getJSONObject(0);
                                // cancel() triggers the cancel listener set in onCheckedChanged,
                                // which flips the switch back if authenticated is still false.
                                if (authDialog != null) {
                                    authDialog.cancel();
                                }
                                // getString throws JSONException for a missing key, which skips
                                // the rest of the parsing, including the switch states. The
                                // listeners below are attached anyway, because they come after the
                                // catch.
                                sim_No = jsonObject.getString("SimNo");
                                enginelocksms = jsonObject.getString("enginelocksms");
                                engineunlocksms = jsonObject.getString("engineunlocksms");
                                password = jsonObject.getString("password");
                                ((MainActivity) getActivity()).toolbarTitle.setText(jsonObject.getString("VehicleNo") + " " + jsonObject.getString("Drivername"));
                                String newspeed = jsonObject.getString("speed");
                                // The server reports a missing speed as the text "null". For
                                // example, with "null" here and 40 from the arguments, the label
                                // reads " 40  km/hr".
                                if (newspeed.equalsIgnoreCase("null")) {

                                    txtSpeed.setText(" " + speed + "  km/hr");
                                } else {
                                    txtSpeed.setText(" " + newspeed + "  km/hr");
                                }
                                // The colours follow the status from the arguments, not the reply.
                                // Only "stop", "idle" and "green" are matched; any other value
                                // leaves the status text, the location text and their colours as
                                // the layout set them.
                                if (status.equalsIgnoreCase("stop")) {
                                    txtStatus.setTextColor(getResources().getColor(R.color.red));
                                    txtLocation.setTextColor(getResources().getColor(R.color.red));
                                    txtStatus.setText(" Stop");
                                    txtLocation.setText("Location : " + loc);
                                } else if (status.equalsIgnoreCase("idle")) {
                                    txtStatus.setTextColor(getResources().getColor(R.color.orange));
                                    txtLocation.setTextColor(getResources().getColor(R.color.orange));
                                    txtStatus.setText(" idle");
                                    txtLocation.setText("Location : " + loc);
                                } else if (status.equalsIgnoreCase("green")) {
                                    txtStatus.setTextColor(getResources().getColor(R.color.green));
                                    txtLocation.setTextColor(getResources().getColor(R.color.green));
                                    txtStatus.setText(" Moving");
                                    txtLocation.setText("Location : " + loc);
                                }
                                // A bold form of the medium Roboto font, used only for the
                                // "Location : " label.
                                Typeface myTypeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.robotomedium), Typeface.BOLD);
                                Spannable spannable = new SpannableString(txtLocation.getText().toString().trim());
                                // "Location : " is 11 characters, so the span covers offsets 0 to
                                // 11: the label is shown black and bold, and the address keeps its
                                // status colour. With an empty location the trimmed text is only
                                // 10 characters, so the span ends at the text's end.
                                spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, Math.min("Location : ".length(), spannable.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new CustomTypefaceSpan("", myTypeface), 0, Math.min("Location : ".length(), spannable.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                txtLocation.setText(spannable, TextView.BufferType.SPANNABLE);


                                // Each flag is checked on when it equals "true" in any case and
                                // off otherwise. The listeners are still detached here, so these
                                // calls send nothing.
                                if (jsonObject.getString("IsAcIp").equalsIgnoreCase("true")) {
                                    swACwthInternet.setChecked(true);
                                } else
                                    swACwthInternet.setChecked(false);
                                if (jsonObject.getString("IsAcSms").equalsIgnoreCase("true")) {
                                    swACwthSMSBase.setChecked(true);
                                } else {
                                    swACwthSMSBase.setChecked(false);
                                }
                                if (jsonObject.getString("IsDoorIp").equalsIgnoreCase("true")) {
                                    swdrwthInternetBase.setChecked(true);

                                } else {
                                    swdrwthInternetBase.setChecked(false);
                                }
                                if (jsonObject.getString("IsDoorSms").equalsIgnoreCase("true")) {
                                    swdrwthSMSBase.setChecked(true);
                                } else {
                                    swdrwthSMSBase.setChecked(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Attaching the listeners here makes the switches usable only after
                            // the server state has been applied, or after parsing failed.
                            imgStartWtNet.setOnClickListener(FragmentControlPanel.this);
                            imgStopWtNet.setOnClickListener(FragmentControlPanel.this);
                            imgStartWtsms.setOnClickListener(FragmentControlPanel.this);
                            imgStopWtsms.setOnClickListener(FragmentControlPanel.this);
                            swACwthInternet.setOnCheckedChangeListener(FragmentControlPanel.this);
                            swACwthSMSBase.setOnCheckedChangeListener(FragmentControlPanel.this);
                            swdrwthInternetBase.setOnCheckedChangeListener(FragmentControlPanel.this);
                            swdrwthSMSBase.setOnCheckedChangeListener(FragmentControlPanel.this);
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
     * Sends one command to the device. cmd 1 and 2 come from the start and stop images, 3 and 4
     * from swACwthInternet and swACwthSMSBase, and 5 and 6 from swdrwthInternetBase and
     * swdrwthSMSBase. usingIp is 1 for the internet controls and 0 for the SMS ones. order is
     * empty except for the two SMS images, where it selects the SMS text.
     */
    private void sendDeviceComand(int cmd, int usingIp, String order) throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            JSONObject jObjCommand = new JSONObject();
            try {
                String userName = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String id = PreferenceManagerUtil.getID(MyApplication.getAppContext());
                String deviceid = deviceId;
                // Both numbers go into the request as strings, for example cmd 3 becomes "3".
                String command = Integer.toString(cmd);
                String usingip = Integer.toString(usingIp);
                jObjCommand.put("userid", id);
                jObjCommand.put("deviceid", deviceid);
                jObjCommand.put("command", command);
                jObjCommand.put("usingip", usingip);
                jObjCommand.put("username", AES1.getInstance().encrypt(userName));
                jObjCommand.put("password", AES1.getInstance().encrypt(pass));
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
            CommandSendController controller = new CommandSendController();
            try {
                // The reply is a single JSON object whose "Status" field decides the outcome.
                controller.sendCommand(getActivity(), jObjCommand, new APICallback1() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // This local status hides the field status from the arguments
                                // inside the callback.
                                String status = jsonObject.getString("Status");
                                // On SUCCESS, the SMS step runs first and the confirmation dialog
                                // is shown afterwards. The dialog appears even when the SIM toast
                                // or the offline dialog was shown instead of the SMS.
                                if (status.equalsIgnoreCase("SUCCESS")) {
                                    if (ConnectionDetection.isOnline(getActivity())) {

                                        // The SIM number is checked against the literal text
                                        // "null" as well as empty, matching how the details
                                        // response reports a missing value. It is still null when
                                        // the details never arrived (e.g. the screen was opened
                                        // offline).
                                        if (sim_No == null || sim_No.equalsIgnoreCase("null") || sim_No.equalsIgnoreCase("")) {
                                            Toast.makeText(getActivity(), "mobile number not available", Toast.LENGTH_SHORT).show();
                                        } else {

                                            // Only the orders from the two SMS images open the SMS
                                            // app; the switches pass "" and send only the server
                                            // command. The body is the command text with the
                                            // device password joined directly after it, for
                                            // example "A" and "B" give "AB".
                                            if (order.equalsIgnoreCase("imgOffEnginWidSMS")) {

                                                sendSms(getActivity(), enginelocksms + password, sim_No);
                                            } else if (order.equalsIgnoreCase("imgONEnginWidSMS")) {

                                                sendSms(getActivity(), engineunlocksms + password, sim_No);
                                            }
                                        }
                                    } else {
                                        showNetGone(getActivity());
                                    }
                                    // Runs on SUCCESS whether or not an SMS was opened.
                                    CommandExecute(getActivity());
                                } else if (status.equalsIgnoreCase("Failed")) {
                                    Toast.makeText(getActivity(), "Something went wrong..!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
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
     * Posts the success dialog to the UI thread, so it can be called from a network callback;
     * runOnUiThread runs it at once when already on that thread.
     */
    public void CommandExecute(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(getResources().getString(R.string.Successfull))
                            .setMessage(getResources().getString(R.string.command_executed))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the login password before running the given command. An empty entry does nothing
     * and leaves the dialog open. A wrong entry sets an error on the field and leaves the dialog
     * open. A matching entry sends the command when online, or shows the offline dialog.
     */
    public void authenticationDialog(final int cmd, final int usingIp, final String order) {
        // Reset for each new dialog, so a cancel counts as unauthenticated unless the matching
        // password was entered.
        authenticated = false;
        // A new dialog replaces the previous one each time. onCheckedChanged attaches its cancel
        // listener to this object after this method returns.
        authDialog = new Dialog(getActivity());
        authDialog.setContentView(R.layout.authentication_dialog);
        edPassword = (EditText) authDialog.findViewById(R.id.txtPassword);
        TextView dialogCancel = (TextView) authDialog.findViewById(R.id.txtCancel);
        txtAuthenticate = (TextView) authDialog.findViewById(R.id.txtAuthenticate);
        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                authenticated = false;
                authDialog.cancel();
            }
        });
        txtAuthenticate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local password is the saved login password and hides the device password
                // field. The entry is trimmed before the case-sensitive comparison, but the saved
                // value is not.
                String password = PreferenceManagerUtil.getPassword(MyApplication.getInstance());
                // An entry that is blank after trimming is ignored, with no error shown.
                if (!edPassword.getText().toString().trim().equalsIgnoreCase("")) {
                    if (password.equals(edPassword.getText().toString().trim())) {
                        // Set before cancel() below, so the cancel listener sees true and keeps
                        // the switch position.
                        authenticated = true;
                        if (ConnectionDetection.isOnline(getActivity())) {
                            try {
                                sendDeviceComand(cmd, usingIp, order);
                            } catch (InvalidKeySpecException e) {
                                e.printStackTrace();
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        } else {
                            showNetGone(getActivity());
                        }
                        // Runs right after the request is started; the reply is handled later in
                        // sendDeviceComand's callback.
                        authDialog.cancel();
                    } else {
                        Log.d("gone", "error");
                        edPassword.setError("please enter proper password");
                        authenticated = false;
                        Log.d("gone", "compare=>" + authenticated);
                    }

                }
            }
        });

        authDialog.show();
        Log.d("gone", "returned");
    }

    /**
     * Opens the messaging app with the number and text in extras. setType clears the data URI set
     * just before, so the number travels only in the "address" extra.
     */
    public void sendSMS(String mobile, String message) {
        try {
            Log.d("SMSMIntent", "->before");
            Log.d("SMSMIntent", "mobile->" + mobile);
            Log.d("SMSMIntent", "Messge->" + message);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:"));
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", mobile);
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);

            Log.d("SMSMIntent", "->done");
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only PERMISSION_REQ_CODE is handled; other request codes are passed to the superclass
        // only.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {

            case PERMISSION_REQ_CODE: {

                // When request is cancelled, the results array are empty


                if (!((grantResults.length > 0)

                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {


                    // Permissions are denied

                    Toast.makeText(getActivity(), "This app was not granted some permission,so app will not work properly.", Toast.LENGTH_SHORT).show();

                }

                return;

            }

        }

    }


    /**
     * Wraps the single number in a one-element list and returns the list overload's result.
     */
    public static boolean sendSms(Context context, String message, String phoneNumber) {

        return sendSms(context, message, Collections

                .singletonList(phoneNumber));

    }

    /**
     * Opens the SMS composer; it does not send the message itself. The numbers are joined with
     * commas into the URI, for example "111" and "222" give "sms:111,222". The text goes into both
     * EXTRA_TEXT and "sms_body", since composers read different extras. Returns false only when no
     * activity can handle the intent.
     */
    public static boolean sendSms(Context context, String message, List<String> numbers) {

        String numbersParam = TextUtils.join(",", numbers);

        final Uri uri = Uri.parse("sms:" + numbersParam);

        final Intent intent = new Intent();

        intent.setData(uri);

        intent.putExtra(Intent.EXTRA_TEXT, message);

        intent.putExtra("sms_body", message);

        intent.putExtra("address", numbersParam);


        // On KitKat and later, SENDTO keeps the sms: URI and is aimed at the default SMS app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            intent.setAction(Intent.ACTION_SENDTO);

            final String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);

            // When no default SMS app is set, the intent stays open to any app that handles it.
            if (defaultSmsPackage != null) {

                intent.setPackage(defaultSmsPackage);

            }

        } else {

            // Before KitKat, setType clears the sms: URI, so the number reaches the composer only
            // through the "address" extra.
            intent.setAction(Intent.ACTION_VIEW);

            intent.setType("vnd.android-dir/mms-sms");

        }



        try {

            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {

            ex.printStackTrace();
            return false;

        }

        return true;

    }

    /**
     * Posts a dialog asking the user to turn on the internet to the UI thread, so it can be shown
     * from callbacks as well as from click handlers.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialog = inflater.inflate(R.layout.no_internet_dialog, null);
                    AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                            .setTitle(getResources().getString(R.string.no_internet))
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every switch change goes through the password dialog. Checked sends the even-odd pair's
     * first code (3 or 5), unchecked sends the second (4 or 6), and usingIp is 1 for the internet
     * switches and 0 for the SMS ones.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.swACwthInternet: {
                if (isChecked)
                    authenticationDialog(3, 1, "");
                else
                    authenticationDialog(4, 1, "");
                break;
            }
            case R.id.swACwthSMSBase: {
                if (isChecked)
                    authenticationDialog(3, 0, "");
                else
                    authenticationDialog(4, 0, "");
                break;
            }
            case R.id.swdrwthInternetBase: {
                if (isChecked)
                    authenticationDialog(5, 1, "");
                else
                    authenticationDialog(6, 1, "");
                break;
            }
            case R.id.swdrwthSMSBase: {
                if (isChecked)
                    authenticationDialog(5, 0, "");
                else
                    authenticationDialog(6, 0, "");
                break;
            }
        }
        // Cancelling the password dialog sends nothing, so the switch goes back to the state it
        // had, without sending the opposite command.
        authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // authenticated is false after the cancel button, a back press or an outside tap,
                // or a cancel caused by a late details reply.
                if (!authenticated) {
                    // The listener is detached so that the revert does not call onCheckedChanged
                    // and open another dialog. isChecked already holds the new state, so negating
                    // it restores the old one.
                    compoundButton.setOnCheckedChangeListener(null);
                    compoundButton.setChecked(!compoundButton.isChecked());
                    compoundButton.setOnCheckedChangeListener(FragmentControlPanel.this);
                }
            }
        });
    }

    /**
     * The start images send at once without a password, while the stop images first ask for the
     * password. Each image sends code 1 or 2 with usingIp 1 for the internet images and 0 for the
     * SMS ones.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgStartWtNet: {
                // No dialog is opened for this path, so this value only affects a cancel listener
                // left on an earlier dialog.
                authenticated = true;
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        sendDeviceComand(1, 1, "");
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }
                break;
            }
            case R.id.imgStopWtNet: {
                authenticationDialog(2, 1, "");

                break;
            }
            case R.id.imgStartWtsms: {
                if (ConnectionDetection.isOnline(getActivity())) {
                    try {
                        // This order makes a SUCCESS reply open the SMS app with engineunlocksms
                        // plus the device password.
                        sendDeviceComand(1, 0, "imgONEnginWidSMS");

                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNetGone(getActivity());
                }
                break;
            }
            case R.id.imgStopWtsms: {
                // This order makes a SUCCESS reply open the SMS app with enginelocksms plus the
                // device password, after the password dialog.
                authenticationDialog(2, 0, "imgOffEnginWidSMS");
                break;
            }
        }

    }

}
