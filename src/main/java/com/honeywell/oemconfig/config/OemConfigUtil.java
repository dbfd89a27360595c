/*
 * Provides static helpers for the configuration flow: reading bundled asset files, writing
 * configuration text to app storage and moving it into the persist directory named by SettingKeys,
 * broadcasting install requests, and encrypting strings with a key built from the stored node key.
 * writeConfigFile hands its file to moveToSecureLocation, which calls copyFile and then deletes
 * the source, so the private copy exists only briefly. encryptString depends on getDeviceKey and
 * md5Digest to build the cipher key. The device checks, the file-name helpers and the preference
 * clearing stand alone and share no state.
 */
package com.honeywell.oemconfig.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.honeywell.oemconfig.OemPrefs;
import com.honeywell.oemconfig.OtaUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static utility methods
 */
public class OemConfigUtil {

    /**
     * Construct an explicit intent for the first matching broadcast
     * receiver and add flags to it.
     */
    public static Intent makeExplicitIntent(Context context, Intent intent) {
        // From Android O onward the intent is resolved to a concrete receiver; the loop returns on
        // its first pass, so only the first matching receiver is ever targeted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() >= 1) {
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    // A copy is made here, so the caller's intent keeps no component, whereas the
                    // fallback path below adds the flag to the caller's own intent and returns it.
                    Intent intent1 = new Intent(intent);
                    ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setComponent(component);
                    return intent1;
                }
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Reads the node key from NodeKeyDatabase and appends a fixed suffix; if anything in the read
     * throws, the key part stays empty and the suffix alone is returned, so encryption still
     * proceeds.
     */
    private static String getDeviceKey(Context context) {
        String dbKey = "";
        try {
            NodeKeyDatabase database = new NodeKeyDatabase(context);
            dbKey = database.readNodeKey();
            database.closeDatabase();
        } catch (Exception e) {
            Log.d("Util", "Exception: " + e.toString());
        }
        String dbk = dbKey + "YOUR_KEY_SALT";
        return dbk;
    }

    /**
     * Returns the suffix from the last dot inclusive, e.g. "a.b.xml" gives ".xml"; a name with no
     * dot, or whose first dot is at index 0 such as ".hidden.xml", is returned whole.
     */
    public static String getExtension(String automationFile) {
        String extension = "";

        if (automationFile.indexOf(".") > 0) {
            extension = automationFile.substring(automationFile.lastIndexOf("."), automationFile.length());
        } else {
            extension = automationFile;
        }

        return extension;
    }

    /**
     * Opens the named asset through the context held by oemPrefs and returns its contents decoded
     * with the platform default charset, or null when opening or reading fails; the fileName
     * parameter is reused to hold the result.
     */
    public static String readConfigFile(String fileName, OemPrefs oemPrefs) {
        AssetManager assetManager = oemPrefs.getContext().getAssets();
        try (InputStream inputStream = assetManager.open(fileName)) {
            // Create a buffer that has the same size as the InputStream
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            // Read the text into the buffer
            if (inputStream.read(buffer) == size) {
                Log.d("getXml", "read successful");
            }
            // Create a new String from the buffer
            fileName = new String(buffer);
        } catch (IOException ioe) {
            Log.e("Util", "getXml: " + ioe);
            fileName = null;
        }

        return fileName;
    }

    public static void showToast(Context pcontext, String message){
        ToastHelper th = new ToastHelper(pcontext);
        th.showToast(message);
    }

