package com.honeywell.oemconfig.config;

/**
 * Holds the key remap, LED and touch settings as strings. An empty string
 * implies the setting was not set.
 */
public class HostSettings {
    public static void setPrimaryHost(String primaryHost) {
        mPrimaryHost = primaryHost;
    }

    public static String getPrimaryHost() {
        return mPrimaryHost;
    }

    public static void setProxyFlag(boolean proxyFlag) {
        mProxyFlag = proxyFlag?"1":"0";
    }

    public static String getProxyFlag() {
        return mProxyFlag;
    }

    public static void setSecondaryHost(String secondaryHost) {
        mSecondaryHost = secondaryHost;
    }

    public static String getSecondaryHost() {
        return mSecondaryHost;
    }

    public static void setTertiaryHost(String tertiaryHost) {
        mTertiaryHost = tertiaryHost;
    }

    public static String getTertiaryHost() {
        return mTertiaryHost;
    }

    public static void setPort(String port) {
        mPort = port;
    }

    public static String getPort() {
        return mPort;
    }

    // Setting values
    private static String mPrimaryHost = "";
    private static String mProxyFlag = "";
    private static String mSecondaryHost = "";
    private static String mTertiaryHost = "";
    private static String mPort = "";
}
