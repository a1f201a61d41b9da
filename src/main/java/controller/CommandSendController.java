/*
 * Sends the caller's body unchanged through ApiRequest.post as the SendCommand call; the callback
 * runs on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSendController {

    public void sendCommand(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("SendCommand", object, callback);
    }
}
