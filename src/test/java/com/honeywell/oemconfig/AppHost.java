/*
 * Helpers that put a Robolectric sandbox into the state the service expects, start it, and read
 * back what it produced. reset empties the static maps of GenericConfigHandler and ConfigParser
 * and the persist directory, then installPlatformSigned and setRestrictions prepare the package
 * manager and RestrictionsManager shadows. startService then runs the service until its own looper
 * is drained. persistFile and readPersist read the files it wrote, and broadcasts filters the
 * intents it sent. idle and waitFor drive the service's looper and the main looper when more work
 * is queued later.
 */
package com.honeywell.oemconfig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.honeywell.oemconfig.config.ConfigParser;
import com.honeywell.oemconfig.config.SettingKeys;
import com.honeywell.oemconfig.settings.GenericConfigHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the host's part, as the device and the management system do: a platform-signed install,
 * the managed restrictions, starting the service.
 */
final class AppHost {

    /** Clears the state that lives on across the tests of one sandbox; no restrictions are given */
    static void reset() {
        // Sets empty restrictions, not null, so a test that never calls setRestrictions does not
        // see the previous test's bundle.
        setRestrictions(new Bundle());
        // These collections are static and shared by every parser and handler instance, so entries
        // from an earlier test would otherwise leak into the next test's output.
        GenericConfigHandler.settings.clear();
        ConfigParser.keySections.clear();
        ConfigParser.keyValues.clear();
        ConfigParser.keyDocs.clear();
        ConfigParser.dcsSnippets.clear();
        // listFiles returns null when the directory does not exist yet, hence the check. Only
        // direct entries are deleted, and delete's result is ignored.
        File[] files = new File(SettingKeys.persistDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** A Bundle of key, value pairs; a Bundle[] value becomes a Parcelable array */
    static Bundle bundle(Object... pairs) {
        Bundle bundle = new Bundle();
        // pairs alternate key and value, so i steps by two; an odd count makes pairs[i + 1] throw.
        // For example, bundle("a", 1, "b", "x") puts int a=1 and string b="x".
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            // Bundle is tested before Bundle[], and any value that matches none of the types falls
            // to the String cast, so a Long or a null-free other type throws ClassCastException.
            if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Bundle[]) {
                bundle.putParcelableArray(key, (Bundle[]) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the app with the platform's certificate, as it is installed on the device */
    static void installPlatformSigned() throws PackageManager.NameNotFoundException {
        PackageManager pm = app().getPackageManager();
        // The same Signature object is given to this app and to the "android" package. A signature
        // comparison between the two therefore matches, whatever the hex value is.
        Signature platform = new Signature("308201a2");
        PackageInfo self = pm.getPackageInfo(app().getPackageName(), 0);
        self.signatures = new Signature[]{platform};
        shadowOf(pm).installPackage(self);
        PackageInfo android = new PackageInfo();
        android.packageName = "android";
        android.applicationInfo = new ApplicationInfo();
        android.applicationInfo.packageName = "android";
        android.signatures = new Signature[]{platform};
        shadowOf(pm).installPackage(android);
    }

    static void setRestrictions(Bundle restrictions) {
        RestrictionsManager manager = (RestrictionsManager) app().getSystemService(Context.RESTRICTIONS_SERVICE);
        shadowOf(manager).setApplicationRestrictions(restrictions);
    }

    /** Creates the service, starts it with an intent without action and waits for its thread */
    static OEMConfigService startService() {
        // buildService supplies an intent with no action, and startCommand passes flags 0 and
        // start id 1. The work runs on the service's own looper, so idle must drain it before any
        // file is read.
        OEMConfigService service = Robolectric.buildService(OEMConfigService.class).create().startCommand(0, 1).get();
        idle(service);
        return service;
    }

    static void idle(OEMConfigService service) {
        // Reads the private field "looper" by reflection, so renaming that field breaks this
        // lookup; when the field is null, nothing is run.
        Looper looper = ReflectionHelpers.getField(service, "looper");
        if (looper != null) {
            shadowOf(looper).idle();
        }
    }

    static File persistFile(String name) {
        return new File(SettingKeys.persistDir, name);
    }

    static String readPersist(String name) throws Exception {
        return new String(Files.readAllBytes(persistFile(name).toPath()), StandardCharsets.UTF_8);
    }

    static List<Intent> broadcasts() {
        // Every intent broadcast through the application in this sandbox, in the order sent.
        return shadowOf(app()).getBroadcastIntents();
    }

    static List<Intent> broadcasts(String action) {
        // Matches the action exactly. An intent with no action returns null from getAction and is
        // skipped, because equals is called on the requested action.
        List<Intent> found = new ArrayList<>();
        for (Intent intent : broadcasts()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, for at most the given seconds */
    static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        // Deadline is wall-clock time, with seconds * 1000L computed as a long. Each round drains
        // the main looper, then checks, then sleeps 100 ms, so 2 seconds allows about 20 rounds.
        // An exception from the condition propagates.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
