package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's calls of the asset manager (each device's asset record, and its edits),
 * the complaint manager (the user's complaints, and new ones) and help & contact (the user's help
 * desk). Edits and new complaints are kept in memory and read back.
 */
class ManagerCalls {

    /** The asset record keys that are stored under each device's "asset"; the others come from the device. */
    static final String[][] ASSET_KEYS = {{"VehicleGroup", "vehicleGroup"}, {"AllotmentDate", null}, {"ExpiryDate", null},
            {"ModelNumber", "modelNumber"}, {"InsuranceDate", "insuranceDate"}, {"FitnessDate", "fitnessDate"},
            {"NPPermitDate", "nPPermitDate"}, {"LocalPermitDate", "localPermitDate"}, {"PollutionDate", "pollutionDate"},
            {"ChasisNo", "chasisNo"}, {"EngineNo", "engineNo"}, {"RCTaxDate", "rCTaxDate"}, {"GattaCopyTaxDate", "gattaCopyTaxDate"},
            {"RCDate", "rcDate"}, {"OSpeed", "oSpeed"}, {"OverStop1", "overStop1"}, {"OverStop2", "overStop2"},
            {"OverStop3", "overStop3"}, {"OverIdle", "overIdle"}, {"VehicleBody", "vehicleBodyType"},
            {"cboVehicleLength", "vehicleLength"}, {"cboVehicleWeight", "vehicleWeight"}, {"IsRake", "isRake"}};

    static void register(StandInServer server) throws Exception {
        Fleet fleet = server.fleet;
        List<JSONObject> complaints = new ArrayList<>();
        JSONArray stored = fleet.data.getJSONArray("complaints");
        for (int i = 0; i < stored.length(); i++) {
            complaints.add(new JSONObject(stored.getJSONObject(i).toString()));
        }
        server.calls.put("AssetManager", (request, user) -> {
            JSONArray values = new JSONArray();
            if (request.optString("flag").equals("SHOW")) {
                for (Fleet.Device device : fleet.devicesOf(user)) {
                    values.put(asset(device));
                }
            }
            return new JSONObject().put("values", values);
        });
        server.calls.put("EditAssetmanager", (request, user) -> {
            Fleet.Device device = fleet.device(user, request.optString("deviceId"));
            if (device == null || !request.optString("flag").equals("EDIT")) {
                return new JSONObject().put("Status", "Failed");
            }
            device.json.put("vehicleNo", request.optString("vehicleNo", device.get("vehicleNo")));
            device.json.put("driver", request.optString("driverName", device.get("driver")));
            device.json.put("mobile", request.optString("mobileNo", device.get("mobile")));
            JSONObject asset = device.json.getJSONObject("asset");
            for (String[] key : ASSET_KEYS) {
                if (key[1] != null) {
                    asset.put(key[0], request.optString(key[1], asset.getString(key[0])));
                }
            }
            return new JSONObject().put("Status", "Success");
        });
        server.calls.put("HelpAndSupport", (request, user) -> new JSONObject().put("PhoneNo", user.helpPhone).put("Email", user.helpEmail));
        server.calls.put("ComplaintData", (request, user) -> {
            JSONArray values = new JSONArray();
            for (JSONObject complaint : complaints) {
                if (complaint.getString("user").equals(user.id) && request.optString("flag").equals("SHOW")) {
                    values.put(shown(complaint));
                }
            }
            return new JSONObject().put("values", values);
        });
        server.calls.put("AddComplaint", (request, user) -> {
            JSONArray values = new JSONArray();
            if (fleet.device(user, request.optString("deviceId")) != null && request.optString("flag").equals("ADD")) {
                int last = 0;
                for (JSONObject complaint : complaints) {
                    last = Math.max(last, complaint.getInt("ComplaintNo"));
                }
                JSONObject complaint = new JSONObject().put("ComplaintNo", String.valueOf(last + 1)).put("user", user.id)
                        .put("DeviceId", request.getString("deviceId")).put("Name", request.optString("name"))
                        .put("Email", request.optString("email")).put("MobileNo", request.optString("phoneNo"))
                        .put("Issue", request.optString("issue")).put("Technician", "").put("SupportPerson", "")
                        .put("day", 0).put("Status", "Open").put("ResolveDate", "");
                complaints.add(complaint);
                values.put(shown(complaint));
            }
            return new JSONObject().put("values", values);
        });
    }

    /** A device's asset record with all 27 keys. */
    static JSONObject asset(Fleet.Device device) throws Exception {
        JSONObject record = new JSONObject(device.json.getJSONObject("asset").toString());
        return record.put("DeviceId", device.code).put("VehicleNo", device.get("vehicleNo"))
                .put("DriverName", device.get("driver")).put("MobileNo", device.get("mobile"));
    }

    /** A complaint as the app reads it: the issue date from its day offset, without the owner. */
    static JSONObject shown(JSONObject complaint) throws Exception {
        JSONObject shown = new JSONObject(complaint.toString());
        shown.remove("user");
        shown.remove("day");
        return shown.put("IssueDate", LocalDate.now().plusDays(complaint.getInt("day")).format(Fleet.DATE));
    }
}
