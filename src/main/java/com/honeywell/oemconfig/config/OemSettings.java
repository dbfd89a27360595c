package com.honeywell.oemconfig.config;

import android.os.Build;

import java.security.InvalidParameterException;

/**
 * Holds the device settings as strings. An empty string
 * implies the setting was not set.
 */
public class OemSettings {
    public static String getSleepPolicy() {
        return mSleepPolicy;
    }

    public static void setBrightness(int brightness) {
        if (brightness>=10 &&  brightness<=200) {
            mBrightness = "" + brightness;
        }
    }

    public static void setVolume(String volume) {
        mVolume = volume;
    }

    public static void setAutoLock(boolean autoLock) {
        mAutoLock = autoLock? "1" : "0";
    }

    public static String getVolume() {
        return mVolume;
    }

    public static void setVersion(int version) {
        mVersion = Integer.toString(version);
    }

    public static void setServerUrl(String server) {
        mServerUrl = server;
    }

    public static void setWifiEnabled(boolean enabled) {
        mWifiEnabled = enabled?"1":"0";
    }

    public static String getAutoLock() {
        return mAutoLock;
    }

    public static void setTimeout(int timeout) {
        mTimeout = Integer.toString(timeout);
    }

    public static void setNetworkHost(String networkHost) {
        mNetworkHost = networkHost;
    }

    public static void setBluetoothEnabled(boolean enabled) {
        mBluetoothEnabled = enabled?"1":"0";
    }

    public static String getWifiEnabled() {
        return mWifiEnabled;
    }

    /**
     * Set the sleep mode 0,1,2;
     *
     * @param mode
     */
    public static void setSleepMode(int mode) {
        if ((mode == 0) || (mode == 1) || (mode == 2)) {
            mSleepMode = "" + mode;
        } else {
            mSleepMode = "";
            throw new InvalidParameterException("Invalid mSleepMode Option=" + mode);
        }
    }

    public static void setLogLevel(String logLevel) {
        mLogLevel = logLevel;
    }

    public static void setDisplayMode(boolean displayMode) {
        mDisplayMode = displayMode?"1":"0";
    }

    public static String getBluetoothEnabled() {
        return mBluetoothEnabled;
    }

    public static void setTimeZone(String timezone){
        mTimeZone = timezone;
    }

    public static void setRotationEnabled(boolean rotationEnabled) {
        mRotationEnabled = rotationEnabled?"1":"0";
    }

    public static void setRecoveryLimit(int recoveryLimit){
        if(recoveryLimit>=5 && recoveryLimit <= 50)
            mRecoveryLimit = "" + recoveryLimit;
    }

    public static String getServerUrl() {
        return mServerUrl;
    }

    public static void setLanguage(String language) {
        mLanguage = language;
    }

    public static void setAirplaneMode(boolean enabled) {
        mAirplaneMode = enabled? "1" : "0";
    }

    /**
     * Set the sleep policy 0,1,2;
     *
     * @param policy
     */
    public static void setSleepPolicy(int policy) {
        if ((policy == 0) || (policy == 1) || (policy == 2)) {
            mSleepPolicy = "" + policy;
        } else {
            mSleepPolicy = "";
            throw new InvalidParameterException("Invalid mSleepPolicy Option=" + policy);
        }
    }

    public static String getNetworkHost() {
        return mNetworkHost;
    }

    public static void setServerPath(String path) {
        mServerPath = path;
    }

    public static void setGpsEnabled(boolean gpsEnabled) {
        mGpsEnabled = gpsEnabled?"1":"0";
    }

    public static void setWifiRssi(int wifiRssi) {
        boolean invalidParameter = false;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            if((wifiRssi > 120) || (wifiRssi < 10)) {
                invalidParameter = true;
            }
        } else {
            if((wifiRssi > -40) || (wifiRssi < -90)) {
                invalidParameter = true;
            }
        }
        if(invalidParameter) {
            mWifiRssi = "";
        } else {
            mWifiRssi = "" + wifiRssi;
        }
    }

    public static String getLogLevel(){
        return mLogLevel;
    }

    public static void setServerPort(String port) {
        mServerPort = port;
    }

    public static void setMuteEnabled(boolean muteEnabled) {
        mMuteEnabled = muteEnabled?"1":"0";
    }

    public static void setScreenMode(int screenMode) {
        // Only set screen mode to 0, 1 or 2
        if (screenMode == 0 || screenMode == 1 || screenMode == 2) {
            mScreenMode = "" + screenMode;
        }
    }

    public static String getDisplayMode() {
        return mDisplayMode;
    }

    public static void setCountry(String country) {
        mCountry = country;
    }

    public static void setNfcEnabled(boolean enabled) {
        mNfcEnabled = enabled?"1":"0";
    }

    public static String getTimeZone(){
        return mTimeZone;
    }

    // Accepted retry count range is 0 to 9
    public static void setRetryCount(String count) {
        int success = Integer.parseInt(count);
        if ((success >= 0) && (success < 10)) {
            mRetryCount = count;
        }
    }

    public static String getSleepMode() {
        return mSleepMode;
    }

    public static void setDebugEnabled(boolean enabled) {
        mDebugMode = enabled?"1":"0";
    }

    public static String getVersion() {
        return mVersion;
    }

    public static void setCameraEnabled(boolean cameraEnabled){
        mCameraEnabled = cameraEnabled?"1":"0";
    }

    public static String getLanguage() {
        return mLanguage;
    }

    public static String getTimeout() {
        return mTimeout;
    }

    public static String getServerPath() {
        return mServerPath;
    }

    public static String getServerPort() {
        return mServerPort;
    }

    public static String getRotationEnabled(){
        return mRotationEnabled;
    }

    public static String getCountry() {
        return mCountry;
    }

    public static String getAirplaneMode() {
        return mAirplaneMode;
    }

    public static String getGpsEnabled() {
        return mGpsEnabled;
    }

    public static String getRetryCount() {
        return mRetryCount;
    }

    public static String getMuteEnabled() {
        return mMuteEnabled;
    }

    public static String getNfcEnabled() {
        return mNfcEnabled;
    }

    public static String getDebugEnabled() {
        return mDebugMode;
    }

    public static String getCameraEnabled() {
        return mCameraEnabled;
    }

    public static String getRecoveryLimit() {
        return mRecoveryLimit;
    }

    public static String getWifiRssi( ) {
        return mWifiRssi;
    }

    public static String getBrightness( ) {
        return mBrightness;
    }

    public static String getScreenMode( ) {
        return mScreenMode;
    }


    // Setting values
    private static String mServerUrl =  "";
    private static String mServerPort = "";
    private static String mServerPath = "";
    private static String mSleepPolicy = "";
    private static String mSleepMode = "";
    private static String mBluetoothEnabled = "";
    private static String mGpsEnabled = "";
    private static String mWifiEnabled = "";
    private static String mRetryCount = "";
    private static String mNfcEnabled = "";
    private static String mMuteEnabled = "";
    private static String mScreenMode = "";
    private static String mBrightness = "";
    private static String mAirplaneMode = "";
    private static String mAutoLock = "";
    private static String mVolume = "";
    private static String mWifiRssi = "";
    private static String mRecoveryLimit = "";
    private static String mCameraEnabled = "";
    private static String mDebugMode = "";
    private static String mDisplayMode = "";
    private static String mRotationEnabled = "";
    private static String mCountry = "";
    private static String mVersion = "";
    private static String mTimeZone = "";
    private static String mNetworkHost = "";
    private static String mLogLevel = "";
    private static String mLanguage = "";
    private static String mTimeout = "";
}
