/*
 * Drives three drawer screens of MainActivity under Robolectric and checks what they show from the
 * replies StandIn provides. Each test logs in through StandIn, opens MainActivity with openMain
 * and picks a drawer entry with drawer. It then waits for the table or fields to fill before
 * asserting on cells, on row visibilities after a toolbar search, or on the message of the newest
 * alert. The helpers keep no state of their own and look the views up again on each call.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Asset manager, complaint manager and help & contact, opened from the drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /** Opened offline, so that the home dashboard sends nothing, then back online. */
    static MainActivity openMain() {
        // The active network is saved before it is cleared, so that it can be handed back once the
        // activity is up.
        ConnectivityManager manager = (ConnectivityManager) StandIn.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the activity's startup sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the startup work posted to the main looper, so the dialog from the offline
        // start exists before it is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        // The startup dialog is closed so that it does not sit over the screens opened next.
        StandIn.latestDialog().dismiss();
        // The saved network is restored so that the drawer screens opened afterwards can fetch.
        shadowOf(manager).setActiveNetworkInfo(online);
        return activity;
    }

    /**
     * Expanding the group first gives its children flat positions. A negative child clicks the
     * group header itself, as help does with group 7 and child -1.
     */
    static void drawer(MainActivity activity, int group, int child) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.listView);
        list.expandGroup(group);
        // performItemClick takes a flat list position, so the group and child are packed and then
        // converted with getFlatListPosition.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
        // Idling lets the fragment change and its requests start before the caller waits on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The table once it holds this many rows (the header included). */
    static TableLayout table(MainActivity activity, int rows) throws Exception {
        // The table is looked up afresh on each check. The wait ends only when the child count
        // equals rows exactly, so a table that passes that count never matches.
        StandIn.waitFor(() -> ((TableLayout) activity.findViewById(R.id.table)).getChildCount() == rows);
        return (TableLayout) activity.findViewById(R.id.table);
    }

    static String cell(TableLayout table, int row, int column) {
        // Expects a TableRow whose column-th child is a TextView. A row or column out of range
        // gives null and ends in a NullPointerException.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    static List<Integer> visibilities(TableLayout table) {
        List<Integer> list = new ArrayList<>();
        // Starts at 1 to skip the header, so entry 0 is the first data row. An empty or
        // header-only table gives an empty list.
        for (int i = 1; i < table.getChildCount(); i++) {
            list.add(table.getChildAt(i).getVisibility());
        }
        return list;
    }

    static SearchView search(MainActivity activity) {
        // The search box is the action view of the toolbar's search item. The tests call setQuery
        // without submitting, so the screens react to the text change alone.
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /** The message of the latest dialog once it is a one-button alert. */
    static String alert() throws Exception {
        // Both checks are needed: the newest dialog may still be the form that was just submitted,
        // or an alert that is not yet showing.
        StandIn.waitFor(() -> StandIn.latestDialog() instanceof AlertDialog && StandIn.latestDialog().isShowing());
        // An alert with no platform message view would throw here.
        return ((TextView) StandIn.latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void assetManagerListsSearchesAndEditsTheUsersAssets() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = openMain();
        // Group 2, child 0 is the asset manager. Its table of a header plus four assets is
        // awaited.
        drawer(activity, 2, 0);
        TableLayout table = table(activity, 5);
        assertEquals("Asset Manager", activity.toolbarTitle.getText().toString());
        // Reads columns 2, 3, 4, 6 and 13 of the first data row and column 6 of the second.
        assertEquals(Arrays.asList("1001", "DL01AB1234", "RAMESH KUMAR", "9810000001", "NA", "NA"),
                Arrays.asList(cell(table, 1, 2), cell(table, 1, 3), cell(table, 1, 4), cell(table, 1, 6), cell(table, 1, 13), cell(table, 2, 6)));
        assertEquals("UP16GH3456", cell(table, 4, 3));

        search(activity).setQuery("HR26", false);
        // Only the third data row holds HR26. The other rows are set to GONE rather than removed,
        // so the count of four rows stays the same.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.GONE), visibilities(table));

        ((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
        // Clicking the first cell of data row 1 opens the edit dialog for that asset.
        Dialog edit = StandIn.latestDialog();
        ((EditText) edit.findViewById(R.id.txtDriverName)).setText("Rakesh Verma");
        ((EditText) edit.findViewById(R.id.txtOverStop)).setText("15");
        edit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("record updated", alert());
        // The table reloads after the update. The driver name typed in mixed case comes back
        // upper-cased in column 4.
        StandIn.waitFor(() -> cell(table(activity, 5), 1, 4).equals("RAKESH VERMA"));
        ((TableRow) table(activity, 5).getChildAt(1)).getChildAt(0).performClick();
        // Reopening the edit shows the asset group unchanged and the over-stop value of 15 kept.
        assertEquals("North", ((EditText) StandIn.latestDialog().findViewById(R.id.txtAssetGroup)).getText().toString());
        assertEquals("15", ((EditText) StandIn.latestDialog().findViewById(R.id.txtOverStop)).getText().toString());
    }

    @Test
    public void complaintManagerListsAddsAndSearchesComplaints() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = openMain();
        // Group 2, child 1 is the complaint manager. It starts with two complaints.
        drawer(activity, 2, 1);
        TableLayout table = table(activity, 3);
        // The header's first cell must have a white ColorDrawable background; any other drawable
        // type fails the cast.
        assertEquals(ContextCompat.getColor(activity, R.color.white), ((ColorDrawable) ((TableRow) table.getChildAt(0)).getChildAt(0).getBackground()).getColor());
        // Column 9 holds a date five days before today in dd/MM/yyyy, so the expected text is
        // computed at run time.
        assertEquals(Arrays.asList("1", "1002", "SURESH SINGH", LocalDate.now().minusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "2"),
                Arrays.asList(cell(table, 1, 1), cell(table, 1, 2), cell(table, 1, 3), cell(table, 1, 9), cell(table, 2, 1)));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionAdd, 0);
        // The add form appears asynchronously, so the wait looks for its asset spinner and not
        // just for any dialog.
        StandIn.waitFor(() -> StandIn.latestDialog() != null && StandIn.latestDialog().findViewById(R.id.spinnerAssetNo) != null);
        Dialog form = StandIn.latestDialog();
        Spinner assets = (Spinner) form.findViewById(R.id.spinnerAssetNo);
        // The spinner holds four entries. Selecting position 2 leads to asset 1003 in column 2 of
        // the new row.
        assertEquals(4, assets.getCount());
        assets.setSelection(2);
        // Idling lets the spinner deliver its selection before the form is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.txtName)).setText("Mahesh Yadav");
        ((EditText) form.findViewById(R.id.txtEmail)).setText("mahesh@example.com");
        ((EditText) form.findViewById(R.id.txtMobile)).setText("9810000003");
        ((EditText) form.findViewById(R.id.txtIssue)).setText("Temperature not shown");
        form.findViewById(R.id.btnSubmit).performClick();
        // After submit, a dialog carrying the new complaint number replaces the form.
        StandIn.waitFor(() -> StandIn.latestDialog().findViewById(R.id.txtcomplaintNo) != null);
        assertEquals("4", ((TextView) StandIn.latestDialog().findViewById(R.id.txtcomplaintNo)).getText().toString());
        // This waits for four rows: the header, the two older complaints and the new one. Its
        // result is not kept; the earlier table reference is read for row 3.
        table(activity, 4);
        // The name and the issue text come back upper-cased.
        assertEquals(Arrays.asList("4", "1003", "MAHESH YADAV", "TEMPERATURE NOT SHOWN"),
                Arrays.asList(cell(table, 3, 1), cell(table, 3, 2), cell(table, 3, 3), cell(table, 3, 6)));

        search(activity).setQuery("Suresh", false);
        // Matching ignores case: "Suresh" matches only the upper-cased name in row 1.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibilities(table));
    }

    @Test
    public void helpShowsTheHelpDeskNumbersAndAddressesOneALine() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = openMain();
        // Group 7 is opened as a header with no child, hence -1.
        drawer(activity, 7, -1);
        // Help arrives asynchronously, so the test waits until the mobile field has any text.
        StandIn.waitFor(() -> ((TextView) activity.findViewById(R.id.mobile1)).length() > 0);
        // Two numbers are joined by a comma and a line break, giving one number per line.
        assertEquals("011-40001000,\n9810012345", ((TextView) activity.findViewById(R.id.mobile1)).getText().toString());
        assertEquals("support@example.com,\nhelp@example.com", ((TextView) activity.findViewById(R.id.email1)).getText().toString());

        // a desk with a single number and address shows them as well
        StandIn.login("fleet2", "fleet456", "2");
        // Reopening the same entry after the login change loads the help of the second account.
        drawer(activity, 7, -1);
        StandIn.waitFor(() -> ((TextView) activity.findViewById(R.id.mobile1)).length() > 0);
        assertEquals("020-30002000", ((TextView) activity.findViewById(R.id.mobile1)).getText().toString());
        assertEquals("care@example.com", ((TextView) activity.findViewById(R.id.email1)).getText().toString());
    }

    /**
     * An edit of an asset that is not the user's fails; a list with a record sent only in part
     * (fleet2's new vehicle) shows no records and a search then finds nothing; a refused complaint
     * list shows no records.
     */
    @Test
    public void refusedEditAndListSayWhatWentWrong() throws Exception {
        StandIn.loginDemo();
        MainActivity activity = openMain();
        drawer(activity, 2, 0);
        TableLayout table = table(activity, 5);
        // The table still holds the first account's rows, so the edit below is sent for an asset
        // the new login does not own.
        StandIn.login("fleet2", "fleet456", "2");
        ((TableRow) table.getChildAt(1)).getChildAt(0).performClick();
        // Submitting the unchanged values is enough to get the refusal.
        StandIn.latestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("record update failed", alert());
        StandIn.latestDialog().dismiss();

        // Reopened under the second account, the asset list fails with an alert.
        drawer(activity, 2, 0);
        assertEquals("No records found.", alert());
        StandIn.latestDialog().dismiss();
        search(activity).setQuery("MH", false);
        // With no rows at all, not even a header, the search leaves the table empty and does not
        // throw.
        assertEquals(0, ((TableLayout) activity.findViewById(R.id.table)).getChildCount());

        // A wrong password gets the complaint list refused too.
        StandIn.login("demo", "wrong", "1");
        drawer(activity, 2, 1);
        assertEquals("No records found.", alert());
    }
}
