/*
 * Three calls, AssetManager, EditAssetmanager and HelpAndSupport, each pass the caller's JSON body
 * unchanged to ApiRequest.post; none builds or checks the body, and each reply reaches the
 * callback on the main thread.
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetmanagerController {

    public void callAssetManager(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("AssetManager", object, callback);
    }

    public void callEditAssetmanager(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("EditAssetmanager", object, callback);
    }

    public void callHelpAndSupport(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("HelpAndSupport", object, callback);
    }
}
