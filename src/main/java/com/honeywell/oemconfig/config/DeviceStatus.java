/*
 * Holds date, time, time zone, NTP and a few system switches as process-wide static strings,
 * filled by setters and read back by the matching getters.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the date, time and system settings as strings. An empty string
 * implies the setting was not set.
 */
public class DeviceStatus {
    /**
     * Boolean setters turn true into 1 and false into 0; the field keeps its empty start value
     * only until its first set.
     */
    public static void setDateTimeAuto(boolean dateTimeAuto) {
        mDateTimeAuto = dateTimeAuto?"1":"0";
    }

    public static String getDateTimeAuto() {
        return mDateTimeAuto;
    }

    public static void setTimeZoneAuto(boolean timeZoneAuto) {
        mTimeZoneAuto = timeZoneAuto?"1":"0";
    }

    public static String getTimeZoneAuto() {
        return mTimeZoneAuto;
    }

    public static void setDateTimeFormat(String dateTimeFormat) {
        mDateTimeFormat = dateTimeFormat;
    }

    public static String getDateTimeFormat() {
        return mDateTimeFormat;
    }

    /**
     * The date-time text is stored untouched, so its format is whatever the caller supplied;
     * nothing here checks it against the stored format setting.
     */
    public static void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public static String getDateTime() {
        return mDateTime;
    }

    /**
     * Time zone and NTP server are plain strings with no lookup or validation.
     */
    public static void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    public static String getTimeZone() {
        return mTimeZone;
    }

    public static void setNtpServer(String ntpServer) {
        mNtpServer = ntpServer;
    }

    public static String getNtpServer() {
        return mNtpServer;
    }

    public static void setNtpEnabled(boolean ntpEnabled) {
        mNtpEnabled = ntpEnabled?"1":"0";
    }

    public static String getNtpEnabled() {
        return mNtpEnabled;
    }

    public static void setDozeModeEnabled(boolean dozeModeEnabled) {
        mDozeModeEnabled = dozeModeEnabled?"1":"0";
    }

    public static String getDozeModeEnabled() {
        return mDozeModeEnabled;
    }

    public static void setHxLoggerEnabled(boolean hxLoggerEnabled) {
        mHxLoggerEnabled = hxLoggerEnabled?"1":"0";
    }

    public static String getHxLoggerEnabled() {
        return mHxLoggerEnabled;
    }

    /**
     * The OS SDK value is kept as a string, so comparing it as a number needs parsing by the
     * reader.
     */
    public static void setOsSdk(String osSdk) {
        mOsSdk = osSdk;
    }

    public static String getOsSdk() {
        return mOsSdk;
    }

    // Setting values
    private static String mDateTimeAuto = "";
    private static String mTimeZoneAuto = "";
    private static String mDateTimeFormat = "";
    private static String mDateTime = "";
    private static String mTimeZone = "";
    private static String mNtpServer = "";
    private static String mNtpEnabled = "";
    private static String mDozeModeEnabled = "";
    private static String mHxLoggerEnabled = "";
    /**
     * No reset exists, so each value lasts for the rest of the process unless set again.
     */
    private static String mOsSdk = "";
}
