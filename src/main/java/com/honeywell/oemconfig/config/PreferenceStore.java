/*
 * Wraps the private oem_store preferences file for saving and reading string values by key.
 */
package com.honeywell.oemconfig.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values across runs in the app's SharedPreferences
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("oem_store", Context.MODE_PRIVATE);
    }

    public void putPreference(String key, String value) {
        // commit writes to storage before returning, so this call blocks the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Returns "" when the key was never stored
     */
    public String getPreference(String key) {
        return prefs.getString(key, "");
    }
}
