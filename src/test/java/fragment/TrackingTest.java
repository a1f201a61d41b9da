package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MapsActivity;
import com.dorrinix.tracker.R;
import com.dorrinix.tracker.StandIn;

import entity.TrackingModel;
import utility.PreferenceManagerUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The tracking list (MainActivity's Tracking tab) against the stand-in server. The demo user's
 * vehicles by their last log row (stubs/server/data.json): DL01AB1234 moving, DL02CD5678 stopped,
 * HR26EF9012 idle (at "Sohna Road#", no second location), UP16GH3456 stopped three days ago.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TrackingTest {

    HomeScreens screens = new HomeScreens();

    @After
    public void close() {
        screens.close();
    }

    /**
     * row() and headings() only see laid-out rows, so the wait includes layout; the tall
     * w400dp-h3000dp screen lets all four rows fit at once.
     */
    RecyclerView openList() throws Exception {
        screens.open(HomeScreens.TRACKING);
        RecyclerView list = screens.activity.findViewById(R.id.rcTracking);
        HomeScreens.waitForRows(list, 4);
        return list;
    }

    @Test
    public void listCountsStatusCardsSearchAndOffline() throws Exception {
        RecyclerView list = openList();
        View root = screens.shown().getView();
        assertEquals("Tracking", screens.activity.toolbarTitle.getText().toString());
        assertEquals("4", HomeScreens.text(root, R.id.txtAll));
        assertEquals("1", HomeScreens.text(root, R.id.txtMoving));
        assertEquals("2", HomeScreens.text(root, R.id.txtStoped));
        assertEquals("1", HomeScreens.text(root, R.id.txtIdeal));
        // Each status line begins with a space; UP16GH3456 still counts as stopped, although its
        // last row is three days old.
        assertTrue(HomeScreens.text(HomeScreens.row(list, "DL01AB1234"), R.id.txtStatus).startsWith(" Moving since "));
        assertTrue(HomeScreens.text(HomeScreens.row(list, "DL02CD5678"), R.id.txtStatus).startsWith(" Stop since "));
        assertTrue(HomeScreens.text(HomeScreens.row(list, "HR26EF9012"), R.id.txtStatus).startsWith(" Idle since "));
        assertTrue(HomeScreens.text(HomeScreens.row(list, "UP16GH3456"), R.id.txtStatus).startsWith(" Stop since "));
        assertEquals(" 68  km/hr", HomeScreens.text(HomeScreens.row(list, "DL01AB1234"), R.id.txtSpeed));

        // The Stopped card filters the list to the two stopped vehicles, and the count label names
        // the filter.
        root.findViewById(R.id.crdStopped).performClick();
        HomeScreens.waitForRows(list, 2);
        assertEquals("DL02CD5678 Suresh Singh,UP16GH3456 Dinesh Sharma", HomeScreens.headings(list, R.id.txtHeading));
        assertEquals("Showing 2 Stop Assets", HomeScreens.text(root, R.id.txtAssetsCount));
        root.findViewById(R.id.crdIdeal).performClick();
        HomeScreens.waitForRows(list, 1);
        assertEquals("HR26EF9012 Mahesh Yadav", HomeScreens.headings(list, R.id.txtHeading));

        // The list goes back to All first, so the search filters the full list; "dl0" matching
        // DL01 and DL02 shows that the search ignores case.
        root.findViewById(R.id.crdAll).performClick();
        HomeScreens.waitForRows(list, 4);
        screens.search("dl0");
        HomeScreens.waitForRows(list, 2);
        assertEquals("DL01AB1234 Ramesh Kumar,DL02CD5678 Suresh Singh", HomeScreens.headings(list, R.id.txtHeading));
        // The count label may change after the rows do, so it is polled separately.
        StandIn.waitFor(() -> HomeScreens.text(root, R.id.txtAssetsCount).equals("Showing 2 All Assets"));

        // With no active network, selecting the tab again tries to reload and shows the
        // no-internet dialog instead.
        HomeScreens.offline();
        screens.selectTab(HomeScreens.TRACKING);
        assertEquals("No Internet Connection|Please turn on your internet connection and try again.", HomeScreens.latestDialog());

        // a pull-to-refresh offline, with no list loaded yet, says so again and stops the spinner
        StandIn.latestDialog().dismiss();
        // latestDialog only reports a dialog that is showing, so after the dismiss the check
        // inside can pass only if this pull shows a new dialog.
        HomeScreens.pullToRefreshOffline(screens.shown());
    }

    /**
     * The refresh timer stops while the screen is paused, even for a reply that comes then, and
     * starts again on resume; a row's report opens while a pull-to-refresh reload is on its way.
     */
    @Test
    public void refreshTimerStopsWhilePausedAndStartsAgainOnResume() throws Exception {
        RecyclerView list = openList();
        FragmentTracking tracking = (FragmentTracking) screens.shown();
        // cancelled() tells whether the timer is cancelled by trying to schedule on it; a live
        // timer takes the task.
        assertFalse(HomeScreens.cancelled(tracking.timer));
        HomeScreens.pullToRefresh(tracking);
        // The pause comes after the reload has started but before its reply, so the reply arrives
        // while the screen is paused.
        screens.controller.pause();
        StandIn.waitFor(() -> tracking.tlList.size() == 4);
        // The reply that arrived during the pause must not restart the timer.
        assertTrue(HomeScreens.cancelled(tracking.timer));
        // tracking.timer is read again after resume because resume may set a new Timer object.
        screens.controller.resume();
        assertFalse(HomeScreens.cancelled(tracking.timer));

        // The row is taken before the second pull, and its report button is clicked while that
        // reload is still pending.
        View stopped = HomeScreens.row(list, "DL02CD5678");
        HomeScreens.pullToRefresh(tracking);
        stopped.findViewById(R.id.imgReport).performClick();
        StandIn.waitFor(() -> screens.shown() instanceof FragmentAssetSummary);
        // FragmentAssetSummary learns from its "from" argument that it was opened from the
        // tracking list.
        assertEquals("Tracking", screens.shown().getArguments().getString("from"));
    }

    /** The timed refresh runs on the timer's thread: the list on screen keeps its rows until its reply. */
    @Test
    public void timedRefreshKeepsTheListUntilItsReply() throws Exception {
        // A sync time of "300" makes the timer fire after 0.3 s, as the comment below notes.
        PreferenceManagerUtil.setSyncTime(RuntimeEnvironment.getApplication(), "300");
        RecyclerView list = openList();
        FragmentTracking tracking = (FragmentTracking) screens.shown();
        // the main looper is not run from here on, so no reply is taken in; the timer fires in 0.3 s
        Thread.sleep(1500);
        // Several timer periods have passed, yet neither the model list nor the adapter has been
        // emptied while the reply waits.
        assertEquals(4, tracking.tlList.size());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void rowActions() throws Exception {
        RecyclerView list = openList();

        HomeScreens.row(list, "DL01AB1234").findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a maps query link built from the vehicle number.
        assertEquals("http://maps.google.com/maps?q=DL01AB1234", share.getStringExtra(Intent.EXTRA_TEXT));
        HomeScreens.row(list, "DL02CD5678").findViewById(R.id.imgShare).performClick();
        // DL02CD5678 has no link, so a dialog with an empty title and "Link not available" shows
        // instead.
        assertEquals("|Link not available", HomeScreens.latestDialog());

        // no location fix arrives here (no Google Play services): the start stays 0.0,0.0
        HomeScreens.row(list, "DL01AB1234").findViewById(R.id.imgNavigate).performClick();
        Intent navigate = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // daddr carries the vehicle's coordinates; saddr stays 0.0,0.0 because no location fix
        // arrives.
        assertEquals("http://maps.google.com/maps?saddr=0.0,0.0&daddr=28.5823,77.05", navigate.getDataString());

        View idle = HomeScreens.row(list, "HR26EF9012");
        // The fetch button shows for the idle vehicle because its place "Sohna Road#" has no
        // second part.
        assertEquals(View.VISIBLE, idle.findViewById(R.id.imgGetLocation).getVisibility());
        idle.findViewById(R.id.imgGetLocation).performClick();
        StandIn.waitFor(() -> HomeScreens.text(HomeScreens.row(list, "HR26EF9012"), R.id.txtLocation2).equals("Location2 : Sohna Road"));
        // Once the second location is filled in, the fetch button hides.
        assertEquals(View.GONE, HomeScreens.row(list, "HR26EF9012").findViewById(R.id.imgGetLocation).getVisibility());
        // every row bound again: the fetched place stays the idle vehicle's only
        screens.shown().getView().findViewById(R.id.crdAll).performClick();
        HomeScreens.waitForRows(list, 4);
        // The fetched place stays with HR26EF9012 after every row is bound again, and DL01AB1234
        // keeps its own second location.
        assertEquals("Location2 : Sohna Road", HomeScreens.text(HomeScreens.row(list, "HR26EF9012"), R.id.txtLocation2));
        assertEquals("Location2 : South West Delhi", HomeScreens.text(HomeScreens.row(list, "DL01AB1234"), R.id.txtLocation2));

        shadowOf(screens.activity).clickMenuItem(R.id.action_mapview);
        StandIn.waitFor(() -> screens.shown() instanceof FragmentMap);
        assertEquals("TrackingAll", screens.shown().getArguments().getString("from"));
        // The map view gets "TrackingAll" and the coordinates of all four vehicles.
        assertEquals(4, ((ArrayList<?>) screens.shown().getArguments().getSerializable("All_Coordinate")).size());
        screens.activity.getSupportFragmentManager().popBackStackImmediate();
        // Popping back recreates the list's view, so the RecyclerView is looked up again.
        RecyclerView again = screens.activity.findViewById(R.id.rcTracking);
        HomeScreens.waitForRows(again, 4);

        // Tapping a row starts MapsActivity with that vehicle's TrackingModel and finishes
        // MainActivity.
        HomeScreens.row(again, "DL02CD5678").performClick();
        Intent map = StandIn.started(screens.activity, MapsActivity.class);
        assertNotNull(map);
        assertEquals("Tracking", map.getStringExtra("from"));
        assertEquals("DL02CD5678", ((TrackingModel) map.getSerializableExtra("All_Coordinate")).getVehicleNo());
        assertTrue(screens.activity.isFinishing());
    }

    /**
     * A row rebound to another vehicle before the idle vehicle's second location arrives keeps that
     * vehicle's; fleet2's first vehicle stands at "Saket", a place without '#', and its fetch button
     * does nothing without coordinates.
     */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reboundRowsAndAPlaceWithoutSecondPart() throws Exception {
        RecyclerView list = openList();
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created by the test and never attached to the list, so it can be rebound
        // freely while a fetch is pending.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(HomeScreens.row(list, "HR26EF9012")));
        holder.itemView.findViewById(R.id.imgGetLocation).performClick();
        // Rebinding to DL01AB1234 before the idle vehicle's reply arrives checks that the reply
        // does not overwrite a row now showing another vehicle.
        adapter.bindViewHolder(holder, list.getChildAdapterPosition(HomeScreens.row(list, "DL01AB1234")));
        StandIn.waitFor(() -> HomeScreens.text(HomeScreens.row(list, "HR26EF9012"), R.id.txtLocation2).equals("Location2 : Sohna Road"));
        assertEquals("Location2 : South West Delhi", HomeScreens.text(holder.itemView, R.id.txtLocation2));
        // The rebound holder shows DL01AB1234's state, in which the fetch row is hidden.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.lngetlocation).getVisibility());

        // Selecting another tab and then Tracking again reloads the list for fleet2, which has two
        // vehicles.
        StandIn.login("fleet2", "fleet456", "2");
        screens.selectTab(HomeScreens.DASHBOARD);
        screens.selectTab(HomeScreens.TRACKING);
        RecyclerView rows = screens.activity.findViewById(R.id.rcTracking);
        HomeScreens.waitForRows(rows, 2);
        // A place without '#' is shown whole as the first location.
        assertEquals("Location1 : Saket", HomeScreens.text(HomeScreens.row(rows, "MH12JK7890"), R.id.txtLocation));
        ((FragmentTracking) screens.shown()).tlList.get(0).setLat("");
        HomeScreens.row(rows, "MH12JK7890").findViewById(R.id.imgGetLocation).performClick();
        // Without coordinates the click does nothing, and the button stays visible.
        assertEquals(View.VISIBLE, HomeScreens.row(rows, "MH12JK7890").findViewById(R.id.imgGetLocation).getVisibility());
    }
}
