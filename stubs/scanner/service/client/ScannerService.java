// Stand-in for the device's scanner service: not its real code. See README.md.
package scanner.service.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scanner.service.WedgeMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory scanner service. It outlives the app's objects, as the device's service does: its
 * profiles are kept for the whole process. The device has the internal imager with its built-in
 * DEFAULT profile.
 */
final class ScannerService {
    private static final String IMAGER = "dcs.scanner.imager";

    // "scanner/profile" -> properties
    private static final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();

    static {
        profiles.put(IMAGER + "/DEFAULT", new LinkedHashMap<String, Object>());
    }

    static synchronized List<String> scanners() {
        List<String> names = new ArrayList<>();
        names.add(IMAGER);
        return names;
    }

    static synchronized WedgeMessage handle(WedgeMessage request) {
        try {
            JSONObject json = new JSONObject(request.payload);
            String method = json.getString("method");
            JSONObject params = json.optJSONObject("params");
            JSONObject result = new JSONObject();
            if (method.equals("wedge.listProfiles")) {
                JSONArray values = new JSONArray();
                for (Map.Entry<String, Map<String, Object>> entry : profiles.entrySet()) {
                    values.put(new JSONObject().put("profile", entry.getKey())
                            .put("properties", new JSONObject(entry.getValue())));
                }
                result.put("values", values);
                return reply("result", result);
            }
            String profile = params.getString("scanner") + "/" + params.getString("profile");
            if (method.equals("wedge.addProfile")) {
                if (profiles.containsKey(profile)) {
                    return error("The profile " + profile + " exists already.");
                }
                profiles.put(profile, new LinkedHashMap<String, Object>());
            } else if (method.equals("wedge.setProfileProperties")) {
                if (!profiles.containsKey(profile)) {
                    profiles.put(profile, new LinkedHashMap<String, Object>());
                }
                JSONObject values = params.getJSONObject("values");
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    profiles.get(profile).put(key, values.get(key));
                }
            } else if (method.equals("wedge.removeProfile")) {
                if (profiles.remove(profile) == null) {
                    return error("No profile " + profile + ".");
                }
            } else {
                return error("Unknown method " + method + ".");
            }
            return reply("result", result);
        } catch (JSONException ex) {
            return error("Bad request: " + ex.getMessage());
        }
    }

    private static WedgeMessage error(String message) {
        try {
            return reply("error", new JSONObject().put("message", message));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static WedgeMessage reply(String key, JSONObject value) throws JSONException {
        return new WedgeMessage(new JSONObject().put(key, value).toString());
    }
}
