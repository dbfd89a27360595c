/*
 * Each showToast call posts a Runnable to the main looper's queue, so the toast is built and shown
 * on the main thread whatever thread called it. Every toast uses the Context given to the
 * constructor and lasts LENGTH_SHORT.
 */
package com.honeywell.oemconfig.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread, including threads without a looper
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
