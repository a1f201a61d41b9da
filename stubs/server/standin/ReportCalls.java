package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's report calls: the report types, one vehicle's report of a type over a
 * range (runs of ignition, speed or the AC, log rows or event rows), the all-vehicle summary and the
 * distance per day of one vehicle.
 */
class ReportCalls {

    /** The report types the server offers, name and flag; the app leaves SPEEDG out. */
    static final String[][] TYPES = {{"Trip Report", "TRIP"}, {"History Report", "HISTORY"}, {"Driving Report", "DRIVING"},
            {"Idle Report", "IDLE"}, {"Stop Report", "STOP"}, {"Overspeed Report", "OVERSPEED"}, {"AC Report", "AC"},
            {"Fuel Report", "FUEL"}, {"Powercut Report", "POWERCUT"}, {"Temperature Report", "TEMPE"},
            {"Speed Graph Report", "SPEEDG"}, {"VPS Report", "VPS"}, {"Overidle Report", "OVERIDLE"},
            {"All Vehicle Summary", "ALL_VEHICLE_SUMMARY"}, {"Vehicle Distance Report", "VDR"}};

    static void register(StandInServer server) {
        Fleet fleet = server.fleet;
        server.calls.put("ReportTypeData", (request, user) -> {
            JSONArray types = new JSONArray();
            for (String[] type : TYPES) {
                types.put(new JSONObject().put("name", type[0]).put("flag", type[1]));
            }
            return types;
        });
        server.calls.put("ReportData", (request, user) -> new JSONObject().put("values", report(fleet, user, request)));
        server.calls.put("SummaryReportData", (request, user) -> summary(fleet, user, request));
        server.calls.put("DeviceKmInfo", (request, user) -> kmPerDay(fleet, user, request));
    }

    static JSONArray report(Fleet fleet, Fleet.User user, JSONObject request) throws Exception {
        JSONArray values = new JSONArray();
        Fleet.Device device = fleet.device(user, request.optString("deviceId"));
        if (device == null) {
            return values;
        }
        List<Fleet.Row> rows = Fleet.rows(device, Fleet.parse(request.getString("startDateTime")),
                Fleet.parse(request.getString("endDateTime")));
        String type = request.optString("reportType").toUpperCase();
        switch (type) {
            case "TRIP":
                List<List<Fleet.Row>> trips = runs(rows, row -> row.ign == 1);
                double total = 0;
                for (List<Fleet.Row> trip : trips) {
                    total += km(trip);
                }
                for (List<Fleet.Row> trip : trips) {
                    values.put(travel(device, trip).put("EventName", "Trip").put("TotalDistance", String.format("%.2f", total)));
                }
                break;
            case "IDLE":
                for (List<Fleet.Row> idle : runs(rows, row -> row.status().equals("idle"))) {
                    values.put(run(device, idle));
                }
                break;
            case "STOP":
                for (List<Fleet.Row> stop : runs(rows, row -> row.ign == 0)) {
                    values.put(run(device, stop).put("lat", String.valueOf(stop.get(0).lat)).put("lng", String.valueOf(stop.get(0).lng)));
                }
                break;
            case "HISTORY":
                long every = minutes(request.optString("duration"));
                LocalDateTime shown = null;
                for (Fleet.Row row : rows) {
                    if (!row.event.equals("0") || shown == null || !row.time.isBefore(shown.plusMinutes(every))) {
                        shown = row.event.equals("0") ? row.time : shown;
                        values.put(logRow(device, row).put("Drivername", device.get("driver")).put("Fuel", row.ai1));
                    }
                }
                break;
            case "DRIVING":
                for (Fleet.Row row : rows) {
                    if (row.ign == 1) {
                        values.put(logRow(device, row).put("DriverName", device.get("driver")).put("LOCATION", row.place()));
                    }
                }
                break;
            case "OVERSPEED":
                String limit = request.optString("overSpeed").trim();
                int above = Integer.parseInt(limit.isEmpty() ? device.json.getJSONObject("asset").getString("OSpeed") : limit);
                for (Fleet.Row row : rows) {
                    if (row.speed > above) {
                        values.put(eventRow(row).put("LOCATION", row.place()));
                    }
                }
                break;
            case "AC":
                for (List<Fleet.Row> on : runs(rows, row -> row.ac == 1)) {
                    values.put(travel(device, on).put("EventName", "AC ON").put("Speed", String.valueOf(on.get(0).speed))
                            .put("EventDateTime", on.get(0).date() + " " + on.get(0).clock()).put("LOCATION", on.get(0).place()));
                }
                break;
            case "FUEL":
                for (Fleet.Row row : events(rows, "13")) {
                    values.put(new JSONObject().put("GpsDate", row.date()).put("GpsTime", row.clock()).put("Ai1", row.ai1)
                            .put("EventDateTime", row.date() + " " + row.clock()));
                }
                break;
            case "POWERCUT":
                for (Fleet.Row row : events(rows, "5")) {
                    JSONObject cut = logRow(device, row).put("Location", row.place()).put("DriverName", device.get("driver")).put("ai1", row.ai1);
                    cut.remove("LOCATION");
                    values.put(cut);
                }
                break;
            case "TEMPE":
                for (Fleet.Row row : events(rows, "14")) {
                    values.put(eventRow(row).put("Location", row.place()).put("EventId", row.event).put("Temprature", row.temp)
                            .put("Ign", String.valueOf(row.ign)).put("VehicleNo", device.get("vehicleNo")).put("DriverName", device.get("driver")));
                }
                break;
            case "VPS":
            case "OVERIDLE":
            case "SPEEDG":
                for (Fleet.Row row : type.equals("SPEEDG") ? rows : type.equals("VPS") ? events(rows, "8", "9") : events(rows, "7")) {
                    values.put(new JSONObject().put("GpsDate", row.date()).put("GpsTime", row.clock())
                            .put("EventDateTime", row.date() + " " + row.clock()).put("Speed", String.valueOf(row.speed))
                            .put("Location", type.equals("OVERIDLE") ? row.place() : null));
                }
                break;
        }
        return values;
    }

