/*
 * Drives the Settings drawer screen of MainActivity through Robolectric and checks what its
 * controls store, locally and on the server. open logs the demo user in, builds the activity with
 * no network so Home sends nothing, then restores or withholds the network and picks a drawer
 * group. drawer, dialog, tap and waitForReply then click drawer groups, find the dialog fragment,
 * touch RecyclerView rows and wait for progress dialogs to close. SWITCHES and FLAGS pair each
 * notification Switch with the server field it is stored under, index by index, so switches and
 * stored both give twelve-digit 0/1 strings in the same order.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import controller.ApiRequest;
import controller.SettingController;
import utility.PreferenceManagerUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Order matters: index i here and in FLAGS name the same notification, so a string read from
     * the switches compares directly with one read from the server.
     */
    static final int[] SWITCHES = {R.id.ntIgnitionOn, R.id.ntIgnitionOff, R.id.ntSOS, R.id.ntOverSpeed, R.id.ntPowerCut,
            R.id.ntOverStop, R.id.ntOverIdeal, R.id.ntVPSStart, R.id.ntVPSStop, R.id.ntGPS, R.id.ntGeoFence, R.id.ntAirConditioner};
    /**
     * stored reads each of these with an "n" prefix, e.g. IGNON from nIGNON, giving one digit per
     * entry.
     */
    static final String[] FLAGS = {"IGNON", "IGNOFF", "SOS", "OVERSPEED", "POWERCUT", "OVERSTOP", "OVERIDLE", "VPSSTART",
            "VPSSTOP", "GPS", "GEOFENCE", "AC"};

    /** Logs the demo user in and opens a drawer group; Home starts offline so its replies cannot land later. */
    static MainActivity open(int group, boolean online) throws Exception {
        StandIn.loginDemo();
        // The current network info is kept so it can be put back after the activity has been built
        // offline.
        ConnectivityManager manager = (ConnectivityManager) StandIn.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Connectivity comes back only after setup and only when online is true, so the drawer
        // screen opened next sees that state.
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
        drawer(activity, group);
        return activity;
    }

    static void drawer(MainActivity activity, int group) {
        // getPackedPositionForGroup packs the group index and getFlatListPosition turns it into
        // the row that performItemClick expects; the view passed is null and the id 0.
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        // Idling the main looper runs the posted work, so the chosen screen is in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the settings dialog shown last. */
    static View dialog(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // With no fragment tagged "dialog", findFragmentByTag gives null and getView throws a
        // NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    static void waitForReply() throws Exception {
        // A reply counts as arrived once no shown ProgressDialog is still showing; if none was
        // ever shown, the condition holds at once.
        StandIn.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static String switches(View view) {
        // One digit per switch in SWITCHES order, e.g. all on but the last gives "111111111110".
        String flags = "";
        for (int id : SWITCHES) {
            flags += ((Switch) view.findViewById(id)).isChecked() ? "1" : "0";
        }
        return flags;
    }

    static void tap(RecyclerView list, int position) {
        // Only a row the layout manager has laid out can be tapped; an off-screen position gives
        // null here and a NullPointerException below.
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the RecyclerView, the row's parent, so x and y are the
        // row's centre in the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point, 50 ms apart, goes through the list's touch dispatch
        // as a real tap would, instead of calling a click listener directly.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String saved() throws Exception {
        // The save result is reported in an AppCompat AlertDialog; this waits for one to be the
        // latest dialog and returns its message text.
        StandIn.waitFor(() -> StandIn.latestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return ((TextView) StandIn.latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeModeAndSyncTimeAreStoredAndHomeOpensTheChosenScreen() throws Exception {
        // Offline, so Settings opens without sending any request; group 6 is Settings, as the
        // title check shows.
        MainActivity activity = open(6, false);
        assertEquals("Settings", activity.toolbarTitle.getText().toString());
        activity.findViewById(R.id.trackingSwitch).performClick();
        ((Spinner) activity.findViewById(R.id.spnTime)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning tracking on turns the dashboard switch off: the two act as one choice of home
        // screen.
        assertFalse(((Switch) activity.findViewById(R.id.dashboardSwitch)).isChecked());
        assertEquals("tracking", PreferenceManagerUtil.getTracking(activity));
        assertEquals("900000", PreferenceManagerUtil.getSyncTime(activity));
        // Group 0 opens whichever screen the stored home mode names.
        drawer(activity, 0);
        assertEquals("Tracking", activity.toolbarTitle.getText().toString());

        // Reopening Settings must show the stored choices, not defaults.
        drawer(activity, 6);
        assertTrue(((Switch) activity.findViewById(R.id.trackingSwitch)).isChecked());
        assertEquals("15 Minute", ((Spinner) activity.findViewById(R.id.spnTime)).getSelectedItem().toString());
        activity.findViewById(R.id.dashboardSwitch).performClick();
        assertEquals("dashboard", PreferenceManagerUtil.getTracking(activity));
        drawer(activity, 0);
        assertEquals("Dashboard", activity.toolbarTitle.getText().toString());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void individualSettingsShowTheStoredSwitchesAndSaveTwoChanges() throws Exception {
        // Online this time, so the device list and flags come from server replies; the h1000dp
        // qualifier keeps all four device rows laid out for findViewByPosition.
        MainActivity activity = open(6, true);
        activity.findViewById(R.id.txtIndividualSetting).performClick();
        RecyclerView devices = (RecyclerView) dialog(activity).findViewById(R.id.rcDevices);
        StandIn.waitFor(() -> devices.getAdapter() != null);
        assertEquals(4, devices.getAdapter().getItemCount());
        assertEquals("UP16GH3456 Dinesh Sharma", ((TextView) devices.getLayoutManager().findViewByPosition(3)).getText().toString());

        tap(devices, 3);
        View flags = dialog(activity);
        waitForReply();
        // Starting from 111110100011, turning on OverStop (index 5) and GPS (index 9) gives
        // 111111100111, which the reopened dialog must show.
        assertEquals("111110100011", switches(flags));
        flags.findViewById(R.id.ntOverStop).performClick();
        flags.findViewById(R.id.ntGPS).performClick();
        flags.findViewById(R.id.imgSave).performClick();
        assertEquals(" Setting Saved", saved());
        ((ListView) flags.findViewById(R.id.lstDevices)).scrollListBy(300); // the list is tall enough to scroll
        shadowOf(Looper.getMainLooper()).idle();

        // Closing and tapping the same row again opens a fresh dialog, so the last check reads the
        // flags back after the save.
        flags.findViewById(R.id.imgClose).performClick();
        tap(devices, 3);
        View reopened = dialog(activity);
        waitForReply();
        assertEquals("111111100111", switches(reopened));
    }

    @Test
    public void bulkSettingsSaveTheFlagsOnTheTickedDevicesOnly() throws Exception {
        MainActivity activity = open(6, true);
        activity.findViewById(R.id.txtBulkSetting).performClick();
        ListView devices = (ListView) dialog(activity).findViewById(R.id.lstDevices);
        // Four child rows means every device of the demo user is listed.
        StandIn.waitFor(() -> devices.getChildCount() == 4);
        // Next with no box ticked is refused with a toast.
        dialog(activity).findViewById(R.id.btnNext).performClick();
        assertEquals("Select a vehicle", ShadowToast.getTextOfLatestToast());
        adapter.CustomAdapter.modelArrayList.get(3).setDeviceId("null"); // a device id the server sent as null
        // Ticking only the device whose id was set to "null" makes the save report failure.
        devices.getChildAt(3).findViewById(R.id.cb).performClick();
        dialog(activity).findViewById(R.id.btnNext).performClick();
        dialog(activity).findViewById(R.id.imgSave).performClick();
        assertEquals(" Setting  Not Saved", saved());
        waitForReply();
        dialog(activity).findViewById(R.id.imgClose).performClick();
        devices.getChildAt(0).findViewById(R.id.cb).performClick();
        devices.getChildAt(2).findViewById(R.id.cb).performClick();

        dialog(activity).findViewById(R.id.btnNext).performClick();
        View flags = dialog(activity);
        // Select-all turns every switch on and the tap on ignition-on turns that one off again,
        // giving 011111111111.
        flags.findViewById(R.id.chkSlectAll).performClick();
        flags.findViewById(R.id.ntIgnitionOn).performClick();
        flags.findViewById(R.id.imgSave).performClick();
        assertEquals(" Setting Saved", saved());

        // The ticked devices hold the new flags; 1002 keeps its earlier 110110100010.
        assertEquals("011111111111", stored("1001"));
        assertEquals("011111111111", stored("1003"));
        assertEquals("110110100010", stored("1002"));
    }

    /** The flags the server holds for a device, as the app reads them. */
    static String stored(String deviceId) throws Exception {
        // A one-element array lets the lambda hand back the reply, since a captured local must be
        // effectively final.
        final String[] reply = new String[1];
        JSONObject request = ApiRequest.credentials().put("deviceid", deviceId);
        new SettingController().callGetNotificationStatus(null, request, result -> reply[0] = result);
        StandIn.waitFor(() -> reply[0] != null);
        JSONObject status = new JSONArray(reply[0]).getJSONObject(0);
        String flags = "";
        for (String flag : FLAGS) {
            flags += status.getInt("n" + flag);
        }
        return flags;
    }
}
