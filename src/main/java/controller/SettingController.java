/*
 * Posts the caller's body unchanged through ApiRequest.post under one of three call names,
 * GetNotificationStatus, SaveNotification or NotificationList; each reply reaches the callback on
 * the main thread, and a failed call delivers "error".
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingController {

    public void callGetNotificationStatus(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("GetNotificationStatus", object, callback);
    }

    public void callSaveNotification(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("SaveNotification", object, callback);
    }

    public void callNotificationList(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("NotificationList", object, callback);
    }
}
