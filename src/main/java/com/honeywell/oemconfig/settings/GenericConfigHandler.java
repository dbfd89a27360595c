/*
 * Records plain configuration values as strings in one static map shared by this class and every
 * subclass. Snippet text goes to a ConfigParser, password-like values are encrypted with the
 * context taken from OemPrefs, and the association mode is rewritten on Android 10. Subclasses
 * call super.applySetting for keys they do not handle, so those leftovers also end up in this map.
 */
package com.honeywell.oemconfig.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.OemPrefs;
import com.honeywell.oemconfig.config.ConfigParser;
import com.honeywell.oemconfig.config.OemConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic handler for OEMConfig inside bundle
 */
public class GenericConfigHandler extends BaseBundleHandler {
    /**
     * Collected settings by key
     */
    public static Map<String, String> settings = new HashMap<String, String>();

    /**
     * Null until setContext runs; it is what encryptString receives for the password-like keys.
     */
    private Context context;
    /**
     * Created on the first snippet and reused afterwards, so one parser sees every snippet applied
     * through this instance.
     */
    private ConfigParser snippetParser;

    @Override
    public int selectParcelableIndex(Parcelable[] parcelables) {
        return -1;
    }

    /**
     * Takes the context from OemPrefs
     */
    public void setContext(OemPrefs oemPrefs) {
        this.context = oemPrefs.getContext();
    }

    /**
     * Applies individual setting
     */
    @Override
    public void applySetting(String key, Bundle bundle) {
        Object value = bundle.get(key);
        // A null value prints as "null" and passes this check, then matches neither branch and is
        // ignored, as are Integer and other non-String, non-Boolean values.
        if(!String.valueOf(value).isEmpty()) {
            if(value instanceof String) {
                if(key.equalsIgnoreCase("snippet")) {
                    String snippet = (String)value;
                    if(this.snippetParser == null)
                        this.snippetParser = new ConfigParser();

                    this.snippetParser.parse(snippet);
                    return;
                } else {
                    // These keys are compared ignoring case, so "psk" matches too; when encryption
                    // returns null, an empty string is stored, not the plain text.
                    if (key.equalsIgnoreCase("ezconfig_userpwd") ||
                            key.equalsIgnoreCase("provisioning_pwd")  ||
                            key.equalsIgnoreCase("ScreenLock")  ||
                            key.equalsIgnoreCase("SavedScreenLockPassword") ||
                            key.equalsIgnoreCase("PSK") ||
                            key.equalsIgnoreCase("Password")) {
                        String encryptedValue = OemConfigUtil.encryptString(String.valueOf(value), context);
                        if (encryptedValue == null) {
                            Log.e("GenericConfigHandler", key + " is null");
                            value = "";
                        } else {
                            value = encryptedValue;
                        }
                    }

                    // Build.VERSION_CODES.Q is API level 29; a "6" skips the put, so whatever the
                    // shared map already held for this key stays.
                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && key.equalsIgnoreCase("Assoc Mode")) {
                        Log.d("HOEMConfig", "Setting WIFI_PROFILE_AMODE: " + value);
                        String amode = (String) value;

                        if (amode.equals("7")) {
                            // On Android 10, amode 7 is stored as amode 6
                            settings.put(key, "6");
                        } else if (amode.equals("6")) {
                            // On Android 10, amode 6 is not stored
                        } else {
                            settings.put(key, (String) value);
                        }
                    } else {
                        settings.put(key, (String) value);
                    }
                }
            } else if(value instanceof Boolean) {
                // Booleans are stored as "true" or "false"; a later value for the same key, at any
                // nesting depth, replaces the earlier one.
                settings.put(key, String.valueOf(value));
            }
        }
    }
}
