/*
 * Fetches the vehicle list once each time the view is created and builds one BulkModel per
 * returned row. It hands those models to a CustomAdapter, and the Next button later scans the
 * adapter's static modelArrayList for a tick. The GIF spinner shows until the reply arrives or
 * until the device is found offline. The bundle for the next dialog carries only "from" = "bulk"
 * and no selection.
 */
package fragment;

import adapter.CustomAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ApiRequest;
import controller.ReportController;

import entity.BulkModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ConnectionDetection;
import utility.GifImageView;
import utility.PreferenceManagerUtil;
import utility.Util;

/**
 * Full-screen dialog that lists the user's vehicles with check boxes; Next opens the final
 * settings dialog in bulk mode for the ticked ones (it reads CustomAdapter.modelArrayList).
 */
public class FragmentBulkSetting extends DialogFragment {

    ListView lstDevices;
    GifImageView gifImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's frame. It is set in onCreate because the style must be
        // in place before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulk_setting, container, false);
        lstDevices = (ListView) view.findViewById(R.id.lstDevices);
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs first, so ticked() never iterates a null list. ticked() then
                // requires at least one selected row.
                if (CustomAdapter.modelArrayList != null && ticked()) {
                    FragmentFinalSetting finalSetting = new FragmentFinalSetting();
                    Bundle args = new Bundle();
                    args.putString("from", "bulk");
                    finalSetting.setArguments(args);
                    // The final dialog is shown from the activity's fragment manager, and this
                    // dialog is not dismissed, so it stays open beneath it.
                    finalSetting.show(getActivity().getSupportFragmentManager(), "dialog");
                } else {
                    Toast.makeText(getActivity(), "Select a vehicle", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When offline, the spinner is hidden and only an alert is shown. Nothing retries the
        // request later.
        if (ConnectionDetection.isOnline(getActivity())) {
            getVehicleList();
        } else {
            gifImageView.setVisibility(View.GONE);
            Util.simpleAlertDialog(getActivity(), "Ok", getString(R.string.no_internet), getString(R.string.turn_on_inteernet));
        }
        return view;
    }

    /** With no vehicle ticked the final settings would have no device to save for. */
    boolean ticked() {
        // The loop returns at the first selected model, so an empty list yields false.
        for (BulkModel model : CustomAdapter.modelArrayList) {
            if (model.isSelected()) {
                return true;
            }
        }
        return false;
    }

    void getVehicleList() {
        try {
            // The userid from preferences is added to the base credentials body before the request
            // is posted.
            JSONObject object = ApiRequest.credentials();
            object.put("userid", PreferenceManagerUtil.getID(MyApplication.getAppContext()));
            new ReportController().callAlldeviceList(getActivity(), object, new APICallback1() {
                @Override
                public void onSuccess(String result) {
                    gifImageView.setVisibility(View.GONE);
                    try {
                        // The reply is an object whose "values" array holds one row per device. If
                        // any row lacks Deviceid, Vehicleno or Drivername, a JSONException is
                        // thrown and the error alert shows instead of a partial list.
                        JSONArray values = new JSONObject(result).getJSONArray("values");
                        ArrayList<BulkModel> bulkList = new ArrayList<>();
                        for (int i = 0; i < values.length(); i++) {
                            BulkModel model = new BulkModel();
                            model.setDeviceId(values.getJSONObject(i).getString("Deviceid"));
                            model.setvNo(values.getJSONObject(i).getString("Vehicleno"));
                            model.setDrivername(values.getJSONObject(i).getString("Drivername"));
                            bulkList.add(model);
                        }
                        // When the array is empty, no adapter is set, so the list view stays
                        // blank.
                        if (!bulkList.isEmpty()) {
                            lstDevices.setAdapter(new CustomAdapter(getActivity(), bulkList));
                        }
                    } catch (JSONException e) {
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building the request are only printed. In that case the
            // spinner keeps showing.
            e.printStackTrace();
        }
    }
}
