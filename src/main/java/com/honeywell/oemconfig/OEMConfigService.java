/*
 * Runs a background service that works only on a system-signed build. It handles managed
 * application-restriction changes on a dedicated handler thread and, at creation, resumes any
 * package download recorded in preferences. Start commands and the restriction-change broadcast
 * both become messages to ServiceHandler. The first message registers the receiver, resets the
 * node key database and loads restrictions if they are not yet processed. Message 101 clears the
 * parser caches and reloads the restrictions. configPrefs is static and is also read from the
 * download thread, and stopping the service unregisters the receiver and quits the looper.
 */
package com.honeywell.oemconfig;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.honeywell.oemconfig.config.ConfigParser;
import com.honeywell.oemconfig.config.NodeKeyDatabase;
import com.honeywell.oemconfig.config.OemConfigUtil;
import com.honeywell.oemconfig.settings.GenericConfigHandler;

public class OEMConfigService extends Service {


	/**
	 * The HandlerThread's looper, which ServiceHandler runs on; onDestroy quits it, and that ends
	 * the thread.
	 */
	private Looper looper;
    private ServiceHandler serviceHandler;
    private OemConfigHandler restrictionsHandler;
    /**
     * Assigned only in onCreate on a signed build. On other builds it stays null, and
     * checkPendingDownload and the handler depend on it.
     */
    private static OemPrefs configPrefs;
    private String tag = OEMConfigService.class.getSimpleName();
    /**
     * A copy of the persisted flag, read on the first handled message; it decides whether
     * initialization loads restrictions.
     */
    private boolean restrictionsProcessed = false;


