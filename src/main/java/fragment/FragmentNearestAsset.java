/*
 * In onCreateView, picks a reference point from the arguments and checks both the point and the
 * network. It then posts the point with a device code to NearestAssets and lists each returned row
 * as a NearestAssetModel. The device code stays empty when the point is the phone's own position.
 * The spinner stays until the reply arrives or one of the checks fails.
 */
package fragment;

import adapter.NearestAssetListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ApiRequest;
import controller.TrackingController;

import entity.DashboardModel;
import entity.NearestAssetModel;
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
 * Lists the user's other vehicles nearest to a point: a vehicle's position when opened from a
 * map ("from" FragmentMap with a DashboardModel, or MapsActivity with a TrackingModel), else the
 * phone's last stored position (also from the all-vehicles map, whose DashboardModel is empty).
 */
public class FragmentNearestAsset extends Fragment {

    RecyclerView rcNearestAsset;
    GifImageView gifImageView;
    ArrayList<NearestAssetModel> nearestList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearest_asset, container, false);
        ((MainActivity) getActivity()).toolbarTitle.setText("Nearest Assets");
        rcNearestAsset = (RecyclerView) view.findViewById(R.id.rcNearestAsset);
        rcNearestAsset.setLayoutManager(new LinearLayoutManager(getActivity()));
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        TextView txtNearestFrom = (TextView) view.findViewById(R.id.txtNearestFrom);

        // lat and lng receive a value in every branch below. deviceId and from default to "", so
        // from can be compared without a null test.
        String lat, lng, deviceId = "", from = "";
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("from") != null) {
            from = bundle.getString("from");
        }
        // Because && short-circuits, the cast runs only after "from" matched, which also means
        // bundle is not null. A DashboardModel whose getLat() is null falls through to the
        // phone-position branch.
        if (from.equalsIgnoreCase("FragmentMap") && ((DashboardModel) bundle.getSerializable("All_Coordinate")).getLat() != null) {
            DashboardModel model = (DashboardModel) bundle.getSerializable("All_Coordinate");
            lat = model.getLat();
            lng = model.getLon();
            deviceId = model.getDeviceCode();
            txtNearestFrom.setText("Nearest to " + model.getVehicleNo());
        } else if (from.equalsIgnoreCase("MapsActivity")) {
            // The same "All_Coordinate" key carries a TrackingModel here, whereas the FragmentMap
            // branch casts it to DashboardModel. The caller's "from" value decides which cast is
            // used.
            TrackingModel model = (TrackingModel) bundle.getSerializable("All_Coordinate");
            lat = model.getLat();
            lng = model.getLon();
            deviceId = model.getDeviceCode();
            txtNearestFrom.setText("Nearest to " + model.getVehicleNo());
        } else {
            // These are the phone position values held in preferences. An empty string from either
            // getter is caught by the check below.
            lat = PreferenceManagerUtil.getCurruntLat(getActivity());
            lng = PreferenceManagerUtil.getCurruntLong(getActivity());
            txtNearestFrom.setText("Nearest to your location");
        }

        // The point is checked before the network so a missing point gets its own alert. For
        // example, a stored lat with an empty lng still stops here, and no request is sent.
        if (lat.isEmpty() || lng.isEmpty()) {
            gifImageView.setVisibility(View.GONE);
            Util.simpleAlertDialog(getActivity(), "Ok", "", "Your location is not known yet");
        } else if (!ConnectionDetection.isOnline(getActivity())) {
            gifImageView.setVisibility(View.GONE);
            Util.simpleAlertDialog(getActivity(), "Ok", getString(R.string.no_internet), getString(R.string.turn_on_inteernet));
        } else {
            getNearestAssets(lat, lng, deviceId);
        }
        return view;
    }

    void getNearestAssets(String lat, String lng, String deviceId) {
        try {
            JSONObject object = ApiRequest.credentials();
            object.put("lat", lat);
            object.put("lng", lng);
            // deviceid is the reference vehicle's device code, or "" for the phone's position. lat
            // and lng go as the strings received.
            object.put("deviceid", deviceId);
            new TrackingController().callNearestAssets(getActivity(), object, new APICallback1() {
                @Override
                public void onSuccess(String result) {
                    gifImageView.setVisibility(View.GONE);
                    try {
                        // The reply is a bare JSON array. A missing key in any row drops the whole
                        // list and shows the error alert.
                        JSONArray array = new JSONArray(result);
                        nearestList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            NearestAssetModel model = new NearestAssetModel();
                            model.setVehicleNo(row.getString("VehicleNo"));
                            model.setDrivername(row.getString("Drivername"));
                            model.setLocation(row.getString("Location"));
                            model.setLat(row.getString("Lat"));
                            model.setLong(row.getString("Long"));
                            model.setDistance(row.getString("distance"));
                            model.setDevice_code(row.getString("device_code"));
                            nearestList.add(model);
                        }
                        // A new adapter is set over the refilled list on each reply. An empty
                        // array shows an empty list with no message.
                        rcNearestAsset.setAdapter(new NearestAssetListAdapter(getActivity(), nearestList));
                    } catch (JSONException e) {
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (Exception e) {
            // Errors raised while building the request are only printed, and the spinner stays
            // visible.
            e.printStackTrace();
        }
    }
}
