/*
 * Sends two app settings from a configuration bundle to DeviceInfo: the app_blackwhite_list string
 * and the agent_connect_direct flag. Every other key goes to GenericConfigHandler, which records
 * it in its shared settings map. BaseBundleHandler.applyBundle walks the bundle and calls
 * applySetting for each plain value it finds.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.DeviceInfo;

public class AppConfigHandler extends GenericConfigHandler {
    /**
     * Returning -1 makes applyBundle skip any other Parcelable array.
     */
    @Override
    public int selectParcelableIndex(Parcelable[] parcelables) {
        return -1;
    }

    /**
     * Applies individual setting
     */
    @Override
    public void applySetting(String key, Bundle bundle) {
        // String.valueOf turns a missing or null value into the text "null", so only an empty
        // string stops here; every other value, null included, goes on to the key checks.
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            if (key.equals("app_blackwhite_list") && bundle.containsKey("app_blackwhite_list")) {
                try {
                    String pkgNames = bundle.getString("app_blackwhite_list");
                    DeviceInfo.setAppBlackWhiteList(pkgNames);
                    Log.d("HOEMConfig","setAppBlackWhiteList(whiteList): " + pkgNames);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting setAppBlackWhiteList(whiteList)", e);
                }
            } else if (key.equals("agent_connect_direct") && bundle.containsKey("agent_connect_direct")) {
                try {
                    // parseBoolean yields true only for "true" in any letter case; any other text,
                    // or a null from getString, gives false.
                    boolean enabled = Boolean.parseBoolean(bundle.getString("agent_connect_direct"));
                    DeviceInfo.setAgentConnectDirect(enabled);
                    Log.d("HOEMConfig","Setting CONFIG_AGENT_CONNECT_DIRECT to: " + enabled);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_AGENT_CONNECT_DIRECT", e);
                }
            } else {
                super.applySetting(key, bundle);
            }
        }
    }
}
