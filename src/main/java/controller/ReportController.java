/*
 * Five report calls, ReportData, DeviceKmInfo, SummaryReportData, ReportTypeData and
 * AlldeviceList, each pass the caller's body unchanged to ApiRequest.post under their own call
 * name. None of them builds or checks the body, so each caller supplies the whole request. Replies
 * reach the callback on the main thread, and a failed call delivers "error".
 */
package controller;

import android.app.Activity;

import common.APICallback1;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportController {

    public void callReportData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("ReportData", object, callback);
    }

    public void callDeviceKmInfo(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("DeviceKmInfo", object, callback);
    }

    public void callSummaryReportData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("SummaryReportData", object, callback);
    }

    public void callReportTypeData(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("ReportTypeData", object, callback);
    }

    public void callAlldeviceList(Activity activity, JSONObject object, APICallback1 callback) throws JSONException {
        ApiRequest.post("AlldeviceList", object, callback);
    }
}
