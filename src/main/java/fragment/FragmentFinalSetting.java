/*
 * Shows a frameless dialog of twelve notification switches (ignition, SOS, speed, power and
 * others) and saves them to a server for one device or for several devices ticked elsewhere. The
 * "from" argument picks the mode: "bulk" collects ids from the shared
 * CustomAdapter.modelArrayList, and "individual" takes one "deviceId" argument and first fetches
 * that device's current flags to set the switches. On save, getSettingStaatus turns each switch
 * into a "1" or "0" field, and callSaveNotificationStatus sends those fields with the device ids
 * and the encrypted stored credentials through SettingController, then reports the result in an
 * alert. Both requests show a non-cancelable progress dialog that the callback dismisses once a
 * non-null response arrives.
 */
package fragment;

import adapter.CustomAdapter;
import adapter.CustomAdapterSetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.SettingController;

import entity.BulkModel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.ConnectionDetection;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * Handles clicks for its own close and save buttons, while the select-all checkbox uses its own
 * listener.
 */
public class FragmentFinalSetting extends DialogFragment implements View.OnClickListener{

    ImageView imgClose,imgSave;
    CheckBox chkSelectAll;
    ListView lstDevices;
    /**
     * One switch per notification type, in the same order as settingList; each becomes one "1"/"0"
     * field on save and is set from one "n"-prefixed integer on load.
     */
    Switch ntIgnitionOn,ntIgnitionOff,ntSOS,ntOverSpeed,ntPowerCut,ntOverStop,ntOverIdeal,ntVPSStart,ntVPSStop,ntGPS,ntGeoFence,ntAirConditioner;
    CustomAdapterSetting customAdapter;
    ArrayList<BulkModel> bkList;
    ArrayList<String> vList;
    Bundle bundle;
    /**
     * Each holds "1" or "0" for one switch; only getSettingStaatus sets them, so they stay null
     * until save is pressed, and callSaveNotificationStatus reads them.
     */
    String Ignition_On,Ignition_Off,SOS,Over_Speed,Power_Cut,Over_Stop,Over_Ideal,VPS_Start,VPS_Stop,GPS,Geo_Fence,Air_Conditioner;
    /**
     * Row labels for lstDevices, one per switch in the same order; setUpBukList turns each into a
     * BulkModel.
     */
    private String settingList[] = {"Ignition On","Ignition Off","SOS","Over Speed","Power Cut","Over Stop","Over Idle","VPS Start","VPS Stop","GPS","Geo Fence","Air Conditioner"};
    /**
     * Mode taken from the fragment arguments; only "bulk" and "individual" (any case) are handled,
     * and onClick compares it again, so it must be non-null by the time save is pressed.
     */
    String from;
    /**
     * In bulk mode this is a comma list built by getPreviousData with a leading "null" entry; in
     * individual mode it is the single id from the "deviceId" argument.
     */
    String deviceid;
    /**
     * The dialog created most recently by showProgress; dismissProgress closes only this one.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // and not later in onCreateView.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_final_setting,container,false);
        Log.d("FFS","before_from=>");
        bundle = this.getArguments();

        if (bundle != null) {

            from=bundle.getString("from");
            Log.d("FFS","from=>"+from);
            // The mode is read once, when the view is created, so the bulk id list is fixed at
            // that point and ticks made in the shared list afterwards are not picked up.
            if(from.equalsIgnoreCase("bulk")){

                getPreviousData();

            } else if(from.equalsIgnoreCase("individual")){
                deviceid = bundle.getString("deviceId");
                Log.d("FFS","deviceId=>"+deviceid);
                // Only individual mode fetches the current flags; in bulk mode every switch starts
                // in the state the layout gives it.
                if (ConnectionDetection.isOnline(getActivity())) {
                    // The fetch runs only on API 19 or higher; on older devices the switches keep
                    // their layout state.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            callNotificationStatus();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }  else {
                    // When offline an alert is shown and no fetch is made, but the dialog still
                    // opens.
                    showNetGone(getActivity());
                }

            }
        }
        Log.d("FFS","after_from=>");

        vList=new ArrayList<>();
        bkList=new ArrayList<>();

        // setUpBukList appends to this same list and returns it, so bkList remains the list
        // created just above.
        bkList=setUpBukList();

        imgClose=(ImageView)view.findViewById(R.id.imgClose);
        imgSave=(ImageView)view.findViewById(R.id.imgSave);

        ntIgnitionOn=(Switch)view.findViewById(R.id.ntIgnitionOn);
        ntIgnitionOff=(Switch)view.findViewById(R.id.ntIgnitionOff);
        ntSOS=(Switch)view.findViewById(R.id.ntSOS);
        ntOverSpeed=(Switch)view.findViewById(R.id.ntOverSpeed);
        ntPowerCut=(Switch)view.findViewById(R.id.ntPowerCut);
        ntOverStop=(Switch)view.findViewById(R.id.ntOverStop);
        ntOverIdeal=(Switch)view.findViewById(R.id.ntOverIdeal);
        ntVPSStart=(Switch)view.findViewById(R.id.ntVPSStart);
        ntVPSStop=(Switch)view.findViewById(R.id.ntVPSStop);
        ntGPS=(Switch)view.findViewById(R.id.ntGPS);
        ntGeoFence=(Switch)view.findViewById(R.id.ntGeoFence);
        ntAirConditioner=(Switch)view.findViewById(R.id.ntAirConditioner);
        lstDevices=(ListView)view.findViewById(R.id.lstDevices);

        // The adapter is given bkList itself, so clearing bkList in callSaveNotificationStatus
        // empties the shown rows once notifyDataSetChanged runs.
        customAdapter = new CustomAdapterSetting(getActivity(), bkList);
        lstDevices.setAdapter(customAdapter);

        chkSelectAll=(CheckBox)view.findViewById(R.id.chkSlectAll);


        // Ticking or unticking select-all forces all twelve switches to match, overwriting
        // individual choices and any flags loaded from the server.
        chkSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ntIgnitionOn.setChecked(true);
                    ntIgnitionOff.setChecked(true);
                    ntSOS.setChecked(true);
                    ntOverSpeed.setChecked(true);
                    ntPowerCut.setChecked(true);
                    ntOverStop.setChecked(true);
                    ntOverIdeal.setChecked(true);
                    ntVPSStart.setChecked(true);
                    ntVPSStop.setChecked(true);
                    ntGPS.setChecked(true);
                    ntGeoFence.setChecked(true);
                    ntAirConditioner.setChecked(true);

                } else {

                    ntIgnitionOn.setChecked(false);
                    ntIgnitionOff.setChecked(false);
                    ntSOS.setChecked(false);
                    ntOverSpeed.setChecked(false);
                    ntPowerCut.setChecked(false);
                    ntOverStop.setChecked(false);
                    ntOverIdeal.setChecked(false);
                    ntVPSStart.setChecked(false);
                    ntVPSStop.setChecked(false);
                    ntGPS.setChecked(false);
                    ntGeoFence.setChecked(false);
                    ntAirConditioner.setChecked(false);
                }
            }
        });

        // Both buttons route to onClick, which branches on the view id.
        imgClose.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        return view;
    }

    /**
     * Builds twelve rows that share one selected flag; the bound is the literal 12, not
     * settingList.length, so a thirteenth label would be left out.
     */
    private ArrayList<BulkModel> getModel(boolean isSelect){
        ArrayList<BulkModel> list = new ArrayList<>();
        for(int i = 0; i < 12; i++){
            BulkModel model = new BulkModel();
            model.setSelected(isSelect);
            model.setvNo(settingList[i]);
            list.add(model);
        }
        return list;
    }

