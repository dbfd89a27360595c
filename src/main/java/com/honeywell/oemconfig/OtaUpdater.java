/*
 * Coordinates package downloads statically, sharing the download state, the current file and the
 * preference keys with FotaDownloader. downloadAndUpdate, or startOta on a new thread, builds a
 * downloader from the stored Last-Modified value and calls startPackageDownload. That method
 * resolves the URL, creates a timestamped target file under persistDir and downloads it.
 * Recoverable failures go to resumePackageDownload, which deletes old files, waits 20 seconds,
 * increments a persisted retry counter and calls startPackageDownload again. Retries are nested
 * calls on the same thread and stop once the counter reaches 5.
 */
package com.honeywell.oemconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.honeywell.oemconfig.config.OemConfigUtil;
import com.honeywell.oemconfig.config.SettingKeys;
import com.honeywell.oemconfig.scanpal.R;

import thread.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Objects;

public class OtaUpdater {

    private static String TAG = "OTAUpgradeUtils";
    public static String PREFS_NAME = "DownloadPreferenceFile";
    public static String RETRY_COUNTER_KEY = "OTADownloadRetryCounter";
    public static String DOWNLOADER_KEY = "OTADownloader";
    public static String URL_KEY = "OTADownloadURL";
    public static String VERSION_KEY = "OTADownloadVersion";
    public static String LAST_MODIFIED_KEY = "OTAmLastModified";
    /**
     * Set by downloadAndUpdate; resumePackageDownload builds its own downloader instead of using
     * this one.
     */
    private static FotaDownloader downloader;
    /**
     * Static, so when no file name can be derived from the URL, the name from the previous call is
     * reused.
     */
    public static String fileName;
    public static File downloadFile;
    /**
     * Values used here and in FotaDownloader: -1 means not downloading, 0 means the read loop may
     * run, 1 means complete. It is read by the download loop while other threads may change it.
     */
    public static int downloadState;

    public static int getDownloadState() {
        return downloadState;
    }

    public static void setDownloadState(int state) {
        downloadState = state;
    }


    /**
     * Handles a package download request, retrying on recoverable failures.
     *
     * @param context
     * @param downloader
     * @param downloadURL
     */
    public static void startPackageDownload(Context context,
                                            FotaDownloader downloader,
                                            String downloadURL) {
        Log.i(TAG, "startPackageDownload");
        int retryCount = 0;
        String existingDownloadURL = "";
        try {
            SharedPreferences prefsFile = context.getSharedPreferences(
                    PREFS_NAME,
                    Context.MODE_PRIVATE);
            String downloadMechanism = prefsFile.getString(
                    OtaUpdater.DOWNLOADER_KEY,
                    "");
            retryCount = prefsFile.getInt(OtaUpdater.RETRY_COUNTER_KEY, 0);
            // A recorded downloader means an earlier download was registered, so its stored URL is
            // consulted.
            if (downloadMechanism != null
                    && !Objects.equals(downloadMechanism, "")) {
                existingDownloadURL = prefsFile.getString(
                        OtaUpdater.URL_KEY,
                        "");
                Log.i(TAG, "Requested URL: " + downloadURL);
                Log.i(TAG, "downloadURL: " + existingDownloadURL);
                // A new URL clears the stored URL and version and interrupts older download
                // threads so that their read loops end. A null URL falls back to the stored one.
                // The retry counter is kept in both cases.
                if (downloadURL != null) {
                    SharedPreferences.Editor editor = prefsFile.edit();
                    editor.remove(URL_KEY);
                    if (prefsFile.getString(VERSION_KEY, "") != null
                            && prefsFile.getString(VERSION_KEY, "") != "")
                        editor.remove(VERSION_KEY);

                    //Stop running package download threads and start the new once
                    Collection<Thread> threadList = ThreadUtils.getAllThreads();
                    for (Thread thread : threadList) {
                        // The current thread is excluded because downloadAndUpdate gives itself
                        // this same name.
                        if (thread.getName().equals("DownloadPackageThread") && thread != Thread.currentThread()) {
                            thread.interrupt();
                        }
                    }
                    editor.commit();
                } else {
                    downloadURL = existingDownloadURL;
                }
            }
        } catch (Exception exp) {
            Log.e(TAG, "Unable to Process SharedPreferences");
        }
        // Example: a stored counter of 5 skips the download and only shows a toast.
        // downloadAndUpdate clears a counter that equals exactly 5 before calling here.
        if (retryCount < 5) {
            String downloadFileName = OemConfigUtil.getFileName(downloadURL);

            // The name becomes the base name, "-", twelve digits for year, month, day, hour and
            // minute, and then the extension. A retry in the same minute gets the same file name,
            // and a retry in a later minute gets a new one.
            SimpleDateFormat format = new SimpleDateFormat(
                    "-yyyyMMddHHmm");
            String formattedDate = format.format(new Date());
            if (downloadFileName != null) {
                fileName = OemConfigUtil.stripExtension(downloadFileName) + formattedDate
                        + OemConfigUtil.getExtension(downloadFileName);
            }

            File dir = new File(SettingKeys.persistDir);
            // persistDir is joined to the name without a separator, so it must already end with
            // one.
            downloadFile = new File(SettingKeys.persistDir + fileName);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A newly created file has length 0, so FotaDownloader appends to it from the
            // beginning.
            if (!downloadFile.exists()) {
                try {
                    downloadFile.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to create File.");
                }
            }
            try {
                // With no usable URL, the state is reset to -1 and nothing is downloaded.
                if (downloadURL != null && !downloadURL.isEmpty()) {
                    setUpgradeInProgress(true);
                    downloader.downloadFile(downloadURL,downloadFile.getAbsolutePath(), context, retryCount);
                    setUpgradeInProgress(false);
                } else {
                    setDownloadState(-1);
                }
            } catch (SocketException ex) {
                // SocketException and UnknownHostException are subclasses of IOException, so they
                // must be caught first to take the retry path.
                Log.e(TAG, "startWSNDownload: Download Failure...  " + ex.getMessage());
                resumePackageDownload(context, downloadURL);
            } catch (UnknownHostException ex) {
                Log.e(TAG, "startWSNDownload: Download Failure...  " + ex.getMessage());
                resumePackageDownload(context, downloadURL);
            } catch (IOException ex1) {
                // All other I/O failures, including file errors, end with a toast and no retry.
                Log.e(TAG, "startWSNDownload: Download Failure...IOException. RetryCount: " + retryCount);
                Log.e(TAG, "startWSNDownload: Download Failure...IOException: " + ex1.toString());
                setUpgradeInProgress(false);
                String OTA_ERROR = context.getText(R.string.file_error).toString();
                OemConfigUtil.showToast(context, OTA_ERROR);
            } catch (Exception ex2) {
                // Any other exception, such as a runtime error, takes the retry path.
                Log.e(TAG, "startWSNDownload: Download Failure...Retry count - " + retryCount);
                setUpgradeInProgress(false);
                resumePackageDownload(context, downloadURL);
            }
        } else {
            String OTA_ERROR  = context.getText(R.string.download_not_succesfull).toString();
            OemConfigUtil.showToast(context, OTA_ERROR);
            Log.e(TAG, context.getText(R.string.download_not_succesfull).toString());
        }
    }

