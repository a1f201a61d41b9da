package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrinix.tracker.MainActivity;
import com.dorrinix.tracker.R;
import com.dorrinix.tracker.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Test helper for the home screens (dashboard, tracking list, data analytics): opens MainActivity
 * for the demo user on a bottom tab, finds rows and reads dialogs; close() pauses the activity so
 * that no refresh timer outlives the test.
 */
class HomeScreens {

    /**
     * These are positions in the bottom menu, not item ids; selectTab looks the id up.
     */
    static final int ANALYTICS = 0, TRACKING = 1, DASHBOARD = 2;

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Logs the demo user in, starts MainActivity and selects the bottom tab. */
    MainActivity open(int tab) throws Exception {
        StandIn.loginDemo();
        return start(tab);
    }

    /** Starts MainActivity for the user logged in and selects the bottom tab. */
    MainActivity start(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        selectTab(tab);
        return activity;
    }

    void selectTab(int tab) {
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(tab).getItemId());
        // Runs the posted fragment transaction so that shown() sees the new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void close() {
        // controller stays null if open failed before start, for example at login.
        if (controller != null) {
            controller.pause().stop();
        }
    }

    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app takes the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Pulls the screen's list down: the spinner shows and the refresh listener runs. */
    static void pullToRefresh(Fragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swiperefresh);
        // setRefreshing(true) does not call the listener, so the listener is read from the private
        // mListener field; this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Pulls the list down while offline: the no-internet dialog shows and the spinner stops. */
    static void pullToRefreshOffline(Fragment fragment) throws Exception {
        pullToRefresh(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection|Please turn on your internet connection and try again.", latestDialog());
        assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swiperefresh)).isRefreshing());
    }

    /** Whether the timer is cancelled (a cancelled Timer takes no task). */
    static boolean cancelled(Timer timer) {
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled; the probe
            // is due in 600000 ms = 10 min, so it will not fire within a test.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 600000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Runs the main looper until the list shows that many rows, all laid out. */
    static void waitForRows(RecyclerView list, int count) throws Exception {
        // For a count of 0 no row need exist; otherwise the last position's holder shows that the
        // whole list is laid out.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null));
    }

    /** The laid-out row whose heading starts with the vehicle number, or null. */
    static View row(RecyclerView list, String vehicleNo) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows that are not laid out have no holder and are skipped.
            if (holder != null && text(holder.itemView, R.id.txtHeading).startsWith(vehicleNo)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The heading of every laid-out row, in order, joined with ",". */
    static String headings(RecyclerView list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Needs every row laid out, because a missing holder throws; call it after
            // waitForRows.
            all.append(i == 0 ? "" : ",").append(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return all.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into the toolbar's search field. */
    void search(String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // false: the text changes without a submit, so only the text listener filters.
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title and message of the latest dialog, if it is showing: "title|message". */
    static String latestDialog() {
        Dialog dialog = StandIn.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        // A missing part stays empty, e.g. "|Link not available" for a dialog with no title.
        return (title == null ? "" : title.getText()) + "|" + (message == null ? "" : message.getText());
    }
}