    /**
     * Copies the whole input with a single channel transfer into an output that FileOutputStream
     * truncates first; the finally block closes channels and streams whether or not the copy
     * throws, and any IOException reaches the caller.
     */
    public static void copyFile(File pInFile, File pOutFile) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            inputStream = new FileInputStream(pInFile);
            outStream = new FileOutputStream(pOutFile);
            inChannel = inputStream.getChannel();
            outChannel = outStream.getChannel();
            // The mount state is only logged; the copy proceeds either way.
            Log.e("Util", "copy: isExternalStorageAvailable() " + isSdCardMounted());
            long transferred = 0;
            long bytes = inChannel.size();
            transferred = inChannel.transferTo(0, bytes, outChannel);
            if (transferred == bytes) {
                Log.d("copy", "successfully copied");
            }
        }
        finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * Wraps the single path in a list extra named InstallFiles and sends the install action
     * through UserHelper as an explicit intent from makeExplicitIntent; a null path sends nothing.
     */
    public static void autoInstall(final String otaFilePath, final Context context) {
        if (otaFilePath != null) {
            List<String> installFiles = new ArrayList<String>();
            installFiles.add(otaFilePath);
            Log.e("doAutoinstall", "doAutoinstall: " + otaFilePath);
            String intentString = "com.honeywell.autoinstall.intent.action.INSTALL";
            Intent installServiceIntent = new Intent(intentString);
            // The cast holds because installFiles was created as an ArrayList, the type this
            // putExtra overload takes.
            installServiceIntent.putExtra("InstallFiles", (ArrayList<String>) installFiles);
            UserHelper.sendBroadcastAsForeground(context, makeExplicitIntent(context, installServiceIntent));
        }
    }

    /**
     * Save the xml data to a file.
     */
    public static void writeConfigFile(String xmlData, OemPrefs oemPrefs, String automationFile) {
        // Any existing file of the same name in the files directory is deleted and recreated
        // before writing.
        try {
            File dir = new File(oemPrefs.getContext().getFilesDir().getPath());
            dir.mkdirs();
            File outFile = new File(dir, automationFile);
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();

            // openFileOutput resolves the bare name inside getFilesDir, the same directory as
            // outFile, so the bytes land in outFile; try-with-resources closes the stream before
            // the move, so the copy sees the full content.
            try (FileOutputStream fOut = oemPrefs.getContext().openFileOutput(outFile.getName(), Context.MODE_PRIVATE)) {
                fOut.write(xmlData.getBytes());
                fOut.flush();
            }
            // Any failure here or earlier is only logged, so callers get no signal that the write
            // or move failed.
            moveToSecureLocation(outFile.getAbsolutePath(), automationFile);
        } catch (Exception e) {
            Log.e("Util", "Exception in writeXMLDataToFile " + e.getMessage());
        }
    }

    /**
     * Move the inputted file to a secure location
     */
    public static void moveToSecureLocation(String filePath, String fileName) {
        // Copies, then deletes, rather than renaming; the source is deleted only after copyFile
        // returns without throwing, so a failed copy leaves the original in place.
        try {
            File inputFile = new File(filePath);
            File outDir = new File(SettingKeys.persistDir);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, fileName);
            outFile.createNewFile();
            Log.d("Util", "Moving file to secure location");
            copyFile(inputFile, outFile);

            if (!inputFile.isDirectory()) {
                inputFile.delete();
            }
            Log.d("Util", "Completed move");
        } catch (IOException iox) {
            Log.d("Util", "Exception in move : " + iox.getMessage());
        }
    }

    /**
     * Delete old files in the secure location
     */
    public static boolean deleteOldFiles() {
        // Deletes files in the persist directory whose names start with this device type's prefix.
        // The result reflects only the last matching delete: if the first of two matches fails and
        // the second succeeds, it returns true. With no matches, or a missing directory where
        // listFiles returns null, it returns false.
        File dir = new File(SettingKeys.persistDir);
        String device = isEdaDevice() ? "eda" : "HON660";
        File[] list = dir.listFiles();
        boolean result = false;

        if (list == null) {
            return false;
        }

        for (int i = 0; i < list.length; i++) {
            if (list[i].getName().startsWith(device)) {
                result = list[i].delete();
            }
        }
        return result;
    }

    /**
     * Get the file name in a url string
     */
    public static String getFileName(String url) {
        // Returns the last segment of the URL's path; the query is not part of the path, and split
        // drops trailing empty strings, so a path of "/dir/file.zip" gives "file.zip" and "/dir/"
        // gives "dir". A URL with no path gives null.
        String fileName = null;
        Uri uri = Uri.parse(url);
        String[] segments;
        if (uri.getPath() != null) {
            segments = uri.getPath().split("/");
        } else {
            segments = null;
        }
        if (segments == null) {
            return fileName;
        }

        fileName = segments[segments.length - 1];
        return fileName;
    }

    /**
     * Encodes the string as UTF-16LE, pads it to a multiple of 8 bytes, runs it through
     * BlockCipher with the MD5 of the device key, and returns Base64 without line breaks; returns
     * null if the charset is unsupported.
     */
    public static String encryptString(String str, Context ctx) {
        try {
            int offset = 0;
            byte data[];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                data = str.getBytes("UTF-16LE");
            } else {
                data = str.getBytes("Unicode");
                // Skip the byte order mark
                offset = 2;
            }

            // Pad to a multiple of the 8-byte block size
            int length = data.length - offset;
            // Each pad byte holds the pad count, and a full block of 8 is added when the data is
            // already aligned, so the last byte always gives the pad length: 3 characters give 6
            // bytes plus 2 to reach 8, and 4 characters give 8 bytes plus 8 to reach 16.
            int padding = 8;
            if (length % 8 != 0) {
                padding = 8 - length % 8;
            }

            byte padded[] = new byte[length + padding];
            System.arraycopy(data, offset, padded, 0, length);
            for (int k = 0; k < padding; k++) {
                padded[length + k] = (byte) padding;
            }

            BlockCipher blockcipher = new BlockCipher();
            // The MD5 digest is 16 bytes, which matches the 128-bit key size passed alongside it.
            blockcipher.setKey(md5Digest(getDeviceKey(ctx)), 128);
            blockcipher.setEncrypting(true);
            return Base64.encodeToString(blockcipher.process(padded), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    /**
     * Lowercases the model name with the default locale, then does a substring match.
     */
    public static boolean isEdaDevice() {
        if (Build.MODEL == null) {
            return false;
        }
        return Build.MODEL.toLowerCase(Locale.getDefault()).contains("eda");
    }

    /**
     * Compares this package's first signing certificate with that of the platform package
     * "android"; returns true only when they are equal, and false if either package is not found.
     */
    public static boolean isSystemSigned(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo systemPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            final PackageInfo androidPackageInfo = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (systemPackageInfo != null) {
                if (systemPackageInfo.signatures != null &&
                        androidPackageInfo.signatures[0].equals(systemPackageInfo.signatures[0])) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }

    /**
     * Removes the stored OTA download state from OtaUpdater's preference file; commit writes
     * synchronously, so the calling thread waits for the disk write.
     */
    public static void clearPreferences(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                OtaUpdater.PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove(OtaUpdater.DOWNLOADER_KEY);
        prefsEditor.remove(OtaUpdater.URL_KEY);
        prefsEditor.remove(OtaUpdater.VERSION_KEY);
        prefsEditor.remove(OtaUpdater.RETRY_COUNTER_KEY);
        prefsEditor.commit();
    }

    private static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * Hashes the string's bytes in the default charset; returns null for an empty string or when
     * MD5 is unavailable.
     */
    private static byte[] md5Digest(String str) {
        if (str.length() == 0) {
            return null;
        }

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(str.getBytes());
            byte digest[] = messagedigest.digest();
            return digest;
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            Log.e("Util", "Exception: " + nosuchalgorithmexception.toString());
        }
        return null;
    }

    /**
     * Counterpart of getExtension that drops everything from the last dot on, e.g. "a.b.xml" gives
     * "a.b"; names with no dot, or whose first dot is at index 0 such as ".hidden.xml", come back
     * unchanged.
     */
    public static String stripExtension(String automationFile) {
        String fileName;
        if (automationFile.indexOf(".") > 0) {
            fileName = automationFile.substring(0, automationFile.lastIndexOf("."));
        } else {
            fileName = automationFile;
        }

        return fileName;
    }
}
