/*
 * Holds the screen timeout, brightness level and adaptive brightness flag in static fields shared
 * by the whole process, with plain getters and setters.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the display values applied by DisplayConfigHandler.
 */
public class ChannelSettings {
    public static void setScreenTimeout(int screenTimeout) {
        mScreenTimeout = screenTimeout;
    }

    public static int getScreenTimeout() {
        return mScreenTimeout;
    }

    public static void setBrightnessLevel(int brightnessLevel) {
        mBrightnessLevel = brightnessLevel;
    }

    public static int getBrightnessLevel() {
        return mBrightnessLevel;
    }

    public static void setAdaptiveBrightness(boolean adaptiveBrightness) {
        mAdaptiveBrightness = adaptiveBrightness;
    }

    public static boolean getAdaptiveBrightness() {
        return mAdaptiveBrightness;
    }

    // Setting values
    private static int mScreenTimeout;
    /**
     * Primitive fields start at 0 and false, so unlike the string holders an unset value cannot be
     * told apart from one set to 0.
     */
    private static int mBrightnessLevel;
    private static boolean mAdaptiveBrightness;
}
