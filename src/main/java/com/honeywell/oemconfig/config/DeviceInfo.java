/*
 * Holds a host name, an app list string and one flag as process-wide static strings.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the DHCP host name, the app list and the agent setting as strings. An empty string
 * implies the setting was not set.
 */
public class DeviceInfo {
    /**
     * Host name and list are kept exactly as given, without parsing or validation.
     */
    public static void setDhcpHostname(String dhcpHostname) {
        mDhcpHostname = dhcpHostname;
    }

    public static String getDhcpHostname() {
        return mDhcpHostname;
    }

    public static void setAppBlackWhiteList(String appBlackWhiteList) {
        mAppBlackWhiteList = appBlackWhiteList;
    }

    public static String getAppBlackWhiteList() {
        return mAppBlackWhiteList;
    }

    /**
     * The flag is stored as text: true becomes 1 and false becomes 0, so after any call the field
     * is never empty again.
     */
    public static void setAgentConnectDirect(boolean agentConnectDirect) {
        mAgentConnectDirect = agentConnectDirect?"1":"0";
    }

    public static String getAgentConnectDirect() {
        return mAgentConnectDirect;
    }

    // Setting values
    private static String mDhcpHostname = "";
    private static String mAppBlackWhiteList = "";
    private static String mAgentConnectDirect = "";
}
