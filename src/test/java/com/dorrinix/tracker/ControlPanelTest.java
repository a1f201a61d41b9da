/*
 * Exercises the vehicle control panel under Robolectric: opening it from the drawer list or the
 * tracking tab, sending commands over the network and by SMS behind a password dialog, and the
 * offline, cancelled, wrong-password and early-back cases. The static helpers are shared with
 * AssetSummaryTest. They log in through StandIn, build MainActivity, pick the list to use, lay out
 * a row so its icons can be clicked, and poll for asynchronous replies through the toolbar title
 * or the latest dialog's message.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import entity.TrackingModel;
import fragment.FragmentControlPanel;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    /**
     * Returns 0 while the list or its adapter does not exist yet, so it can be polled before the
     * fragment's views are created.
     */
    static int count(MainActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits for the list's four vehicles and returns row i, after a layout pass. */
    static View row(MainActivity activity, int listId, int i) throws Exception {
        StandIn.waitFor(() -> count(activity, listId) == 4);
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A tall, exact measure and layout binds all rows at once;
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static MainActivity start() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that tasks posted during setup run before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity drawerControlPanel() throws Exception {
        MainActivity activity = start();
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.listView);
        // Group 3 is converted to a flat list position, because performItemClick takes a row
        // position, which shifts when groups above it are expanded.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity trackingTab() throws Exception {
        MainActivity activity = start();
        // Item index 1 of the bottom menu is the Tracking tab.
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(1).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the control panel of row i and waits for its details. */
    static void openControlPanel(MainActivity activity, int listId, int i, String title) throws Exception {
        row(activity, listId, i).findViewById(R.id.imgControlPanel).performClick();
        // The panel counts as open once the toolbar shows the expected title.
        StandIn.waitFor(() -> activity.toolbarTitle.getText().toString().equals(title));
    }

    /** Types the password into the open password dialog and confirms it. */
    static Dialog authenticate(String password) {
        Dialog dialog = StandIn.latestDialog();
        ((EditText) dialog.findViewById(R.id.txtPassword)).setText(password);
        dialog.findViewById(R.id.txtAuthenticate).performClick();
        // Idling lets the confirm click's main-thread work run; the command's reply may still
        // arrive later, so callers poll.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static boolean commandExecuted(MainActivity activity) {
        // The latest dialog may be the password dialog or another one without a standard message
        // view, hence the null check.
        TextView message = StandIn.latestDialog().findViewById(android.R.id.message);
        return message != null && message.getText().toString().equals(activity.getString(R.string.command_executed));
    }

    @Test
    public void drawerListOpensAVehiclesControlPanelAndAssetSummary() throws Exception {
        MainActivity activity = drawerControlPanel();
        assertEquals("Control Panel", activity.toolbarTitle.getText().toString());
        assertEquals("DL02CD5678 Suresh Singh", ((TextView) row(activity, R.id.rcControlPanel, 1).findViewById(R.id.txtHeading)).getText().toString());

        openControlPanel(activity, R.id.rcControlPanel, 1, "DL02CD5678 Suresh Singh");
        // The status text is expected with a leading space.
        assertEquals(" Stop", text(activity, R.id.txtStatus));
        assertTrue(((Switch) activity.findViewById(R.id.swdrwthInternetBase)).isChecked());

        // After back, the list rows are awaited again through row before row 2's report icon is
        // clicked.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, R.id.rcControlPanel, 2).findViewById(R.id.imgReport).performClick();
        // The report icon switches to the asset summary, whose fuel figure is expected as 31.53
        // divided by 4.
        StandIn.waitFor(() -> text(activity, R.id.txtFuelConsumption).equals(String.valueOf(31.53f / 4f)));
        assertEquals("Asset Summary", activity.toolbarTitle.getText().toString());
        assertEquals("HR26EF9012 Mahesh Yadav", text(activity, R.id.txtCarNo));
        assertEquals("64", text(activity, R.id.txtMaxSpeed));
    }

    @Test
    public void controlPanelFromTrackingRowStopsTheEngineOverInternetAndBySms() throws Exception {
        MainActivity activity = trackingTab();
        openControlPanel(activity, R.id.rcTracking, 2, "HR26EF9012 Mahesh Yadav");
        assertEquals(" idle", text(activity, R.id.txtStatus));
        assertTrue(((Switch) activity.findViewById(R.id.swACwthInternet)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.swdrwthInternetBase)).isChecked());

        // Over the network, the stop icon asks for the password, and then the success message is
        // awaited.
        activity.findViewById(R.id.imgStopWtNet).performClick();
        authenticate("demo123");
        StandIn.waitFor(() -> commandExecuted(activity));

        activity.findViewById(R.id.imgStopWtsms).performClick();
        authenticate("demo123");
        StandIn.waitFor(() -> commandExecuted(activity));
        // Earlier started intents are consumed until the SENDTO one; its data holds the vehicle's
        // SMS number and its sms_body extra holds the command text.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_SENDTO.equals(sms.getAction())) {
            sms = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("sms:9990000003", sms.getDataString());
        assertEquals("STOP#9012", sms.getStringExtra("sms_body"));
    }

    @Test
    public void wrongPasswordKeepsTheDialogWithItsErrorAndSendsNothing() throws Exception {
        MainActivity activity = drawerControlPanel();
        openControlPanel(activity, R.id.rcControlPanel, 0, "DL01AB1234 Ramesh Kumar");
        activity.findViewById(R.id.imgStopWtNet).performClick();
        // The password is one character short of the right one.
        Dialog dialog = authenticate("demo12");
        // Sleeping lets a background reply arrive before idling, so a dialog swapped in late would
        // be caught by the checks below.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertSame(dialog, StandIn.latestDialog());
        assertEquals("please enter proper password", ((EditText) dialog.findViewById(R.id.txtPassword)).getError().toString());
    }

    @Test
    public void acSwitchSendsItsCommandAndTheDetailsThenShowIt() throws Exception {
        MainActivity activity = drawerControlPanel();
        openControlPanel(activity, R.id.rcControlPanel, 0, "DL01AB1234 Ramesh Kumar");
        Switch ac = (Switch) activity.findViewById(R.id.swACwthInternet);
        assertFalse(ac.isChecked());
        // Clicking the switch opens the password dialog; the first time it is cancelled, the
        // second time confirmed.
        ac.performClick();
        StandIn.latestDialog().findViewById(R.id.txtCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ac.isChecked()); // cancelled: nothing was sent, so the switch is back off
        ac.performClick();
        authenticate("demo123");
        StandIn.waitFor(() -> commandExecuted(activity));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the panel shows its details again, and the AC switch is now expected on.
        openControlPanel(activity, R.id.rcControlPanel, 0, "DL01AB1234 Ramesh Kumar");
        assertTrue(((Switch) activity.findViewById(R.id.swACwthInternet)).isChecked());
    }

    @Test
    public void smsEngineStartOnAPanelOpenedOfflineIsStillReportedDone() throws Exception {
        MainActivity activity = drawerControlPanel();
        View vehicle = row(activity, R.id.rcControlPanel, 0);
        ConnectivityManager manager = (ConnectivityManager) StandIn.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored right after the panel opens
        // offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        vehicle.findViewById(R.id.imgControlPanel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).setActiveNetworkInfo(online);

        // No password step is taken here: the test waits for the success message directly and then
        // checks the toast about the missing number.
        activity.findViewById(R.id.imgStartWtsms).performClick();
        StandIn.waitFor(() -> commandExecuted(activity));
        assertEquals("mobile number not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAPanelBeforeItsDetailsArriveReturnsToTheList() throws Exception {
        MainActivity activity = drawerControlPanel();
        row(activity, R.id.rcControlPanel, 0).findViewById(R.id.imgControlPanel).performClick();
        activity.onBackPressed(); // runs the pending opening first, so the details are asked for
        // A one-second sleep gives the details request time to answer after the panel was left, so
        // a late reply would show in the checks.
        Thread.sleep(1000);
        StandIn.waitFor(() -> count(activity, R.id.rcControlPanel) == 4);
        assertEquals("Control Panel", activity.toolbarTitle.getText().toString());
    }

    @Test
    public void aVehicleWithoutAnAddressGetsItsPanel() throws Exception {
        MainActivity activity = start();
        // A vehicle with only a device code and an empty location, passed under the keys from,
        // status and All_Coordinate.
        TrackingModel vehicle = new TrackingModel();
        vehicle.setDeviceCode("1001");
        vehicle.setLocation("");
        Bundle bundle = new Bundle();
        bundle.putString("from", "panel");
        bundle.putString("status", "stop");
        bundle.putSerializable("All_Coordinate", vehicle);
        FragmentControlPanel panel = new FragmentControlPanel();
        panel.setArguments(bundle);
        // The panel is placed directly in content_frame without going through a list, and its
        // title is awaited as the sign that its details loaded.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, panel).commit();
        StandIn.waitFor(() -> activity.toolbarTitle.getText().toString().equals("DL01AB1234 Ramesh Kumar"));
        // With an empty location, the label stands alone.
        assertEquals("Location :", text(activity, R.id.txtLocation));
        activity.findViewById(R.id.swdrwthInternetBase).performClick();
        // Clicking the base switch must open the password dialog, which is found by its password
        // field.
        assertTrue(StandIn.latestDialog().findViewById(R.id.txtPassword) != null);
    }
}
