package com.honeywell.oemconfig.config;

/**
 * Holds the update settings as strings. An empty string
 * implies the setting was not set.
 */
public class LegacySettings {
    public static void setLegacyEnabled(boolean legacyEnabled) {
        mLegacyEnabled = legacyEnabled?"1":"0";
    }

    public static void setLegacyToggle(boolean legacyToggle) {
        mLegacyToggle = legacyToggle?"1":"0";
    }

    public static void setLegacyVisible(boolean legacyVisible) {
        mLegacyVisible = legacyVisible?"1":"0";
    }

    public static void setLegacyText(String legacyText) {
        mLegacyText = legacyText;
    }

    public static void setLegacyValue(String legacyValue) {
        mLegacyValue = legacyValue;
    }

    public static void setStatusFlag(boolean statusFlag) {
        mStatusFlag = statusFlag?"1":"0";
    }

    public static String getStatusFlag() {
        return mStatusFlag;
    }

    // Setting values
    private static String mLegacyEnabled = "";
    private static String mLegacyToggle = "";
    private static String mLegacyVisible = "";
    private static String mLegacyText = "";
    private static String mLegacyValue = "";
    private static String mStatusFlag = "";
}
