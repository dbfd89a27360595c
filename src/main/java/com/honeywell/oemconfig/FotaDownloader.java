/*
 * Downloads an update package from a URL into a local file. When the existing partial file is
 * shorter than the server's content and unchanged on the server, it appends to that file;
 * otherwise it overwrites from the start. The static download state in OtaUpdater controls the
 * read loop: this class sets it to 0 before reading and to 1 on completion, and any other value
 * set elsewhere stops the loop. The URL and file name are saved to preferences before reading, so
 * a later start can resume the download. The finally block saves the Last-Modified value that the
 * next attempt compares against.
 */
package com.honeywell.oemconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.honeywell.oemconfig.config.OemConfigUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FotaDownloader {

	/**
	 * Holds URLConnection.getContentLength(), which is -1 when the server sends no length. Then
	 * any file length is >= -1, so the download always restarts.
	 */
	private long contentLength = 0;
	/**
	 * True means the file is overwritten from byte zero; false means new bytes are appended after
	 * the existing ones.
	 */
	private boolean restartDownload;
	private File targetFile;
	private String logTag = "OTADownloder";
	/**
	 * The Last-Modified value from the previous attempt, passed in by the caller. It is replaced
	 * with the server's value whenever the download restarts, and is persisted in downloadFile's
	 * finally block.
	 */
	private String lastModified;
	/**
	 * Drives only the resume decision when the server sends no Last-Modified header;
	 * downloadFile's own retryCount parameter is used only in a log message.
	 */
	private int retryCount;

	public FotaDownloader(String lastModifiedTime, int retryCount) {
        this.lastModified = lastModifiedTime;
        restartDownload = true;
        this.retryCount = retryCount;
    }

    /**
     * Only configures the connection; the actual connect happens on the first header or stream
     * access. Both timeouts are 9000 milliseconds.
     */
    private URLConnection openConnection(String targetUrl) throws IOException {
        URL url = new URL(targetUrl);
        URLConnection conn;
        conn = url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.setReadTimeout(9000);
        conn.setConnectTimeout(9000);
        return conn;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public void downloadFile(String targetUrl,String targetFileName, Context context, int retryCount) throws IOException
	{
		Log.i(logTag, "downloadFile: Url to Download - " + targetUrl);
        URLConnection conn = openConnection(targetUrl);

        targetFile = new File(targetFileName);
        // Reading the header is what opens the connection, so connection failures surface here as
        // IOExceptions to the caller.
        String serverLastModified = conn.getHeaderField("Last-Modified");
        contentLength = conn.getContentLength();
        // Append to the existing partial file only when it is shorter than the content and unchanged on the server
        if (serverLastModified != null) {
            // Example: a 4000-byte file, a 10000-byte content length and a header equal to the
            // stored value give false, so the download resumes at byte 4000. A changed header
            // forces a restart.
            restartDownload = (!targetFile.exists() || targetFile.length() >= contentLength || !serverLastModified.equalsIgnoreCase(lastModified));
        } else {
            // Without the header, only a zero retry count allows a resume. The constructors in
            // OtaUpdater pass 2, so downloads started there always restart in this branch.
            restartDownload = (!targetFile.exists() || targetFile.length() >= contentLength || getRetryCount() != 0);
        }

        // Puts the shared state into "downloading" so that the loop below runs until another
        // thread changes it.
        OtaUpdater.setDownloadState(0);

        InputStream in = conn.getInputStream();
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        int responseType = 0;

        if (targetUrl.startsWith("http"))
            responseType = 1;
        else if (targetUrl.startsWith("ftp")) {
            // http and https URLs always count as having data. For ftp, the count is the bytes
            // available without blocking, which may be 0. Any other scheme stays 0.
            responseType = in.available();
        }

        if (responseType != 0) {
            bis = new BufferedInputStream(conn.getInputStream(), 8192);
        } else {
            // With nothing to read, this goes straight to the retry path. That path sleeps and
            // then calls startPackageDownload again, on this same thread.
            OtaUpdater.resumePackageDownload(context, targetUrl);
        }

        if (bis != null) {
            long count = 0;
            if (!restartDownload) {
                // Starting count at the existing length makes the progress log show the total
                // bytes on disk, not just this session's bytes.
                count += targetFile.length();
                fos = new FileOutputStream(targetFileName, true);
            } else {
                fos = new FileOutputStream(targetFileName);
                // Stores the server's current value, which may be null, so that the finally block
                // persists it for the next attempt.
                lastModified = conn.getHeaderField("Last-Modified");
            }


            try {
                // These keys let OEMConfigService.checkPendingDownload find and resume this
                // download after a restart. A write failure is only logged and the download
                // continues.
                SharedPreferences prefsFile = context.getSharedPreferences(OtaUpdater.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefsFile.edit();
                editor.putString(OtaUpdater.DOWNLOADER_KEY, "FOTAService");
                editor.putString(OtaUpdater.URL_KEY, targetUrl);
                // VERSION_KEY receives the target file name.
                editor.putString(OtaUpdater.VERSION_KEY, targetFile.getName());
                editor.commit();
            } catch (Exception ex) {
                Log.e(logTag, "Exception while writing into App's SharedPreferences");
            }
            try {
                // The server sends the whole content again, so the part already on disk is skipped
                long left = count;
                // skip may move past fewer bytes than asked, so it is repeated until nothing is
                // left or it makes no progress.
                while (left > 0) {
                    long skipped = bis.skip(left);
                    if (skipped <= 0) break;
                    left -= skipped;
                }
                byte buff[] = new byte[8192]; // 8k buffer
                int c = 0;
                // The loop ends on end of stream, on an interrupt, or when another thread changes
                // the download state. startPackageDownload interrupts older download threads when
                // a new URL arrives.
                while (OtaUpdater.getDownloadState() == 0) {
                    c = bis.read(buff);
                    if (c == -1 || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    count += c;
                    Log.i(logTag, "Downloading.. " + count);
                    fos.write(buff, 0, c);
                }
                // Only a read to the end completes the download; an interrupt or a cancel leaves it partial
                if (c == -1) {
                    // State 1 marks the download as complete before installation is handed off.
                    OtaUpdater.setDownloadState(1);
                    Log.i(logTag, "Download complete event.....");
                    Log.i(logTag, "Calling AutoInstall to install the OS Package");
                    OemConfigUtil.autoInstall(targetFile.getAbsolutePath(), context);
                }

            } catch (Exception ex) {
                Log.e(logTag, "downloadFile: Download Failure..." + "Retry count - " + retryCount + " " + ex.getMessage());
                // Any read or write failure retries on this thread. The finally block runs only
                // after that nested retry returns.
                OtaUpdater.resumePackageDownload(context, targetUrl);
            } finally {
                OtaUpdater.setUpgradeInProgress(false);
                OtaUpdater.setDownloadInProgress(false);
                SharedPreferences prefsFile = context.getSharedPreferences(OtaUpdater.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefsFile.edit();
                // May store null when the download restarted and the server sent no header. The
                // next FotaDownloader is then built from whatever value this key then holds.
                editor.putString(OtaUpdater.LAST_MODIFIED_KEY, getLastModified());
                editor.commit();
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            }
        }
    }

    public String getLastModified() {
        return lastModified;
    }
}
