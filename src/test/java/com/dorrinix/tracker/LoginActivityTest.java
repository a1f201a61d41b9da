/*
 * Tests the login screen against StandIn. Correct credentials store the user's preferences and
 * start MainActivity. An empty password sets a field error and no dialog; a wrong one shows an
 * alert and keeps the screen. The drawer's Logout clears the stored user and starts LoginActivity
 * on a cleared task.
 */
package com.dorrinix.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utility.PreferenceManagerUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LoginActivity typeAndLogin(String userName, String password) {
        // Each call builds a fresh LoginActivity, fills both fields and clicks login; the caller
        // decides how to wait for the result.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.edPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void loginOpensMainActivityWithTheUser() throws Exception {
        StandIn.start();
        final LoginActivity activity = typeAndLogin("demo", "demo123");
        StandIn.waitFor(() -> activity.isFinishing());

        // The stored id, password and track-all setting, and then a MainActivity built from the
        // started intent, show what the login saved and passed on.
        Intent next = StandIn.started(activity, MainActivity.class);
        assertEquals("1", PreferenceManagerUtil.getID(activity));
        assertEquals("demo123", PreferenceManagerUtil.getPassword(activity));
        assertEquals("all", PreferenceManagerUtil.getTrackAll(activity));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("demo", ((TextView) main.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void emptyOrWrongCredentialsAreRefused() throws Exception {
        StandIn.start();
        LoginActivity empty = typeAndLogin("demo", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The error is set on the password field right after idling; the sleep and a second idle
        // then give any late dialog a chance to appear before asserting there is none.
        assertNotNull(((EditText) empty.findViewById(R.id.edPassword)).getError());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(StandIn.latestDialog());

        final LoginActivity wrong = typeAndLogin("demo", "wrong");
        StandIn.waitFor(() -> StandIn.latestDialog() != null);
        AlertDialog dialog = (AlertDialog) StandIn.latestDialog();
        assertEquals("Invalid username or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!wrong.isFinishing());
        // A refused login leaves the logged-in flag as an empty string.
        assertEquals("", PreferenceManagerUtil.getIsLogin(wrong));
    }

    @Test
    public void logoutReturnsToTheLogin() throws Exception {
        StandIn.loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.listView);
        // With no group expanded, the flat position equals the group index, so 8 is the ninth
        // group, Logout.
        list.performItemClick(null, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = StandIn.started(main, LoginActivity.class);
        // The login intent must clear the task, so back cannot return to the main screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferenceManagerUtil.getUserName(main));
        assertEquals("", PreferenceManagerUtil.getID(main));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(again.findViewById(R.id.btnLogin));
        assertTrue(!again.isFinishing());
    }
}
