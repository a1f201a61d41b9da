/*
 * Exercises MainActivity's Dashboard fragment through the HomeScreens helper: opening the tab,
 * waiting for its cards, then checking counts, card texts and colours, filter cards, search, card
 * buttons and the fragments those buttons open. The @After method closes the screens after every
 * test. Several tests reach into FragmentDashboard fields (dlList, t, count) and, by reflection,
 * into SwipeRefreshLayout's private listener to check how reloads and the reload timer behave.
 * Most tests use the demo login; fleet2 is logged in where an account with only active vehicles,
 * or a place without '#', is needed.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.InActiveAdapter;

import com.dorrinix.tracker.R;
import com.dorrinix.tracker.StandIn;

import utility.PreferenceManagerUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dashboard (MainActivity's Dashboard tab) against the stand-in server. The demo user's
 * vehicles by their last log row (stubs/server/data.json): DL01AB1234 moving at 68 km/h,
 * DL02CD5678 stopped (no link, no mobile number), HR26EF9012 idle at "Sohna Road#" (no second
 * location), UP16GH3456 stopped three days ago, so inactive (no row for over 24 hours). Today's
 * run time: 3:45, 1:30, 2:30 and none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DashboardTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own HomeScreens
     * and nothing carries over.
     */
    HomeScreens screens = new HomeScreens();

    @After
    public void close() {
        // Runs after every test, failed ones too, so the activity a test opened does not outlive
        // it.
        screens.close();
    }

    /**
     * Returns only once both the four rows and an Inactive count of 1 are on screen, so later
     * assertions read settled values.
     */
    RecyclerView openCards() throws Exception {
        screens.open(HomeScreens.DASHBOARD);
        RecyclerView list = screens.activity.findViewById(R.id.rcDashboard);
        HomeScreens.waitForRows(list, 4);
        View root = screens.shown().getView();
        StandIn.waitFor(() -> HomeScreens.text(root, R.id.txtInactive).equals("1"));
        return list;
    }

    static String card(RecyclerView list, String vehicleNo, int id) {
        // Text of one view inside the card whose vehicle number matches.
        return HomeScreens.text(HomeScreens.row(list, vehicleNo), id);
    }

    int color(RecyclerView list, String vehicleNo, int id) {
        // Current text colour as an ARGB int, comparable with getColor.
        return ((TextView) HomeScreens.row(list, vehicleNo).findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void cardsCountsInactiveStatusCardsAndSearch() throws Exception {
        RecyclerView list = openCards();
        View root = screens.shown().getView();
        assertEquals("Dashboard", screens.activity.toolbarTitle.getText().toString());
        // Counts from the demo data: 4 in all, 1 moving, 2 stopped (DL02CD5678 and UP16GH3456, as
        // the Stopped filter shows below) and 1 idle.
        assertEquals("4", HomeScreens.text(root, R.id.txtAll));
        assertEquals("1", HomeScreens.text(root, R.id.txtMoving));
        assertEquals("2", HomeScreens.text(root, R.id.txtStoped));
        assertEquals("1", HomeScreens.text(root, R.id.txtIdeal));

        // The moving vehicle's last row is dated today, so the expected date is built at run time
        // in the card's dd/MM/yyyy format.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(" " + today, card(list, "DL01AB1234", R.id.txtDate));
        assertEquals(" 14:30:00 hrs", card(list, "DL01AB1234", R.id.txtTime));
        assertEquals(" 68  km/hr", card(list, "DL01AB1234", R.id.txtSpeed));
        assertEquals(" 38.45 km", card(list, "DL01AB1234", R.id.txtDistance));
        assertEquals("Location1 : Dwarka Sector 10", card(list, "DL01AB1234", R.id.txtLocation));
        assertEquals("Location2 : South West Delhi", card(list, "DL01AB1234", R.id.txtLocation2));
        // A run time of 3:45 shows as 3.45, and a vehicle with none shows 0.00.
        assertEquals(" 3.45", card(list, "DL01AB1234", R.id.txtTravelTime));
        assertEquals(" 1.30", card(list, "DL02CD5678", R.id.txtTravelTime));
        assertEquals(" 2.30", card(list, "HR26EF9012", R.id.txtTravelTime));
        assertEquals(" 0.00", card(list, "UP16GH3456", R.id.txtTravelTime));
        // the status colours the travel time: moving green, idle orange, stopped red
        assertEquals(screens.activity.getColor(R.color.green), color(list, "DL01AB1234", R.id.txtTravelTime));
        assertEquals(screens.activity.getColor(R.color.orange), color(list, "HR26EF9012", R.id.txtTravelTime));
        assertEquals(screens.activity.getColor(R.color.red), color(list, "DL02CD5678", R.id.txtTravelTime));

        root.findViewById(R.id.crdInactive).performClick();
        // The Inactive card swaps the adapter for an InActiveAdapter, so the wait is on the
        // adapter type before rows are counted.
        StandIn.waitFor(() -> list.getAdapter() instanceof InActiveAdapter);
        HomeScreens.waitForRows(list, 1);
        View inactive = list.findViewHolderForAdapterPosition(0).itemView;
        // UP16GH3456's last row is three days old, so the expected GPS time is today's date moved
        // back three days plus its fixed 07:45:00.
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals("UP16GH3456", HomeScreens.text(inactive, R.id.txtVehicleName));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(threeDaysAgo.getTime()) + " 07:45:00",
                HomeScreens.text(inactive, R.id.txtLastGpsTime));
        assertEquals("Saket, South Delhi", HomeScreens.text(inactive, R.id.txtLastLocation));
        assertEquals("Showing 1 Inactive Assets", HomeScreens.text(root, R.id.txtAssetsCount));

        root.findViewById(R.id.crdStopped).performClick();
        HomeScreens.waitForRows(list, 2);
        // headings joins the rows' headings with commas in list order.
        assertEquals("DL02CD5678,UP16GH3456", HomeScreens.headings(list, R.id.txtHeading));
        root.findViewById(R.id.crdAll).performClick();
        HomeScreens.waitForRows(list, 4);
        // Searching from the All filter with lower-case "hr26" still finds HR26EF9012, so the
        // match ignores case.
        screens.search("hr26");
        HomeScreens.waitForRows(list, 1);
        assertEquals("HR26EF9012", HomeScreens.headings(list, R.id.txtHeading));
        // The assets line is waited for since it may change after the rows do.
        StandIn.waitFor(() -> HomeScreens.text(root, R.id.txtAssetsCount).equals("Showing 1 All Assets"));
    }

    @Test
    public void cardActions() throws Exception {
        RecyclerView list = openCards();

        // Share starts an ACTION_SEND intent whose text is a map query on the vehicle number.
        HomeScreens.row(list, "DL01AB1234").findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://maps.google.com/maps?q=DL01AB1234", share.getStringExtra(Intent.EXTRA_TEXT));
        // Call starts ACTION_CALL on the stored mobile number; DL02CD5678 has none, so it only
        // gets a toast.
        HomeScreens.row(list, "DL01AB1234").findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000001", call.getDataString());
        HomeScreens.row(list, "DL02CD5678").findViewById(R.id.imgCall).performClick();
        assertEquals("mobile number not available", ShadowToast.getTextOfLatestToast());

        // The idle vehicle's place has no second part, so its card shows the fetch button, whose
        // reply fills Location2.
        View idle = HomeScreens.row(list, "HR26EF9012");
        assertEquals(View.VISIBLE, idle.findViewById(R.id.imgGetLocation).getVisibility());
        idle.findViewById(R.id.imgGetLocation).performClick();
        StandIn.waitFor(() -> card(list, "HR26EF9012", R.id.txtLocation2).equals("Location2 : Sohna Road"));
        // every card bound again: the fetched place stays the idle vehicle's only
        screens.shown().getView().findViewById(R.id.crdAll).performClick();
        HomeScreens.waitForRows(list, 4);
        assertEquals("Location2 : Sohna Road", card(list, "HR26EF9012", R.id.txtLocation2));
        assertEquals("Location2 : South West Delhi", card(list, "DL01AB1234", R.id.txtLocation2));

        // The control panel's arguments record where it was opened from and the moving vehicle's
        // status colour, green.
        HomeScreens.row(list, "DL01AB1234").findViewById(R.id.imgControlPanel).performClick();
        StandIn.waitFor(() -> screens.shown() instanceof FragmentControlPanel);
        assertEquals("DashBoard", screens.shown().getArguments().getString("from"));
        assertEquals("green", screens.shown().getArguments().getString("status"));
        RecyclerView back = backToCards();

        // tapped while a pull-to-refresh reload is on its way, the list behind the cards emptied
        View stopped = HomeScreens.row(back, "DL02CD5678");
        HomeScreens.pullToRefresh(screens.shown());
        stopped.findViewById(R.id.imgReport).performClick();
        StandIn.waitFor(() -> screens.shown() instanceof FragmentAssetSummary);
        assertEquals("DashBoard", screens.shown().getArguments().getString("from"));
        back = backToCards();

        // A click on the whole card opens the map with the vehicle number and its coordinates,
        // compared within 1e-9.
        HomeScreens.row(back, "HR26EF9012").performClick();
        StandIn.waitFor(() -> screens.shown() instanceof FragmentMap);
        assertEquals("DashBoard", screens.shown().getArguments().getString("from"));
        assertEquals("HR26EF9012", screens.shown().getArguments().getString("vehicleno"));
        assertEquals(28.423, screens.shown().getArguments().getDouble("vehiclelat"), 1e-9);
        assertEquals(77.041, screens.shown().getArguments().getDouble("vehiclelon"), 1e-9);
    }

    /**
     * A card rebound from the idle vehicle to the moving one hides the fetch button; fleet2's first
     * vehicle stands at "Saket", a place without '#': Location1 with the fetch button, which does
     * nothing without coordinates.
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reboundCardsAndAPlaceWithoutSecondPart() throws Exception {
        RecyclerView list = openCards();
        RecyclerView.Adapter adapter = list.getAdapter();
        // createViewHolder with view type 0 makes a holder outside the list, so binding it leaves
        // the cards on screen alone.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Bound first to the idle vehicle, which shows the fetch section, then to the moving one;
        // the second bind must hide it again, or a reused card would keep the button.
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(HomeScreens.row(list, "HR26EF9012")));
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(HomeScreens.row(list, "DL01AB1234")));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.lngetlocation).getVisibility());

        StandIn.login("fleet2", "fleet456", "2");
        // Switching tabs away and back makes the dashboard load again for the fleet2 login.
        screens.selectTab(HomeScreens.TRACKING);
        screens.selectTab(HomeScreens.DASHBOARD);
        RecyclerView cards = screens.activity.findViewById(R.id.rcDashboard);
        HomeScreens.waitForRows(cards, 2);
        assertEquals("Location1 : Saket", card(cards, "MH12JK7890", R.id.txtLocation));
        // With no '#' in the place, Location1 takes it whole and Location2 shows only ".".
        assertEquals("Location2 : .", card(cards, "MH12JK7890", R.id.txtLocation2));
        ((FragmentDashboard) screens.shown()).dlList.get(0).setLat("");
        // With the first vehicle's latitude blanked there are no coordinates, so the click must
        // fetch nothing and the button stays visible.
        HomeScreens.row(cards, "MH12JK7890").findViewById(R.id.imgGetLocation).performClick();
        assertEquals(View.VISIBLE, HomeScreens.row(cards, "MH12JK7890").findViewById(R.id.imgGetLocation).getVisibility());
    }

    RecyclerView backToCards() throws Exception {
        // Pops the card's target fragment synchronously, then looks the list up again, since the
        // dashboard's views may have been rebuilt, and waits for its four rows.
        screens.activity.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView list = screens.activity.findViewById(R.id.rcDashboard);
        HomeScreens.waitForRows(list, 4);
        return list;
    }

    @Test
    public void offlineShowsTheNoInternetDialog() throws Exception {
        // Offline before the tab opens, so the first load shows the no-internet dialog;
        // latestDialog gives title and message joined by '|'.
        HomeScreens.offline();
        screens.open(HomeScreens.DASHBOARD);
        assertTrue(screens.shown() instanceof FragmentDashboard);
        assertEquals("No Internet Connection|Please turn on your internet connection and try again.", HomeScreens.latestDialog());

        // a pull-to-refresh offline, with no cards loaded yet, says so again and stops the spinner
        StandIn.latestDialog().dismiss();
        HomeScreens.pullToRefreshOffline(screens.shown());
    }

    /** Each reply re-arms the reload timer; a pull-to-refresh must not leave the previous one running. */
    @Test
    public void pullToRefreshReplacesTheReloadTimer() throws Exception {
        openCards();
        FragmentDashboard dashboard = (FragmentDashboard) screens.shown();
        Timer first = dashboard.t;
        SwipeRefreshLayout swipe = dashboard.getView().findViewById(R.id.swiperefresh);
        // mListener is private in SwipeRefreshLayout, so reflection fetches it and onRefresh is
        // called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reply to that refresh puts a new Timer in t.
        StandIn.waitFor(() -> dashboard.t != first);
        assertNotSame(first, dashboard.t);
        try {
            // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching
            // fail means the first timer was never cancelled.
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            fail("the previous reload timer still runs");
        } catch (IllegalStateException cancelled) {
            // "Timer already cancelled."
        }

        // a reply that comes while the screen is paused arms no timer; resumed, it reloads again
        HomeScreens.pullToRefresh(dashboard);
        screens.controller.pause();
        // Pausing cancels the timer, and the reply that comes in while paused must not arm a live
        // one; resume does.
        assertTrue(HomeScreens.cancelled(dashboard.t));
        StandIn.waitFor(() -> dashboard.dlList.size() == 4);
        assertTrue(HomeScreens.cancelled(dashboard.t));
        screens.controller.resume();
        assertFalse(HomeScreens.cancelled(dashboard.t));
    }

    /** The timed reload runs on the timer's thread: the cards on screen keep their rows until its reply. */
    @Test
    public void timedReloadKeepsTheCardsUntilItsReply() throws Exception {
        // A short sync time lets the timer fire within the five-second wait below.
        PreferenceManagerUtil.setSyncTime(RuntimeEnvironment.getApplication(), "300");
        RecyclerView list = openCards();
        FragmentDashboard dashboard = (FragmentDashboard) screens.shown();
        // the main looper is not run from here on, so no reply is taken in
        for (long end = System.currentTimeMillis() + 5000; dashboard.count == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // A further second gives the reload time to clear rows if it did so before its reply; the
        // data list and the adapter must both still hold four.
        Thread.sleep(1000);
        assertTrue(dashboard.count > 0);
        assertEquals(4, dashboard.dlList.size());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** fleet2's vehicles are active: the Inactive card shows an empty list under its own heading. */
    @Test
    public void inactiveCardWithNoInactiveVehicle() throws Exception {
        // fleet2 logs in before start, so the first load uses that account, whose two vehicles are
        // both active.
        StandIn.login("fleet2", "fleet456", "2");
        screens.start(HomeScreens.DASHBOARD);
        RecyclerView list = screens.activity.findViewById(R.id.rcDashboard);
        HomeScreens.waitForRows(list, 2);
        View root = screens.shown().getView();
        root.findViewById(R.id.crdInactive).performClick();
        StandIn.waitFor(() -> list.getAdapter() instanceof InActiveAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", HomeScreens.text(root, R.id.txtInactive));
        assertEquals("Showing 0 Inactive Assets", HomeScreens.text(root, R.id.txtAssetsCount));
    }

    /** The dashboard asks for the location permission; a denial is answered with a message. */
    @Test
    public void deniedLocationPermissionSaysSo() throws Exception {
        screens.open(HomeScreens.DASHBOARD);
        // Opening the dashboard asks for permissions; the last request recorded must include fine
        // location.
        ShadowActivity.PermissionsRequest request = shadowOf(screens.activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied, in one array of the same length, and
        // the result is passed straight to the activity.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screens.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Idling runs any posted work so the toast is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This app was not granted some permission,so app will not work properly.", ShadowToast.getTextOfLatestToast());
    }
}
