/*
 * Passes the caller's body unchanged to ApiRequest.post as the Inactivedata call; the reply
 * arrives on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class InactiveDataController {

    public void callInactivedata(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("Inactivedata", object, callback);
    }
}
