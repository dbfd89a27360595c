/*
 * Keeps one process-wide set of network settings as static strings, each starting empty. Setters
 * convert their input to the stored form: booleans become "1" or "0", ints are written in decimal,
 * and strings are stored as given. Range-checked setters handle bad input in one of three ways,
 * depending on the setter: they ignore it and keep the earlier value, clear the setting to empty,
 * or clear it and throw InvalidParameterException. Because all state is static and unsynchronized,
 * values persist for every caller until they are overwritten.
 */
package com.honeywell.oemconfig.config;

import android.os.Build;

import java.security.InvalidParameterException;

/**
 * Holds the device settings as strings. An empty string
 * implies the setting was not set.
 */
public class OemSettings {
    /**
     * Stays empty until setSleepPolicy accepts 0, 1 or 2, and becomes empty again after a rejected
     * call.
     */
    public static String getSleepPolicy() {
        return mSleepPolicy;
    }

    /**
     * Values outside 10 to 200 are ignored and any previous value is kept: 5 leaves the setting
     * unchanged, while 50 stores "50".
     */
    public static void setBeaconLoss(int beaconLoss) {
        if (beaconLoss>=10 &&  beaconLoss<=200) {
            mBeaconLoss = "" + beaconLoss;
        }
    }

    /**
     * Stored as given, with no format check.
     */
    public static void setOperatingChannelList(String channelList) {
        mOperatingChannelList = channelList;
    }

    /**
     * The enable flag is stored apart from the list, so turning it off keeps the list itself.
     */
    public static void setOperatingChannelListEnabled(boolean enabled) {
        mOperatingChannelListEnabled = enabled? "1" : "0";
    }

    public static String getOperatingChannelList() {
        return mOperatingChannelList;
    }

    /**
     * No range check: any int, including a negative one, is stored in decimal.
     */
    public static void setPrefixLength(int prefixLength) {
        mPrefixLength = Integer.toString(prefixLength);
    }

    public static void setBypassProxy(String bypassProxy) {
        mBypassProxy = bypassProxy;
    }

    public static void setDataStallRecovery(boolean enabled) {
        mDataStallRecovery = enabled?"1":"0";
    }

    public static String getOperatingChannelListEnabled() {
        return mOperatingChannelListEnabled;
    }

    /**
     * No range check, so values such as 0 or 70000 are stored as given.
     */
    public static void setProxyPort(int port) {
        mProxyPort = Integer.toString(port);
    }

    public static void setDns1(String dns) {
        mDns1 = dns;
    }

    public static void setEseEnabled(boolean enabled) {
        mEseEnabled = enabled?"1":"0";
    }

    public static String getDataStallRecovery() {
        return mDataStallRecovery;
    }

    /**
     * Set the frequency band 0,1,2;
     *
     * @param band
     */
    public static void setFrequencyBand(int band) {
        // An invalid band clears the earlier value before throwing, so a failed call also leaves
        // the band unset.
        if ((band == 0) || (band == 1) || (band == 2)) {
            mFrequencyBand = "" + band;
        } else {
            mFrequencyBand = "";
            throw new InvalidParameterException("Invalid mFrequencyBand Option=" + band);
        }
    }

    public static void setDns2(String dns) {
        mDns2 = dns;
    }

    public static void setEthernetEnabled(boolean enabled) {
        mEthernetEnabled = enabled?"1":"0";
    }

    public static String getEseEnabled() {
        return mEseEnabled;
    }

    public static void setGateway(String gateway){
        mGateway = gateway;
    }

    public static void setEthernetStatic(boolean ethernetStatic) {
        mEthernetStatic = ethernetStatic?"1":"0";
    }

    /**
     * Values outside 5 to 50 are ignored and the earlier value is kept, unlike setFrequencyBand,
     * which clears and throws.
     */
    public static void setRoamRssiDiff(int rssiDiff){
        if(rssiDiff>=5 && rssiDiff <= 50)
            mRoamRssiDiff = "" + rssiDiff;
    }

    public static String getBypassProxy() {
        return mBypassProxy;
    }

    public static void setProxyHostname(String hostname) {
        mProxyHostname = hostname;
    }

    public static void setForceWifiPref(boolean enabled) {
        mForceWifiPref = enabled? "1" : "0";
    }

    /**
     * Set the sleep policy 0,1,2;
     *
     * @param policy
     */
    public static void setSleepPolicy(int policy) {
        // Like setFrequencyBand, a rejected value clears the policy before the exception is
        // thrown.
        if ((policy == 0) || (policy == 1) || (policy == 2)) {
            mSleepPolicy = "" + policy;
        } else {
            mSleepPolicy = "";
            throw new InvalidParameterException("Invalid mSleepPolicy Option=" + policy);
        }
    }

    public static String getDns1() {
        return mDns1;
    }

    public static void setProxyType(String proxyType) {
        mProxyType = proxyType;
    }

    public static void setFtEnabled(boolean enabled) {
        mFtEnabled = enabled?"1":"0";
    }

