package com.honeywell.oemconfig.config;

/**
 * Holds the date, time and system settings as strings. An empty string
 * implies the setting was not set.
 */
public class DeviceStatus {
    public static void setWifiEnabled(boolean wifiEnabled) {
        mWifiEnabled = wifiEnabled?"1":"0";
    }

    public static String getWifiEnabled() {
        return mWifiEnabled;
    }

    public static void setCellularEnabled(boolean cellularEnabled) {
        mCellularEnabled = cellularEnabled?"1":"0";
    }

    public static String getCellularEnabled() {
        return mCellularEnabled;
    }

    public static void setDeviceSerial(String deviceSerial) {
        mDeviceSerial = deviceSerial;
    }

    public static String getDeviceSerial() {
        return mDeviceSerial;
    }

    public static void setNfcEnabled(String nfcEnabled) {
        mNfcEnabled = nfcEnabled;
    }

    public static String getNfcEnabled() {
        return mNfcEnabled;
    }

    public static void setVpnEnabled(String vpnEnabled) {
        mVpnEnabled = vpnEnabled;
    }

    public static String getVpnEnabled() {
        return mVpnEnabled;
    }

    public static void setLastSyncTime(String lastSyncTime) {
        mLastSyncTime = lastSyncTime;
    }

    public static String getLastSyncTime() {
        return mLastSyncTime;
    }

    public static void setScreenLockEnabled(boolean screenLockEnabled) {
        mScreenLockEnabled = screenLockEnabled?"1":"0";
    }

    public static String getScreenLockEnabled() {
        return mScreenLockEnabled;
    }

    public static void setLocationEnabled(boolean locationEnabled) {
        mLocationEnabled = locationEnabled?"1":"0";
    }

    public static String getLocationEnabled() {
        return mLocationEnabled;
    }

    public static void setBackupEnabled(boolean backupEnabled) {
        mBackupEnabled = backupEnabled?"1":"0";
    }

    public static String getBackupEnabled() {
        return mBackupEnabled;
    }

    public static void setDeviceOwner(String deviceOwner) {
        mDeviceOwner = deviceOwner;
    }

    public static String getDeviceOwner() {
        return mDeviceOwner;
    }

    // Setting values
    private static String mWifiEnabled = "";
    private static String mCellularEnabled = "";
    private static String mDeviceSerial = "";
    private static String mNfcEnabled = "";
    private static String mVpnEnabled = "";
    private static String mLastSyncTime = "";
    private static String mScreenLockEnabled = "";
    private static String mLocationEnabled = "";
    private static String mBackupEnabled = "";
    private static String mDeviceOwner = "";
}
