/*
 * Applies key remapping, key wake-up, LED and touch panel settings through HostSettings. Each runs
 * in its own try block, so one failure is logged without stopping the rest. Other keys go to
 * GenericConfigHandler's shared settings map.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.HostSettings;

public class KeyRemapConfigHandler extends GenericConfigHandler {
    /**
     * Returns -1, so applyBundle follows no element of a Parcelable array outside Supplicant and
     * configuration_snippets.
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
        // A null or missing value becomes "null" through String.valueOf and passes; only an empty
        // string is skipped.
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            if(key.equals("keyremap_configuration") && bundle.containsKey("keyremap_configuration")) {
                try {
                    // The remap, wake-up, LED and touch values are handed to HostSettings as raw
                    // strings; this class does not parse them, and the debug log is written before
                    // each call.
                    String keymapVal = bundle.getString("keyremap_configuration");
                    Log.d("HOEMConfig","Setting CONFIG_KEYREMAP to: " + keymapVal);
                    HostSettings.setKeyRemap(keymapVal);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting CONFIG_KEYREMAP", e);
                }
            } else if(key.equals("keyremap_clear_all") && bundle.containsKey("keyremap_clear_all")) {
                try {
                    // parseBoolean returns true only for "true" in any letter case, so "True" sets
                    // the clear-all flag while "1" or null passes false.
                    boolean clearFlag = Boolean.parseBoolean(bundle.getString("keyremap_clear_all"));
                    Log.d("HOEMConfig","Setting CONFIG_CLEAR_ALL_KEYREMAP to: " + clearFlag);
                    HostSettings.setKeyRemapClearAll(clearFlag);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting CONFIG_CLEAR_ALL_KEYREMAP", e);
                }
            } else if(key.equals("keyremap_wake_up") && bundle.containsKey("keyremap_wake_up")) {
                try {
                    String configStr = bundle.getString("keyremap_wake_up");
                    Log.d("HOEMConfig","Setting CONFIG_KEY_WAKEUP to: " + configStr);
                    HostSettings.setKeyWakeUp(configStr);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting CONFIG_KEY_WAKEUP to:", e);
                }
            } else if(key.equals("led_configuration") && bundle.containsKey("led_configuration")) {
                try {
                    String configStr = bundle.getString("led_configuration");
                    Log.d("HOEMConfig","Setting CONFIG_BATTERY_LED to: " + configStr);
                    HostSettings.setLedConfiguration(configStr);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting CONFIG_BATTERY_LED to:", e);
                }
            } else if(key.equals("touch_configuration") && bundle.containsKey("touch_configuration")) {
                try {
                    String touchConfig = bundle.getString("touch_configuration");
                    Log.d("HOEMConfig","Setting CONFIG_TOUCH_PANEL_MODE to: " + touchConfig);
                    HostSettings.setTouchConfiguration(touchConfig);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting CONFIG_TOUCH_PANEL_MODE to:", e);
                }
            } else {
                // Keys not listed above are stored by GenericConfigHandler, with its encryption
                // and snippet handling.
                super.applySetting(key, bundle);
            }
        }
    }
}
