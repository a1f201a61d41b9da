/*
 * Shows a frameless full-screen dialog that lists the user's devices and opens a settings dialog
 * for the one tapped. onCreateView fills indiList with hard-coded rows. When online,
 * getVehicleList then clears that list and requests the device list through ReportController,
 * sending the encrypted stored credentials; when offline, a no-internet alert is shown instead.
 * The response's values array becomes BulkModel rows, and only then is an IndividualSettingAdapter
 * attached to the RecyclerView. Tapping a row stores its device id in deviceId, and showDialog
 * passes that id to a FragmentFinalSetting dialog marked as coming from "individual"; the close
 * image dismisses this dialog.
 */
package fragment;

import adapter.IndividualSettingAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ReportController;

import entity.BulkModel;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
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
import utility.RecyclerItemClickListener;

public class FragmentIndividualSeting extends DialogFragment implements View.OnClickListener {

    RecyclerView rcDevices;

    /**
     * Gets one "Vehicleno Drivername" string per device parsed in getVehicleList, in the same
     * order as indiList.
     */
    ArrayList<String>  vList;
    ArrayList<BulkModel> indiList;  // holds the list of vehicles
    /**
     * Rebuilt on each successful response and wraps indiList itself, so the list positions the tap
     * listener reads match the rows on screen.
     */
    IndividualSettingAdapter indiAdapter;

