/*
 * Collects file provisioning parameters from a configuration bundle into ProvisionSession: source
 * path, destination path, an app to launch, and reboot and repeat-download flags. It extends
 * BaseBundleHandler directly rather than GenericConfigHandler, so keys it does not recognise are
 * dropped without logging instead of being stored in the shared settings map.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.ProvisionSession;

/**
 * Handles file provisioning configuration
 */
public class FileConfigHandler extends BaseBundleHandler {
    /**
     * These static fields name the bundle keys that applySetting matches; they are not final, so
     * reassigning one changes matching for every instance.
     */
    public static String sourcePath = "source_path_of_file";
    public static String destinationPath = "provisioner_destination_path";
    public static String runIntent = "run_intent";
    public static String rebootRequired = "reboot_required";
    public static String preventRepeatOfDownload = "prevent_repeat_of_download";

    /**
     * Returning -1 makes applyBundle skip any Parcelable array outside Supplicant and
     * configuration_snippets.
     */
    @Override
    public int selectParcelableIndex(Parcelable[] parcelables) {
        return -1;
    }

    /**
     * Applies individual setting
     */
    @Override
    public void applySetting(String key, Bundle bundle) {
        // Only an empty string is filtered here; String.valueOf turns a null value into "null",
        // which passes.
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            if(key.equals(sourcePath) && bundle.containsKey(sourcePath)) {
                try {
                    // Each value is stored in ProvisionSession before the debug log, so the log
                    // line appears only when the setter returns normally.
                    String path = bundle.getString(sourcePath);
                    ProvisionSession.setSourcePath(path);
                    Log.d("HOEMConfig","Setting CONFIG_SOURCE_FILE_PATH to: " + path);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_SOURCE_FILE_PATH", e);
                }
            } else if(key.equals(destinationPath) && bundle.containsKey(destinationPath)) {
                try {
                    String path = bundle.getString(destinationPath);
                    ProvisionSession.setDestinationPath(path);
                    Log.d("HOEMConfig","Setting CONFIG_DESTINATION_FILE_PATH to: " + path);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_DESTINATION_FILE_PATH", e);
                }
            } else if (key.equals(runIntent) && bundle.containsKey(runIntent)) {
                try {
                    String appName = bundle.getString(runIntent);
                    ProvisionSession.setLaunchApp(appName);
                    Log.d("HOEMConfig","Setting CONFIG_RUN_INTENT to: " + appName);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_RUN_INTENT", e);
                }
            } else if (key.equals(rebootRequired) && bundle.containsKey(rebootRequired)) {
                try {
                    // The flags are read as text; parseBoolean gives true only for "true" in any
                    // case, so "TRUE" sets the flag and "1" or null clears it.
                    boolean setting = Boolean.parseBoolean(bundle.getString(rebootRequired));
                    ProvisionSession.setRebootRequired(setting);
                    Log.d("HOEMConfig","Setting CONFIG_REBOOT_FLAG to: " + setting);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure setting CONFIG_REBOOT_FLAG", e);
                }
            } else if (key.equals(preventRepeatOfDownload) && bundle.containsKey(preventRepeatOfDownload)) {
                try {
                    boolean setting = Boolean.parseBoolean(bundle.getString(preventRepeatOfDownload));
                    ProvisionSession.setPreventRepeatOfDownload(setting);
                    Log.d("HOEMConfig","Setting PREVENT_REPEAT_OF_DOWNLOAD to: " + setting);
                } catch (Exception e) {
                    // Unlike the other branches, this one logs only the exception message, without
                    // its stack trace.
                    Log.e("HOEMConfig", "Failure setting PREVENT_REPEAT_OF_DOWNLOAD " + e.getMessage());
                }
            }
        }
    }
}
