/*
 * Checks the asset summary screen opened from a tracking row's report icon: today's figures, the
 * reload after the range start is moved to yesterday midnight, storing mileage and fuel price
 * through the fuel dialog, and a range without records. Rows and texts are read with the
 * ControlPanelTest helpers. Each expected fuel figure is written as a float division and compared
 * through String.valueOf.
 */
package com.dorrinix.tracker;

import static com.dorrinix.tracker.ControlPanelTest.row;
import static com.dorrinix.tracker.ControlPanelTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AssetSummaryTest {

    /** The tracking list's row i opened with its reports action. */
    static MainActivity summaryOfTrackingRow(int i) throws Exception {
        MainActivity activity = ControlPanelTest.trackingTab();
        row(activity, R.id.rcTracking, i).findViewById(R.id.imgReport).performClick();
        // Idling the main looper lets the click's screen switch run before the caller starts
        // polling.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void todaysFiguresThenANewRangeReloadsThem() throws Exception {
        MainActivity activity = summaryOfTrackingRow(0);
        // The fuel text becoming 38.45 divided by 12 marks that the day's summary has been
        // applied; 38.45 is also the distance asserted below.
        StandIn.waitFor(() -> text(activity, R.id.txtFuelConsumption).equals(String.valueOf(38.45f / 12f)));
        assertEquals("DL01AB1234 Ramesh Kumar", text(activity, R.id.txtCarNo));
        String[] today = {text(activity, R.id.txtMaxSpeed), text(activity, R.id.txtTotalDispance), text(activity, R.id.txtTotalTimeTravel),
                text(activity, R.id.txtTotalIdealTime), text(activity, R.id.txtTotalStopTime), text(activity, R.id.txtEngineOnTIme),
                text(activity, R.id.txtTotalStops), text(activity, R.id.txtAverageSpeed)};
        // The eight texts, joined by spaces, in the order max speed, distance, travel time, idle
        // time, stop time, engine-on time, stops and average speed.
        assertEquals("86 38.45 3.45 1.15 3.15 5.00 1 10.25", String.join(" ", today));

        // From yesterday 0:00: the log of yesterday too.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        activity.findViewById(R.id.txtDateRangePickerstartDate).performClick();
        // The start-date field opens a date dialog, and its OK opens a time dialog; each is
        // fetched as the latest dialog.
        Dialog date = StandIn.latestDialog();
        ((DatePicker) date.findViewById(R.id.strDTPDialog)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.txtOK).performClick();
        Dialog time = StandIn.latestDialog();
        ((TimePicker) time.findViewById(R.id.startTimePicker)).setHour(0);
        ((TimePicker) time.findViewById(R.id.startTimePicker)).setMinute(0);
        time.findViewById(R.id.txtOk).performClick();
        // The field shows day/month/year and then hour:minute:00 without padding; Calendar.MONTH
        // counts from 0, hence the +1, so a March date shows month 3.
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH) + "/" + (yesterday.get(Calendar.MONTH) + 1) + "/" + yesterday.get(Calendar.YEAR) + " 0:0:00",
                text(activity, R.id.dtPickerDatestartDate));
        // With yesterday included, the distance becomes 66.95 and the fuel figure 66.95 divided by
        // 12, with three stops instead of one.
        StandIn.waitFor(() -> text(activity, R.id.txtFuelConsumption).equals(String.valueOf(66.95f / 12f)));
        assertEquals("66.95", text(activity, R.id.txtTotalDispance));
        assertEquals("24.45", text(activity, R.id.txtTotalStopTime));
        assertEquals("3", text(activity, R.id.txtTotalStops));
    }

    @Test
    public void fuelDialogStoresMileageAndPriceThenFuelUsedAndCostShow() throws Exception {
        MainActivity activity = summaryOfTrackingRow(1);
        // Row 1's stored mileage is 5, as the dialog confirms below, so its fuel figure is 21.04 /
        // 5.
        StandIn.waitFor(() -> text(activity, R.id.txtFuelConsumption).equals(String.valueOf(21.04f / 5f)));
        activity.findViewById(R.id.btnSubmit).performClick();
        Dialog fuel = StandIn.latestDialog();
        assertEquals("5", ((EditText) fuel.findViewById(R.id.edMillage)).getText().toString());
        assertEquals("90", ((EditText) fuel.findViewById(R.id.edFuelPrice)).getText().toString());
        ((EditText) fuel.findViewById(R.id.edMillage)).setText("8");
        ((EditText) fuel.findViewById(R.id.edFuelPrice)).setText("100");
        fuel.findViewById(R.id.btnGo).performClick();

        float used = 21.04f / 8f;
        // After saving mileage 8 and price 100, the fuel used is 21.04 / 8 and the cost is that
        // times 100; the toast and the new figure are awaited together.
        StandIn.waitFor(() -> "Data Updated".equals(ShadowToast.getTextOfLatestToast())
                && text(activity, R.id.txtFuelConsumption).equals(String.valueOf(used)));
        assertEquals(String.valueOf(used * 100f), text(activity, R.id.txtFuelCost));

        // a mileage of a lone decimal point is stored; read back, it leaves the figures as they were
        activity.findViewById(R.id.btnSubmit).performClick();
        fuel = StandIn.latestDialog();
        ((EditText) fuel.findViewById(R.id.edMillage)).setText(".");
        fuel.findViewById(R.id.btnGo).performClick();
        // Each poll opens the fuel dialog, closes it again so dialogs do not pile up, and reads
        // the mileage the dialog was filled with.
        StandIn.waitFor(() -> {
            activity.findViewById(R.id.btnSubmit).performClick();
            Dialog shown = StandIn.latestDialog();
            shown.dismiss();
            return ((EditText) shown.findViewById(R.id.edMillage)).getText().toString().equals(".");
        });
        assertEquals(String.valueOf(used), text(activity, R.id.txtFuelConsumption));
    }

    @Test
    public void aRangeWithoutLogShowsZerosAndNoRecords() throws Exception {
        MainActivity activity = summaryOfTrackingRow(3);
        // Both the dialog and its message view are checked, since the latest dialog can exist
        // without a standard message view.
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().findViewById(android.R.id.message) != null);
        assertEquals("No records found.", ((TextView) StandIn.latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("00", text(activity, R.id.txtTotalDispance));
        assertEquals("00", text(activity, R.id.txtFuelConsumption));
    }
}
