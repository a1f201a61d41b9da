package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's notification calls: each device's twelve notification flags (read and
 * saved) and the user's notifications, the log's events of the kinds switched on for their device.
 */
class SettingCalls {

    /** The flags in the order of their event ids: event 1 is IGNON ... event 12 is AC. */
    static final String[] FLAGS = {"IGNON", "IGNOFF", "SOS", "OVERSPEED", "POWERCUT", "OVERSTOP", "OVERIDLE",
            "VPSSTART", "VPSSTOP", "GPS", "GEOFENCE", "AC"};

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("GetNotificationStatus", (request, user) -> {
            JSONArray reply = new JSONArray();
            Fleet.Device device = fleet.device(user, request.optString("deviceid"));
            if (device != null) {
                JSONObject status = new JSONObject().put("devname", device.get("vehicleNo"));
                for (String flag : FLAGS) {
                    status.put("n" + flag, device.json.getJSONObject("notifications").getInt(flag));
                }
                reply.put(status);
            }
            return reply;
        });
        server.calls.put("SaveNotification", (request, user) -> {
            int saved = 0;
            for (String code : request.optString("deviceid").split(",")) {
                Fleet.Device device = fleet.device(user, code.trim());
                if (device != null) {
                    for (String flag : FLAGS) {
                        device.json.getJSONObject("notifications").put(flag, request.getInt(flag));
                    }
                    saved++;
                }
            }
            return new JSONObject().put("Status", saved > 0 ? "Success" : "Failed");
        });
        server.calls.put("NotificationList", (request, user) -> notifications(fleet, user));
    }

    /** The user's events whose kind is switched on for their device, newest first. */
    static JSONArray notifications(Fleet fleet, Fleet.User user) throws Exception {
        List<Object[]> events = new ArrayList<>();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            JSONObject flags = device.json.getJSONObject("notifications");
            for (Fleet.Row row : device.log) {
                int kind = Integer.parseInt(row.event);
                if (kind >= 1 && kind <= FLAGS.length && flags.getInt(FLAGS[kind - 1]) != 0) {
                    events.add(new Object[]{row, device});
                }
            }
        }
        events.sort((a, b) -> ((Fleet.Row) b[0]).time.compareTo(((Fleet.Row) a[0]).time));
        JSONArray reply = new JSONArray();
        for (Object[] event : events) {
            Fleet.Row row = (Fleet.Row) event[0];
            Fleet.Device device = (Fleet.Device) event[1];
            reply.put(new JSONObject().put("EventId", row.event).put("Message", device.get("vehicleNo") + " "
                    + device.get("driver") + ": " + row.eventName + " at " + row.place()
                    + " on " + row.date() + " " + row.clock()));
        }
        return reply;
    }
}
