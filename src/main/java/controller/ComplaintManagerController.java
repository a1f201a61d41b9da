/*
 * Posts the caller's body unchanged as ComplaintData or AddComplaint through ApiRequest.post, and
 * each reply text reaches the callback on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintManagerController {

    public void callComplaintData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("ComplaintData", object, callback);
    }

    public void callAddComplaint(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("AddComplaint", object, callback);
    }
}
