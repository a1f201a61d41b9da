/*
 * Each method posts a JSON body to a named server method through ApiRequest.post and hands the
 * reply to the callback. The Activity parameters are not read by the shown bodies.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingController {

    public void callGetActivatedDevice(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("GetActivatedDevice", object, callback);
    }

    public void callGetLocation2(JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("GetLocation2", object, callback);
    }

    public void callNearestAssets(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("NearestAssets", object, callback);
    }
}
