/*
 * Backs the settings screen by showing the stored tracking mode and sync interval and writing each
 * change back to preferences as soon as it is made. Two switches hold the mode and are kept
 * opposite to each other, and one spinner maps its label to a millisecond count that is stored as
 * a string. The two text views open a bulk or an individual settings dialog under the shared tag
 * "dialog", so opening one replaces the other. callGetNotificationStatus builds a request from the
 * stored credentials and device_code and passes it to SettingController.
 */
package fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.SettingController;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import utility.AES1;
import utility.PreferenceManagerUtil;

public class FragmentSetting extends Fragment implements View.OnClickListener {
    TextView txtBulkSetting,txtIndividualSetting;
    Spinner spnDefaultView,spnSynncAfter;
    ArrayAdapter<CharSequence> spinnerAdapter,spinnerAdapter1;
    /**
     * Incremented each time either settings dialog is opened.
     */
    int mStackLevel;
    String device_code;
    String defaultView;
    /**
     * Millisecond count as a string, set from the sync spinner's label; it stays null until a
     * label matches.
     */
    String syncAfter;
    Switch trackingSwitch,dashboardSwitch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Needed for onCreateOptionsMenu to be called, which adds the save item.
        setHasOptionsMenu(true);
        // The cast fails if the host activity is not MainActivity; the error is printed and setup
        // goes on with the default title.
        try {
            ((MainActivity)getActivity()).toolbarTitle.setText("Settings");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        trackingSwitch = view.findViewById(R.id.trackingSwitch);
        dashboardSwitch = view.findViewById(R.id.dashboardSwitch);
        String trackingType = PreferenceManagerUtil.getTracking(getContext());
        // Stored mode is "tracking" or "dashboard"; any other value leaves both switches at their
        // layout state. No change listeners are attached yet, so these setChecked calls do not
        // write the preference back.
        if (trackingType.equalsIgnoreCase("tracking")) {
            trackingSwitch.setChecked(true);
            dashboardSwitch.setChecked(false);
        }else if (trackingType.equalsIgnoreCase("dashboard")) {
            trackingSwitch.setChecked(false);
            dashboardSwitch.setChecked(true);
        }
        spnDefaultView=(Spinner)view.findViewById(R.id.spnViewType);
        spnSynncAfter=(Spinner)view.findViewById(R.id.spnTime);

        txtBulkSetting=(TextView)view.findViewById(R.id.txtBulkSetting);
        txtIndividualSetting=(TextView)view.findViewById(R.id.txtIndividualSetting);
        // Items come from R.array.view_factor; the sync spinner below uses R.array.sync_factor.
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.view_factor,
                android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDefaultView.setAdapter(spinnerAdapter);

        spinnerAdapter1 = ArrayAdapter.createFromResource(getActivity(),
                R.array.sync_factor,
                android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSynncAfter.setAdapter(spinnerAdapter1);

        txtBulkSetting.setOnClickListener(this);
        txtIndividualSetting.setOnClickListener(this);

        spnDefaultView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectionValue=spnDefaultView.getSelectedItem().toString();
                String value =defaultView;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Android also calls this once after the spinner first lays out, so the selection restored
        // below is written back to preferences.
        spnSynncAfter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectionValue = spnSynncAfter.getSelectedItem().toString();

                // Each label becomes minutes or seconds times 1000 as a string, for example "3
                // Minute" gives 3 × 60 × 1000 = 180000.
                if (selectionValue.equalsIgnoreCase("10 Second")) {
                    syncAfter = "10000";
                } else if (selectionValue.equalsIgnoreCase("20 Second")) {
                    syncAfter = "20000";
                } else if (selectionValue.equalsIgnoreCase("40 Second")) {
                    syncAfter = "40000";
                } else if (selectionValue.equalsIgnoreCase("1 Minute")) {
                    syncAfter = "60000";
                } else if (selectionValue.equalsIgnoreCase("3 Minute")) {
                    syncAfter = "180000";
                } else if (selectionValue.equalsIgnoreCase("6 Minute")) {
                    syncAfter = "360000";
                } else if (selectionValue.equalsIgnoreCase("9 Minute")) {
                    syncAfter = "540000";
                } else if (selectionValue.equalsIgnoreCase("12 Minute")) {
                    syncAfter = "720000";
                } else if (selectionValue.equalsIgnoreCase("15 Minute")) {
                    syncAfter = "900000";
                }
                // Stored through the application context; an unmatched label stores the previous
                // syncAfter, which is null on the first event.
                PreferenceManagerUtil.setSyncTime(MyApplication.getAppInstance(), syncAfter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The two switches stay opposite. Turning tracking on unchecks dashboard, whose listener
        // then calls trackingSwitch.setChecked(true). Tracking is already checked, so no further
        // event fires and the loop stops with "tracking" stored. Turning tracking off checks
        // dashboard instead, so both can never be off at once.
        trackingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    dashboardSwitch.setChecked(false);
                    PreferenceManagerUtil.setTracking(getActivity(), "tracking");
                }else {
                    dashboardSwitch.setChecked(true);
                    PreferenceManagerUtil.setTracking(getActivity(), "dashboard");
                }

            }
        });

        // Mirror of the tracking listener with the roles swapped; the last preference written is
        // the mode of whichever switch ends up checked.
        dashboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true){
                    trackingSwitch.setChecked(false);
                    PreferenceManagerUtil.setTracking(getActivity(), "dashboard");
                }else {
                    trackingSwitch.setChecked(true);                    PreferenceManagerUtil.setTracking(getActivity(), "tracking");
                }
            }
        });
        // Indices must follow the order of R.array.sync_factor, for example 60000 gives index 3.
        // An unmatched value leaves the spinner on its first entry, and the first selection event
        // then stores that entry's interval.
        String syncTime = PreferenceManagerUtil.getSyncTime(getActivity());
        if (syncTime.equalsIgnoreCase("10000")) {
            spnSynncAfter.setSelection(0);
        } else if (syncTime.equalsIgnoreCase("20000")) {
            spnSynncAfter.setSelection(1);
        } else if (syncTime.equalsIgnoreCase("40000")) {
            spnSynncAfter.setSelection(2);
        } else if (syncTime.equalsIgnoreCase("60000")) {
            spnSynncAfter.setSelection(3);
        } else if (syncTime.equalsIgnoreCase("180000")) {
            spnSynncAfter.setSelection(4);
        } else if (syncTime.equalsIgnoreCase("360000")) {
            spnSynncAfter.setSelection(5);
        } else if (syncTime.equalsIgnoreCase("540000")) {
            spnSynncAfter.setSelection(6);
        } else if (syncTime.equalsIgnoreCase("720000")) {
            spnSynncAfter.setSelection(7);
        } else if (syncTime.equalsIgnoreCase("900000")) {
            spnSynncAfter.setSelection(8);
        }

        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save)
            Toast.makeText(getActivity(),"saved",Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtBulkSetting:
                showDialog();
                break;
            case R.id.txtIndividualSetting:
                showDialogForIndividual();
                break;
            default:
                break;
        }
    }

    /**
     * Opens FragmentBulkSetting. show(ft, tag) commits the transaction that was built here, so the
     * removal of any previous dialog and the back stack entry take effect together, and Back
     * closes the dialog.
     */
    void showDialog() {
        mStackLevel++;
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.

        DialogFragment newFragment =new FragmentBulkSetting();
        newFragment.show(ft, "dialog");
    }
    /**
     * Same steps as showDialog, but opens FragmentIndividualSeting under the same "dialog" tag.
     */
    void showDialogForIndividual() {
        mStackLevel++;
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment newFragment =new FragmentIndividualSeting();
        newFragment.show(ft, "dialog");
    }

    /**
     * Builds a JSON object with deviceId and the AES1-encrypted username and password, then hands
     * it to SettingController with a callback whose success handler does nothing.
     */
    private void callGetNotificationStatus() throws InvalidKeySpecException, NoSuchAlgorithmException {
        JSONObject jsonObject = new JSONObject();
        // Any crypto or JSON error is printed only; the object keeps whatever fields were put
        // before the failure and is still sent.
        try {

            String username = PreferenceManagerUtil.getUserName(MyApplication.getAppContext());
            String password = PreferenceManagerUtil.getPassword(MyApplication.getAppContext());
            // Taken from the device_code field as it stands when the method runs.
            String deviceId = device_code;
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("username", AES1.getInstance().encrypt(username));
            jsonObject.put("password", AES1.getInstance().encrypt(password));

            Log.d("FD", "UserName=>" + username);
            Log.d("FD", "UserName=>" + AES1.getInstance().encrypt(username));
            Log.d("FD", "deviceId=>" + deviceId);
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
        // Runs even when building the request failed, since the exceptions above are caught.
        SettingController settingController = new SettingController();
        try {
            settingController.callGetNotificationStatus(getActivity(), jsonObject, new APICallback1() {
                @Override
                public void onSuccess(String message) throws InvalidKeySpecException, NoSuchAlgorithmException {
                    
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
