package com.dorrinix.tracker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import utility.PreferenceManagerUtil;

/**
 * Test helper: starts the stand-in server, points the app at it, logs a user in through the
 * stored preferences, and runs the main looper until a condition holds.
 */
public class StandIn {

    static StandInServer server;
    static Context serverApplication;

    /**
     * Starts the server and points the app's server setting at it: a fresh server for each test
     * (each has its own application), so that what one test stores never reaches another.
     */
    public static synchronized void start() throws Exception {
        // Robolectric gives each test a new application object, so a changed context means a new
        // test and a new server.
        if (server == null || serverApplication != context()) {
            if (server != null) {
                server.stop();
            }
            // Port 0 here, with the bound port read back from port() below.
            server = new StandInServer(0, "stubs/server/data.json");
            serverApplication = context();
        }
        // Set on every call, not only when a server starts, since the preferences belong to the
        // current application.
        PreferenceManagerUtil.setServerIp(context(), "http://localhost:" + server.port() + "/");
    }

    /** Starts the server and stores a logged-in user, as LoginActivity does. */
    public static void login(String userName, String password, String id) throws Exception {
        // The server address is stored before the user, so a screen opened afterwards finds both.
        start();
        PreferenceManagerUtil.setUserName(context(), userName);
        PreferenceManagerUtil.setPassword(context(), password);
        PreferenceManagerUtil.setID(context(), id);
        PreferenceManagerUtil.setIsLogin(context(), "true");
        PreferenceManagerUtil.setTrackAll(context(), "all");
    }

    /** The demo user of stubs/server/data.json. */
    public static void loginDemo() throws Exception {
        login("demo", "demo123", "1");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time. The condition is checked after each looper run, so even
        // a condition that is already true runs the looper once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("condition not met in time");
            }
            // Gives request threads time to post their replies before the next looper run.
            Thread.sleep(20);
        }
    }

    /** The next activity the given one started of that class, skipping others (e.g. permission requests). */
    public static Intent started(Activity activity, Class<?> type) {
        // Consumes the queue of started intents; intents passed over here are gone for later
        // calls. Returns null when none matches.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The newest dialog shown, as ShadowDialog.getLatestDialog(), passing over the error dialog
     * that the Google Play services library shows at its own time because Play services is absent
     * here.
     */
    public static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView message = shown.get(i).findViewById(android.R.id.message);
            // Dialogs without a message view count as candidates.
            if (message == null || !message.getText().toString().contains("Google Play services")) {
                return shown.get(i);
            }
        }
        return null;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
