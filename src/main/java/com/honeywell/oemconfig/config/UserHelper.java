/*
 * Adds the foreground-receiver flag to the caller's own Intent object, so the flag stays on it,
 * then broadcasts it through the given context.
 */
package com.honeywell.oemconfig.config;

import android.content.Context;
import android.content.Intent;

public class UserHelper {
    /**
     * Sends the broadcast at foreground priority
     */
    public static void sendBroadcastAsForeground(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        context.sendBroadcast(intent);
    }
}
