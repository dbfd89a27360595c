/*
 * Holds one set of file provisioning values in process-wide static fields, with reset putting
 * every field back to its start value.
 */
package com.honeywell.oemconfig.config;

/**
 * Holds the file provisioning settings of the current restrictions. An empty string implies the
 * setting was not set.
 */
public class ProvisionSession {
    /**
     * PreferenceStore key of the source path that was last sent to the provisioner
     */
    public static final String provisionerKey = "provisioner_source_path";

    public static void setSourcePath(String path) {
        mSourcePath = path;
    }

    public static String getSourcePath() {
        return mSourcePath;
    }

    public static void setDestinationPath(String path) {
        mDestinationPath = path;
    }

    public static void setLaunchApp(String appName) {
        mLaunchApp = appName;
    }

    public static void setRebootRequired(boolean required) {
        mRebootRequired = required;
    }

    /**
     * The flag defaults to false, so isPreventRepeatOfDownload stays false until this is called
     * with true.
     */
    public static void setPreventRepeatOfDownload(boolean preventRepeat) {
        mPreventRepeatOfDownload = preventRepeat;
    }

    public static boolean isPreventRepeatOfDownload() {
        return mPreventRepeatOfDownload;
    }

    /**
     * After reset the strings are empty and both flags false, the same state as at class load;
     * call it before filling a new set so no value carries over.
     */
    public static void reset() {
        mSourcePath = "";
        mDestinationPath = "";
        mLaunchApp = "";
        mRebootRequired = false;
        mPreventRepeatOfDownload = false;
    }

    // Setting values
    private static String mSourcePath = "";
    private static String mDestinationPath = "";
    private static String mLaunchApp = "";
    private static boolean mRebootRequired;
    private static boolean mPreventRepeatOfDownload;
}
