/*
 * Holds key remap, wake-up, LED and touch settings as process-wide static strings, set and read in
 * pairs.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the key remap, LED and touch settings as strings. An empty string
 * implies the setting was not set.
 */
public class HostSettings {
    /**
     * The remap text is kept whole; any structure inside it is left for the reader to parse.
     */
    public static void setKeyRemap(String keyRemap) {
        mKeyRemap = keyRemap;
    }

    public static String getKeyRemap() {
        return mKeyRemap;
    }

    /**
     * Clear-all is the one boolean here and is stored as 1 or 0 rather than true or false.
     */
    public static void setKeyRemapClearAll(boolean keyRemapClearAll) {
        mKeyRemapClearAll = keyRemapClearAll?"1":"0";
    }

    public static String getKeyRemapClearAll() {
        return mKeyRemapClearAll;
    }

    public static void setKeyWakeUp(String keyWakeUp) {
        mKeyWakeUp = keyWakeUp;
    }

    public static String getKeyWakeUp() {
        return mKeyWakeUp;
    }

    /**
     * LED and touch configuration strings are stored verbatim with no checks.
     */
    public static void setLedConfiguration(String ledConfiguration) {
        mLedConfiguration = ledConfiguration;
    }

    public static String getLedConfiguration() {
        return mLedConfiguration;
    }

    public static void setTouchConfiguration(String touchConfiguration) {
        mTouchConfiguration = touchConfiguration;
    }

    public static String getTouchConfiguration() {
        return mTouchConfiguration;
    }

    // Setting values
    private static String mKeyRemap = "";
    private static String mKeyRemapClearAll = "";
    private static String mKeyWakeUp = "";
    private static String mLedConfiguration = "";
    private static String mTouchConfiguration = "";
}
