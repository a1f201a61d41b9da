/*
 * post builds the URL from the stored server address, or from the server_url resource when none is
 * stored, then runs send on a new thread. The reply is posted back to the main looper for the
 * callback. send reads the whole body on HTTP 200 and turns any other status or I/O failure into
 * "error". credentials builds the login part of request bodies from the stored values.
 */
package controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import utility.AES1;
import utility.PreferenceManagerUtil;

/**
 * Posts a JSON body to the server's call off the main thread and hands the reply text to the
 * callback on the main thread; "error" when the call fails.
 */
public class ApiRequest {

    /** A request body holding the logged-in user's AES1-encrypted username and password. */
    public static JSONObject credentials() throws GeneralSecurityException, UnsupportedEncodingException, JSONException {
        // Uses the application context, so callers need no Context; the values are encrypted again
        // on every call.
        Context context = MyApplication.getAppContext();
        JSONObject object = new JSONObject();
        object.put("username", AES1.getInstance().encrypt(PreferenceManagerUtil.getUserName(context)));
        object.put("password", AES1.getInstance().encrypt(PreferenceManagerUtil.getPassword(context)));
        return object;
    }

    public static void post(final String callName, final JSONObject body, final APICallback1 callback) {
        String server = PreferenceManagerUtil.getServerIp(MyApplication.getAppContext());
        if (server.isEmpty()) {
            server = MyApplication.getAppContext().getString(R.string.server_url);
        }
        // The call name is appended with no separator, so the base address needs its own trailing
        // slash; for example a base ending in "/api/" with "Login" gives ".../api/Login".
        final String url = server + callName;
        // Starts one new thread per call, with no queue, no cancel and no link to any screen's
        // lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = send(url, body.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(reply);
                        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
                            // Checked exceptions from the callback are printed and dropped; any
                            // other exception thrown there reaches the main thread.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    static String send(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect times out after 15 s and read after 30 s; a timeout is an IOException, so it
            // also returns "error".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, returns "error" without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, so the loop stops on any result not above
            // zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            return "error";
        }
    }
}
