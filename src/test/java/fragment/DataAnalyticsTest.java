package fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;
import com.dorrinix.tracker.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import utility.PreferenceManagerUtil;

/**
 * Data analytics (MainActivity's Data Analytics tab) against the stand-in server. Today's log of
 * the demo user's vehicles (stubs/server/data.json; a row's status lasts until the next row):
 * DL01AB1234 38.45 km, run 3:45, idle 1:15, stop 3:15; DL02CD5678 21.04 km, 1:30, 0:30, 5:45;
 * HR26EF9012 31.53 km, 2:30, 1:00, 1:15; UP16GH3456 no rows today. Together 91.02 km, run 7:45,
 * idle 2:45, stop 10:15 of 20:45 logged; three of four vehicles moved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DataAnalyticsTest {

    HomeScreens screens = new HomeScreens();

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void todaysFiguresAndTheMovingCountOpensTheMovingVehicles() throws Exception {
        screens.open(HomeScreens.ANALYTICS);
        View root = screens.shown().getView();
        // The runtime field holds "-" until the server reply is shown, so asserting before this
        // wait would read placeholders.
        StandIn.waitFor(() -> !HomeScreens.text(root, R.id.txtRuntime).equals("-"));
        assertEquals("Data Analytics", screens.activity.toolbarTitle.getText().toString());
        assertEquals("4", HomeScreens.text(root, R.id.txtAll));
        assertEquals("1", HomeScreens.text(root, R.id.txtMoving));
        // The two stopped vehicles are DL02CD5678 and UP16GH3456, whose last row is a stop even
        // though it is older than today.
        assertEquals("2", HomeScreens.text(root, R.id.txtStoped));
        assertEquals("1", HomeScreens.text(root, R.id.txtIdeal));

        // The report window is today in the device's default time zone, from midnight to 23:59.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today + " 00:00:00", HomeScreens.text(root, R.id.txtStartdt));
        assertEquals(today + " 23:59:00", HomeScreens.text(root, R.id.txtenddt));
        assertEquals("91.02 Kms", HomeScreens.text(root, R.id.txtKms));
        assertEquals("7 hr 45 min", HomeScreens.text(root, R.id.txtRuntime));
        assertEquals("10 hr 15 min", HomeScreens.text(root, R.id.txtStopTime));
        assertEquals("2 hr 45 min", HomeScreens.text(root, R.id.txtIdealTime));
        // Occupancy is run plus idle time: 7:45 + 2:45 = 10:30.
        assertEquals("10 hr 30 min", HomeScreens.text(root, R.id.txtOccupancy));
        assertEquals("DL01AB1234", HomeScreens.text(root, R.id.txtHighest_vehicle));
        assertEquals("38.45 Km", HomeScreens.text(root, R.id.txtBestKms));
        // UP16GH3456 logged nothing today, so it ranks lowest with 0.00 km.
        assertEquals("UP16GH3456", HomeScreens.text(root, R.id.txtlowest_vehicle));
        assertEquals("0.00 Km", HomeScreens.text(root, R.id.txtWorstKms));
        // Occupancy share of logged time: 10.5 h / 20.75 h = 50.60%.
        assertEquals("50.60", HomeScreens.text(root, R.id.txtoccupancypercentage));
        // Three of the four vehicles moved: 3 / 4 = 75.00%.
        assertEquals("75.00", HomeScreens.text(root, R.id.txtoperationalpercentage));
        // 7.75 h / 20.75 h = 37.35%; the idle share below is 2.75 h / 20.75 h = 13.25%.
        assertEquals("37.35", HomeScreens.text(root, R.id.txtruntimepercentage));
        assertEquals("13.25", HomeScreens.text(root, R.id.txtidletimepercentage));
        // 91.02 km in 7 hr 45 min = 7.75 hours (not 7.45)
        assertEquals("11.74 Km/hr", HomeScreens.text(root, R.id.txtSpeed));

        // The tap replaces the content frame with FragmentTracking and stores "moving" as the
        // track-all preference, so only DL01AB1234 is listed.
        root.findViewById(R.id.txtMoving).performClick();
        StandIn.waitFor(() -> screens.shown() instanceof FragmentTracking);
        assertEquals("moving", PreferenceManagerUtil.getTrackAll(MyApplication.getAppContext()));
        RecyclerView list = screens.activity.findViewById(R.id.rcTracking);
        HomeScreens.waitForRows(list, 1);
        assertEquals("DL01AB1234 Ramesh Kumar", HomeScreens.headings(list, R.id.txtHeading));
    }
}
