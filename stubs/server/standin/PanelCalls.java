package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The stand-in server's calls of the control panel and the asset summary: a device's command
 * details, sending it a command (kept in memory: engine lock, AC and door states), its summary over
 * a date range, and its fuel price and mileage (kept in memory when edited).
 */
class PanelCalls {

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("DeviceCommandDetails", (request, user) -> commandDetails(fleet.device(user, request.optString("deviceid"))));
        server.calls.put("SendCommand", (request, user) -> sendCommand(fleet.device(user, request.optString("deviceid")), request));
        server.calls.put("VehicleSummary", (request, user) -> vehicleSummary(fleet.device(user, request.optString("deviceId")), request));
        server.calls.put("MillageSummaryData", (request, user) -> mileage(fleet.device(user, request.optString("deviceId")), request));
    }

    /** One element: SIM number, SMS texts and password, vehicle, driver, speed and AC/door states. */
    static JSONArray commandDetails(Fleet.Device device) throws Exception {
        JSONArray reply = new JSONArray();
        if (device == null) {
            return reply;
        }
        return reply.put(new JSONObject().put("SimNo", device.get("sim")).put("enginelocksms", device.get("lockSms"))
                .put("engineunlocksms", device.get("unlockSms")).put("password", device.get("smsPassword"))
                .put("VehicleNo", device.get("vehicleNo")).put("Drivername", device.get("driver"))
                .put("speed", String.valueOf(Fleet.latest(device).speed))
                .put("IsAcIp", String.valueOf(device.json.optBoolean("acIp"))).put("IsAcSms", String.valueOf(device.json.optBoolean("acSms")))
                .put("IsDoorIp", String.valueOf(device.json.optBoolean("doorIp"))).put("IsDoorSms", String.valueOf(device.json.optBoolean("doorSms"))));
    }

    /** Commands 1/2 engine start/stop, 3/4 AC on/off, 5/6 door on/off; usingip "1" internet, "0" SMS. */
    static JSONObject sendCommand(Fleet.Device device, JSONObject request) throws Exception {
        int command = request.optInt("command");
        if (device == null || command < 1 || command > 6) {
            return new JSONObject().put("Status", "Failed");
        }
        String way = request.optString("usingip").equals("1") ? "Ip" : "Sms";
        if (command <= 2) {
            device.json.put("engineLocked", command == 2);
        } else if (command <= 4) {
            device.json.put("ac" + way, command == 3);
        } else {
            device.json.put("door" + way, command == 5);
        }
        return new JSONObject().put("Status", "SUCCESS");
    }

    /** Max speed, distance, travel/idle/stop and engine-on times, stops and average speed in the range. */
    static JSONObject vehicleSummary(Fleet.Device device, JSONObject request) throws Exception {
        if (device == null) {
            return new JSONObject().put("status", "failed").put("values", new JSONArray());
        }
        List<Fleet.Row> rows = Fleet.rows(device, Fleet.parse(request.getString("startDateTime")),
                Fleet.parse(request.getString("endDateTime")));
        JSONArray values = new JSONArray();
        if (!rows.isEmpty()) {
            values.put(new Fleet.Summary(rows).figures());
        }
        return new JSONObject().put("status", "success").put("values", values);
    }

    /** SHOW: the stored fuel price and mileage; ADD: stores the given ones. */
    static JSONObject mileage(Fleet.Device device, JSONObject request) throws Exception {
        String flag = request.optString("flag");
        if (device != null && flag.equals("SHOW")) {
            return new JSONObject().put("values", new JSONArray().put(new JSONObject()
                    .put("FuelPrice", device.get("fuelPrice")).put("Mileage", device.get("mileage"))));
        }
        if (device != null && flag.equals("ADD")) {
            device.json.put("mileage", request.getString("mileage")).put("fuelPrice", request.getString("fuelPrice"));
            return new JSONObject().put("Status", "Success");
        }
        return new JSONObject().put("Status", "Failed").put("values", new JSONArray());
    }
}
