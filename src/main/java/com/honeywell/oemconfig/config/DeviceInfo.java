package com.honeywell.oemconfig.config;

/**
 * Holds the device identity settings as strings. An empty string
 * implies the setting was not set.
 */
public class DeviceInfo {
    public static void setHardwareId(String hardwareId) {
        mHardwareId = hardwareId;
    }

    public static String getHardwareId() {
        return mHardwareId;
    }

    public static void setFirmwareVersion(String firmwareVersion) {
        mFirmwareVersion = firmwareVersion;
    }

    public static String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public static void setDeviceMode(boolean deviceMode) {
        mDeviceMode = deviceMode?"1":"0";
    }

    public static String getDeviceMode() {
        return mDeviceMode;
    }

    // Setting values
    private static String mHardwareId = "";
    private static String mFirmwareVersion = "";
    private static String mDeviceMode = "";
}
