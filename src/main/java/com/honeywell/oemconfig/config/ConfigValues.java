package com.honeywell.oemconfig.config;

/**
 * Holds the APN settings as strings. An empty string
 * implies the setting was not set.
 */
public class ConfigValues {
    public static void setPassword(String password) {
        mPassword = password;
    }

    public static String getPassword() {
        return mPassword;
    }

    public static void setProfileName(String profileName) {
        mProfileName = profileName;
    }

    public static String getProfileName() {
        return mProfileName;
    }

    public static void setConfigPath(String configPath) {
        mConfigPath = configPath;
    }

    public static String getConfigPath() {
        return mConfigPath;
    }

    public static void setUserName(String userName) {
        mUserName = userName;
    }

    public static String getUserName() {
        return mUserName;
    }

    public static void setAppName(String appName) {
        mAppName = appName;
    }

    public static String getAppName() {
        return mAppName;
    }

    public static void setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
    }

    public static String getIpAddress() {
        return mIpAddress;
    }

    public static void setPort(String port) {
        mPort = port;
    }

    public static String getPort() {
        return mPort;
    }

    public static void setHostName(String hostName) {
        mHostName = hostName;
    }

    public static String getHostName() {
        return mHostName;
    }

    public static void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    public static void setWifiSsid(String wifiSsid) {
        mWifiSsid = wifiSsid;
    }

    public static String getWifiSsid() {
        return mWifiSsid;
    }

    public static void setWifiPassword(String wifiPassword) {
        mWifiPassword = wifiPassword;
    }

    public static String getWifiPassword() {
        return mWifiPassword;
    }

    public static void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public static String getAuthToken() {
        return mAuthToken;
    }

    public static void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    public static String getTimeZone() {
        return mTimeZone;
    }

    public static void setLanguage(String language) {
        mLanguage = language;
    }

    public static String getLanguage() {
        return mLanguage;
    }

    public static void setRegion(String region) {
        mRegion = region;
    }

    public static String getRegion() {
        return mRegion;
    }

    public static void setModel(String model) {
        mModel = model;
    }

    public static String getModel() {
        return mModel;
    }

    public static void setSerial(String serial) {
        mSerial = serial;
    }

    public static String getSerial() {
        return mSerial;
    }

    public static void setVersion(String version) {
        mVersion = version;
    }

    public static String getVersion() {
        return mVersion;
    }

    public static void setLocale(String locale) {
        mLocale = locale;
    }

    public static String getLocale() {
        return mLocale;
    }

    public static void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public static String getApiKey() {
        return mApiKey;
    }

    // Setting values
    private static String mPassword = "";
    private static String mProfileName = "";
    private static String mConfigPath = "";
    private static String mUserName = "";
    private static String mAppName = "";
    private static String mIpAddress = "";
    private static String mPort = "";
    private static String mHostName = "";
    private static String mServerUrl = "";
    private static String mWifiSsid = "";
    private static String mWifiPassword = "";
    private static String mAuthToken = "";
    private static String mTimeZone = "";
    private static String mLanguage = "";
    private static String mRegion = "";
    private static String mModel = "";
    private static String mSerial = "";
    private static String mVersion = "";
    private static String mLocale = "";
    private static String mApiKey = "";
}
