/*
 * Keeps one APN profile as process-wide static strings: a caller fills them through the setters
 * and later readers take them back through the matching getters. Every field starts as an empty
 * string, so a getter called before its setter returns an empty string rather than null.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the APN settings as strings. An empty string
 * implies the setting was not set.
 */
public class ConfigValues {
    /**
     * Stores the reference exactly as passed, with no trimming or checks; a string of spaces
     * counts as set, and a null argument is kept as null.
     */
    public static void setSelectedProfile(String selectedProfile) {
        mSelectedProfile = selectedProfile;
    }

    public static String getSelectedProfile() {
        return mSelectedProfile;
    }

    public static void setApnName(String apnName) {
        mApnName = apnName;
    }

    public static String getApnName() {
        return mApnName;
    }

    public static void setProvider(String provider) {
        mProvider = provider;
    }

    public static String getProvider() {
        return mProvider;
    }

    public static void setProxy(String proxy) {
        mProxy = proxy;
    }

    public static String getProxy() {
        return mProxy;
    }

    /**
     * The port stays a string and is never parsed, so 8080 and a non-number are stored alike and
     * any conversion is left to the reader.
     */
    public static void setPort(String port) {
        mPort = port;
    }

    public static String getPort() {
        return mPort;
    }

    public static void setUserName(String userName) {
        mUserName = userName;
    }

    public static String getUserName() {
        return mUserName;
    }

    /**
     * The password is held as an ordinary String field until the process ends or the next call
     * replaces it.
     */
    public static void setPassword(String password) {
        mPassword = password;
    }

    public static String getPassword() {
        return mPassword;
    }

    public static void setServer(String server) {
        mServer = server;
    }

    public static String getServer() {
        return mServer;
    }

    public static void setMmscUrl(String mmscUrl) {
        mMmscUrl = mmscUrl;
    }

    public static String getMmscUrl() {
        return mMmscUrl;
    }

    public static void setMmsProxy(String mmsProxy) {
        mMmsProxy = mmsProxy;
    }

    public static String getMmsProxy() {
        return mMmsProxy;
    }

    public static void setMmsPort(String mmsPort) {
        mMmsPort = mmsPort;
    }

    public static String getMmsPort() {
        return mMmsPort;
    }

    /**
     * MCC and MNC are kept as text, so a leading zero such as the one in 01 survives, which
     * storing an int would drop.
     */
    public static void setMcc(String mcc) {
        mMcc = mcc;
    }

    public static String getMcc() {
        return mMcc;
    }

    public static void setMnc(String mnc) {
        mMnc = mnc;
    }

    public static String getMnc() {
        return mMnc;
    }

    /**
     * Authentication type is stored as whatever string the caller gives; no set of allowed values
     * is checked here.
     */
    public static void setAuthType(String authType) {
        mAuthType = authType;
    }

    public static String getAuthType() {
        return mAuthType;
    }

    public static void setType(String type) {
        mType = type;
    }

    public static String getType() {
        return mType;
    }

    public static void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public static String getProtocol() {
        return mProtocol;
    }

    public static void setRoamingProtocol(String roamingProtocol) {
        mRoamingProtocol = roamingProtocol;
    }

    public static String getRoamingProtocol() {
        return mRoamingProtocol;
    }

    public static void setBearer(String bearer) {
        mBearer = bearer;
    }

    public static String getBearer() {
        return mBearer;
    }

    public static void setMvnoType(String mvnoType) {
        mMvnoType = mvnoType;
    }

    public static String getMvnoType() {
        return mMvnoType;
    }

    /**
     * There is no reset method, so values from an earlier profile stay in place until each one is
     * overwritten by its own setter.
     */
    public static void setMvnoData(String mvnoData) {
        mMvnoData = mvnoData;
    }

    public static String getMvnoData() {
        return mMvnoData;
    }

    // Setting values
    private static String mSelectedProfile = "";
    private static String mApnName = "";
    private static String mProvider = "";
    private static String mProxy = "";
    private static String mPort = "";
    private static String mUserName = "";
    private static String mPassword = "";
    private static String mServer = "";
    private static String mMmscUrl = "";
    private static String mMmsProxy = "";
    private static String mMmsPort = "";
    private static String mMcc = "";
    private static String mMnc = "";
    private static String mAuthType = "";
    private static String mType = "";
    private static String mProtocol = "";
    private static String mRoamingProtocol = "";
    private static String mBearer = "";
    private static String mMvnoType = "";
    private static String mMvnoData = "";
}
