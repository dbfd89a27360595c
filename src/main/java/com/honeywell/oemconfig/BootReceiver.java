/*
 * Starts OEMConfigService when the system reports a finished boot, tagging the start intent with
 * the same boot action.
 */
package com.honeywell.oemconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the service after boot, with the BOOT_COMPLETED action that onStartCommand handles
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Putting the constant first in equals also covers a null action, which simply falls
        // through and starts nothing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, OEMConfigService.class).setAction(Intent.ACTION_BOOT_COMPLETED));
        }
    }
}
