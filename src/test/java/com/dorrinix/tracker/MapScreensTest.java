/*
 * Exercises the map screens under Robolectric: the all-vehicles and one-vehicle maps in
 * MainActivity's content frame, the live-vehicle MapsActivity opened from a tracking-list row, and
 * the nearest-assets list. The builders trackingList, dashboardCards and liveVehicle log in
 * through StandIn, start the activities and wait for data. The tests then read markers, camera and
 * polylines from the GoogleMap inside a SupportMapFragment, moving the paused main looper forward
 * with frame or idleFor to run the timed polls and marker walks. offline and online take the
 * active network away and give it back. Some tests reach a fragment's private list by reflection
 * to change or copy its rows before a map opens.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;



import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import entity.DashboardModel;
import entity.TrackingModel;
import fragment.FragmentDashboard;
import fragment.FragmentMap;
import fragment.FragmentTracking;
import utility.PreferenceManagerUtil;

/**
 * The unchecked suppression covers the casts of reflected fields to List<DashboardModel> and
 * List<TrackingModel>.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MapScreensTest {

    /** MainActivity with the tracking list as its home (chosen in Settings), the server's list shown. */
    static ActivityController<MainActivity> trackingList() throws Exception {
        StandIn.loginDemo();
        // The "tracking" preference makes the tracking list the home screen in place of the
        // dashboard.
        PreferenceManagerUtil.setTracking(StandIn.context(), "tracking");
        // Fine location is granted before setup, so the activity starts with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The null checks matter because on early polls the fragment may not have inflated the
        // list or set its adapter. The wait ends at exactly four vehicles.
        StandIn.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.rcTracking);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        });
        // One more frame lays the rows out so that findViewHolderForAdapterPosition can find them.
        frame();
        return controller;
    }

    /** Lets a frame pass, so that views lay out and spinners report their selection. */
    static void frame() {
        // idleFor moves the looper's clock ahead 50 ms and runs whatever falls due in that window,
        // not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static GoogleMap map(Fragment fragment) {
        // The map fragment is nested in the content fragment, so it is found through the child
        // fragment manager.
        return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Titles keep the map's marker order, and the tests compare them as ordered lists, so
        // insertion order is checked as well.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void allVehiclesMapFiltersByStatusAndChangesTypeAndZoom() throws Exception {
        MainActivity activity = trackingList().get();
        // Tapping the map image on the tracking list opens the all-vehicles map.
        activity.findViewById(R.id.imgTracking).performClick();
        frame();
        GoogleMap map = map(content(activity));
        assertEquals("Map View", activity.toolbarTitle.getText().toString());
        assertEquals(Arrays.asList("Ramesh Kumar DL01AB1234", "Suresh Singh DL02CD5678", "Mahesh Yadav HR26EF9012",
                "Dinesh Sharma UP16GH3456"), titles(map));
        // The camera centres on the midpoint of the extreme coordinates: latitude (28.4089 +
        // 28.5823) / 2 = 28.4956 and longitude (77.041 + 77.3178) / 2 = 77.1794.
        assertEquals((28.4089 + 28.5823) / 2, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals((77.041 + 77.3178) / 2, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(4f, map.getCameraPosition().zoom, 0);

        // The filter menu item opens a dialog of status check boxes.
        shadowOf(activity).clickMenuItem(R.id.acton_filter);
        Dialog filter = StandIn.latestDialog();
        ((CheckBox) filter.findViewById(R.id.chkStop)).setChecked(true);
        // Confirming with only Stop checked keeps the two stopped vehicles and closes the dialog.
        filter.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Suresh Singh DL02CD5678", "Dinesh Sharma UP16GH3456"), titles(map));
        assertFalse(filter.isShowing());
        // The camera re-centres over the remaining markers only: (28.4089 + 28.5245) / 2 =
        // 28.4667.
        assertEquals((28.4089 + 28.5245) / 2, map.getCameraPosition().target.latitude, 1e-9);

        // The satellite button gives hybrid; the traffic button switches to terrain and also turns
        // traffic on.
        activity.findViewById(R.id.btnChangeSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        activity.findViewById(R.id.btnChangeToTrafic).performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        ((Spinner) activity.findViewById(R.id.spnZoom)).setSelection(3);
        // A frame lets the spinner report selection 3, which sets zoom 8.
        frame();
        assertEquals(8f, map.getCameraPosition().zoom, 0);
    }

    /** The dashboard (the home screen), its cards listed. */
    static ActivityController<MainActivity> dashboardCards() throws Exception {
        StandIn.loginDemo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView cards = activity.findViewById(R.id.rcDashboard);
        // The wait needs four cards, the fourth card bound and the inactive counter at "1", so the
        // summary figures are filled as well as the list.
        StandIn.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 4
                && cards.findViewHolderForAdapterPosition(3) != null && text(activity, R.id.txtInactive).equals("1"));
        return controller;
    }

    /**
     * The card of DL02CD5678 is tapped; it was loaded while the vehicle was moving, and the poll
     * finds it stopped.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void oneVehicleMapFromADashboardCardShowsTheServerFiguresAndPolls() throws Exception {
        ActivityController<MainActivity> controller = dashboardCards();
        MainActivity activity = controller.get();
        // The polled time is shown on today's date, so the expected date is formatted at run time.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        RecyclerView cards = activity.findViewById(R.id.rcDashboard);
        // Reflection reaches the dashboard fragment's private dlList. The loaded card is changed
        // in place before the tap, which is what makes it differ from the polled state.
        Field dlList = FragmentDashboard.class.getDeclaredField("dlList");
        dlList.setAccessible(true);
        DashboardModel card = ((List<DashboardModel>) dlList.get(content(activity))).get(1);
        card.setIgn(1);
        card.setSpeed(40);
        // The click goes to the card's inner crdDashBoard view, not to the row itself.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.crdDashBoard).performClick();
        frame();
        assertEquals("Asset Details", activity.toolbarTitle.getText().toString());

        // Waiting on this field ensures the poll reply is on screen before the other fields are
        // asserted.
        StandIn.waitFor(() -> text(activity, R.id.txtCummulativeDistance).equals(" 54064.21 km"));
        // The polled stop state wins over the moving card: the heading reads Stop, in red.
        assertEquals("Stop", text(activity, R.id.txtHeading));
        assertEquals(activity.getColor(R.color.red), ((TextView) activity.findViewById(R.id.txtHeading)).getCurrentTextColor());
        assertEquals(" " + today + " 14:00:00", text(activity, R.id.txtDate));
        assertEquals("Location1 : Faridabad", text(activity, R.id.txtLocation));
        assertEquals(" 21.04km ", text(activity, R.id.txtDistance));
        assertEquals(" 1.30", text(activity, R.id.txtTotalDistance));
        assertEquals(" 0.30", text(activity, R.id.txtIdealTime));
        assertEquals(" 5.45", text(activity, R.id.txtStopedTime));
        GoogleMap map = map(content(activity));
        assertEquals(Arrays.asList("DL02CD5678"), titles(map));
        assertEquals(new LatLng(28.4089, 77.3178), map.getMarkers().get(0).getPosition());
        // The marker and the camera both sit on the vehicle's position, and the camera is tilted
        // 50 degrees.
        assertEquals(new LatLng(28.4089, 77.3178), map.getCameraPosition().target);
        assertEquals(50f, map.getCameraPosition().tilt, 0);

        // paused and resumed (the app sent to the background and back), it polls again
        controller.pause();
        ((TextView) activity.findViewById(R.id.txtCummulativeDistance)).setText("");
        // The field was blanked during the pause, so seeing the distance again shows that resume
        // issued a fresh poll.
        controller.resume();
        StandIn.waitFor(() -> text(activity, R.id.txtCummulativeDistance).equals(" 54064.21 km"));
        controller.pause();
    }

    /** A dashboard card tapped offline: the map says so and closes its "Please Wait" dialog. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void oneVehicleMapOpenedOfflineSaysSoAndLetsTheUserOn() throws Exception {
        ActivityController<MainActivity> controller = dashboardCards();
        MainActivity activity = controller.get();
        RecyclerView cards = activity.findViewById(R.id.rcDashboard);
        // The network goes away only after the cards have loaded, so only the map's own fetch
        // meets the offline state.
        offline();
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.crdDashBoard).performClick();
        StandIn.waitFor(() -> "No Internet Connection".equals(dialogTitle()));
        // Every dialog shown so far is checked, so a progress dialog left open anywhere fails the
        // test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        controller.pause();
    }

    /** The title of the newest dialog, if it is a showing alert. */
    static String dialogTitle() {
        Dialog dialog = StandIn.latestDialog();
        // alertTitle comes from the appcompat resources. A null, hidden or untitled dialog gives
        // null.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /** Takes the network away; returns what to give back to online(). */
    static NetworkInfo offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network read before clearing is returned, and it can itself be null if none was
        // active.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    static void online(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /**
     * The one-vehicle map of a moving vehicle (Tracking mode, as the tracking list's rows carry it):
     * the poll's last three positions are walked oldest first, to the newest.
     */
    @Test
    public void oneVehicleMapOfAMovingVehicleWalksItsPolledPath() throws Exception {
        ActivityController<MainActivity> controller = trackingList();
        MainActivity activity = controller.get();
        // Reflection reads the tracking fragment's private tlList, whose rows are passed to the
        // map.
        Field tlList = FragmentTracking.class.getDeclaredField("tlList");
        tlList.setAccessible(true);
        // The arguments carry a from tag of Tracking, a copy of every row under All_Coordinate,
        // and the index of the row to show.
        Bundle bundle = new Bundle();
        bundle.putString("from", "Tracking");
        // A new ArrayList is built because putSerializable needs a Serializable and the field is
        // typed only as List.
        bundle.putSerializable("All_Coordinate", new ArrayList<>((List<TrackingModel>) tlList.get(content(activity))));
        bundle.putInt("position", 0);
        FragmentMap fragment = new FragmentMap();
        fragment.setArguments(bundle);
        // commitNow installs the fragment at once, so its map can be read after a single frame.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        frame();
        GoogleMap map = map(fragment);
        // The marker appears only after the fragment's poll returns.
        StandIn.waitFor(() -> !map.getMarkers().isEmpty());
        Marker marker = map.getMarkers().get(0);
        // Before the walk, the marker already stands at the point where the walk will end.
        assertEquals(new LatLng(28.5823, 77.05), marker.getPosition());

        // the reply's points are walked oldest first (14:00, 14:15, 14:30), one every 3 s, the
        // camera following at zoom 15.5: the walk ends at the newest, the marker turned along the
        // last leg (north-north-west)
        StandIn.waitFor(() -> {
            // Each check moves the clock 100 ms so the timed camera move can happen; the loop
            // stops once zoom reaches 15.5.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return map.getCameraPosition().zoom == 15.5f;
        });
        // Ten more seconds cover three points at 3 s each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(28.5823, marker.getPosition().latitude, 1e-9);
        assertEquals(77.05, marker.getPosition().longitude, 1e-9);
        assertEquals(335.6, marker.getRotation(), 0.1);
        controller.pause();
    }

    /** MapsActivity as the tracking list's row opens it (the list's MainActivity finishes). */
    static ActivityController<MapsActivity> liveVehicle(int row) throws Exception {
        ActivityController<MainActivity> controller = trackingList();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rcTracking);
        // The row is scrolled into view first so that a view holder exists for it.
        list.scrollToPosition(row);
        frame();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cardView).performClick();
        // The intent is taken from the list activity, which must be finishing after starting
        // MapsActivity.
        Intent intent = StandIn.started(activity, MapsActivity.class);
        assertTrue(activity.isFinishing());
        // The finished list activity is torn down before MapsActivity is built from the captured
        // intent.
        controller.pause().stop().destroy();
        ActivityController<MapsActivity> maps = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        frame();
        return maps;
    }

    static GoogleMap map(MapsActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void liveVehicleScreenShowsAStoppedVehicleAndSharesItsLocation() throws Exception {
        MapsActivity maps = liveVehicle(1).get();
        assertEquals("Stop", text(maps, R.id.txtHeading));
        assertEquals(maps.getColor(R.color.red), ((TextView) maps.findViewById(R.id.txtHeading)).getCurrentTextColor());
        assertEquals(" DL02CD5678 Suresh Singh", text(maps, R.id.txtVehicleInfo));
        GoogleMap map = map(maps);
        assertEquals(Arrays.asList(" DL02CD5678 Suresh Singh"), titles(map));
        assertEquals(new LatLng(28.4089, 77.3178), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(28.4089, 77.3178), map.getCameraPosition().target);
        // A stopped vehicle gets a single marker on its position, with the camera at zoom 14.
        assertEquals(14f, map.getCameraPosition().zoom, 0);

        // The navigate image sends a chooser that wraps a send intent carrying a maps link to the
        // vehicle's coordinates.
        maps.findViewById(R.id.imgNavigate).performClick();
        Intent chooser = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://maps.google.com/maps?saddr=28.4089,77.3178", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveVehicleScreenMovesAMovingVehicleAlongItsPath() throws Exception {
        ActivityController<MapsActivity> controller = liveVehicle(0);
        MapsActivity maps = controller.get();
        assertEquals("Moving", text(maps, R.id.txtHeading));
        GoogleMap map = map(maps);
        // A moving vehicle has no marker at first; it comes from the first timed poll, which falls
        // within one second.
        assertTrue(map.getMarkers().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitFor(() -> !map.getMarkers().isEmpty());
        Marker car = map.getMarkers().get(0);
        // The car marker is flat. Its title starts with a space, while the info-window label has
        // none.
        assertTrue(car.isFlat());
        assertEquals(" DL01AB1234 Ramesh Kumar", car.getTitle());
        assertEquals(new LatLng(28.56048, 77.05988), car.getPosition());
        assertEquals("DL01AB1234 Ramesh Kumar", ((TextView) car.getInfoWindowView().findViewById(R.id.txtLable)).getText().toString());
        // The speed text ends with a space.
        assertEquals("68 km/hr ", text(maps, R.id.txtSpeed));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later, the first leg is drawn from the polled start to the newest point, in
        // blue and 5 wide.
        Polyline leg = map.getPolylines().get(0);
        assertEquals(Arrays.asList(new LatLng(28.56048, 77.05988), new LatLng(28.5823, 77.05)), leg.getPoints());
        assertEquals(maps.getColor(R.color.colorblue), leg.getColor());
        assertEquals(5f, leg.getWidth(), 0);
        // A further 8.5 s lets the car reach the end of the leg, with the camera following it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
        assertEquals(new LatLng(28.5823, 77.05), car.getPosition());
        assertEquals(new LatLng(28.5823, 77.05), map.getCameraPosition().target);
        controller.pause();
    }

    /**
     * The live screen of a moving vehicle keeps tracking through an offline poll and a pause (a
     * share chooser opened, say), and fetches no more once destroyed.
     */
    @Test
    public void liveVehicleScreenGoesOnAfterAnOfflinePollAndAPauseAndStopsWhenDestroyed() throws Exception {
        ActivityController<MapsActivity> controller = liveVehicle(0);
        MapsActivity maps = controller.get();
        GoogleMap map = map(maps);

        // offline at the first poll: it says so, and tries again 5 s later
        NetworkInfo network = offline();
        // The first poll falls within the first second, while the device is offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No Internet Connection", dialogTitle());
        online(network);
        // Five seconds on, the retry succeeds with the network back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandIn.waitFor(() -> !map.getMarkers().isEmpty());

        // paused before the leg begins, then resumed: the leg comes all the same
        controller.pause().resume();
        // Stepping 100 ms at a time until a polyline appears shows that the leg still begins after
        // the pause and resume.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !map.getPolylines().isEmpty();
        });

        // destroyed half way along the leg: nothing is fetched any more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The activity is destroyed about four seconds into the leg.
        controller.pause().stop().destroy();
        // A new fetch is read as a replaced positioncheckRunnable. assertSame checks that the same
        // object is still held.
        Runnable lastCheck = maps.positioncheckRunnable;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The real sleep gives background threads time to post to the looper before it is idled
        // again.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(lastCheck, maps.positioncheckRunnable);
    }

    /** The list's rows: "VehicleNo Driver distance". */
    static List<String> nearest(MainActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rcNearestAsset);
        // The test waits only for the adapter; the rows are then visited one by one.
        StandIn.waitFor(() -> list.getAdapter() != null);
        frame();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and given a frame so its view holder is bound; an off-screen
            // row would give null.
            list.scrollToPosition(i);
            frame();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The heading and distance texts are joined with nothing between them.
            rows.add(((TextView) row.findViewById(R.id.txtHeading)).getText() + "" + ((TextView) row.findViewById(R.id.txtDistance)).getText());
        }
        return rows;
    }

    @Test
    public void nearestAssetsFromTheLiveVehicleScreenListTheOtherVehiclesAndRouteToThem() throws Exception {
        MapsActivity maps = liveVehicle(1).get();
        // The phone position is stored, but this list measures from the tapped vehicle, so its
        // distances differ from the next test's.
        PreferenceManagerUtil.setCurruntLat(maps, "28.6315");
        PreferenceManagerUtil.setCurruntLong(maps, "77.2167");
        ((GridView) maps.findViewById(R.id.grideView)).performItemClick(null, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.started(maps, MainActivity.class)).setup().get();
        assertEquals("Nearest to DL02CD5678", text(main, R.id.txtNearestFrom));
        // The rows are ordered by ascending distance.
        assertEquals(Arrays.asList("UP16GH3456 Dinesh Sharma 16.83 km", "HR26EF9012 Mahesh Yadav 27.12 km",
                "DL01AB1234 Ramesh Kumar 32.51 km"), nearest(main));

        RecyclerView list = main.findViewById(R.id.rcNearestAsset);
        list.scrollToPosition(0);
        frame();
        // Routing from the first row opens a maps URL from the stored phone position to that
        // vehicle.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtNavigationRoute).performClick();
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?saddr=28.6315,77.2167&daddr=28.5245,77.2066", route.getDataString());
    }

    @Test
    public void nearestAssetsFromTheMapGridAndTheDrawerAreNearestToThePhone() throws Exception {
        MainActivity activity = trackingList().get();
        // With the phone position stored, both entry points measure from it and list all four
        // vehicles.
        PreferenceManagerUtil.setCurruntLat(activity, "28.6315");
        PreferenceManagerUtil.setCurruntLong(activity, "77.2167");
        List<String> nearestToConnaughtPlace = Arrays.asList("UP16GH3456 Dinesh Sharma 11.94 km", "DL01AB1234 Ramesh Kumar 17.17 km",
                "DL02CD5678 Suresh Singh 26.65 km", "HR26EF9012 Mahesh Yadav 28.85 km");
        activity.findViewById(R.id.imgTracking).performClick();
        frame();
        ((GridView) activity.findViewById(R.id.grideView)).performItemClick(null, 1, 0);
        // Grid item 1 on the all-vehicles map opens the nearest list in place.
        frame();
        assertEquals("Nearest to your location", text(activity, R.id.txtNearestFrom));
        assertEquals(nearestToConnaughtPlace, nearest(activity));

        ExpandableListView drawer = activity.findViewById(R.id.listView);
        drawer.expandGroup(1);
        // Drawer group 1, child 1 opens the same list, which must match row for row.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        frame();
        assertEquals("Nearest Assets", activity.toolbarTitle.getText().toString());
        assertEquals(nearestToConnaughtPlace, nearest(activity));
    }
}
