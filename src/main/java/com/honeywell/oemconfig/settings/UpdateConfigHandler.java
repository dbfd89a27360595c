/*
 * Passes system update policy settings from a configuration bundle to LegacySettings. These cover
 * whether updates are disallowed, whether metered or WWAN networks may be used for downloads, an
 * update URL, a specific version to update to, and whether downgrades are allowed. It extends
 * BaseBundleHandler directly, so any other key is ignored silently rather than stored in
 * GenericConfigHandler's settings map.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.LegacySettings;

public class UpdateConfigHandler extends BaseBundleHandler {
    /**
     * Bundle key names compared with equals, so each must match the incoming key exactly, case and
     * spelling included; being static and not final, a reassignment changes matching for all
     * instances.
     */
    public static String disallowSystemUpdates = "disallow_sytem_updates";
    public static String allowMeteredNetworks = "allow_metered_networks";
    public static String allowDownloadWwan = "allow_download_wwan";
    public static String url = "url";
    public static String updateSpecificVersion = "update_specific_version";
    public static String allowDowngrade = "allow_downgrade";

    /**
     * Returning -1 means a Parcelable array under any key other than Supplicant or
     * configuration_snippets is skipped by applyBundle.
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
        // Only an empty string is skipped here; a null or missing value reads as "null" via
        // String.valueOf and continues.
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            if (key.equals(disallowSystemUpdates) && bundle.containsKey(disallowSystemUpdates)) {
                try {
                    // All four flags are parsed from text; parseBoolean gives true only for "true"
                    // ignoring case, so "false", "yes" or a null from getString all pass false.
                    boolean state = Boolean.parseBoolean(bundle.getString(disallowSystemUpdates));
                    LegacySettings.setDisallowSystemUpdates(state);
                    // The setting is applied before the log line, so each debug message marks a
                    // setter that returned without throwing.
                    Log.d("HOEMConfig","setAllowUpdates: " + state);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting setAllowUpdates", e);
                }
            } else if (key.equals(allowMeteredNetworks) && bundle.containsKey(allowMeteredNetworks)) {
                try {
                    boolean state = Boolean.parseBoolean(bundle.getString(allowMeteredNetworks));
                    LegacySettings.setAllowMeteredNetworks(state);
                    Log.d("HOEMConfig","Setting setAllowMetered to: " + state);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting setAllowMetered", e);
                }
            } else if (key.equals(allowDownloadWwan) && bundle.containsKey(allowDownloadWwan)) {
                try {
                    boolean state = Boolean.parseBoolean(bundle.getString(allowDownloadWwan));
                    LegacySettings.setAllowDownloadWwan(state);
                    Log.d("HOEMConfig","Setting CONFIG_ALLOW_DOWNLOAD_WWAN to: " + state);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_ALLOW_DOWNLOAD_WWAN", e);
                }
            } else if (key.equals(url) && bundle.containsKey(url)) {
                try {
                    // The URL and the specific version are passed on as raw strings; nothing here
                    // checks their form.
                    String urlString = bundle.getString(url);
                    LegacySettings.setUrl(urlString);
                    Log.d("HOEMConfig","Setting CONFIG_URL to: " + urlString);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_URL", e);
                }
            } else if (key.equals(updateSpecificVersion) && bundle.containsKey(updateSpecificVersion)) {
                try {
                    String specificVersion = bundle.getString(updateSpecificVersion);
                    LegacySettings.setUpdateSpecificVersion(specificVersion);
                    Log.d("HOEMConfig","Setting CONFIG_UPDATE_SPECIFIC_VERSION to: " + specificVersion);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_UPDATE_SPECIFIC_VERSION", e);
                }
            } else if (key.equals(allowDowngrade) && bundle.containsKey(allowDowngrade)) {
                try {
                    boolean setting = Boolean.parseBoolean(bundle.getString(allowDowngrade));
                    LegacySettings.setAllowDowngrade(setting);
                    Log.d("HOEMConfig","Setting CONFIG_DOWNGRADE_SETTING to: " + setting);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_DOWNGRADE_SETTING", e);
                }
            }
        }
    }
}
