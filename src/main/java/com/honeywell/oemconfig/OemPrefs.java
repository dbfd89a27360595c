/*
 * Persists one boolean, "isProcessed", in the "oem_pref" preferences, recording whether
 * application restrictions have been handled. initPrefs must run before setRestrictionsProcessed,
 * because that method builds its editor from prefs. isRestrictionsProcessed loads prefs itself
 * when needed.
 */
package com.honeywell.oemconfig;

import android.content.Context;
import android.content.SharedPreferences;

public final class OemPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    private Context context;

    public OemPrefs(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setRestrictionsProcessed(boolean status) {
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }
        prefsEditor.putBoolean("isProcessed", status);
        // commit writes synchronously, so the flag is on disk before the handler goes on.
        prefsEditor.commit();
        }
        public boolean isRestrictionsProcessed() {
            if (prefs == null) {
                prefs = context.getSharedPreferences("oem_pref", Context.MODE_PRIVATE);
            }
            return prefs.getBoolean("isProcessed", false);
        }

        public void initPrefs() {
            prefs = context.getSharedPreferences("oem_pref", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
}