    /**
     * Appends every ticked, usable device id from the shared CustomAdapter.modelArrayList. Ids
     * equal to "null" (any case) or "" are skipped. getDeviceId must not return null. deviceid
     * starts null, so string concatenation yields "null,7,9" for ids "7", "null", "9". An empty
     * list or no tick leaves deviceid null, and save then says the setting was not saved.
     */
    public void getPreviousData(){
        for (int i = 0; i <  CustomAdapter.modelArrayList.size(); i++){
            if(!(CustomAdapter.modelArrayList.get(i).getDeviceId().equalsIgnoreCase("null"))&& CustomAdapter.modelArrayList.get(i).isSelected()&& !(CustomAdapter.modelArrayList.get(i).getDeviceId().equalsIgnoreCase(""))){
                deviceid = deviceid + "," + CustomAdapter.modelArrayList.get(i).getDeviceId();
            }
        }
        Log.d("FragmentFinalSetting","deviceid=>"+deviceid);
    }

    /**
     * Appends one BulkModel per label to the existing bkList, so bkList must be non-null and a
     * second call would duplicate every row.
     */
    public ArrayList<BulkModel> setUpBukList(){

        for (int i = 0; i <settingList.length ; i++) {
            BulkModel model=new BulkModel();
            model.setvNo(settingList[i]);
            bkList.add(model);
        }
        return bkList;
    }

