/*
 * Checks MainActivity's layout and navigation after StandIn.loginDemo. It covers the bottom tab
 * titles, the drawer's nine groups with their icons, and the header's user name and version. It
 * also opens the drawer from the toolbar button and expands a group to its children. Each tab and
 * each drawer destination must then set the expected toolbar title.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsToolbarBottomTabsAndDrawer() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.toolbarTitle.getText().length() > 0);
        Menu tabs = activity.bottomNavigationView.getMenu();
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            tabTitles.add(tabs.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Data Analytics", "Tracking", "Dashboard", "Reports", "Play History"), tabTitles);

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Group views are built straight from the adapter, so titles and icons are checked
            // whether or not the rows are on screen.
            View row = adapter.getGroupView(i, false, null, list);
            groups.add(((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable());
        }
        assertEquals(Arrays.asList("Home", "Tools", "Managers", "Control Panel", "Reports", "Notifications",
                "Settings", "Help & Contact Us", "Logout"), groups);
        assertEquals("demo", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());
        // Only the prefix is fixed, so any further version digits are accepted.
        assertTrue(((TextView) activity.findViewById(R.id.txtVersionName)).getText().toString().startsWith("Version : 1.0"));

        ArrayList<View> navigation = new ArrayList<>();
        // The toolbar's navigation button is located by its content description, the drawer_open
        // string.
        activity.findViewById(R.id.toolbar).findViewsWithText(navigation, activity.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        navigation.get(0).performClick();
        // the drawer slides open as frames are drawn
        View decor = activity.getWindow().getDecorView();
        // Thirty frames idled 20 ms apart give the drawer 600 ms of simulated time to finish its
        // slide; each frame is drawn so the animation advances.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        // No group is expanded yet, so flat position 1 is group 1, and the click expands it.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(1));
        // Its two children are read from the adapter, with the last-child flag false and then
        // true.
        assertEquals("Play Driving History", ((TextView) adapter.getChildView(1, 0, false, null, list).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Find Nearest Asset", ((TextView) adapter.getChildView(1, 1, true, null, list).findViewById(R.id.txtTitle)).getText().toString());
    }

    /** Offline, so that no screen's reply arrives after it was left. */
    @Test
    public void everyTabAndDrawerDestinationOpens() throws Exception {
        StandIn.loginDemo();
        // Removing the active network before the activity is built makes it start offline.
        shadowOf((ConnectivityManager) StandIn.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dashboard", activity.toolbarTitle.getText().toString());

        // The last tab's toolbar title differs from its menu title.
        String[] tabTitles = {"Data Analytics", "Tracking", "Dashboard", "Reports", "Play Vehicle History"};
        for (int i = 0; i < tabTitles.length; i++) {
            activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(i).getItemId());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabTitles[i], activity.toolbarTitle.getText().toString());
        }

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        // Each row holds the group, the child or -1 for the group itself, and the expected toolbar
        // title.
        String[][] destinations = {{"0", "-1", "Dashboard"}, {"1", "0", "Play Vehicle History"}, {"1", "1", "Nearest Assets"},
                {"2", "0", "Asset Manager"}, {"2", "1", "Complaint Manager"}, {"3", "-1", "Control Panel"}, {"4", "-1", "Reports"},
                {"5", "-1", "Notifications"}, {"6", "-1", "Settings"},
                {"7", "-1", "ContactUs"}};
        for (String[] destination : destinations) {
            int group = Integer.parseInt(destination[0]);
            int child = Integer.parseInt(destination[1]);
            // Groups stay expanded from earlier rows, so each packed position is converted to a
            // flat position after expanding rather than using a fixed index.
            list.expandGroup(group);
            long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                    : ExpandableListView.getPackedPositionForChild(group, child);
            list.performItemClick(null, list.getFlatListPosition(packed), 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(destination[2], activity.toolbarTitle.getText().toString());
        }
    }
}