    /**
     * Starts at 0 and is incremented once per showDialog call.
     */
    int mStackLevel;
    /**
     * Device id of the row tapped last; showDialog reads it, so it must be set before that call.
     */
    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);        // creating custom dialog without frame
    }

    ImageView imgSave,imgClose;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_individual_seting, container, false);


        vList = new ArrayList<>();   // holdying list of vehicle
        indiList = new ArrayList<>();
        // The fresh list from the line above is replaced by the same field object, because
        // setUpBukList appends to indiList and returns it.
        indiList = setUpBukList();

        rcDevices = (RecyclerView)view.findViewById(R.id.rcDevices);
        rcDevices.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgSave = (ImageView)view.findViewById(R.id.imgSave);
        imgClose = (ImageView)view.findViewById(R.id.imgClose);

        // Connectivity is checked once, on creation; the list is not fetched again later if the
        // connection comes back.
        if (ConnectionDetection.isOnline(getActivity())) {
            try {
                getVehicleList();

            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        else {
            showNetGone(getActivity());
        }

        // Positions index indiList directly. Rows exist only after an adapter wrapping that same
        // list is set, so a tap always refers to a parsed device.
        rcDevices.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rcDevices, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) throws MalformedURLException {
                Log.d("IndividualSetting", "id=>" + view.getId());

                Log.d("IndividualSetting", "id=>" + indiList.get(position).getvNo());
                Log.d("IndividualSetting", "device_id=>" + indiList.get(position).getDeviceId());

                // Stored in the field instead of passed as an argument, because showDialog takes
                // no parameters.
                deviceId=indiList.get(position).getDeviceId();
                showDialog();

            }

            public void onItemLongClick(View view, int position) {

            }
        }));

        imgSave.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        return view;

    }

    /**
     * Appends seventeen rows to the field, each with only vNo set: "one", "Two", "Three", "Four",
     * then "Five" repeated. It returns that same list rather than a new one, so each call adds to
     * what is already there.
     */
    public ArrayList<BulkModel> setUpBukList() {

        BulkModel one = new BulkModel();
        one.setvNo("one");
        indiList.add(one);

        BulkModel two = new BulkModel();
        two.setvNo("Two");
        indiList.add(two);

        BulkModel three = new BulkModel();
        three.setvNo("Three");
        indiList.add(three);


        BulkModel four = new BulkModel();
        four.setvNo("Four");
        indiList.add(four);

        BulkModel n = new BulkModel();
        n.setvNo("Five");
        indiList.add(n);

        BulkModel n1 = new BulkModel();
        n1.setvNo("Five");
        indiList.add(n1);

        BulkModel n2= new BulkModel();
        n2.setvNo("Five");

        BulkModel n3= new BulkModel();
        n3.setvNo("Five");
        indiList.add(n3);

        BulkModel n4= new BulkModel();
        n4.setvNo("Five");
        indiList.add(n4);

        BulkModel n5= new BulkModel();
        n5.setvNo("Five");
        indiList.add(n5);

        BulkModel n6= new BulkModel();
        n6.setvNo("Five");
        indiList.add(n6);

        BulkModel n7= new BulkModel();
        n7.setvNo("Five");
        indiList.add(n7);

        BulkModel n8= new BulkModel();
        n8.setvNo("Five");
        indiList.add(n8);

        BulkModel n9= new BulkModel();
        n9.setvNo("Five");
        indiList.add(n9);

        BulkModel n10= new BulkModel();
        n10.setvNo("Five");
        indiList.add(n10);

        BulkModel n11= new BulkModel();
        n11.setvNo("Five");
        indiList.add(n11);

        BulkModel n12= new BulkModel();
        n12.setvNo("Five");
        indiList.add(n12);

        BulkModel n13= new BulkModel();
        n13.setvNo("Five");
        indiList.add(n13);

        return indiList;
    }

    /**
     * Opens FragmentFinalSetting through the activity's fragment manager under the tag "dialog".
     * The arguments carry from="individual" and the deviceId chosen by the tap.
     */
    void showDialog() {
        mStackLevel++;

        // Create and show the dialog.
        FragmentFinalSetting newFragment = new FragmentFinalSetting();
        Bundle args = new Bundle();
        args.putString("from", "individual");
        args.putString("deviceId", deviceId);
        newFragment.setArguments(args);
        newFragment.setArguments(args);
        newFragment.show(getActivity().getSupportFragmentManager(), "dialog");

    }


    /**
     * Empties indiList before sending, so the hard-coded rows are gone even if the request then
     * fails.
     */
    private void getVehicleList() throws InvalidKeySpecException, NoSuchAlgorithmException {
        try {

            indiList.clear();
            JSONObject jsonobjList = new JSONObject();

            try {

                String uname = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
                String pass = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
                // The user id is sent as stored, next to the encrypted user name and password.
                jsonobjList.put("userid", PreferenceManagerUtil.getID(MyApplication.getAppContext()));
                jsonobjList.put("username", AES1.getInstance().encrypt(uname));
                jsonobjList.put("password", AES1.getInstance().encrypt(pass));

            }catch(NoSuchPaddingException e){
                    e.printStackTrace();
                }catch(InvalidKeyException e){
                    e.printStackTrace();
                }catch(InvalidAlgorithmParameterException e){
                    e.printStackTrace();
                }catch(IllegalBlockSizeException e){
                    e.printStackTrace();
                }catch(BadPaddingException e){
                    e.printStackTrace();
                }catch(UnsupportedEncodingException e){
                    e.printStackTrace();
                }catch(JSONException e){
                    e.printStackTrace();
                }
                Log.e("jsonobj", jsonobjList.toString());
                try {

                    ReportController reportController = new ReportController();
                    // The response must be a JSON object with a values array. Each item needs the
                    // string fields Deviceid, Drivername, Vehicleno and Devicetype; a missing key
                    // stops the loop through the JSONException catch. The adapter is then never
                    // set, so rows parsed up to that point stay in indiList but are not shown.
                    reportController.callAlldeviceList(getActivity(), jsonobjList, new APICallback1() {
                        @Override
                        public void onSuccess(String response) {
                            if (response != null) {
                                Log.d("buksetting", "alldevice=>" + response);
                                if (response != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONArray jsonArray = jsonObject.getJSONArray("values");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            BulkModel model = new BulkModel();
                                            model.setDeviceId(object.getString("Deviceid"));
                                            model.setDrivername(object.getString("Drivername"));
                                            model.setvNo(object.getString("Vehicleno"));
                                            model.setDevicetype(object.getString("Devicetype"));

                                            indiList.add(model);
                                            // For example, Vehicleno "AB12" and Drivername
                                            // "driver1" give "AB12 driver1".
                                            vList.add(object.getString("Vehicleno")+" "+object.getString("Drivername"));
                                        }
                                        // Built only after the whole array is read, so all rows
                                        // appear at once rather than one by one.
                                        indiAdapter = new IndividualSettingAdapter(getActivity(),indiList);
                                        rcDevices.setAdapter(indiAdapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }



        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only imgClose has a case here; any other view id leaves the dialog open.
        switch (v.getId()){
            case R.id.imgClose:{
                getDialog().dismiss();         // close this dialog
                break;
            }

        }
    }


// shows a dialog telling the user there is no internet connection
    public void showNetGone(final Context context){
        // Builds the alert on the UI thread. The given context supplies the inflater and the
        // themed builder, while the title and message text come from this fragment's resources.
        try{
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LayoutInflater li = LayoutInflater.from(context);
                    View updateView = li.inflate(R.layout.no_internet_dialog, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AlertDialogCustom)).setTitle(getResources().getString(R.string.no_internet)).
                            setMessage(getResources().getString(R.string.turn_on_inteernet)).setIcon(R.mipmap.img_no_internet).setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ok only cancels the alert; it does not retry the request or close
                            // this dialog.
                            dialog.cancel(); }});

                    alertDialogBuilder.create().show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