    /**
     * Copies each switch into its field as "1" when checked and "0" otherwise; for example, ntSOS
     * on and ntGPS off give SOS "1" and GPS "0". It returns true on every path, so the save branch
     * in onClick always proceeds.
     */
    public boolean  getSettingStaatus(){
        if(ntIgnitionOn.isChecked()){
            Ignition_On="1";
        } else {
            Ignition_On="0";
        }
        if(ntIgnitionOff.isChecked()){
            Ignition_Off="1";
        } else {
            Ignition_Off="0";
        }

        if(ntSOS.isChecked()){
            SOS="1";
        } else {
            SOS="0";
        }

        if(ntOverSpeed.isChecked()){
            Over_Speed="1";
        } else {
            Over_Speed="0";
        }

        if(ntPowerCut.isChecked()){
            Power_Cut="1";
        } else {
            Power_Cut="0";
        }

        if(ntOverStop.isChecked()){
            Over_Stop="1";
        } else {
            Over_Stop="0";
        }

        if(ntOverIdeal.isChecked()){
            Over_Ideal="1";
        } else {
            Over_Ideal="0";
        }

        if(ntVPSStart.isChecked()){
            VPS_Start="1";
        } else {
            VPS_Start="0";
        }

        if(ntVPSStop.isChecked()){
            VPS_Stop="1";
        } else {
            VPS_Stop="0";
        }

        if(ntGPS.isChecked()){
            GPS="1";
        } else {
            GPS="0";
        }

        if(ntGeoFence.isChecked()){
            Geo_Fence="1";
        } else {
            Geo_Fence="0";
        }

        if(ntAirConditioner.isChecked()){
            Air_Conditioner="1";
        } else {
            Air_Conditioner="0";
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgClose:
                // Finds the dialog by the tag "dialog" in the activity's fragment manager, so this
                // fragment must have been shown under that tag for close to dismiss it.
                DialogFragment newFragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                newFragment.dismiss();

                break;

            case R.id.imgSave:
                if(getSettingStaatus()){
                    try {
                        Log.d("FFS","=>"+Ignition_On+","+Ignition_Off+","+SOS+","+
                                Over_Speed+","+Power_Cut+","
                                +Over_Stop+","+Over_Ideal+","+VPS_Start+","+VPS_Stop+","+GPS+","+Geo_Fence+","+Air_Conditioner);
                        // When offline, no request is sent and the chosen values stay only in the
                        // fields. In bulk mode with no usable ticked device id there is nothing to
                        // save for, so the user is told so and no request is sent.
                        if (from.equalsIgnoreCase("bulk") && deviceid == null) {
                            Util.simpleAlertDialog(getActivity(),"Ok",""," Setting  Not Saved");
                        } else if (ConnectionDetection.isOnline(getActivity())) {

                            callSaveNotificationStatus();
                        }  else {
                            showNetGone(getActivity());
                        }

                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }
    private void callSaveNotificationStatus() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {
            // Clearing bkList and notifying the adapter removes every row from lstDevices before
            // the request is sent; within this class only onCreateView fills the list.
            bkList.clear();
            customAdapter.notifyDataSetChanged();
            JSONObject joverall = new JSONObject();

            try {
                // The progress dialog is not cancelable and is dismissed only in the callback's
                // non-null path, so a missing or null response leaves it on screen.
                showProgress();


                String deviceid1 = "";
                String mob = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pin = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());

                // bulk ids are built as "null,<id>,..." and need the leading "null," stripped
                if(from.equalsIgnoreCase("bulk")){
                    deviceid1= deviceid.replaceAll("null,", "");

                } else {

                    // Individual mode sends the single id unchanged.
                    deviceid1= deviceid;
                }
                Log.d("FSS","DIS"+deviceid1);
                joverall.put("deviceid", deviceid1);
                // Each switch is sent as a "1"/"0" string under an upper-case key; for example,
                // ntOverIdeal checked gives "OVERIDLE":"1".
                joverall.put("IGNON", Ignition_On);
                joverall.put("IGNOFF", Ignition_Off);
                joverall.put("SOS", SOS);
                joverall.put("OVERSPEED", Over_Speed);
                joverall.put("POWERCUT", Power_Cut);
                joverall.put("OVERSTOP", Over_Stop);
                joverall.put("OVERIDLE", Over_Ideal);
                joverall.put("VPSSTART", VPS_Start);
                joverall.put("VPSSTOP", VPS_Stop);
                joverall.put("GPS", GPS);
                joverall.put("GEOFENCE", Geo_Fence);
                joverall.put("AC", Air_Conditioner);
                // The stored user name and password are encrypted with AES1 before sending; if any
                // put or encrypt throws, the trace is printed and the request still goes out with
                // only the keys added before the failure.
                joverall.put("username", AES1.getInstance().encrypt(mob));
                joverall.put("password", AES1.getInstance().encrypt(pin));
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
                SettingController gController = new SettingController();
                // The response is read as a JSON object whose "Status" is compared
                // case-insensitively with "Success"; any other value shows the not-saved alert.
                gController.callSaveNotification(getActivity(), joverall, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {
                        // A null result skips everything, including dismissProgress.
                        if (result != null) {
                            Log.d("finalSetting", "Response=>" + result);
                            try {

                                JSONObject mainObj = new JSONObject(result);

                                String status=mainObj.getString("Status");
                                if(status.equalsIgnoreCase("Success")){
                                    dismissProgress();

                                    Util.simpleAlertDialog(getActivity(),"Ok","",
                                            " Setting Saved");

                                } else {
                                    dismissProgress();
                                    Util.simpleAlertDialog(getActivity(),"Ok","",
                                            " Setting  Not Saved");
                                }



                            } catch (JSONException e) {
                                // A body that is not JSON or lacks "Status" only closes the
                                // progress dialog, and no alert is shown.
                                dismissProgress();
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception thrown while building or sending the request, including runtime
            // ones, is printed and swallowed here.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the current flags for deviceid with the same encrypted credentials and sets each
     * switch from the reply; no setting fields are sent.
     */
    private void callNotificationStatus() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {

            JSONObject joverall = new JSONObject();

            try {
                showProgress();


                String deviceid1 = "";
                String mob = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pin = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                String userId = PreferenceManagerUtil.getID(MyApplication.getAppContext());

                if(from.equalsIgnoreCase("bulk")){
                    deviceid1= deviceid.replaceAll("null,", "");

                } else {

                    deviceid1= deviceid;
                }
                Log.d("FSS","DIS"+deviceid1);
                joverall.put("deviceid", deviceid1);
                joverall.put("username", AES1.getInstance().encrypt(mob));
                joverall.put("password", AES1.getInstance().encrypt(pin));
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
                SettingController gController = new SettingController();
                gController.callGetNotificationStatus(getActivity(), joverall, new APICallback1() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            Log.d("finalStatusSetting", "Response=>" + result);
                            try {

                                // The reply is read as a JSON array, and only its first object is
                                // used for the flags.
                                JSONArray mainArray=new JSONArray(result);
                                JSONObject jsonObject1=mainArray.getJSONObject(0);

                                // The progress dialog closes before the flags are read; the catch
                                // also dismisses, which covers failures in parsing the array or
                                // reading index 0 before this line is reached.
                                dismissProgress();
                                String devname=jsonObject1.getString("devname");
                                // Every flag is an integer under an "n"-prefixed key, and all of
                                // them are read before any switch changes, so a missing key leaves
                                // every switch as it was.
                                int ac=jsonObject1.getInt("nAC");
                                int geofence=jsonObject1.getInt("nGEOFENCE");
                                int gps=jsonObject1.getInt("nGPS");
                                int iGnOff=jsonObject1.getInt("nIGNOFF");
                                int iGnOn=jsonObject1.getInt("nIGNON");
                                int iOverIdle=jsonObject1.getInt("nOVERIDLE");
                                int iOverSpeed=jsonObject1.getInt("nOVERSPEED");
                                int iOverStop=jsonObject1.getInt("nOVERSTOP");
                                int iPowerCut=jsonObject1.getInt("nPOWERCUT");
                                int iSOs=jsonObject1.getInt("nSOS");
                                int ivpsStart=jsonObject1.getInt("nVPSSTART");
                                int ivpsStop=jsonObject1.getInt("nVPSSTOP");


                                // A value of 0 turns the switch off and any other value turns it
                                // on; for example, "nAC":2 checks ntAirConditioner.
                                if(ac==0){
                                    ntAirConditioner.setChecked(false);

                                } else {
                                    ntAirConditioner.setChecked(true);

                                }

                                if(geofence==0){

                                    ntGeoFence.setChecked(false);

                                } else {
                                    ntGeoFence.setChecked(true);


                                }

                                if(gps==0){

                                    ntGPS.setChecked(false);

                                } else {

                                    ntGPS.setChecked(true);

                                }

                                if(iGnOff==0){

                                    ntIgnitionOff.setChecked(false);

                                } else {

                                    ntIgnitionOff.setChecked(true);

                                }

                                if(iGnOn==0){

                                    ntIgnitionOn.setChecked(false);

                                } else {

                                    ntIgnitionOn.setChecked(true);

                                }

                                if(iOverIdle==0){

                                    ntOverIdeal.setChecked(false);

                                } else {

                                    ntOverIdeal.setChecked(true);
                                }

                                if(iOverSpeed==0){

                                    ntOverSpeed.setChecked(false);

                                } else {

                                    ntOverSpeed.setChecked(true);


                                }

                                if(iOverStop==0){

                                    ntOverStop.setChecked(false);

                                } else {

                                    ntOverStop.setChecked(true);

                                }

                                if(iPowerCut==0){

                                    ntPowerCut.setChecked(false);
                                } else {

                                    ntPowerCut.setChecked(true);
                                }

                                if(iSOs==0){
                                    ntSOS.setChecked(false);
                                } else {

                                    ntSOS.setChecked(true);
                                }

                                if(ivpsStart==0){
                                    ntVPSStart.setChecked(false);

                                } else {

                                    ntVPSStart.setChecked(true);

                                }

                                if(ivpsStop==0){
                                    ntVPSStop.setChecked(false);

                                } else {

                                    ntVPSStop.setChecked(true);

                                }
                            } catch (JSONException e) {
                                dismissProgress();
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps it in progressDialog, replacing
     * any earlier reference.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
    }

    /**
     * Must follow showProgress, because progressDialog starts null; it dismisses only the dialog
     * stored last.
     */
    private void dismissProgress() {
        progressDialog.dismiss();
    }
    /**
     * Builds and shows the no-internet alert on the UI thread through the current activity. The
     * passed context supplies the inflater and the themed builder, while the title and message
     * come from this fragment's resources. An exception thrown while posting is printed and
     * swallowed.
     */
    public void showNetGone(final Context context) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    LayoutInflater li = LayoutInflater.from(context);
                    View promptsView = li.inflate(R.layout.no_internet_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
                    // set title
                    alertDialogBuilder.setTitle(getResources().getString(R.string.no_internet));
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.turn_on_inteernet))
                            .setIcon(R.mipmap.img_no_internet)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                // Ok only cancels the alert, and nothing is retried.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
