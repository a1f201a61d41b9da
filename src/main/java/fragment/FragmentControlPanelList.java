/*
 * When the view is created online, requests the activated devices, maps every row of the returned
 * array into a TrackingModel kept in tlList, and shows them through ControlPanelListAdapter. This
 * fragment is registered as the adapter's button listener, so each press arrives in
 * onButtonClickListner as an action string. Two actions replace the content frame with another
 * fragment on the back stack. The share, call and navigation actions start an activity and leave
 * this list in place.
 */
package fragment;

import adapter.ControlPanelListAdapter;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ApiRequest;
import controller.TrackingController;

import entity.TrackingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ConnectionDetection;
import utility.GifImageView;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * The drawer's Control Panel: the user's vehicles, each opening its control panel or its asset
 * summary ("panel" arguments), or sharing its link, calling its driver or navigating to it as the
 * tracking list does.
 */
public class FragmentControlPanelList extends Fragment implements ControlPanelListAdapter.CustomButtonClickListner {

    RecyclerView rcControlPanel;
    GifImageView gifImageView;
    /**
     * The adapter is given this same list. It is cleared before each refill so a repeated reply
     * does not append duplicate rows.
     */
    ArrayList<TrackingModel> tlList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_panel_list, container, false);
        ((MainActivity) getActivity()).toolbarTitle.setText("Control Panel");
        rcControlPanel = (RecyclerView) view.findViewById(R.id.rcControlPanel);
        rcControlPanel.setLayoutManager(new LinearLayoutManager(getActivity()));
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        if (ConnectionDetection.isOnline(getActivity())) {
            getVehicles();
        } else {
            gifImageView.setVisibility(View.GONE);
            Util.simpleAlertDialog(getActivity(), "Ok", getString(R.string.no_internet), getString(R.string.turn_on_inteernet));
        }
        return view;
    }

    void getVehicles() {
        try {
            // The request body is just the credentials. The reply is a bare JSON array, not an
            // object holding "values" as in the bulk list.
            new TrackingController().callGetActivatedDevice(getActivity(), ApiRequest.credentials(), new APICallback1() {
                @Override
                public void onSuccess(String result) {
                    gifImageView.setVisibility(View.GONE);
                    try {
                        JSONArray array = new JSONArray(result);
                        tlList.clear();
                        // Every key is read with getString or getInt, so a single missing key or a
                        // non-numeric SPEED or IGN throws. The whole list is then dropped and the
                        // error alert is shown.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            TrackingModel tm = new TrackingModel();
                            tm.setVehicleNo(row.getString("VEHICLENO"));
                            tm.setDriverName(row.getString("DRIVERNAME"));
                            tm.setDeviceCode(row.getString("DEVICE_CODE"));
                            tm.setDeivceId(row.getString("ID"));
                            tm.setGpsDate(row.getString("GPSDATE"));
                            tm.setGpsTime(row.getString("GPSTIME"));
                            tm.setSpeed(row.getInt("SPEED"));
                            tm.setIGN(row.getInt("IGN"));
                            tm.setLat(row.getString("lat"));
                            tm.setLon(row.getString("long"));
                            tm.setDistance(row.getString("distance"));
                            tm.setMobileNo(row.getString("MobileNo"));
                            tm.setStatusTime(row.getString("statustime"));
                            tm.setLink(row.getString("Link"));
                            tm.setLocation(row.getString("LOCATION"));
                            tlList.add(tm);
                        }
                        ControlPanelListAdapter adapter = new ControlPanelListAdapter(getActivity(), tlList);
                        // From here on, the adapter reports every button press back through
                        // onButtonClickListner with the row's model, the action name and the
                        // position.
                        adapter.setCustomButtonListner(FragmentControlPanelList.this);
                        rcControlPanel.setAdapter(adapter);
                    } catch (JSONException e) {
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onButtonClickListner(TrackingModel tm, String action, int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // "from" = "panel" is put in the bundle for every action, but only the two fragment
        // actions ever attach the bundle.
        bundle.putString("from", "panel");
        if (action.equals("controlPanel") || action.equals("controller")) {
            // The status as the tracking list derives it: ignition off "stop", on and still
            // "idle", on and moving "green".
            bundle.putString("status", tm.getIGN() == 0 ? "stop" : tm.getSpeed() == 0 ? "idle" : "green");
            // The whole model travels under "All_Coordinate", so FragmentControlPanel receives
            // every field set above.
            bundle.putSerializable("All_Coordinate", tm);
            fragment = new FragmentControlPanel();
        } else if (action.equals("reports")) {
            // The asset summary receives only these three strings, not the model itself.
            bundle.putString("DEVICE_CODE", tm.getDeviceCode());
            bundle.putString("VehicleNo", tm.getVehicleNo());
            bundle.putString("driverName", tm.getDriverName());
            fragment = new FragmentAssetSummary();
        } else if (action.equals("share")) {
            if (!tm.getLink().equals("")) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/html");
                sendIntent.putExtra(Intent.EXTRA_TEXT, tm.getLink());
                startActivity(sendIntent);
            } else {
                Util.simpleAlertDialog(getActivity(), "Ok", "", "Link not available");
            }
        } else if (action.equals("call")) {
            if (!tm.getMobileNo().equals("")) {
                // ACTION_CALL dials immediately without showing the dialer first. Android allows
                // this only when the CALL_PHONE permission has been granted.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tm.getMobileNo())));
            } else {
                Toast.makeText(getActivity(), "mobile number not available", Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("navigation")) {
            // From the phone's last position the tracking list stored; with GPS off, the location
            // settings are opened instead and the user taps again.
            if (((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Double.valueOf normalises the vehicle's coordinates, so a stored "12.50" appears
                // as 12.5 in the query. A non-numeric lat or lon throws NumberFormatException
                // here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                        + PreferenceManagerUtil.getCurruntLat(getActivity()) + "," + PreferenceManagerUtil.getCurruntLong(getActivity())
                        + "&daddr=" + Double.valueOf(tm.getLat()) + "," + Double.valueOf(tm.getLon()))));
            } else {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
        // Only the two fragment actions set fragment, and any unknown action does nothing. With
        // replace plus addToBackStack, Back returns to this list. That rebuilds the view through
        // onCreateView and fetches the devices again.
        if (fragment != null) {
            fragment.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("back").commit();
        }
    }
}
