package com.honeywell.oemconfig.config;

/**
 * Holds the display channel values applied by DisplayConfigHandler.
 */
public class ChannelSettings {
    public static void setPrimaryChannel(int channel) {
        mPrimaryChannel = channel;
    }

    public static int getPrimaryChannel() {
        return mPrimaryChannel;
    }

    public static void setSecondaryChannel(int channel) {
        mSecondaryChannel = channel;
    }

    public static int getSecondaryChannel() {
        return mSecondaryChannel;
    }

    public static void setEnabledFlag(boolean enabled) {
        mEnabledFlag = enabled;
    }

    public static boolean getEnabledFlag() {
        return mEnabledFlag;
    }

    // Setting values
    private static int mPrimaryChannel;
    private static int mSecondaryChannel;
    private static boolean mEnabledFlag;
}
