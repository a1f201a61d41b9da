/*
 * Sends the given body as-is through ApiRequest.post as MillageSummaryData, and the reply text
 * comes back on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class MilageSummaryController {

    public void callMillageSummaryData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("MillageSummaryData", object, callback);
    }
}
