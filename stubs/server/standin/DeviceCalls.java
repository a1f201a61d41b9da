package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's calls that list the user's devices: the tracking list (with each
 * device's latest log row), the device list, the place name of a point and the nearest assets.
 */
class DeviceCalls {

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("GetActivatedDevice", (request, user) -> activatedDevices(fleet, user));
        server.openCalls.put("GetLocation2", (request, user) -> new JSONObject().put("Location",
                nearestPlace(fleet, request.getDouble("lat"), request.getDouble("lng")).getString("name")));
        server.calls.put("AlldeviceList", (request, user) -> {
            JSONArray values = new JSONArray();
            for (Fleet.Device device : fleet.devicesOf(user)) {
                values.put(new JSONObject().put("Deviceid", device.code).put("Drivername", device.get("driver"))
                        .put("Vehicleno", device.get("vehicleNo")).put("Devicetype", device.get("deviceType")));
            }
            return new JSONObject().put("values", values);
        });
        server.calls.put("NearestAssets", (request, user) -> nearestAssets(fleet, user, request));
    }

    static JSONArray activatedDevices(Fleet fleet, Fleet.User user) throws Exception {
        JSONArray rows = new JSONArray();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            Fleet.Row last = Fleet.latest(device);
            rows.put(new JSONObject().put("VEHICLENO", device.get("vehicleNo")).put("DRIVERNAME", device.get("driver"))
                    .put("DEVICE_CODE", device.code).put("ID", device.code).put("GPSDATE", last.date()).put("GPSTIME", last.clock())
                    .put("SPEED", last.speed).put("IGN", last.ign).put("DEVICE_GROUPBY", device.json.getJSONObject("asset").getString("VehicleGroup"))
                    .put("EVENTID", last.event).put("CUM_DISTANCE", String.format("%.2f", last.odometer)).put("AI1", last.ai1)
                    .put("ContractRenewalDate", device.json.getJSONObject("asset").getString("ExpiryDate"))
                    .put("lat", String.valueOf(last.lat)).put("long", String.valueOf(last.lng)).put("Temp", last.temp)
                    .put("groupid", device.json.getJSONObject("asset").getString("VehicleGroup"))
                    .put("ExpiryDay", device.json.getJSONObject("asset").getString("ExpiryDate"))
                    .put("distance", String.format("%.2f", new Fleet.Summary(Fleet.today(device)).km)).put("EventName", last.eventName)
                    .put("ISLBS", "0").put("ImageType", device.get("imageType")).put("MobileNo", device.get("mobile"))
                    .put("Heading", last.heading).put("statustime", statusSince(device)).put("Link", device.get("link"))
                    .put("LOCATION", last.location));
        }
        return rows;
    }

    /** "Moving", "Stop" or "Idle", and since when the device has been so. */
    static String statusSince(Fleet.Device device) {
        int i = device.log.size() - 1;
        String status = device.log.get(i).status();
        while (i > 0 && device.log.get(i - 1).status().equals(status)) {
            i--;
        }
        Fleet.Row since = device.log.get(i);
        String word = status.equals("moving") ? "Moving" : status.equals("idle") ? "Idle" : "Stop";
        return word + " since " + since.clock() + " " + since.date();
    }

    static JSONObject nearestPlace(Fleet fleet, double lat, double lng) throws Exception {
        JSONArray places = fleet.data.getJSONArray("places");
        JSONObject nearest = null;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (nearest == null || km(lat, lng, place.getDouble("lat"), place.getDouble("lng"))
                    < km(lat, lng, nearest.getDouble("lat"), nearest.getDouble("lng"))) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** The user's other devices, nearest to the point first, with their distance in km. */
    static JSONArray nearestAssets(Fleet fleet, Fleet.User user, JSONObject request) throws Exception {
        double lat = request.getDouble("lat");
        double lng = request.getDouble("lng");
        List<Fleet.Device> others = new ArrayList<>();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            if (!device.code.equals(request.optString("deviceid"))) {
                others.add(device);
            }
        }
        others.sort((a, b) -> Double.compare(km(lat, lng, Fleet.latest(a).lat, Fleet.latest(a).lng),
                km(lat, lng, Fleet.latest(b).lat, Fleet.latest(b).lng)));
        JSONArray rows = new JSONArray();
        for (Fleet.Device device : others) {
            Fleet.Row last = Fleet.latest(device);
            rows.put(new JSONObject().put("VehicleNo", device.get("vehicleNo")).put("Drivername", device.get("driver"))
                    .put("Location", last.location.replace("#", " ")).put("Lat", String.valueOf(last.lat))
                    .put("Long", String.valueOf(last.lng)).put("distance", String.format("%.2f", km(lat, lng, last.lat, last.lng)))
                    .put("device_code", device.code));
        }
        return rows;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
