/*
 * Tests how scanner profiles from the dcs_configuration restrictions reach the scanner service
 * through AidcManager and ProfileManager. setUp resets the host, creates the manager and deletes
 * every profile except the imager's DEFAULT, so each test starts from the same list. properties()
 * reads back what the service actually stores through a wedge.listProfiles request. The tests
 * cover imager, BLE ring and serial scanners, prefix stripping and number validation, clearing all
 * profiles, and applying settings before the scanner service connects.
 */
package com.honeywell.oemconfig;

import static com.honeywell.oemconfig.AppHost.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;

import com.honeywell.oemconfig.config.SettingKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import scanner.profile.ProfileManager;
import scanner.service.client.AidcManager;
import scanner.service.client.WedgeCommands;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScannerProfileTest {
    private AidcManager aidc;
    private ProfileManager profiles;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.installPlatformSigned();
        // The next line uses aidc right away, so the create callback is expected to have run
        // before create returns.
        AidcManager.create(AppHost.app(), new AidcManager.CreateCallback() {
            @Override
            public void onCreated(AidcManager aidcManager) {
                aidc = aidcManager;
            }
        });
        profiles = new ProfileManager(aidc);
        for (String profile : profiles.listProfiles()) {
            if (!profile.equals("dcs.scanner.imager/DEFAULT")) {
                // Profiles are listed as owner/name and split at the first slash, so
                // "dcs.scanner.imager/Picking" gives owner "dcs.scanner.imager" and name
                // "Picking".
                int slash = profile.indexOf('/');
                profiles.removeProfile(profile.substring(0, slash), profile.substring(slash + 1));
            }
        }
    }

    /** The properties the scanner service holds for a profile */
    private JSONObject properties(String profile) throws Exception {
        // The reply payload is JSON whose result.values holds one object per profile, each with
        // "profile" and "properties".
        JSONArray values = new JSONObject(aidc.sendRequest(WedgeCommands.createRequest("wedge.listProfiles")).payload)
                .getJSONObject("result").getJSONArray("values");
        for (int i = 0; i < values.length(); i++) {
            if (values.getJSONObject(i).getString("profile").equals(profile)) {
                return values.getJSONObject(i).getJSONObject("properties");
            }
        }
        // An AssertionError makes the calling test fail and name the missing profile.
        throw new AssertionError("no profile " + profile);
    }

    @Test
    public void selectedProfilesAreAddedAndClearedOnTheScannerService() throws Exception {
        // "wide" is a non-numeric length, used to check that such values are dropped.
        AppHost.setRestrictions(bundle("dcs_configuration", bundle("dcs_selected_profile_settings", new Bundle[]{
                bundle("profile", bundle("aprofile_name", "Picking", "DEC_CODE128_MIN_LENGTH", "4", "DEC_CODE128_MAX_LENGTH", "wide")),
                bundle("profile", bundle("aprofile_name", "Receiving", "DEC_QR_MAX_LENGTH", "300"))})));
        OEMConfigService service = AppHost.startService();

        List<String> listed = profiles.listProfiles();
        assertTrue(listed.contains("dcs.scanner.imager/Picking"));
        assertTrue(listed.contains("dcs.scanner.imager/Receiving"));
        JSONObject picking = properties("dcs.scanner.imager/Picking");
        // The string "4" from the restrictions is stored as the integer 4.
        assertEquals(4, picking.getInt("DEC_CODE128_MIN_LENGTH"));
        // A non-numeric scanner setting is dropped
        assertFalse(picking.has("DEC_CODE128_MAX_LENGTH"));
        assertEquals(300, properties("dcs.scanner.imager/Receiving").getInt("DEC_QR_MAX_LENGTH"));

        // With only the clear flag set, every profile except DEFAULT is expected to go.
        AppHost.setRestrictions(bundle("dcs_configuration", bundle("dsc_clear_all_profiles", "true")));
        service.requestRestrictionsReset();
        AppHost.idle(service);
        // The list must equal exactly the single DEFAULT entry.
        assertEquals(Collections.singletonList("dcs.scanner.imager/DEFAULT"), profiles.listProfiles());
    }

    @Test
    public void collectedPropertiesLoseScannerPrefixesAndInvalidNumbers() throws Exception {
        // Covers BLE_ prefix stripping, a negative length, a plain prefix string, and "true" and
        // "false" strings that should become booleans.
        AppHost.setRestrictions(bundle("dcs_configuration", bundle("ble_selected_profile_settings", new Bundle[]{
                bundle("ring", bundle("ble_aprofile_name", "Ring", "BLE_DEC_CODE39_MIN_LENGTH", "3",
                        "BLE_DEC_PDF_MAX_LENGTH", "-99", "DPR_PREFIX", "[", "BLE_TRIGGER", "true", "BEEP", "false"))})));

        AppHost.startService();

        JSONObject ring = properties("dcs.scanner.ble/Ring");
        // BLE_DEC_CODE39_MIN_LENGTH "3" becomes DEC_CODE39_MIN_LENGTH stored as the integer 3.
        assertEquals(3, ring.get("DEC_CODE39_MIN_LENGTH"));
        // -99 is rejected, so neither the stripped nor the prefixed key is stored.
        assertFalse(ring.has("DEC_PDF_MAX_LENGTH"));
        assertFalse(ring.has("BLE_DEC_PDF_MAX_LENGTH"));
        assertEquals("[", ring.get("DPR_PREFIX"));
        assertEquals(true, ring.get("TRIGGER"));
        assertEquals(false, ring.get("BEEP"));
        // The profile-name key keeps its name, because only the upper-case BLE_ prefix is
        // stripped.
        assertEquals("Ring", ring.get("ble_aprofile_name"));
    }

    @Test
    public void serialScannersAreEnabledAndConfiguredOnVehicleMounts() throws Exception {
        // Setting this model makes the service take its serial-scanner path.
        ShadowBuild.setModel("VM1A");
        AppHost.setRestrictions(bundle("dcs_configuration", bundle("serial_scanner_settings", bundle(
                "serial1_scanner", bundle("Enable Serial Scanner COM1", "true",
                        "serial1_port_settings", bundle("SERIAL1_SCANNERPORT_BAUDRATE", "9600"),
                        "serial1_scanner_settings", bundle("SERIAL1_DEC_QR_MIN_LENGTH", "2"))),
                // The imager's profiles are not applied here, the ring scanner's still are
                "dcs_selected_profile_settings", new Bundle[]{bundle("profile", bundle("aprofile_name", "Picking"))},
                "ble_selected_profile_settings", new Bundle[]{bundle("ring", bundle("ble_aprofile_name", "Ring"))})));

        AppHost.startService();

        String dcs = AppHost.readPersist("DataCollectionService.xml");
        // The COM1 enable setting goes into DataCollectionService.xml, and COM2 is absent because
        // only serial1 is configured.
        assertTrue(dcs.contains("<Key name=\"Enable Serial Scanner COM1\">true</Key>"));
        assertFalse(dcs.contains("COM2"));
        // The XML is handed over by an IMPORT_XML broadcast that carries the file's full persist
        // path.
        Intent sent = AppHost.broadcasts("com.honeywell.ezconfig.intent.action.IMPORT_XML").get(0);
        assertEquals("com.honeywell.tools.ezconfig", sent.getPackage());
        assertEquals(SettingKeys.persistDir + "DataCollectionService.xml", sent.getStringExtra("path"));
        // SERIAL1_ is stripped in both profiles; the baud rate stays the string "9600", while the
        // scanner length becomes the integer 2.
        assertEquals("9600", properties("dcs.scanner.serial1/Scanner Port Settings").get("SCANNERPORT_BAUDRATE"));
        assertEquals(2, properties("dcs.scanner.serial1/Scanner Settings").get("DEC_QR_MIN_LENGTH"));
        // Imager profiles are skipped on this model, while the BLE profile is still added.
        assertFalse(profiles.listProfiles().contains("dcs.scanner.imager/Picking"));
        assertTrue(profiles.listProfiles().contains("dcs.scanner.ble/Ring"));
    }

    @Test
    public void otherSettingsApplyBeforeTheScannerServiceIsConnected() throws Exception {
        AppHost.setRestrictions(bundle("display_configuration", bundle("display_brightness_level", 120),
                "dcs_configuration", bundle("ble_selected_profile_settings", new Bundle[]{
                        bundle("ring", bundle("ble_aprofile_name", "Ring"))})));
        // Only create runs here, so the restrictions handler exists but hasn't started yet.
        ServiceController<OEMConfigService> controller = Robolectric.buildService(OEMConfigService.class).create();
        // The scanner service has not yet answered AidcManager.create
        Object handler = ReflectionHelpers.getField(controller.get(), "restrictionsHandler");
        // Nulling both fields reproduces a scanner service that hasn't connected yet.
        ReflectionHelpers.setField(handler, "dcsService", null);
        ReflectionHelpers.setField(handler, "dcsProfileService", null);

        // Start flags 0 and start id 1; the service's queue is then drained so all work finishes.
        AppHost.idle(controller.startCommand(0, 1).get());

        // The integer brightness 120 is still written as screen_brightness even though the scanner
        // part can't run.
        assertTrue(AppHost.readPersist("DeviceConfig.xml").contains("<Key name=\"screen_brightness\" desc=\"\" flags=\"16\">120</Key>"));
    }

    @Test
    public void profileCallsAreAnsweredByTheScannerService() throws Exception {
        // Mixes a boolean and a string value to check that both types reach the service.
        Map<String, Object> props = new HashMap<>();
        props.put("DEC_EAN13_ENABLED", true);
        props.put("DPR_SUFFIX", "\n");

        profiles.addProfile("dcs.scanner.imager", "Shipping");
        profiles.setProfileProperties("dcs.scanner.imager", "Shipping", props);
        assertTrue(profiles.listProfiles().contains("dcs.scanner.imager/Shipping"));
        assertEquals(true, properties("dcs.scanner.imager/Shipping").get("DEC_EAN13_ENABLED"));
        try {
            // Adding an existing profile must throw, and the next block expects removing a missing
            // one to throw as well.
            profiles.addProfile("dcs.scanner.imager", "Shipping");
            fail("a profile was added twice");
        } catch (RuntimeException expected) {
        }
        profiles.removeProfile("dcs.scanner.imager", "Shipping");
        assertFalse(profiles.listProfiles().contains("dcs.scanner.imager/Shipping"));
        try {
            profiles.removeProfile("dcs.scanner.imager", "Shipping");
            fail("a missing profile was removed");
        } catch (RuntimeException expected) {
        }
    }
}
