/*
 * Manages scanner profiles through a scanner service client. Each method builds a named
 * WedgeMessage request, sends it synchronously through AidcManager and passes the response to
 * WedgeCommands.checkResponse before any result is used. Only listProfiles reads the response
 * payload, and it parses that payload as JSON. The other methods send the scanner and profile
 * names as request attributes.
 */
package scanner.profile;

import scanner.service.WedgeMessage;
import scanner.service.client.AidcManager;
import scanner.service.client.WedgeCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileManager {

    /**
     * The constructor guarantees this is non-null, so the methods never check it.
     */
    AidcManager aidcManager;

    /**
     * Constructor that takes an AidcManager
     */
    public ProfileManager(AidcManager mgr) {
        if (mgr == null) throw new IllegalArgumentException("The AidcManager cannot be null.");
        this.aidcManager = mgr;
    }

    /**
     * List known profiles.
     *
     * @return a List of profile names.
     */
    public List<String> listProfiles() {
        List<String> profiles = new ArrayList<>();
        WedgeMessage request = WedgeCommands.createRequest("wedge.listProfiles");
        WedgeMessage response = aidcManager.sendRequest(request);
        WedgeCommands.checkResponse(response);
        try {
            // Expects a payload shaped as {"result":{"values":[{"profile":name},...]}}. A missing
            // key or malformed JSON throws a JSONException, which is rethrown as a
            // RuntimeException. An empty values array gives an empty list.
            JSONObject jsonResponse = new JSONObject(response.payload);
            JSONArray values = jsonResponse.getJSONObject("result").getJSONArray("values");
            for (int i = 0; i < values.length(); ++i) {
                String profile = values.getJSONObject(i).getString("profile");
                profiles.add(profile);
            }
        } catch (JSONException ex) {
            throw new RuntimeException("An error occurred while communicating with the scanner service.", ex);
        }
        return profiles;
    }

    /**
     * Create a new profile for the specified scanner.
     *
     * @param scanner The scanner name.
     * @param profile The name of the new profile.
     */
    public void addProfile(String scanner, String profile) {
        // The same two attributes identify the target in add and remove requests.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("scanner", scanner);
        attrs.put("profile", profile);
        WedgeMessage request = WedgeCommands.createRequest("wedge.addProfile", attrs);
        WedgeMessage response = aidcManager.sendRequest(request);
        WedgeCommands.checkResponse(response);

    }

    /**
     * Configure a profile with scanner configuration.
     *
     * @param scanner The scanner name.
     * @param profile The name of the profile.
     * @param props   The property values to set.
     */
    public void setProfileProperties(String scanner, String profile, Map<String, Object> props) {
        Map<String, Object> attrs = new HashMap<>();
        // The caller's property map is nested whole under "values", next to the scanner and
        // profile names.
        attrs.put("values", props);
        attrs.put("scanner", scanner);
        attrs.put("profile", profile);
        WedgeMessage request = WedgeCommands.createRequest("wedge.setProfileProperties", attrs);
        WedgeMessage response = aidcManager.sendRequest(request);
        WedgeCommands.checkResponse(response);
    }

    /**
     * Delete a profile
     *
     * @param scanner The name of the scanner the profile is associated with.
     * @param profile The name of the profile to delete.
     */
    public void removeProfile(String scanner, String profile) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("scanner", scanner);
        attrs.put("profile", profile);
        WedgeMessage request = WedgeCommands.createRequest("wedge.removeProfile", attrs);
        WedgeMessage response = aidcManager.sendRequest(request);
        WedgeCommands.checkResponse(response);
    }
}
