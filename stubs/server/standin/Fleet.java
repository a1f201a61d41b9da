package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's data: users, their devices and each device's position log, with log
 * times made absolute from the day the server starts (day 0 is today, -1 yesterday, ...).
 */
class Fleet {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter REQUEST = DateTimeFormatter.ofPattern("d/M/yyyy H:m:s");

    static class User {
        String id, username, password, helpPhone, helpEmail;
    }

    static class Device {
        JSONObject json;
        String code, user;
        List<Row> log = new ArrayList<>();

        String get(String key) {
            return json.optString(key);
        }
    }

    static class Row {
        LocalDateTime time;
        double lat, lng, odometer;
        int speed, ign, heading, ac;
        String event, eventName, ai1, temp, location;

        String status() {
            return ign == 0 ? "stop" : speed > 0 ? "moving" : "idle";
        }

        String date() {
            return time.format(DATE);
        }

        /** The location "place#area" as lists show it: "place area". */
        String place() {
            return location.replace("#", " ").trim();
        }

        String clock() {
            return time.format(TIME);
        }
    }

    final List<User> users = new ArrayList<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final JSONObject data;

    Fleet(JSONObject data, LocalDate today) throws Exception {
        this.data = data;
        JSONArray userList = data.getJSONArray("users");
        for (int i = 0; i < userList.length(); i++) {
            JSONObject u = userList.getJSONObject(i);
            User user = new User();
            user.id = u.getString("id");
            user.username = u.getString("username");
            user.password = u.getString("password");
            user.helpPhone = u.getString("helpPhone");
            user.helpEmail = u.getString("helpEmail");
            users.add(user);
        }
        JSONArray deviceList = data.getJSONArray("devices");
        JSONArray columns = data.getJSONArray("logColumns");
        for (int i = 0; i < deviceList.length(); i++) {
            Device device = new Device();
            device.json = deviceList.getJSONObject(i);
            device.code = device.get("code");
            device.user = device.get("user");
            JSONArray log = data.getJSONObject("log").getJSONArray(device.code);
            for (int r = 0; r < log.length(); r++) {
                JSONObject cells = log.getJSONArray(r).toJSONObject(columns);
                Row row = new Row();
                row.time = LocalDateTime.of(today.plusDays(cells.getInt("day")), LocalTime.parse(cells.getString("time")));
                row.lat = cells.getDouble("lat");
                row.lng = cells.getDouble("lng");
                row.odometer = cells.getDouble("odometer");
                row.speed = cells.getInt("speed");
                row.ign = cells.getInt("ign");
                row.heading = cells.getInt("heading");
                row.ac = cells.getInt("ac");
                row.event = cells.getString("event");
                row.eventName = cells.getString("eventName");
                row.ai1 = cells.getString("ai1");
                row.temp = cells.getString("temp");
                row.location = cells.getString("location");
                device.log.add(row);
            }
            devices.put(device.code, device);
        }
    }

    static Fleet load(String file) throws Exception {
        return new Fleet(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")), LocalDate.now());
    }

    /** The user whose encrypted username and password the request carries, or null. */
    User authenticate(JSONObject request) {
        try {
            String username = decrypt(request.getString("username"));
            String password = decrypt(request.getString("password"));
            for (User user : users) {
                if (user.username.equals(username) && user.password.equals(password)) {
                    return user;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    List<Device> devicesOf(User user) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.user.equals(user.id)) {
                list.add(device);
            }
        }
        return list;
    }

    /** The user's device with this code, or null when it is not the user's. */
    Device device(User user, String code) {
        Device device = devices.get(code);
        return device != null && device.user.equals(user.id) ? device : null;
    }

    static Row latest(Device device) {
        return device.log.get(device.log.size() - 1);
    }

    /** The device's log rows from..to, both inclusive, in time order. */
    static List<Row> rows(Device device, LocalDateTime from, LocalDateTime to) {
        List<Row> list = new ArrayList<>();
        for (Row row : device.log) {
            if (!row.time.isBefore(from) && !row.time.isAfter(to)) {
                list.add(row);
            }
        }
        return list;
    }

    /** The device's log rows of today. */
    static List<Row> today(Device device) {
        return rows(device, LocalDate.now().atStartOfDay(), LocalDate.now().plusDays(1).atStartOfDay());
    }

    /** A date-time the app sends: "dd/MM/yyyy HH:mm:ss" or the pickers' "d/M/yyyy H:m:00". */
    static LocalDateTime parse(String text) {
        return LocalDateTime.parse(text.trim(), REQUEST);
    }

    /** Decrypts what utility.AES1 encrypts: Base64 of the IV followed by the AES/CBC cipher text. */
    static String decrypt(String text) throws Exception {
        byte[] bytes = Base64.getDecoder().decode(text);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec("tracker-credentials".toCharArray(), "tracker-salt".getBytes(), 1000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), "UTF-8");
    }

    /** Minutes as "H.MM" (hours.minutes), as the app shows times. */
    static String hours(long minutes) {
        return minutes / 60 + "." + String.format("%02d", minutes % 60);
    }

    /**
     * Run, idle and stop minutes, distance and top speed over log rows in time order: each row's
     * status lasts until the next row; the distance is the odometer's growth.
     */
    static class Summary {
        long runMinutes, idleMinutes, stopMinutes;
        double km;
        int maxSpeed, stops;

        Summary(List<Row> rows) {
            for (int i = 0; i < rows.size(); i++) {
                Row row = rows.get(i);
                maxSpeed = Math.max(maxSpeed, row.speed);
                if (i > 0 && row.ign == 0 && rows.get(i - 1).ign == 1) {
                    stops++;
                }
                if (i + 1 < rows.size()) {
                    long minutes = java.time.Duration.between(row.time, rows.get(i + 1).time).toMinutes();
                    if (row.status().equals("moving")) {
                        runMinutes += minutes;
                    } else if (row.status().equals("idle")) {
                        idleMinutes += minutes;
                    } else {
                        stopMinutes += minutes;
                    }
                }
            }
            if (!rows.isEmpty()) {
                km = rows.get(rows.size() - 1).odometer - rows.get(0).odometer;
            }
        }

        /** Kilometres per hour of run time; 0 without run time. */
        double averageSpeed() {
            return runMinutes == 0 ? 0 : km * 60 / runMinutes;
        }

        /** The figures of a vehicle summary, as the asset summary and the all-vehicle summary read them. */
        JSONObject figures() throws Exception {
            return new JSONObject().put("MaxSpeed", String.valueOf(maxSpeed))
                    .put("TotalDistance", String.format(Locale.US, "%.2f", km))
                    .put("TotalTravelTime", hours(runMinutes)).put("TotalIdleTime", hours(idleMinutes))
                    .put("TotalStopTime", hours(stopMinutes)).put("EngineOnTime", hours(runMinutes + idleMinutes))
                    .put("TotalStop", String.valueOf(stops)).put("AverageSpeed", String.format(Locale.US, "%.2f", averageSpeed()));
        }
    }
}
