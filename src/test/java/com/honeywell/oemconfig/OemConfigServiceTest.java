/*
 * Checks how the service handles managed restrictions under Robolectric. Restrictions are applied
 * only when the app is installed as platform-signed, and are written as keyed entries into
 * DeviceConfig.xml in the persist directory. A flag in oem_pref stops them from being applied
 * again on a later start. Changed restrictions replace the values in the static
 * GenericConfigHandler.settings map, and secret values are stored encrypted under a node key read
 * from NodeKeyDatabase. AppHost.reset in setUp clears this shared state between tests.
 */
package com.honeywell.oemconfig;

import static com.honeywell.oemconfig.AppHost.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.honeywell.oemconfig.config.NodeKeyDatabase;
import com.honeywell.oemconfig.settings.GenericConfigHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class OemConfigServiceTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void platformSignedStartProcessesPendingRestrictionsOnce() throws Exception {
        AppHost.installPlatformSigned();
        // display_screen_timeout is expected to appear in the file as the screen_off_timeout key
        // with flags 16.
        AppHost.setRestrictions(bundle("display_configuration", bundle("display_screen_timeout", "30000", "font_size", "1.3")));

        AppHost.startService();

        assertTrue(AppHost.readPersist("DeviceConfig.xml").contains("<Key name=\"screen_off_timeout\" desc=\"\" flags=\"16\">30000</Key>"));
        assertTrue(AppHost.app().getSharedPreferences("oem_pref", Context.MODE_PRIVATE).getBoolean("isProcessed", false));

        // A second start, as after a boot, finds nothing pending
        AppHost.persistFile("DeviceConfig.xml").delete();
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the service start requested by the boot receiver, so the test
        // checks that intent and then starts the service itself.
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
        assertEquals(OEMConfigService.class.getName(), started.getComponent().getClassName());
        AppHost.startService();
        // The file stays missing, so the second start didn't process the same restrictions again.
        assertFalse(AppHost.persistFile("DeviceConfig.xml").exists());
    }

    @Test
    public void unsignedInstallDoesNothing() {
        // The app isn't installed as platform-signed here, so nothing may be written or broadcast.
        AppHost.setRestrictions(bundle("display_configuration", bundle("display_screen_timeout", "30000")));

        AppHost.startService();

        assertFalse(AppHost.persistFile("DeviceConfig.xml").exists());
        assertTrue(AppHost.broadcasts().isEmpty());
    }

    @Test
    public void changedRestrictionsReplaceTheCollectedState() throws Exception {
        AppHost.installPlatformSigned();
        AppHost.setRestrictions(bundle("system_configuration", bundle("wifi_rssi", "-70")));
        OEMConfigService service = AppHost.startService();

        AppHost.setRestrictions(bundle("system_configuration", bundle("wifi_white_list", "warehouse")));
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        // The main looper is drained so the receiver runs, and then the service's own queue, where
        // the reapply happens.
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.idle(service);

        // The first key is gone from the static map, so new restrictions replace the collected
        // state rather than merging into it.
        assertNull(GenericConfigHandler.settings.get("wifi_rssi"));
        String config = AppHost.readPersist("DeviceConfig.xml");
        assertTrue(config.contains("<Key name=\"wifi_white_list\" desc=\"\" flags=\"16\">warehouse</Key>"));
        assertFalse(config.contains("wifi_rssi"));
        // One enable broadcast is expected for each time the configuration is applied: at start
        // and after the change.
        assertEquals(2, AppHost.broadcasts("com.honeywell.tools.deviceconfig.enabledeviceconfig").size());
    }

    @Test
    public void secretValuesAreStoredUnderTheNodeKeyCipher() throws Exception {
        AppHost.installPlatformSigned();
        AppHost.setRestrictions(bundle(
                "network_configuration", bundle("Supplicant", new Bundle[]{bundle("SSID", "dock", "PSK", "wifi-secret")}),
                "system_configuration", bundle("ezconfig_userpwd", "admin-secret", "ezconfig_enableuserpwd", "true")));

        AppHost.startService();

        NodeKeyDatabase database = new NodeKeyDatabase(AppHost.app());
        String nodeKey = database.readNodeKey();
        database.closeDatabase();
        // The node key is created on first start and must not be empty, or the decryption below
        // would prove nothing.
        assertNotEquals("", nodeKey);
        String psk = GenericConfigHandler.settings.get("PSK");
        assertEquals("wifi-secret", decrypt(psk, nodeKey));
        assertEquals("admin-secret", decrypt(GenericConfigHandler.settings.get("ezconfig_userpwd"), nodeKey));
        String config = AppHost.readPersist("DeviceConfig.xml");
        // The stored entry holds the ciphertext and carries flags 1040, where plain entries carry
        // 16; the plaintext must not appear anywhere in the file.
        assertTrue(config.contains("<Key name=\"PSK\" desc=\"\" flags=\"1040\">" + psk + "</Key>"));
        assertFalse(config.contains("wifi-secret"));
        // The EZConfig password must not be written as plaintext to EZConfig.xml either.
        assertFalse(AppHost.readPersist("EZConfig.xml").contains("admin-secret"));
    }

    /** Blowfish ECB under the MD5 of node key and salt; UTF-16LE text padded to 8-byte blocks */
    private static String decrypt(String stored, String nodeKey) throws Exception {
        // getBytes() uses the platform default charset, and MD5 yields a 16-byte key.
        byte[] key = MessageDigest.getInstance("MD5").digest((nodeKey + "YOUR_KEY_SALT").getBytes());
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
        byte[] plain = cipher.doFinal(Base64.decode(stored, Base64.DEFAULT));
        // The last decrypted byte gives the pad length; for example, a trailing value of 3 drops
        // the final three bytes before the text is decoded.
        int padding = plain[plain.length - 1];
        return new String(plain, 0, plain.length - padding, StandardCharsets.UTF_16LE);
    }
}