    /**
     * If the package name derived from the stored URL contains the running build's display string,
     * the package counts as installed and the download records are cleared. Otherwise a recorded
     * downloader with a non-empty URL is resumed in the background.
     */
    public void checkPendingDownload() {
        String downloadURL;
        downloadURL = configPrefs
                .getContext()
                .getSharedPreferences(
                        OtaUpdater.PREFS_NAME,
                        Context.MODE_PRIVATE)
                .getString(OtaUpdater.URL_KEY,
                        "");
        Log.i(tag, "package URL: " + downloadURL);
        String OSVersion = OemConfigUtil.getFileName(downloadURL);
        Log.i(tag, "OSVersion: " + OSVersion);
        Log.i(tag, "Build.DISPLAY: " + Build.DISPLAY);
        if (OSVersion != null && OSVersion.contains(Build.DISPLAY)) {
            // The downloaded package is already installed: clear old files and download preferences.
            OemConfigUtil.deleteOldFiles();
            // Clearing the preferences also drops the stored URL, so the check on later starts
            // does not try to resume again.
            OemConfigUtil.clearPreferences(configPrefs.getContext());
        } else {
            Log.i(tag, "Checking if there is any pending Download requests to be taken care of..!");
            String downloader = configPrefs
                    .getContext()
                    .getSharedPreferences(
                            OtaUpdater.PREFS_NAME,
                            Context.MODE_PRIVATE)
                    .getString(OtaUpdater.DOWNLOADER_KEY,
                            "");
            if (downloader != null && downloader != "") {
                final String downloadURL1 = configPrefs
                        .getContext()
                        .getSharedPreferences(
                                OtaUpdater.PREFS_NAME,
                                Context.MODE_PRIVATE)
                        .getString(OtaUpdater.URL_KEY,
                                "");
                Log.i(tag, "downloadURL: " + downloadURL1);
                if (downloadURL1 != null && downloadURL1 != "") {
                    // resumePackageDownload sleeps 20 seconds and performs network I/O, so it runs
                    // on its own thread rather than in onCreate on the main thread.
                    Thread packageDownload = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OtaUpdater.resumePackageDownload(configPrefs.getContext(), downloadURL1);
                        }
                    });
                    packageDownload.start();
                } else {
                    Log.i(tag, "Download URL is empty..");
                }
            }
        }
    }

    /**
     * Queues a full reload on the handler thread. When the build is not signed the handler is
     * null, and this call does nothing.
     */
    public void requestRestrictionsReset() {
        if (serviceHandler != null) {
            Message msg = serviceHandler.obtainMessage(101);
            serviceHandler.sendMessage(msg);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        // On an unsigned build every field stays null, so onStartCommand and onDestroy skip all of
        // their work.
        if (OemConfigUtil.isSystemSigned(this)) {
            configPrefs = new OemPrefs(getApplicationContext());
            HandlerThread thread = new HandlerThread("ServiceStartArguments",
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            looper = thread.getLooper();
            // Must run before the handler processes messages, because setRestrictionsProcessed
            // builds its editor from prefs.
            configPrefs.initPrefs();
            restrictionsHandler = new OemConfigHandler(
                    configPrefs,
                    OEMConfigService.this);
            // Created after restrictionsHandler, since every message the handler processes may
            // call loadRestrictions.
            serviceHandler = new ServiceHandler(looper);
            checkPendingDownload();
        } else {
            Log.e(tag, "onCreate: cant start service as its not a proper device");
        }
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "OEM config destroyed", Toast.LENGTH_SHORT).show();
        // The receiver exists only after the first message has been handled, so it may still be
        // null here.
        if (serviceHandler != null && serviceHandler.restrictionsReceiver != null) {
            unregisterReceiver(serviceHandler.restrictionsReceiver);
        }
        if (looper != null) {
            looper.quit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Toast.makeText(this, "UEMConnect starting", Toast.LENGTH_SHORT).show();
        Log.d("OEMConfigService", "onStartCommand: oem package");
        if (serviceHandler != null) {
            Message msg = serviceHandler.obtainMessage();
            msg.what = 0;
            msg.arg2 = startId;
            // A null or boot-completed action gives 100, and any other action gives 0. A null
            // intent, as on a sticky restart, also gives 0. Every message, whatever its code,
            // triggers initialization the first time.
            if (intent != null && ((intent.getAction() == null) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))) {
                msg.what = 100;
            }
            serviceHandler.sendMessage(msg);
        }

        // After the service is killed, the system recreates it and calls this again with a null
        // intent.
        return START_STICKY;

    }

	/**
	 * Processes messages one at a time on the background looper, so restriction loads and resets
	 * never overlap.
	 */
	private final class ServiceHandler extends Handler {

        /**
         * Only read and written on the handler thread, so initialization runs exactly once per
         * handler.
         */
        private boolean initialized;
        private BroadcastReceiver restrictionsReceiver;

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        private void initialize() {
            Log.d("HOEMConfig", "Initializing service handler");
            restrictionsProcessed = configPrefs.isRestrictionsProcessed();
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            restrictionsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    Log.i("HOEMConfig", "Restrictions changed intent received");
                    // The flag is cleared before the reload is requested. If the service dies
                    // before handling the request, initialization on the next start will still
                    // load restrictions.
                    configPrefs.setRestrictionsProcessed(false);
                    requestRestrictionsReset();
                }
            };
            // The broadcast is delivered on the main thread; the receiver only posts message 101
            // to the handler thread.
            registerReceiver(restrictionsReceiver, intentFilter);
            initialized = true;
            NodeKeyDatabase nodeKeyDatabase = new NodeKeyDatabase(getApplicationContext());
            // Runs on every initialization, before any restrictions are loaded.
            nodeKeyDatabase.resetNodeKey();
            nodeKeyDatabase.closeDatabase();
            if (!restrictionsProcessed) {
                Log.i("HOEMConfig", "Processing pending restrictions during service initialization");
                restrictionsHandler.loadRestrictions();
            } else {
                Log.i("HOEMConfig", "No new Restrictions pending during service initialization");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("HOEMConfig", "Processing message id=" + msg.arg1);
            if (!initialized) {
                initialize();
            }

            switch (msg.what) {
                // A boot or plain start needs nothing beyond the initialization done above.
                case 100:
                    break;
                // The static parser and settings caches are emptied so that the reload starts from
                // an empty state.
                case 101:
                    if (GenericConfigHandler.settings != null) {
                        GenericConfigHandler.settings.clear();
                    }
                    if (!ConfigParser.keySections.isEmpty()) {
                        ConfigParser.keySections.clear();
                    }
                    if (!ConfigParser.keyValues.isEmpty()) {
                        ConfigParser.keyValues.clear();
                    }
                    if (!ConfigParser.keyDocs.isEmpty()) {
                        ConfigParser.keyDocs.clear();
                    }
                    if (!ConfigParser.dcsSnippets.isEmpty()) {
                        ConfigParser.dcsSnippets.clear();
                    }
                    restrictionsHandler.loadRestrictions();
                    break;
                default:
                    // Start commands with an unrecognized action arrive here as code 0, after they
                    // have caused initialization.
                    Log.w("HOEMConfig", "Ignoring unknown msg with id=" + msg.arg1);
                    break;
            }
        }
    }

}
