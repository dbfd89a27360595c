/*
 * Exercises the over-the-air update path against a local HTTP server that counts every request.
 * The server serves the package at /update.zip with a Last-Modified header, holds /slow.zip after
 * five bytes until a latch is released, and answers 404 to any other path. Each test either sets
 * managed restrictions or writes pending-download keys into the updater's preferences, starts the
 * service or calls OtaUpdater directly, and then polls for the installer broadcast, a toast, or
 * files in the persist directory. setUp must run before each test, and tearDown releases the latch
 * before stopping the server.
 */
package com.honeywell.oemconfig;

import static com.honeywell.oemconfig.AppHost.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.honeywell.oemconfig.config.SettingKeys;
import com.honeywell.oemconfig.scanpal.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import thread.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FotaTest {
    /**
     * Ten ASCII bytes, so the slow handler sends bytes 0 to 4 first and bytes 5 to 9 after the
     * latch opens.
     */
    private static final String PACKAGE = "0123456789";
    /**
     * Sent only by /update.zip, and expected back in the updater's preferences after a successful
     * download.
     */
    private static final String LAST_MODIFIED = "Tue, 15 Dec 2026 10:00:00 GMT";

    private HttpServer server;
    /**
     * Counts every request, 404s included, so a value of 0 proves the code under test never
     * contacted the server.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Count of 1: a single countDown, from the test or from tearDown, lets the stalled /slow.zip
     * response finish.
     */
    private final CountDownLatch slowRest = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.installPlatformSigned();
        // Port 0 picks a free port, and url() reads the real port back from the server; backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without its own executor the server runs handlers on its dispatcher thread, so a stalled
        // /slow.zip would block the /update.zip request in the cancellation test.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/slow.zip")) {
                // The first five bytes, then the rest once the test lets it go
                byte[] body = PACKAGE.getBytes(StandardCharsets.US_ASCII);
                // The full ten-byte length is declared, so the client keeps waiting for the
                // remaining five bytes rather than seeing a complete body.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, 0, 5);
                    // Flushing pushes the five bytes to the client so they reach disk, which the
                    // cancellation test polls for.
                    out.flush();
                    // The wait is capped at 20 seconds; after a timeout the rest of the body is
                    // still written.
                    slowRest.await(20, TimeUnit.SECONDS);
                    out.write(body, 5, body.length - 5);
                } catch (InterruptedException e) {
                    // HttpHandler.handle may only throw IOException, so the interruption is
                    // wrapped.
                    throw new IOException(e);
                }
            } else if (exchange.getRequestURI().getPath().equals("/update.zip")) {
                byte[] body = PACKAGE.getBytes(StandardCharsets.US_ASCII);
                exchange.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Releases any stalled slow handler first, so its thread can end before the server is
        // stopped.
        slowRest.countDown();
        server.stop(0);
    }

    private String url(String file) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
    }

    private SharedPreferences downloadPrefs() {
        // The same preferences file OtaUpdater uses for the retry counter, pending URL, downloader
        // name and Last-Modified value.
        return AppHost.app().getSharedPreferences(OtaUpdater.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Waits for the installer broadcast and returns the file it names */
    private File installedFile(int seconds) throws Exception {
        // Polls for up to the given seconds, reads only the first INSTALL broadcast and requires
        // that it names exactly one file.
        assertTrue("no install request", AppHost.waitFor(seconds, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppHost.broadcasts("com.honeywell.autoinstall.intent.action.INSTALL").isEmpty();
            }
        }));
        Intent install = AppHost.broadcasts("com.honeywell.autoinstall.intent.action.INSTALL").get(0);
        List<String> files = install.getStringArrayListExtra("InstallFiles");
        assertEquals(1, files.size());
        return new File(files.get(0));
    }

    private static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
    }

    private boolean toastShown(final int text) throws Exception {
        // Toasts appear asynchronously, so the latest toast text is polled for up to 15 seconds
        // and compared with the resolved string resource.
        return AppHost.waitFor(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.app().getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void updatePackageIsDownloadedIntoPersistAndInstalled() throws Exception {
        AppHost.setRestrictions(bundle("fota_download_settings", bundle("url", url("update.zip"))));

        AppHost.startService();

        File file = installedFile(15);
        // persistDir ends with a separator, so the parent path plus a separator must equal it
        // exactly.
        assertEquals(SettingKeys.persistDir, file.getParent() + File.separator);
        // The stored name must be "update-" followed by twelve digits and ".zip".
        assertTrue(file.getName().matches("update-\\d{12}\\.zip"));
        assertEquals(PACKAGE, content(file));
        assertEquals(LAST_MODIFIED, downloadPrefs().getString(OtaUpdater.LAST_MODIFIED_KEY, ""));
    }

    @Test
    public void localPackageIsInstalledAndTheRunningBuildIsNotFetched() throws Exception {
        // A path on external storage is expected to go straight to the installer with no download,
        // so a one-second wait is enough.
        String local = SettingKeys.externalStorageDir + "/honeywell/update.zip";
        AppHost.setRestrictions(bundle("fota_download_settings", bundle("url", local)));
        OEMConfigService service = AppHost.startService();
        assertEquals(local, installedFile(1).getPath());

        // The new URL's file name is Build.DISPLAY, the running build, which is expected to be
        // skipped without any request.
        AppHost.setRestrictions(bundle("fota_download_settings", bundle("url", url(Build.DISPLAY + ".zip"))));
        service.requestRestrictionsReset();
        AppHost.idle(service);
        // Gives any background download time to reach the server, so the zero request count below
        // means something.
        Thread.sleep(500);
        assertEquals(0, requests.get());
        // Only the broadcast from the first, local configuration exists.
        assertEquals(1, AppHost.broadcasts("com.honeywell.autoinstall.intent.action.INSTALL").size());
    }

    @Test
    public void missingPackageShowsTheFileError() throws Exception {
        AppHost.setRestrictions(bundle("fota_download_settings", bundle("url", url("missing.zip"))));

        AppHost.startService();

        // The server answers 404 for this path, which should end in the file-error toast and no
        // install request.
        assertTrue(toastShown(R.string.file_error));
        assertTrue(AppHost.broadcasts("com.honeywell.autoinstall.intent.action.INSTALL").isEmpty());
    }

    @Test
    public void spentRetriesShowTheDownloadFailure() throws Exception {
        // The retry counter is preset to 5, and the download is expected to give up at once with
        // the failure toast and no request.
        downloadPrefs().edit().putInt(OtaUpdater.RETRY_COUNTER_KEY, 5).commit();

        OtaUpdater.startPackageDownload(AppHost.app(), new FotaDownloader("", 2), url("update.zip"));

        assertTrue(toastShown(R.string.download_not_succesfull));
        assertEquals(0, requests.get());
    }

    @Test
    public void pendingDownloadIsResumedAtStart() throws Exception {
        // A pending download is stored as a downloader name plus a URL; the service is expected to
        // resume it at start, which may take up to 40 seconds.
        downloadPrefs().edit().putString(OtaUpdater.DOWNLOADER_KEY, "FOTAService")
                .putString(OtaUpdater.URL_KEY, url("update.zip")).commit();

        AppHost.startService();

        assertEquals(PACKAGE, content(installedFile(40)));
    }

    @Test
    public void pendingDownloadOfTheRunningBuildIsCleared() throws Exception {
        // A stale file in the persist directory is expected to be deleted when the pending URL
        // names the running build, along with both pending keys.
        File old = AppHost.persistFile("HON660-old.zip");
        old.getParentFile().mkdirs();
        old.createNewFile();
        downloadPrefs().edit().putString(OtaUpdater.DOWNLOADER_KEY, "FOTAService")
                .putString(OtaUpdater.URL_KEY, url(Build.DISPLAY + ".zip")).commit();

        AppHost.startService();

        assertFalse(old.exists());
        assertFalse(downloadPrefs().contains(OtaUpdater.URL_KEY));
        assertFalse(downloadPrefs().contains(OtaUpdater.DOWNLOADER_KEY));
    }

    @Test
    public void newPackageCancelsTheRunningDownload() throws Exception {
        // Waits until the persist directory holds exactly one five-byte file, which proves the
        // slow download is stalled mid-body.
        OtaUpdater.startOta(AppHost.app(), url("slow.zip"));
        assertTrue(AppHost.waitFor(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File[] files = new File(SettingKeys.persistDir).listFiles();
                return files != null && files.length == 1 && files[0].length() == 5;
            }
        }));

        // The second startOta is expected to cancel the stalled download and install only the
        // /update.zip package.
        OtaUpdater.startOta(AppHost.app(), url("update.zip"));
        assertEquals(PACKAGE, content(installedFile(15)));
        // Opening the latch lets the cancelled transfer finish, so its thread can exit.
        slowRest.countDown();

        assertTrue(AppHost.waitFor(15, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until no thread named DownloadPackageThread remains, showing the cancelled
                // download really ended.
                for (Thread thread : ThreadUtils.getAllThreads()) {
                    if (thread.getName().equals("DownloadPackageThread")) {
                        return false;
                    }
                }
                return true;
            }
        }));
        // One broadcast only: the cancelled download never asked for an install.
        assertEquals(1, AppHost.broadcasts("com.honeywell.autoinstall.intent.action.INSTALL").size());
    }

    @Test
    public void partialDownloadIsAppendedOnlyWhileTheServerCopyIsUnchanged() throws Exception {
        File target = AppHost.persistFile("partial.zip");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "012".getBytes(StandardCharsets.US_ASCII));

        // The stored stamp matches the server's, so the download appends from byte 3: "012" plus
        // "3456789" gives the full package.
        new FotaDownloader(LAST_MODIFIED, 0).downloadFile(url("update.zip"), target.getPath(), AppHost.app(), 0);
        assertEquals(PACKAGE, content(target));

        Files.write(target.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // The stamp differs, so appending would give "abc3456789"; getting the full package
        // instead shows the file was fetched again from the start.
        new FotaDownloader("Mon, 14 Dec 2026 10:00:00 GMT", 0).downloadFile(url("update.zip"), target.getPath(), AppHost.app(), 0);
        assertEquals(PACKAGE, content(target));
    }
}