    /**
     * Starts the package download and update on a new thread.
     *
     * @param context
     * @param downloadURL
     */
    public static void startOta(final Context context, final String downloadURL) {

        // The download runs on its own thread so that network I/O never blocks the caller. Only
        // failures from creating or starting that thread are caught here.
        try {
            Thread installTh = new Thread(new Runnable() {
                public void run() {
                    downloadAndUpdate(context, downloadURL);
                }
            });
            installTh.start();
        } catch (Exception e) {
            Log.e(TAG, "Exception in doOTA: " + e.getMessage());
        }
    }

    public static void setDownloadInProgress(boolean status) {
    }

    public static void downloadAndUpdate(Context context, String downloadURL) {
        setDownloadState(-1);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The stored Last-Modified value is what FotaDownloader compares against the server's
        // header to decide whether to resume.
        downloader = new FotaDownloader(preferences.getString(LAST_MODIFIED_KEY, ""), 2);
        if (getDownloadState() != 0) {
            try {
                // The name lets startPackageDownload find this thread and interrupt it when a
                // newer URL arrives.
                Thread.currentThread().setName("DownloadPackageThread");
                // Resetting a counter that sits exactly at the limit gives a fresh request another
                // five attempts.
                if (preferences.getInt(RETRY_COUNTER_KEY, 0) == 5) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove(RETRY_COUNTER_KEY);
                    editor.commit();
                }
                startPackageDownload(context, downloader, downloadURL);
            } catch (Exception ex) {
                Log.e(TAG, "Exception in downloadAndUpdate: " + ex.getMessage());
            }
        }
    }

    public static void setUpgradeInProgress(boolean status) {

    }

    /**
     * If any recoverable exception occurs in the previous download, then remove
     * all Old files, wait for some time then start the download all over again
     *
     * @param context
     * @param downloadURL
     */
    public static void resumePackageDownload(Context context, String downloadURL) {
        try {
            OemConfigUtil.deleteOldFiles();
            // Blocks the calling thread. An interrupt from a newer request throws
            // InterruptedException into the catch below, which ends this retry chain.
            Thread.sleep(20000);
            SharedPreferences prefsFile = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            int retryCount = prefsFile.getInt(RETRY_COUNTER_KEY, 0);
            FotaDownloader downloader = new FotaDownloader(prefsFile.getString(LAST_MODIFIED_KEY, ""), 2);
            SharedPreferences.Editor editor = prefsFile.edit();
            // The counter goes up before the next attempt. Example: 4 becomes 5, and
            // startPackageDownload then reads 5 and gives up with a toast.
            editor.putInt(RETRY_COUNTER_KEY, retryCount + 1);
            editor.commit();
            Log.e(TAG, "resumePackageDownload: Retry count " + retryCount);
            startPackageDownload(context, downloader, downloadURL);
        } catch (Exception ex) {
            setUpgradeInProgress(false);
            setDownloadInProgress(false);
            Log.e(TAG, "Exception in ResumePackageDownload - " + ex.getMessage());
        }
    }


}
