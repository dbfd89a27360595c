/*
 * Builds managed restrictions from a JSON file, starts the service once under Robolectric, and
 * prints every file in the persist directory followed by every recorded broadcast with its extras.
 * It asserts nothing, so it only fails when the file can't be read or parsed, or when the service
 * throws. toBundle converts the JSON recursively into the Bundle shape the restrictions use.
 */
package com.honeywell.oemconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.honeywell.oemconfig.config.SettingKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Starts the app under Robolectric with the managed configuration of a JSON file:
 * mvn -B test -Dtest=OemConfigLauncher -Dconfig=examples/managed-config.json
 * and prints the files and broadcasts it made.
 */
@RunWith(RobolectricTestRunner.class)
public class OemConfigLauncher {

    @Test
    public void launch() throws Exception {
        // The "config" system property overrides the default path, which is resolved against the
        // working directory.
        String path = System.getProperty("config", "examples/managed-config.json");
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        AppHost.installPlatformSigned();
        AppHost.setRestrictions(toBundle(new JSONObject(json)));
        AppHost.startService();

        // listFiles returns null when the directory doesn't exist, in which case the file section
        // is skipped.
        File[] files = new File(SettingKeys.persistDir).listFiles();
        if (files != null) {
            // Sorting keeps the printed order stable from run to run.
            Arrays.sort(files);
            for (File file : files) {
                System.out.println("=== " + file.getPath());
                System.out.println(AppHost.readPersist(file.getName()));
            }
        }
        for (Intent intent : AppHost.broadcasts()) {
            System.out.println("=== broadcast " + intent.getAction() + " to " + intent.getPackage());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    System.out.println("    " + key + " = " + extras.get(key));
                }
            }
        }
    }

    /** Objects become Bundles, arrays of objects Parcelable[] of Bundles */
    private static Bundle toBundle(JSONObject object) throws Exception {
        // Every element of a JSON array must be an object, because getJSONObject throws for any
        // other element; numbers that org.json doesn't parse as Integer, such as 1.3 or a value
        // beyond int range, fall through to strings, so 1.3 becomes "1.3".
        Bundle bundle = new Bundle();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                Parcelable[] bundles = new Parcelable[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    bundles[i] = toBundle(array.getJSONObject(i));
                }
                bundle.putParcelableArray(key, bundles);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
