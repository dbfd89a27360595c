/*
 * Applies three display settings through ChannelSettings: adaptive brightness, screen timeout and
 * brightness level. Every other key goes to GenericConfigHandler.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.ChannelSettings;

public class DisplayConfigHandler extends GenericConfigHandler {
    /**
     * Returns -1 so applyBundle skips any Parcelable array not under Supplicant or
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
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            if(key.equals("display_adaptive_brightness") && bundle.containsKey("display_adaptive_brightness")) {
                try {
                    boolean adaptiveBrightness = Boolean.parseBoolean(bundle.getString("display_adaptive_brightness"));
                    Log.d("HOEMConfig","Setting adaptive brightness to: " + adaptiveBrightness);
                    ChannelSettings.setAdaptiveBrightness(adaptiveBrightness);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting adaptive brightness", e);
                }
            } else if(key.equals("display_screen_timeout") && bundle.containsKey("display_screen_timeout")) {
                try {
                    // The timeout arrives as text and is parsed as a decimal int, so "30000" gives
                    // 30000. "30s" or a missing string throws NumberFormatException, which the
                    // catch below logs, and no timeout is set.
                    int timeout = Integer.parseInt(bundle.getString("display_screen_timeout"));
                    Log.d("HOEMConfig","Setting screen timeout to: " + timeout);
                    ChannelSettings.setScreenTimeout(timeout);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting screen timeout", e);
                }
            } else if(key.equals("display_brightness_level") && bundle.containsKey("display_brightness_level")) {
                try {
                    // Unlike the timeout, the level is read with getInt, so it must be stored as
                    // an int; Bundle.getInt gives 0 for a value of another type.
                    int level = bundle.getInt("display_brightness_level");
                    Log.d("HOEMConfig","Setting brightness level to: " + level);
                    ChannelSettings.setBrightnessLevel(level);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting brightness level", e);
                }
            } else {
                super.applySetting(key, bundle);
            }
        }
    }
}
