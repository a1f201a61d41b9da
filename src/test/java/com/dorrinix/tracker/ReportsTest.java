/*
 * Drives the Reports tab of MainActivity through its filter dialog and checks the rows, alerts,
 * searches and exported files of each report type. reports() logs in, points external storage at
 * target/external, empties the ReportsHum folder there and opens tab 3; filterDialog or
 * filterAgain then yields the dialog, and go picks the report type, vehicle and range by their
 * shown texts, taps Go and waits for the title. Rows are read by binding them through the adapter,
 * and export taps a toolbar item and then matches a notification text to the file path under
 * ReportsHum. Notifications pile up over a test, so each export counts the ones posted before it.
 * Some tests change the stored password and put it back, since later calls in the same test use
 * it.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import entity.ReportModel;
import utility.GenerateCsv;
import utility.PreferenceManagerUtil;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * dd/MM/yyyy is how the screens show dates; the value is fixed when the class loads.
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    /** The server's report types (SPEEDG left out) and vehicles in the dialog; trips as runs of the log. */
    @Test
    public void filterDialogListsTypesAndVehiclesAndTripShowsTheRuns() throws Exception {
        // Opening the tab shows the filter dialog by itself, so filterDialog only has to wait for
        // it.
        MainActivity activity = reports();
        Dialog dialog = filterDialog();
        assertEquals(Arrays.asList("Trip Report", "History Report", "Driving Report", "Idle Report", "Stop Report",
                "Overspeed Report", "AC Report", "Fuel Report", "Powercut Report", "Temperature Report", "VPS Report",
                "Overidle Report", "All Vehicle Summary", "Vehicle Distance Report"), items(dialog, R.id.spnReport));
        assertEquals(Arrays.asList("DL01AB1234 Ramesh Kumar", "DL02CD5678 Suresh Singh", "HR26EF9012 Mahesh Yadav",
                "UP16GH3456 Dinesh Sharma"), items(dialog, R.id.spnAssets));

        go(activity, dialog, "Trip Report", "DL01AB1234 Ramesh Kumar", "Today", "Trip Report");
        // The trip rows are runs of the log, so a single vehicle and day give two rows here.
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        View trip = row(activity, 1);
        assertEquals(TODAY + " 11:45:00", text(trip, R.id.txtStartdate));
        assertEquals(TODAY + " 14:30:00", text(trip, R.id.txtEndDate));
        // Duration is shown as hours.minutes: 11:45 to 14:30 is 2 h 45 min, so "2.45".
        assertEquals("2.45", text(trip, R.id.txtDuration));
        assertEquals("27.51", text(trip, R.id.txtDistance));
        // The header names the vehicle picked in the dialog.
        assertEquals("DL01AB1234 Ramesh Kumar", ((TextView) activity.findViewById(R.id.txtVehicleInfo)).getText().toString());
    }

    /** History shows the log rows and the total distance; overspeed only the rows above the limit. */
    @Test
    public void historyShowsRowsAndDistanceAndOverspeedOnlyRowsAboveTheLimit() throws Exception {
        MainActivity activity = reports();
        go(activity, filterDialog(), "History Report", "DL01AB1234 Ramesh Kumar", "Today", "History Report");
        // History lists one row per log row for the day.
        assertEquals(41, rows(activity).getAdapter().getItemCount());
        assertEquals("Distance : 38.45", ((TextView) activity.findViewById(R.id.txtTotalDistance)).getText().toString());
        assertEquals("Location2 : Central Delhi.", text(row(activity, 0), R.id.txtLocation2));

        Dialog dialog = filterAgain(activity);
        ((EditText) dialog.findViewById(R.id.txtSpeedLimit)).setText("60");
        go(activity, dialog, "Overspeed Report", "DL01AB1234 Ramesh Kumar", "Today", "Overspeed Report");
        List<String> speeds = new ArrayList<>();
        for (int i = 0; i < rows(activity).getAdapter().getItemCount(); i++) {
            speeds.add(text(row(activity, i), R.id.txtSpeed));
        }
        // Every listed speed is above the limit of 60, in the order of the log; the double space
        // is part of the shown text.
        assertEquals(Arrays.asList("86  km/hr", "63  km/hr", "64  km/hr", "68  km/hr", "68  km/hr"), speeds);

        // fleet2's vehicle last stood at "Saket", a place without '#': the first location alone
        StandIn.login("fleet2", "fleet456", "2");
        // Leaving for tab 0 and coming back to tab 3 opens the Reports screen again under the new
        // login, with a new filter dialog.
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(0).getItemId());
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(3).getItemId());
        go(activity, filterDialog(), "History Report", "MH12JK7890 Anil Patil", "Today", "History Report");
        // The last row is the newest position, whose place has no second part.
        assertEquals("Location1 : Saket", text(row(activity, rows(activity).getAdapter().getItemCount() - 1), R.id.txtLocation));
    }

    /** AC (in its own rows) lists the AC-on periods, fuel and temperature the matching event rows. */
    @Test
    public void eventReportsListTheirEvents() throws Exception {
        MainActivity activity = reports();
        go(activity, filterDialog(), "AC Report", "DL01AB1234 Ramesh Kumar", "Today", "AC Report");
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        // An AC row shows the event name and the time the AC was switched on.
        assertEquals("AC ON", text(row(activity, 0), R.id.txtEventName));
        assertEquals(TODAY + " 07:00:00", text(row(activity, 0), R.id.txtDateTime));

        // The same dialog serves another type, vehicle and range each time it is opened from the
        // menu.
        go(activity, filterAgain(activity), "Fuel Report", "DL02CD5678 Suresh Singh", "Yesterday", "Fuel Report");
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        assertEquals(": 78.0", text(row(activity, 0), R.id.txtAti1));

        go(activity, filterAgain(activity), "Temperature Report", "HR26EF9012 Mahesh Yadav", "Today", "Temperature Report");
        assertEquals(1, rows(activity).getAdapter().getItemCount());
        // The temperature is shown with the ℃ sign, including negative values.
        assertEquals("-12 \u2103", text(row(activity, 0), R.id.txtTemp));
    }

    /** A range without rows says so; a failed call says something went wrong. */
    @Test
    public void emptyRangeShowsNoRecordAndFailedCallSomethingWentWrong() throws Exception {
        MainActivity activity = reports();
        // A null title makes go return after tapping Go, so alert() does the waiting for the
        // message.
        go(activity, filterDialog(), "Trip Report", "UP16GH3456 Dinesh Sharma", "Today", null);
        assertEquals("No record found.", alert());

        for (String type : new String[]{"Stop Report", "All Vehicle Summary"}) {
            // The dialog is opened before the password is changed, so only the report call itself
            // uses the wrong password.
            Dialog dialog = filterAgain(activity);
            // A wrong stored password makes the server call fail, giving the generic message.
            PreferenceManagerUtil.setPassword(activity, "wrong");
            // A null vehicle leaves the vehicle spinner as it is, which these two types do not
            // need.
            go(activity, dialog, type, null, "Today", null);
            assertEquals("Something went wrong", alert());
            // Restored each time round, so the next type and the rest of the test log in again.
            PreferenceManagerUtil.setPassword(activity, "demo123");
        }
    }

    /** The all-vehicle summary and the distance per day list their rows, each run in place of the last; CSVs named by their range. */
    @Test
    public void summaryAndDistancePerDayListTheirRows() throws Exception {
        MainActivity activity = reports();
        // The title keeps the double space the screen shows.
        go(activity, filterDialog(), "All Vehicle Summary", null, "Today", "All  Vehicle Summary");
        // Running it again checks that rows replace those of the last run: appending would give 8
        // rows instead of 4.
        go(activity, filterAgain(activity), "All Vehicle Summary", null, "Today", "All  Vehicle Summary");
        assertEquals(4, rows(activity).getAdapter().getItemCount());
        assertEquals("DL01AB1234", text(row(activity, 0), R.id.txtVehicleNo));
        assertEquals("38.45 km", text(row(activity, 0), R.id.txtTotalDistance));
        // File names use the dates with '/' turned into '_', as a file name cannot hold '/'.
        String today = TODAY.replace("/", "_");
        // The name is the type, the start date, "__to_", the end date and a trailing '_'.
        export(activity, R.id.actionExcell, "all_vehicle_summary_" + today + "__to_" + today + "_.csv");

        go(activity, filterAgain(activity), "Vehicle Distance Report", "DL02CD5678 Suresh Singh", "Yesterday", "Vehicle Distance Summary");
        // Run twice for the same reason as the summary above.
        go(activity, filterAgain(activity), "Vehicle Distance Report", "DL02CD5678 Suresh Singh", "Yesterday", "Vehicle Distance Summary");
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        assertEquals("33.17 Km", text(row(activity, 0), R.id.txtMileage));
        assertEquals("21.04 Km", text(row(activity, 1), R.id.txtMileage));
        // The second row is today, so the range runs from yesterday up to today.
        assertEquals(TODAY, text(row(activity, 1), R.id.txtDate));

        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The name starts at yesterday and ends today, the range the screen used.
        File csv = export(activity, R.id.actionExcell, "vdr_" + yesterday.replace("/", "_") + "__to_" + today + "_.csv");
        // Each cell is quoted, with a header row and one line per shown row.
        assertEquals(Arrays.asList("\"Vehicle No\",\"mileage\",\"Date\"", "\"DL02CD5678\",\"33.17\",\"" + yesterday + "\"",
                "\"DL02CD5678\",\"21.04\",\"" + TODAY + "\""), Files.readAllLines(csv.toPath()));
    }

    /** Search narrows the shown report only, not the rows of an earlier report; also temperature and over-idle reports. */
    @Test
    public void searchNarrowsTheShownReport() throws Exception {
        MainActivity activity = reports();
        go(activity, filterDialog(), "Overspeed Report", "DL01AB1234 Ramesh Kumar", "Today", "Overspeed Report");
        // The overspeed report is loaded first, so the search must narrow only the trip rows that
        // replaced it.
        go(activity, filterAgain(activity), "Trip Report", "DL01AB1234 Ramesh Kumar", "Today", "Trip Report");
        SearchView search = (SearchView) toolbar(activity).getMenu().findItem(R.id.action_search).getActionView();
        // The search ignores case: "dwarka" matches "Dwarka" in the last location of one trip.
        search.setQuery("dwarka", false);
        StandIn.waitFor(() -> rows(activity).getAdapter().getItemCount() == 1);
        assertEquals("LastLocation : Dwarka Sector 10 South West Delhi", text(row(activity, 0), R.id.txtLastLocation));
        // An empty query brings back both trips.
        search.setQuery("", false);
        StandIn.waitFor(() -> rows(activity).getAdapter().getItemCount() == 2);

        go(activity, filterAgain(activity), "Temperature Report", "HR26EF9012 Mahesh Yadav", "Today", "Temperature Report");
        // A query matching nothing in the temperature rows leaves the list empty.
        search.setQuery("dl01", false);
        StandIn.waitFor(() -> rows(activity).getAdapter().getItemCount() == 0);
        // A query on the driver's name matches the one temperature row.
        search.setQuery("mahesh", false);
        StandIn.waitFor(() -> rows(activity).getAdapter().getItemCount() == 1);

        // The title keeps the spelling the screen shows for this report.
        go(activity, filterAgain(activity), "Overidle Report", "HR26EF9012 Mahesh Yadav", "Last Three Day", "Overridle Report");
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        // Of the two over-idle rows, only one has a place matching this query.
        search.setQuery("sohna", false);
        StandIn.waitFor(() -> rows(activity).getAdapter().getItemCount() == 1);
        assertEquals(TODAY + " 11:00:00", text(row(activity, 0), R.id.txtEventDate));
    }

    /** PDF and CSV of the shown trips (and AC periods) are written under ReportsHum; each notification shares its own file. */
    @Test
    public void exportWritesPdfAndCsvAndNotifies() throws Exception {
        MainActivity activity = reports();
        go(activity, filterDialog(), "Trip Report", "DL01AB1234 Ramesh Kumar", "Today", "Trip Report");
        // Built as "trip_", the start date, "__to_", the end date and a trailing '_', and the
        // extension is added per export.
        String name = "trip_" + TODAY.replace("/", "_") + "__to_" + TODAY.replace("/", "_") + "_";

        File pdf = export(activity, R.id.actionPDF, name + ".pdf");
        // Only page 1 is read; the shown trips fit on it.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("09:45:00") && text.contains("14:30:00"));
        // The first notification is the one for the PDF, as nothing was exported before it.
        assertEquals("File downloaded", shadowOf(notifications(activity).get(0)).getContentTitle().toString());

        File csv = export(activity, R.id.actionExcell, name + ".csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // One header line and one line for each of the two trips.
        assertEquals(3, lines.size());
        assertEquals("\"StartDate\",\"Stop Date\",\"Duration\",\"Event Name\",\"Distance\",\"Fuel\",\"Location\",\"Last Location\"", lines.get(0));
        assertEquals("\"" + TODAY + " 11:45:00\",\"" + TODAY + " 14:30:00\",\"2.45\",\"Trip\",\"27.51\",\"2.29\",\"Lajpat Nagar South Delhi\","
                + "\"Dwarka Sector 10 South West Delhi\"", lines.get(2));
        for (Notification notification : notifications(activity)) {
            // Each notification's content intent holds a chooser whose EXTRA_INTENT carries the
            // shared file as EXTRA_STREAM.
            Intent share = shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            String file = ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
            // Each notification's text ends with the name of the same file its share intent points
            // at, so no notification shares another export's file.
            assertTrue(file, shadowOf(notification).getContentText().toString().endsWith("/" + file));
        }

        go(activity, filterAgain(activity), "AC Report", "DL01AB1234 Ramesh Kumar", "Today", "AC Report");
        // substring(5) drops "trip_", keeping the date part for the AC file name.
        lines = Files.readAllLines(export(activity, R.id.actionExcell, "ac_" + name.substring(5) + ".csv").toPath());
        assertEquals(Arrays.asList("\"Start Time\",\"Stop Time\",\"Duration\",\"Event Name\",\"Distance\",\"Fuel\",\"Location\",\"Last Location\"",
                "\"" + TODAY + " 07:00:00\",\"" + TODAY + " 09:45:00\",\"2.45\",\"AC ON\",\"10.94\",\"0.91\",\"Karol Bagh Central Delhi\",\"Lajpat Nagar South Delhi\"",
                "\"" + TODAY + " 11:45:00\",\"" + TODAY + " 14:30:00\",\"2.45\",\"AC ON\",\"27.51\",\"2.29\",\"Lajpat Nagar South Delhi\",\"Dwarka Sector 10 South West Delhi\""), lines);
    }

    /** A CSV cell of an empty or missing field says NA. */
    @Test
    public void csvWritesNaForAnEmptyOrMissingField() throws Exception {
        // The same storage folder as reports(), as no activity is built in this test.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external").toAbsolutePath());
        ReportModel stop = new ReportModel();
        stop.setStartdatetime(TODAY + " 06:15:00");
        stop.setStopDateTime("");
        stop.setDuration("1.15");
        // One row and four headers; the stop date is empty and no location is ever set.
        String path = new GenerateCsv(StandIn.context()).generateCSV(new ArrayList<>(Arrays.asList(stop)),
                new String[]{"Start Date", "Stop Date", "Duration", "Location"}, "stop_na", "STOP", "csv");
        // Both the empty stop date and the unset location come out as NA.
        assertEquals("\"" + TODAY + " 06:15:00\",\"NA\",\"1.15\",\"NA\"", Files.readAllLines(Paths.get(path)).get(1));
    }

    /** Mail writes the CSV and opens the mail chooser with it. */
    @Test
    public void mailOpensTheMailChooserWithTheFile() throws Exception {
        MainActivity activity = reports();
        // Registered in the shadow package manager so the send intent has an activity to resolve
        // to.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        // a mail app; Robolectric resolves the send intent itself, not its mailto: selector
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, send);
        go(activity, filterDialog(), "Stop Report", "DL01AB1234 Ramesh Kumar", "Today", "Stop Report");

        // Email first writes the CSV, then starts a chooser around the send intent.
        toolbar(activity).getMenu().performIdentifierAction(R.id.actionEmail, 0);
        Intent[] started = new Intent[1];
        // Each poll takes the next started activity and keeps it in started[0] (the lambda can
        // only change an array element), until the one started is a chooser.
        StandIn.waitFor(() -> Intent.ACTION_CHOOSER.equals((started[0] = shadowOf(activity).getNextStartedActivity()) == null ? null : started[0].getAction()));
        Intent chooser = started[0];
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The selector holds the mailto: data, while the send intent itself carries the
        // attachment.
        assertEquals("mailto:", mail.getSelector().getDataString());
        Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority and not as a plain file
        // path.
        assertEquals("com.dorrinix.tracker.fileprovider", file.getAuthority());
        // The Uri's last segment is the file's name under ReportsHum.
        List<String> lines = Files.readAllLines(new File(reportsHum(), file.getLastPathSegment()).toPath());
        assertEquals("\"Start Date\",\"Stop Date\",\"Duration\",\"Location\"", lines.get(0));
        // The stop from 06:15 to 07:30 lasts 1 h 15 min, shown as "1.15".
        assertEquals("\"" + TODAY + " 06:15:00\",\"" + TODAY + " 07:30:00\",\"1.15\",\"Karol Bagh Central Delhi\"", lines.get(1));
    }

    /** Exports of history (twice), fuel and temperature each write their own rows under their headers. */
    @Test
    public void exportsOfHistoryFuelAndTemperatureMatchTheirRows() throws Exception {
        MainActivity activity = reports();
        go(activity, filterDialog(), "History Report", "DL01AB1234 Ramesh Kumar", "Today", "History Report");
        String today = TODAY.replace("/", "_");
        // The first file is deleted, so the file read next can only be one the second export
        // wrote.
        export(activity, R.id.actionExcell, "history_" + today + "__to_" + today + "_.csv").delete();
        List<String> lines = Files.readAllLines(export(activity, R.id.actionExcell, "history_" + today + "__to_" + today + "_.csv").toPath());
        // The history CSV starts with the total distance line and then the column headers.
        assertEquals(Arrays.asList("\"Total Distance : 38.45\"", "\"EventName\",\"Date Time\",\"Speed\",\"Distance\",\"Fuel\",\"Location1\",\"Location2\""),
                lines.subList(0, 2));

        Dialog dialog = filterAgain(activity);
        ((RadioButton) dialog.findViewById(R.id.rdexcell)).setChecked(true);
        // Counted before go, as the notification for this file is posted during it.
        int before = notifications(activity).size();
        go(activity, dialog, "Fuel Report", "DL02CD5678 Suresh Singh", "Yesterday", "Fuel Report");
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 07:00:00";
        // substring(0, 10) keeps only the date part of yesterday's time for the file name.
        File fuel = written(activity, before, "fuel_" + yesterday.substring(0, 10).replace("/", "_") + "__to_" + today + "_.csv");
        // The fuel row has the event time, the value 78.0 and the time again.
        assertEquals("\"" + yesterday + "\",\"78.0\",\"" + yesterday + "\"", Files.readAllLines(fuel.toPath()).get(1));

        dialog = filterAgain(activity);
        ((RadioButton) dialog.findViewById(R.id.rdexcell)).setChecked(true);
        before = notifications(activity).size();
        go(activity, dialog, "Temperature Report", "HR26EF9012 Mahesh Yadav", "Today", "Temperature Report");
        File tempe = written(activity, before, "tempe_" + today + "__to_" + today + "_.csv");
        // The temperature CSV holds its header and the one row shown for today.
        assertEquals(Arrays.asList("\"Event Time\",\"Event Name\",\"Temperature\",\"Speed\",\"Location\"",
                "\"" + TODAY + " 07:00:00\",\"TEMPE\",\"-12\",\"47 km\",\"Rohini Sector 3 North West Delhi\""), Files.readAllLines(tempe.toPath()));
    }

    /** Exporting before any report says so and hides the spinner. */
    @Test
    public void exportWithoutRowsSaysSo() throws Exception {
        MainActivity activity = reports();
        // Cancelling the dialog leaves the screen with no report, so there are no rows to export.
        filterDialog().cancel();
        toolbar(activity).getMenu().performIdentifierAction(R.id.actionExcell, 0);
        // Both the toast and the hidden spinner show that the export ended without a file.
        StandIn.waitFor(() -> "excell not generated".equals(ShadowToast.getTextOfLatestToast())
                && activity.findViewById(R.id.gifImage).getVisibility() == View.GONE);
    }

    /** The trip tile of a vehicle's map opens that vehicle's trips, without the filter dialog. */
    @Test
    public void tripTileOfAVehicleShowsItsTrips() throws Exception {
        StandIn.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 1 shows the tracking list, whose four vehicles must all be loaded before row 0 is
        // tapped.
        main.bottomNavigationView.setSelectedItemId(main.bottomNavigationView.getMenu().getItem(1).getItemId());
        StandIn.waitFor(() -> ((RecyclerView) main.findViewById(R.id.rcTracking)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rcTracking)).getAdapter().getItemCount() == 4);
        RecyclerView tracking = main.findViewById(R.id.rcTracking);
        @SuppressWarnings("rawtypes")
        RecyclerView.Adapter adapter = tracking.getAdapter();
        // Row 0 is bound into a holder of its own so its card can be clicked without layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tracking, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.cardView).performClick();
        // MapsActivity is built from the intent the tap started, as Robolectric does not start it
        // by itself.
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, StandIn.started(main, MapsActivity.class)).setup().get();
        ((GridView) maps.findViewById(R.id.grideView)).performItemClick(null, 2, 2);

        // The MainActivity that the tile started is built from its intent and shows the trips of
        // that vehicle.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StandIn.started(maps, MainActivity.class)).setup().get();
        StandIn.waitFor(() -> "Trip Report".equals(activity.toolbarTitle.getText().toString())
                && activity.findViewById(R.id.gifImage).getVisibility() == View.GONE);
        assertEquals(2, rows(activity).getAdapter().getItemCount());
        assertEquals(TODAY + " 07:30:00", text(row(activity, 0), R.id.txtStartdate));
        assertEquals("DL01AB1234 Ramesh Kumar", ((TextView) activity.findViewById(R.id.txtVehicleInfo)).getText().toString());
        // Either no dialog was shown or the latest one is not the filter dialog.
        assertTrue(StandIn.latestDialog() == null || StandIn.latestDialog().findViewById(R.id.spnReport) == null);
    }

    // ---- helpers ----

    static Toolbar toolbar(MainActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /** Opens the filter dialog again from the menu. */
    static Dialog filterAgain(MainActivity activity) throws Exception {
        Dialog last = StandIn.latestDialog();
        toolbar(activity).getMenu().performIdentifierAction(R.id.acton_filter, 0);
        // The dialog shown before is remembered, so the wait ends only when a new dialog appears.
        StandIn.waitFor(() -> StandIn.latestDialog() != last);
        return filterDialog();
    }

    /** The message of the alert that shows, once it does; dismisses it. */
    static String alert() throws Exception {
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().isShowing()
                && StandIn.latestDialog().findViewById(android.R.id.message) != null);
        // Dismissing first clears the alert for the next step; its views can still be read after
        // that.
        StandIn.latestDialog().dismiss();
        return ((TextView) StandIn.latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static File reportsHum() {
        return new File(Environment.getExternalStorageDirectory(), "ReportsHum");
    }

    static List<Notification> notifications(MainActivity activity) {
        // Every notification posted so far, which is why callers count before an export.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps an export menu item and waits for the notification of its file. */
    static File export(MainActivity activity, int item, String name) throws Exception {
        // Counted before the tap, so the wait looks for a notification posted after it.
        int before = notifications(activity).size();
        toolbar(activity).getMenu().performIdentifierAction(item, 0);
        return written(activity, before, name);
    }

    /** Waits for the notification after the first "before" ones, of the file written under this name. */
    static File written(MainActivity activity, int before, String name) throws Exception {
        // Both a new notification and the hidden spinner must be seen before the file is checked.
        StandIn.waitFor(() -> notifications(activity).size() > before && activity.findViewById(R.id.gifImage).getVisibility() == View.GONE);
        File file = new File(reportsHum(), name);
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications(activity)) {
            texts.add(shadowOf(notification).getContentText().toString());
        }
        // The path is searched in all notifications, so an earlier export of the same name also
        // matches; callers that need a new file delete the old one first.
        assertTrue(texts.toString(), texts.contains("file is downloaded to : " + file.getPath()));
        return file;
    }

    /** The Reports tab of a logged-in MainActivity, with no ReportsHum folder yet. */
    static MainActivity reports() throws Exception {
        StandIn.loginDemo();
        // one folder for all tests, as FileProvider keeps the first one it sees
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external").toAbsolutePath());
        // listFiles gives null when the folder is missing, as on the first test.
        for (File file : reportsHum().listFiles() == null ? new File[0] : reportsHum().listFiles()) {
            file.delete();
        }
        // The folder is removed only after its files, since File.delete does not remove a folder
        // that still holds files.
        reportsHum().delete();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 3 of the bottom navigation is the Reports tab.
        activity.bottomNavigationView.setSelectedItemId(activity.bottomNavigationView.getMenu().getItem(3).getItemId());
        return activity;
    }

    /** Waits for the filter dialog to show. */
    static Dialog filterDialog() throws Exception {
        // The filter dialog is the one holding spnReport; the wait also skips dialogs that have
        // been dismissed.
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().isShowing()
                && StandIn.latestDialog().findViewById(R.id.spnReport) != null);
        return StandIn.latestDialog();
    }

    static List<String> items(Dialog dialog, int spinner) {
        Spinner view = dialog.findViewById(spinner);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            // String.valueOf also accepts a null item.
            list.add(String.valueOf(view.getItemAtPosition(i)));
        }
        return list;
    }

    static void pick(Dialog dialog, int spinner, String item) throws Exception {
        Spinner view = dialog.findViewById(spinner);
        // The item is chosen by its shown text, so callers must pass the text exactly as the
        // spinner lists it.
        view.setSelection(items(dialog, spinner).indexOf(item));
        // Idling lets the selection listener run before the next spinner is set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Fills the dialog, taps Go and waits for the toolbar title (null: for nothing). */
    static void go(MainActivity activity, Dialog dialog, String type, String vehicle, String range, String title) throws Exception {
        // Pending work of the dialog runs first, so its spinners are filled before the picks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick(dialog, R.id.spnReport, type);
        if (vehicle != null) {
            pick(dialog, R.id.spnAssets, vehicle);
        }
        pick(dialog, R.id.spnDateRange, range);
        ((Button) dialog.findViewById(R.id.btnGo)).performClick();
        if (title != null) {
            // Waiting for both the title and the hidden spinner means the rows have loaded, not
            // just the title changed.
            StandIn.waitFor(() -> title.equals(activity.toolbarTitle.getText().toString())
                    && activity.findViewById(R.id.gifImage).getVisibility() == View.GONE);
        }
    }

    static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.rcReports);
    }

    /** Row i of the shown report as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(MainActivity activity, int i) {
        RecyclerView list = rows(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type of row i is asked for, so adapters with more than one row layout bind the
        // right one.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View view, int id) {
        // Trimmed, so padding at either end does not count, while inner spaces such as in "86
        // km/hr" stay.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }
}
