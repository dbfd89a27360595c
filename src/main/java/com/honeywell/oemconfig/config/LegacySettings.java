/*
 * Records update-related options as process-wide static strings; booleans become 1 or 0, while the
 * URL and version are kept as given.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the update settings as strings. An empty string
 * implies the setting was not set.
 */
public class LegacySettings {
    /**
     * Example: setDisallowSystemUpdates(false) stores 0, which differs from the empty string of a
     * field never set.
     */
    public static void setDisallowSystemUpdates(boolean disallowSystemUpdates) {
        mDisallowSystemUpdates = disallowSystemUpdates?"1":"0";
    }

    public static void setAllowMeteredNetworks(boolean allowMeteredNetworks) {
        mAllowMeteredNetworks = allowMeteredNetworks?"1":"0";
    }

    public static void setAllowDownloadWwan(boolean allowDownloadWwan) {
        mAllowDownloadWwan = allowDownloadWwan?"1":"0";
    }

    public static void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The version text is stored unparsed, so 1.0 and 1.00 are different values.
     */
    public static void setUpdateSpecificVersion(String updateSpecificVersion) {
        mUpdateSpecificVersion = updateSpecificVersion;
    }

    public static void setAllowDowngrade(boolean allowDowngrade) {
        mAllowDowngrade = allowDowngrade?"1":"0";
    }

    /**
     * Returns 1, 0, or the empty string when setAllowDowngrade was never called.
     */
    public static String getAllowDowngrade() {
        return mAllowDowngrade;
    }

    // Setting values
    private static String mDisallowSystemUpdates = "";
    private static String mAllowMeteredNetworks = "";
    private static String mAllowDownloadWwan = "";
    private static String mUrl = "";
    private static String mUpdateSpecificVersion = "";
    private static String mAllowDowngrade = "";
}