    /**
     * The accepted range depends on the SDK level: 10 to 120 on N and R, and -90 to -40 elsewhere.
     * An invalid value clears the setting to empty without throwing, so 70 stores "70" on N but
     * clears the setting on other levels.
     */
    public static void setRoamingRssiThreshold(int threshold) {
        boolean invalidParameter = false;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            if((threshold > 120) || (threshold < 10)) {
                invalidParameter = true;
            }
        } else {
            if((threshold > -40) || (threshold < -90)) {
                invalidParameter = true;
            }
        }
        if(invalidParameter) {
            mRoamingRssiThreshold = "";
        } else {
            mRoamingRssiThreshold = "" + threshold;
        }
    }

    public static String getDns2(){
        return mDns2;
    }

    public static void setProxyUrl(String proxyUrl) {
        mProxyUrl = proxyUrl;
    }

    public static void setP2pEnabled(boolean enabled) {
        mP2pEnabled = enabled?"1":"0";
    }

    /**
     * Any other value is ignored, and the mode set earlier stays.
     */
    public static void setWmmMode(int wmmMode) {
        // Only set WMM mode to 0, 1 or 2
        if (wmmMode == 0 || wmmMode == 1 || wmmMode == 2) {
            mWmmMode = "" + wmmMode;
        }
    }

    public static String getEthernetEnabled() {
        return mEthernetEnabled;
    }

    public static void setStaticIp(String staticIp) {
        mStaticIp = staticIp;
    }

    public static void setPowerSave(boolean enabled) {
        mPowerSave = enabled?"1":"0";
    }

    public static String getGateway(){
        return mGateway;
    }

    // Accepted dot11 mode range is 0 to 9
    public static void setDot11Mode(String dot11Mode) {
        // parseInt throws NumberFormatException for non-numeric text. The original string, not the
        // parsed int, is stored, so "05" passes the check and is kept as "05".
        int mode = Integer.parseInt(dot11Mode);
        if ((mode >= 0) && (mode < 10)) {
            mDot11Mode = dot11Mode;
        }
    }

    public static String getFrequencyBand() {
        return mFrequencyBand;
    }

    public static void setResetRoamingParam(boolean enabled) {
        mResetRoamingParam = enabled?"1":"0";
    }

    public static String getPrefixLength() {
        return mPrefixLength;
    }

    public static void setRoamIntraBand(boolean roamIntraBand){
        mRoamIntraBand = roamIntraBand?"1":"0";
    }

    public static String getProxyHostname() {
        return mProxyHostname;
    }

    public static String getProxyPort() {
        return mProxyPort;
    }

    public static String getProxyType() {
        return mProxyType;
    }

    public static String getProxyUrl() {
        return mProxyUrl;
    }

    public static String getEthernetStatic(){
        return mEthernetStatic;
    }

    public static String getStaticIp() {
        return mStaticIp;
    }

    public static String getForceWifiPref() {
        return mForceWifiPref;
    }

    public static String getFtEnabled() {
        return mFtEnabled;
    }

    public static String getDot11Mode() {
        return mDot11Mode;
    }

    public static String getP2pEnabled() {
        return mP2pEnabled;
    }

    public static String getPowerSave() {
        return mPowerSave;
    }

    public static String getResetRoamingParam() {
        return mResetRoamingParam;
    }

    public static String getRoamIntraBand() {
        return mRoamIntraBand;
    }

    public static String getRoamRssiDiff() {
        return mRoamRssiDiff;
    }

    public static String getRoamingRssiThreshold( ) {
        return mRoamingRssiThreshold;
    }

    public static String getBeaconLoss( ) {
        return mBeaconLoss;
    }

    public static String getWmmMode( ) {
        return mWmmMode;
    }


    // Setting values
    private static String mBypassProxy =  "";
    private static String mProxyUrl = "";
    private static String mProxyType = "";
    private static String mSleepPolicy = "";
    private static String mFrequencyBand = "";
    private static String mEseEnabled = "";
    private static String mFtEnabled = "";
    private static String mDataStallRecovery = "";
    private static String mDot11Mode = "";
    private static String mPowerSave = "";
    private static String mP2pEnabled = "";
    private static String mWmmMode = "";
    private static String mBeaconLoss = "";
    private static String mForceWifiPref = "";
    private static String mOperatingChannelListEnabled = "";
    private static String mOperatingChannelList = "";
    /**
     * This is the one unthrowing setting that setRoamingRssiThreshold clears on bad input, rather
     * than leaving the earlier value in place.
     */
    private static String mRoamingRssiThreshold = "";
    private static String mRoamRssiDiff = "";
    private static String mRoamIntraBand = "";
    private static String mResetRoamingParam = "";
    private static String mEthernetEnabled = "";
    private static String mEthernetStatic = "";
    private static String mStaticIp = "";
    private static String mPrefixLength = "";
    private static String mGateway = "";
    private static String mDns1 = "";
    private static String mDns2 = "";
    private static String mProxyHostname = "";
    private static String mProxyPort = "";
}
