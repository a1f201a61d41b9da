/*
 * Passes the caller's body unchanged to ApiRequest.post as the PlayVehicleHistory call; the reply
 * reaches the callback on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVehicleHistoryController {

    public void callPlayVehicleHistory(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("PlayVehicleHistory", object, callback);
    }
}