    /** The rows of these event codes. */
    static List<Fleet.Row> events(List<Fleet.Row> rows, String... codes) {
        List<Fleet.Row> list = new ArrayList<>();
        for (Fleet.Row row : rows) {
            if (Arrays.asList(codes).contains(row.event)) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The runs of consecutive rows that hold the state. A run lasts until the first row after it
     * (or its own last row at the end of the range), so its end row is appended to it.
     */
    static List<List<Fleet.Row>> runs(List<Fleet.Row> rows, Predicate<Fleet.Row> state) {
        List<List<Fleet.Row>> runs = new ArrayList<>();
        List<Fleet.Row> run = null;
        for (Fleet.Row row : rows) {
            if (state.test(row)) {
                if (run == null) {
                    run = new ArrayList<>();
                    runs.add(run);
                }
                run.add(row);
            } else if (run != null) {
                run.add(row);
                run = null;
            }
        }
        return runs;
    }

    /** A run's common keys: its vehicle, start and stop, duration "H.MM" and start place. */
    static JSONObject run(Fleet.Device device, List<Fleet.Row> run) throws Exception {
        Fleet.Row first = run.get(0);
        return new JSONObject().put("deviceid", device.code).put("vehicleno", device.get("vehicleNo"))
                .put("drivername", device.get("driver")).put("startdatetime", first.date() + " " + first.clock())
                .put("StopDateTime", last(run).date() + " " + last(run).clock())
                .put("Duration", Fleet.hours(Duration.between(first.time, last(run).time).toMinutes())).put("Location", first.place());
    }

    /** A run with its distance, the fuel that distance takes at the vehicle's mileage, and its end place. */
    static JSONObject travel(Fleet.Device device, List<Fleet.Row> run) throws Exception {
        return run(device, run).put("Distance", String.format("%.2f", km(run)))
                .put("Fuel", String.format("%.2f", km(run) / Double.parseDouble(device.get("mileage"))))
                .put("LastLocation", last(run).place());
    }

    static JSONObject logRow(Fleet.Device device, Fleet.Row row) throws Exception {
        return eventRow(row).put("DeviceId", device.code).put("VehicleNo", device.get("vehicleNo")).put("GpsDate", row.date())
                .put("GpsTime", row.clock()).put("LOCATION", row.location).put("EventId", row.event)
                .put("Mileage", String.format("%.2f", row.odometer)).put("Temprature", row.temp);
    }

    static JSONObject eventRow(Fleet.Row row) throws Exception {
        return new JSONObject().put("Speed", String.valueOf(row.speed)).put("EventName", row.eventName)
                .put("EventDateTime", row.date() + " " + row.clock());
    }

    /** The all-vehicle summary of the user's vehicles over the range. */
    static JSONObject summary(Fleet fleet, Fleet.User user, JSONObject request) throws Exception {
        LocalDateTime from = Fleet.parse(request.getString("startDateTime"));
        LocalDateTime to = Fleet.parse(request.getString("endDateTime"));
        JSONArray values = new JSONArray();
        for (Fleet.Device device : fleet.devicesOf(user)) {
            values.put(new Fleet.Summary(Fleet.rows(device, from, to)).figures().put("DeviceId", device.code)
                    .put("VehicleNo", device.get("vehicleNo")));
        }
        return new JSONObject().put("status", "success").put("values", values);
    }

    /** One row per day of the range with the distance the vehicle covered that day. */
    static JSONArray kmPerDay(Fleet fleet, Fleet.User user, JSONObject request) throws Exception {
        JSONArray days = new JSONArray();
        Fleet.Device device = fleet.device(user, request.optString("deviceid"));
        if (device == null) {
            return days;
        }
        LocalDateTime from = Fleet.parse(request.getString("startdt"));
        LocalDateTime to = Fleet.parse(request.getString("enddt"));
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            LocalDateTime start = from.isAfter(day.atStartOfDay()) ? from : day.atStartOfDay();
            LocalDateTime end = to.isBefore(day.plusDays(1).atStartOfDay()) ? to : day.plusDays(1).atStartOfDay().minusSeconds(1);
            days.put(new JSONObject().put("datestamp", day.format(Fleet.DATE)).put("vehicleno", device.get("vehicleNo"))
                    .put("totalmileage", String.format("%.2f", new Fleet.Summary(Fleet.rows(device, start, end)).km)));
        }
        return days;
    }

    static Fleet.Row last(List<Fleet.Row> rows) {
        return rows.get(rows.size() - 1);
    }

    static double km(List<Fleet.Row> rows) {
        return last(rows).odometer - rows.get(0).odometer;
    }

    /** The history's minimum minutes between position rows; none when not a number. */
    static long minutes(String duration) {
        try {
            return Math.max(0, Long.parseLong(duration.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
