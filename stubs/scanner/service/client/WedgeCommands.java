// Stand-in for the device's scanner service: not its real client code. See README.md.
package scanner.service.client;

import org.json.JSONException;
import org.json.JSONObject;

import scanner.service.WedgeMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds requests ({"method": ..., "params": {...}}) and checks responses
 * ({"result": ...} or {"error": {"message": ...}}).
 */
public final class WedgeCommands {

    public static WedgeMessage createRequest(String method) {
        return createRequest(method, new HashMap<String, Object>());
    }

    public static WedgeMessage createRequest(String method, Map<String, Object> attrs) {
        try {
            JSONObject request = new JSONObject();
            request.put("method", method);
            request.put("params", new JSONObject(attrs));
            return new WedgeMessage(request.toString());
        } catch (JSONException ex) {
            throw new IllegalArgumentException("Cannot encode the request " + method, ex);
        }
    }

    public static void checkResponse(WedgeMessage response) {
        if (response == null || response.payload == null) {
            throw new RuntimeException("No response from the scanner service.");
        }
        try {
            JSONObject json = new JSONObject(response.payload);
            if (json.has("error")) {
                throw new RuntimeException(json.getJSONObject("error").getString("message"));
            }
        } catch (JSONException ex) {
            throw new RuntimeException("Malformed response from the scanner service.", ex);
        }
    }
}
