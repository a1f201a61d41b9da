/*
 * Drives the Play History screen of MainActivity, reached through the bottom navigation or the
 * drawer, whose dialog picks a vehicle and range before Go draws the route on the GoogleMap. The
 * helpers build the activity, wait with StandIn.waitFor until the dialog with btnGo shows, select
 * the second vehicle and tap Go, and then the tests read the map's polylines and markers and the
 * panel texts. Playback is timed by running the main looper forward with Robolectric's shadow, so
 * every timing check counts simulated milliseconds. Each test logs in through StandIn before
 * opening the dialog.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import fragment.FragmentPlayVehicleHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import utility.PreferenceManagerUtil;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    /** MainActivity (home: the tracking list) on the Play History tab, with the vehicle dialog shown. */
    static MainActivity playHistoryDialog() throws Exception {
        return playHistoryDialog(false);
    }

    /** The same through the drawer's Play Driving History. */
    static MainActivity playHistoryDialog(boolean drawer) throws Exception {
        // Stored before buildActivity so the activity sees the value during setup.
        PreferenceManagerUtil.setTracking(StandIn.context(), "tracking");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list must be loaded before the tab or drawer is switched, so the dialog that
        // follows belongs to the Play History screen.
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rcTracking)).getAdapter() != null);
        if (drawer) {
            ExpandableListView list = activity.findViewById(R.id.listView);
            // The group must be expanded first; a child of a collapsed group has no flat list
            // position to click.
            list.expandGroup(1);
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        } else {
            // Menu item 4 of the bottom navigation is the Play History tab used by these tests.
            activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(4).getItemId());
        }
        // Only the vehicle dialog has btnGo, which tells it apart from any other dialog shown
        // before it.
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().findViewById(R.id.btnGo) != null);
        return activity;
    }

    static Dialog dialog() {
        return StandIn.latestDialog();
    }

    static GoogleMap map(MainActivity activity) {
        // The map sits in a child SupportMapFragment of the fragment in content_frame, so it is
        // looked up through that fragment's child manager.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Today's route of DL02CD5678: 34 log rows, the ignition off at 06:15-07:00 and from 09:00 on. */
    static GoogleMap goForToday(MainActivity activity) throws Exception {
        Spinner assets = dialog().findViewById(R.id.spnAssets);
        // Index 1 is the second vehicle in the list checked by the first test.
        assets.setSelection(1);
        // Idling runs the selection listener before Go is tapped, so Go sees the chosen vehicle.
        shadowOf(Looper.getMainLooper()).idle();
        dialog().findViewById(R.id.btnGo).performClick();
        GoogleMap map = map(activity);
        // The route is drawn after the data arrives, so the first polyline marks that loading has
        // finished.
        StandIn.waitFor(() -> !map.getPolylines().isEmpty());
        return map;
    }

    static int resource(Marker marker) {
        return marker.getIcon().getResourceId();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the looper 100 ms at a time until the panel shows another time; how long that took. */
    static long nextPoint(MainActivity activity) {
        String shown = text(activity, R.id.txtDateTime);
        long waited = 0;
        // Playback must be running, or the shown time never changes and the loop does not end; a
        // result of 3000 means thirty steps of 100 ms.
        while (text(activity, R.id.txtDateTime).equals(shown)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waited += 100;
        }
        return waited;
    }

    @Test
    public void goForTodayDrawsTheRouteWithStartEndAndStopMarkers() throws Exception {
        // Logging in first gives the vehicle list that the spinner shows.
        StandIn.loginDemo();
        MainActivity activity = playHistoryDialog();
        assertEquals("Play Vehicle History", activity.toolbarTitle.getText().toString());
        Spinner assets = dialog().findViewById(R.id.spnAssets);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < assets.getCount(); i++) {
            names.add(assets.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("DL01AB1234 Ramesh Kumar", "DL02CD5678 Suresh Singh", "HR26EF9012 Mahesh Yadav",
                "UP16GH3456 Dinesh Sharma"), names);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today, ((TextView) dialog().findViewById(R.id.txtStarstDate)).getText().toString());
        // The end of the range defaults to the last second of the day.
        assertEquals("23:59:59", ((TextView) dialog().findViewById(R.id.txtEndTime)).getText().toString());

        GoogleMap map = goForToday(activity);
        Polyline route = map.getPolylines().get(0);
        // One route point for each of the 34 log rows, ignition-off rows included.
        assertEquals(34, route.getPoints().size());
        assertEquals(7f, route.getWidth(), 0);
        assertEquals(Color.BLUE, route.getColor());
        assertTrue(route.isGeodesic());
        List<Marker> markers = map.getMarkers();
        assertEquals(R.drawable.start_marker, resource(markers.get(0)));
        // The first marker is the start point and the second the end point; stop markers follow
        // from index 2.
        assertEquals(new LatLng(28.5708, 77.3261), markers.get(0).getPosition());
        assertEquals(R.drawable.end_marker, resource(markers.get(1)));
        assertEquals(new LatLng(28.4089, 77.3178), markers.get(1).getPosition());
        // Middle points 1..32 with the ignition off: 1-3, 13 and 14-32, the second-to-last included.
        assertEquals(2 + 23, markers.size());
        for (Marker stop : markers.subList(2, markers.size())) {
            assertEquals(R.drawable.stepmarker, resource(stop));
        }
        // The camera centres on the mean latitude of start and end: (28.4089 + 28.5708) / 2 =
        // 28.48985.
        assertEquals((28.4089 + 28.5708) / 2, map.getCameraPosition().target.latitude, 1e-9);
        // gifImage is hidden once the route has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.gifImage).getVisibility());

        // The play button shown with the route starts the playback as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
        activity.findViewById(R.id.imgPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The vehicle marker is added last, so it is the final marker in the list.
        assertEquals(R.drawable.green_verticle_top, resource(map.getMarkers().get(map.getMarkers().size() - 1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPaused).getVisibility());
    }

    @Test
    public void playMovesTheVehicleAlongThePointsPausesChangesSpeedAndStops() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = playHistoryDialog();
        GoogleMap map = goForToday(activity);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        // txtPlayVehicle also starts the playback, like imgPlay in the test above.
        activity.findViewById(R.id.txtPlayVehicle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = map.getMarkers();
        Marker vehicle = markers.get(markers.size() - 1);
        assertEquals("DL02CD5678 Suresh Singh", vehicle.getSnippet());
        assertEquals(R.drawable.green_verticle_top, resource(vehicle));
        // Right after starting, the panel shows the first point's time.
        assertEquals(today + " 06:15:00", text(activity, R.id.txtDateTime));
        // The first move comes after a single 100 ms step, while later points come 3000 ms apart
        // at normal speed.
        assertEquals(100, nextPoint(activity));
        assertEquals(new LatLng(28.5708, 77.3261), vehicle.getPosition());
        assertEquals(today + " 06:30:00", text(activity, R.id.txtDateTime));
        assertEquals(3000, nextPoint(activity));
        assertEquals(today + " 06:45:00", text(activity, R.id.txtDateTime));
        // Three more intervals of 3000 ms move three points on: 06:45, then 07:00, then 07:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * 3000));
        assertEquals(today + " 07:15:00", text(activity, R.id.txtDateTime));
        assertEquals("Noida Sector 18#Noida", text(activity, R.id.txtLocation));
        assertEquals("64 km/hr", text(activity, R.id.txtSpeed));
        // The distance and the location with its '#' are shown as the data holds them.
        assertEquals("54044.76 km", text(activity, R.id.txtDistance));
        assertEquals(new LatLng(28.56197, 77.31332), vehicle.getPosition());

        activity.findViewById(R.id.imgPaused).performClick();
        // While paused, ten seconds of looper time change neither the time nor the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(today + " 07:15:00", text(activity, R.id.txtDateTime));
        assertEquals(new LatLng(28.56197, 77.31332), vehicle.getPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
        activity.findViewById(R.id.imgPlay).performClick();

        activity.findViewById(R.id.txt10x).performClick();
        // The interval running when the speed changes was set at the old speed, so its length is
        // thrown away and only the next one is measured.
        nextPoint(activity);
        assertEquals(2200, nextPoint(activity));
        activity.findViewById(R.id.txt20x).performClick();
        nextPoint(activity);
        assertEquals(1200, nextPoint(activity));
        activity.findViewById(R.id.txt30x).performClick();
        nextPoint(activity);
        assertEquals(700, nextPoint(activity));

        // Stop removes the vehicle marker and puts the panel back on the first point.
        activity.findViewById(R.id.imgStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vehicle.isRemoved());
        assertEquals(today + " 06:15:00", text(activity, R.id.txtDateTime));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtPlayVehicle).getVisibility());
        // No more frames after stop: ten more seconds leave the time as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(today + " 06:15:00", text(activity, R.id.txtDateTime));

        // Paused, then another tab: the playback's frames are not posted any more.
        activity.findViewById(R.id.txtPlayVehicle).performClick();
        activity.findViewById(R.id.imgPaused).performClick();
        // Item 1 is the tab whose tracking list is waited for next.
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(1).getItemId());
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rcTracking)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A next scheduled time of zero means nothing is queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void ignitionSwitchedOffLeavesOutThePointsWithTheIgnitionOff() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = playHistoryDialog(true);
        ((Switch) dialog().findViewById(R.id.ignSwitch)).setChecked(false);
        GoogleMap map = goForToday(activity);
        // 07:00 (ignition on) to 09:00 (the last point before it goes off).
        assertEquals(9, map.getPolylines().get(0).getPoints().size());
        // With the ignition-off points left out, only the start and end markers remain, and no
        // stop markers.
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(28.4089, 77.3178), map.getMarkers().get(1).getPosition());
    }

    @Test
    public void goWithoutAVehicleOrWithoutDataAlerts() throws Exception {
        // This account has no vehicles, as the empty spinner below shows.
        StandIn.login("newfleet", "new789", "3");
        MainActivity empty = playHistoryDialog();
        assertEquals(0, ((Spinner) dialog().findViewById(R.id.spnAssets)).getCount());
        // With no vehicle selected, Go alerts at once without loading anything.
        dialog().findViewById(R.id.btnGo).performClick();
        assertEquals(empty.getString(R.string.plz_select_asset), alertMessage());

        StandIn.loginDemo();
        MainActivity activity = playHistoryDialog();
        ((Spinner) dialog().findViewById(R.id.spnAssets)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog().findViewById(R.id.btnGo).performClick();
        // The data call completes later, so the test waits for an AlertDialog before reading its
        // message.
        StandIn.waitFor(() -> StandIn.latestDialog() instanceof AlertDialog);
        assertEquals(activity.getString(R.string.record_not_found), alertMessage());
        // No route markers are drawn when no record is found.
        assertTrue(map(activity).getMarkers().isEmpty());
    }

    /** The dialog of the other play-history screen starts on today's date and the time now. */
    @Test
    public void playVehicleHistoryDialogStartsOnTodayAndNow() throws Exception {
        StandIn.loginDemo();
        PreferenceManagerUtil.setTracking(StandIn.context(), "tracking");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read before the dialog opens, so a change of minute while it opens still passes the
        // check at the end.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        activity.show(new FragmentPlayVehicleHistory());
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().findViewById(R.id.btnGo) != null);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today, ((TextView) dialog().findViewById(R.id.txtStarstDate)).getText().toString());
        assertEquals(today, ((TextView) dialog().findViewById(R.id.txtEndDate)).getText().toString());
        String time = ((TextView) dialog().findViewById(R.id.txtFromTime)).getText().toString();
        // The shown time may be from either side of a minute boundary, so both the minute before
        // and the minute after are accepted.
        assertTrue(time, time.startsWith(before) || time.startsWith(new SimpleDateFormat("HH:mm").format(new Date())));
    }

    static String alertMessage() {
        // android.R.id.message is the platform's message view inside an AlertDialog.
        return ((TextView) StandIn.latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
