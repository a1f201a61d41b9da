/*
 * Forwards the caller's body untouched to ApiRequest.post as GetDashboardData; the callback gets
 * the reply text on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class DasboardController {

    public void callGetDashboardData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("GetDashboardData", object, callback);
    }
}
