package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's calls of the map screens: one vehicle's latest position with today's
 * figures (the dashboard map), its last few log rows newest first (the live vehicle screen) and
 * its log rows in a time range oldest first (play vehicle history).
 */
class MapCalls {

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("GetDeviceDashboardDataList", (request, user) -> dashboardData(fleet.device(user, request.getString("deviceid"))));
        server.calls.put("TrackingPathData", (request, user) -> trackingPath(fleet.device(user, request.getString("deviceid")),
                Integer.parseInt(request.getString("totalrows"))));
        server.calls.put("PlayVehicleHistory", (request, user) -> playHistory(fleet.device(user, request.getString("deviceid")),
                request.getString("startdatetime"), request.getString("enddatetime"), request.getString("IgnType")));
    }

    /** One row: the device's latest position and today's distance and run/idle/stop times. */
    static JSONArray dashboardData(Fleet.Device device) throws Exception {
        JSONArray rows = new JSONArray();
        if (device == null) {
            return rows;
        }
        Fleet.Row last = Fleet.latest(device);
        Fleet.Summary summary = new Fleet.Summary(Fleet.today(device));
        rows.put(new JSONObject().put("LAT", String.valueOf(last.lat)).put("LONG", String.valueOf(last.lng))
                .put("LOCATION", last.location).put("GPSDATE", last.date()).put("GPSTIME", last.clock())
                .put("SPEED", String.valueOf(last.speed)).put("IGN", last.ign)
                .put("Distance", String.format("%.2f", summary.km)).put("CDistance", String.format("%.2f", last.odometer))
                .put("Traveltime", Fleet.hours(summary.runMinutes)).put("Idletime", Fleet.hours(summary.idleMinutes))
                .put("Stoptime", Fleet.hours(summary.stopMinutes)));
        return rows;
    }

    /** The device's last `count` log rows, newest first, with numbers where the app reads them as int. */
    static JSONArray trackingPath(Fleet.Device device, int count) throws Exception {
        JSONArray rows = new JSONArray();
        if (device == null) {
            return rows;
        }
        double km = new Fleet.Summary(Fleet.today(device)).km;
        for (int i = device.log.size() - 1; i >= 0 && rows.length() < count; i--) {
            Fleet.Row row = device.log.get(i);
            rows.put(new JSONObject().put("AI1", Double.parseDouble(row.ai1)).put("CUM_DISTANCE", row.odometer)
                    .put("DEVICE_CODE", Integer.parseInt(device.code)).put("HEADING", row.heading).put("IGN", row.ign)
                    .put("SATELLITENO", 0).put("SPEED", row.speed).put("Distance", km)
                    .put("DRIVERNAME", device.get("driver")).put("VEHICLENO", device.get("vehicleNo")).put("EVENTID", row.event)
                    .put("GPSDATE", row.date()).put("GPSTIME", row.clock()).put("ID", device.code + "-" + i)
                    .put("LAT", String.valueOf(row.lat)).put("LONG", String.valueOf(row.lng)).put("LOCATION", row.location));
        }
        return rows;
    }

    /** The device's log rows in the range, oldest first; IgnType "0" leaves out the rows with the ignition off. */
    static JSONArray playHistory(Fleet.Device device, String from, String to, String ignType) throws Exception {
        JSONArray rows = new JSONArray();
        if (device == null) {
            return rows;
        }
        for (Fleet.Row row : Fleet.rows(device, Fleet.parse(from), Fleet.parse(to))) {
            if (ignType.equals("0") && row.ign == 0) {
                continue;
            }
            rows.put(new JSONObject().put("AI1", row.ai1).put("CUM_DISTANCE", String.format("%.2f", row.odometer))
                    .put("DEVICE_CODE", device.code).put("DRIVERNAME", device.get("driver")).put("VEHICLENO", device.get("vehicleNo"))
                    .put("EVENTID", row.event).put("GPSDATE", row.date()).put("GPSTIME", row.clock())
                    .put("HEADING", String.valueOf(row.heading)).put("ID", device.code + "-" + device.log.indexOf(row))
                    .put("IGN", String.valueOf(row.ign)).put("LAT", String.valueOf(row.lat)).put("LONG", String.valueOf(row.lng))
                    .put("LOCATION", row.location).put("SATELLITENO", "0").put("SPEED", String.valueOf(row.speed)));
        }
        return rows;
    }
}
