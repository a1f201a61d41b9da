/*
 * Passes the caller's body unchanged to ApiRequest.post as the VehicleSummary call; the reply
 * reaches the callback on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetSummaryController {

    public void callVehicleSummaryManager(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("VehicleSummary", object, callback);
    }
}
