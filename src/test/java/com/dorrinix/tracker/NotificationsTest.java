/*
 * Opens the Notifications screen through SettingsTest.open, binds every row of the rcNotification
 * adapter to collect the message texts, and checks that today's overspeed event comes before
 * yesterday's power-cut event, while the messages of some vehicles and event types do not appear
 * at all.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationsListTheUsersSwitchedOnEventsNewestFirst() throws Exception {
        MainActivity activity = SettingsTest.open(5, true);
        assertEquals("Notifications", activity.toolbarTitle.getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcNotification);
        // The loop below reads getAdapter() for its count, so it must not run before an adapter is
        // set.
        StandIn.waitFor(() -> list.getAdapter() != null);
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is bound into a new holder of view type 0, so the texts come from the
            // adapter itself and not from whatever children are laid out on screen.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            messages.add(((TextView) row.itemView.findViewById(R.id.txtNtMessge)).getText().toString());
        }
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // indexOf gives -1 for a missing message, so the check below needs both messages present
        // and today's one listed before yesterday's.
        int overspeed = messages.indexOf("DL01AB1234 Ramesh Kumar: OVERSPEED at Karol Bagh Central Delhi on " + today + " 07:45:00");
        int powerCut = messages.indexOf("DL02CD5678 Suresh Singh: POWERCUT at Noida Sector 18 Noida on "
                + new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)) + " 06:45:00");
        assertTrue(overspeed >= 0 && powerCut > overspeed);
        for (String message : messages) {
            assertTrue(message, !message.startsWith("DL02CD5678 Suresh Singh: SOS") && !message.contains("FUEL")
                    && !message.contains("TEMPE") && !message.startsWith("MH12JK7890"));
        }
    }
}
