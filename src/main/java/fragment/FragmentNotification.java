/*
 * When the view is created online, requests the notification list using only the credentials. Each
 * row's Message and EventId becomes a NotificationModel in ntList, which a NotificationAdapter
 * then shows. The spinner hides when the reply arrives or when the device is found offline.
 */
package fragment;

import adapter.NotificationAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.R;

import common.APICallback1;

import controller.ApiRequest;
import controller.SettingController;

import entity.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.ConnectionDetection;
import utility.GifImageView;
import utility.Util;

/**
 * Lists the user's notifications, newest first: the events of the kinds switched on in the
 * notification settings.
 */
public class FragmentNotification extends Fragment {

    RecyclerView rcNotification;
    GifImageView gifImageView;
    ArrayList<NotificationModel> ntList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ((MainActivity) getActivity()).toolbarTitle.setText("Notifications");
        rcNotification = (RecyclerView) view.findViewById(R.id.rcNotification);
        rcNotification.setLayoutManager(new LinearLayoutManager(getActivity()));
        gifImageView = (GifImageView) view.findViewById(R.id.gifImage);
        gifImageView.setGifImageResource(R.drawable.rolling_progress);
        if (ConnectionDetection.isOnline(getActivity())) {
            getNotifications();
        } else {
            gifImageView.setVisibility(View.GONE);
            Util.simpleAlertDialog(getActivity(), "Ok", getString(R.string.no_internet), getString(R.string.turn_on_inteernet));
        }
        return view;
    }

    void getNotifications() {
        try {
            // Rows are added in the order the server returns them. Nothing in this fragment sorts
            // them.
            new SettingController().callNotificationList(getActivity(), ApiRequest.credentials(), new APICallback1() {
                @Override
                public void onSuccess(String result) {
                    gifImageView.setVisibility(View.GONE);
                    try {
                        JSONArray array = new JSONArray(result);
                        // ntList belongs to the fragment instance and outlives the view, so it is
                        // cleared before each refill to avoid duplicate rows.
                        ntList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            ntList.add(new NotificationModel(row.getString("Message"), row.getString("EventId")));
                        }
                        // This adapter takes the list before the context, the reverse of the other
                        // list adapters in these fragments.
                        rcNotification.setAdapter(new NotificationAdapter(ntList, getActivity()));
                    } catch (JSONException e) {
                        Util.simpleAlertDialog(getActivity(), "Ok", "", getString(R.string.something_went_wrong));
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request are only printed, and the spinner stays visible.
            e.printStackTrace();
        }
    }
}
