package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in server's calls behind the home screens: the dashboard cards, the inactive devices
 * and the day's data analytics, all computed from the devices' position logs.
 */
class HomeCalls {

    /** A device whose last log row is older than this many hours counts as inactive. */
    static final long INACTIVE_HOURS = 24;

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("GetDashboardData", (request, user) -> dashboard(fleet, user));
        server.calls.put("Inactivedata", (request, user) -> inactive(fleet, user, LocalDateTime.now()));
        server.calls.put("DataAnalyticsData", (request, user) -> analytics(fleet, user,
                Fleet.parse(request.getString("startdt")), Fleet.parse(request.getString("enddt"))));
    }

    /** One row per device of the user: its latest log row and today's distance and times. */
    static JSONArray dashboard(Fleet fleet, Fleet.User user) throws Exception {
        JSONArray rows = new JSONArray();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            Fleet.Row last = Fleet.latest(device);
            Fleet.Summary today = new Fleet.Summary(Fleet.today(device));
            rows.put(new JSONObject().put("VehicleNo", device.get("vehicleNo")).put("DeviceCode", device.code)
                    .put("DateTime", last.date() + " " + last.clock()).put("Lat", String.valueOf(last.lat))
                    .put("Long", String.valueOf(last.lng)).put("Speed", last.speed).put("Ign", last.ign)
                    .put("Heading", last.heading).put("Distance", number(today.km))
                    .put("AvgSpeed", number(today.averageSpeed()))
                    .put("TravelTime", Fleet.hours(today.runMinutes)).put("IdleTime", Fleet.hours(today.idleMinutes))
                    .put("StopTime", Fleet.hours(today.stopMinutes)).put("Temp", last.temp)
                    .put("Location", last.location).put("Link", device.get("link"))
                    .put("MobileNo", device.get("mobile")).put("ImageType", device.get("imageType")));
        }
        return rows;
    }

    /** The user's devices whose last log row is more than INACTIVE_HOURS before now. */
    static JSONArray inactive(Fleet fleet, Fleet.User user, LocalDateTime now) throws Exception {
        JSONArray rows = new JSONArray();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            Fleet.Row last = Fleet.latest(device);
            if (Duration.between(last.time, now).toHours() >= INACTIVE_HOURS) {
                rows.put(new JSONObject().put("VehicleName", device.get("vehicleNo")).put("devname", device.code)
                        .put("last_gps_time", last.date() + " " + last.clock())
                        .put("last_location", placeText(last.location)));
            }
        }
        return rows;
    }

    /**
     * The user's fleet over [from, to], from the log: total kilometres; run, stop, idle and
     * occupancy (ignition on: run + idle) times as "H.MM"; the vehicles with the most (best) and
     * fewest (worst) kilometres; run, idle and occupancy as percentages of the logged time, and the
     * operational percentage: the share of vehicles that moved. One element; none without devices.
     */
    static JSONArray analytics(Fleet fleet, Fleet.User user, LocalDateTime from, LocalDateTime to) throws Exception {
        JSONArray reply = new JSONArray();
        List<Fleet.Device> devices = fleet.devicesOf(user);
        if (devices.isEmpty()) {
            return reply;
        }
        double km = 0;
        long run = 0, idle = 0, stop = 0;
        int moved = 0, halted = 0, idling = 0, inactive = inactive(fleet, user, LocalDateTime.now()).length();
        Fleet.Device best = null, worst = null;
        double bestKm = 0, worstKm = 0;
        for (Fleet.Device device : devices) {
            Fleet.Summary summary = new Fleet.Summary(Fleet.rows(device, from, to));
            km += summary.km;
            run += summary.runMinutes;
            idle += summary.idleMinutes;
            stop += summary.stopMinutes;
            if (summary.km > 0 || summary.runMinutes > 0) {
                moved++;
            }
            String status = Fleet.latest(device).status();
            halted += status.equals("stop") ? 1 : 0;
            idling += status.equals("idle") ? 1 : 0;
            if (best == null || summary.km > bestKm) {
                best = device;
                bestKm = summary.km;
            }
            if (worst == null || summary.km < worstKm) {
                worst = device;
                worstKm = summary.km;
            }
        }
        long logged = run + idle + stop;
        reply.put(new JSONObject().put("totalvehicle", String.valueOf(devices.size()))
                .put("totalkilometer", number(km)).put("totalon", String.valueOf(moved))
                .put("totalinactive", String.valueOf(inactive)).put("totalhalt", String.valueOf(halted))
                .put("totalidle", String.valueOf(idling))
                .put("runtime", Fleet.hours(run)).put("stoptime", Fleet.hours(stop)).put("idletime", Fleet.hours(idle))
                .put("occupancy", Fleet.hours(run + idle))
                .put("best", best.get("vehicleNo")).put("bestkm", number(bestKm))
                .put("worst", worst.get("vehicleNo")).put("worstkm", number(worstKm))
                .put("runtimepercentage", percent(run, logged)).put("idletimepercentage", percent(idle, logged))
                .put("occupancypercentage", percent(run + idle, logged))
                .put("operationalpercentage", percent(moved, devices.size())));
        return reply;
    }

    static String number(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String percent(long part, long whole) {
        return number(whole == 0 ? 0 : 100.0 * part / whole);
    }

    /** "place#area" as "place, area" ("place" when the area is unknown). */
    static String placeText(String location) {
        String[] parts = location.split("#");
        return parts.length > 1 && !parts[1].isEmpty() ? parts[0] + ", " + parts[1] : parts[0];
    }
}
