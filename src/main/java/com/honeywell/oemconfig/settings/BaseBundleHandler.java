/*
 * Walks a configuration bundle depth-first and recurses into nested bundles and into chosen
 * elements of Parcelable arrays. Each remaining value goes to the subclass's applySetting,
 * together with the bundle that directly holds it. Subclasses decide, through
 * selectParcelableIndex, which single element of an ordinary Parcelable array to follow, or
 * whether to follow none.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.util.Set;

abstract class BaseBundleHandler implements ConfigHandler {

    /**
     * Applies a main bundle which may contain nested bundle
     */
    public void applyBundle(String key, Bundle bundle) {
        // Nested bundles are walked by this same handler, so a nested key reaches applySetting by
        // its own name only, with nothing from the parent key added.
        Object value;
        Set<String> keys = bundle.keySet();
        for(String key1 : keys) {
            value = bundle.get(key1);
            if(value instanceof Bundle) {
                this.applyBundle(key1, (Bundle)value);
            } else if(value instanceof Parcelable[]) {
                final Parcelable[] parcelableArray = (Parcelable[]) value;

                // Arrays under these two keys are taken whole: every Bundle element is applied in
                // order, and any other element is logged and skipped.
                if(key1.equals("Supplicant") || key1.equals("configuration_snippets")) {
                    for (int i = 0; i < parcelableArray.length; i++) {
                        if (parcelableArray[i] instanceof Bundle) {
                            this.applyBundle(key1, (Bundle) parcelableArray[i]);
                        } else {
                            Log.w("HOEMConfig", "Skipping unknown parceable: key=" + key1);
                        }
                    }
                } else {
                    // Any index other than -1 is used directly, so it must lie within the array.
                    int i = selectParcelableIndex(parcelableArray);

                    // If -1 is returned, then the handler is instructing to not use any of the parceables
                    if(-1 == i) {
                        continue;
                    }

                    if (parcelableArray[i] instanceof Bundle) {
                        this.applyBundle(key1, (Bundle) parcelableArray[i]);
                    } else {
                        Log.w("HOEMConfig", "Skipping unknown parceable: key=" + key1);
                    }
                }
            } else {
                this.applySetting(key1, bundle);
            }
        }
    }
}
