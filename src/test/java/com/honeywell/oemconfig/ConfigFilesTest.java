/*
 * Robolectric tests that run the service end to end: managed restrictions go in, and XML files in
 * the persist directory plus broadcasts to tool packages come out. Other tests call ConfigParser's
 * snippet merge, ConfigApplier's APN choice and OemSettings' range checks directly. setUp clears
 * the shared statics and files and installs the app platform-signed before every test. End-to-end
 * tests then set restrictions, call startService, and check results with readPersist and
 * assertSent.
 */
package com.honeywell.oemconfig;

import static com.honeywell.oemconfig.AppHost.bundle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.honeywell.oemconfig.config.ConfigParser;
import com.honeywell.oemconfig.config.OemSettings;
import com.honeywell.oemconfig.config.SettingKeys;
import com.honeywell.oemconfig.settings.ConfigApplier;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        AppHost.installPlatformSigned();
    }

    /**
     * Builds the exact line the DeviceConfig template is expected to hold, with an empty desc and
     * flags 16. For example, key("SSID", "dock") gives <Key name="SSID" desc=""
     * flags="16">dock</Key>, so a line with other attributes would fail contains.
     */
    private static String key(String name, String value) {
        return "<Key name=\"" + name + "\" desc=\"\" flags=\"16\">" + value + "</Key>";
    }

    /**
     * Passes when any intent with that action targets pkg and carries a "path" extra equal to
     * persistDir joined to file by plain string concatenation. The broadcasts are checked, not the
     * file itself.
     */
    private static void assertSent(String action, String pkg, String file) {
        List<Intent> sent = AppHost.broadcasts(action);
        for (Intent intent : sent) {
            if (pkg.equals(intent.getPackage()) && (SettingKeys.persistDir + file).equals(intent.getStringExtra("path"))) {
                return;
            }
        }
        fail(file + " was not sent to " + pkg + " with " + action);
    }

    @Test
    public void deviceSettingsFillDeviceConfig() throws Exception {
        // Mixes int and string values and a Supplicant array holding one bundle. The checks below
        // show ints 1 and 120 written as text.
        AppHost.setRestrictions(bundle(
                "network_configuration", bundle("wifi_sleep_policy", 1, "wifi_frequency_band", "2",
                        "proxy_type", "1", "Supplicant", new Bundle[]{bundle("SSID", "dock", "Assoc Mode", "3")}),
                "system_configuration", bundle("system_time_zone", "Europe/Berlin", "wifi_rssi", "-65"),
                "input_output_configuration", bundle("keyremap_wake_up", "F1"),
                "display_configuration", bundle("display_brightness_level", 120, "font_size", ""),
                "application_configuration", bundle("app_blackwhite_list", "com.a,com.b")));

        AppHost.startService();

        String config = AppHost.readPersist("DeviceConfig.xml");
        assertTrue(config.contains(key("wifi_sleep_policy", "1")));
        assertTrue(config.contains(key("wifi_frequency_band", "2")));
        // Restriction names and template key names differ: proxy_type is written as "Proxy type",
        // system_time_zone as SelectTimeZone, keyremap_wake_up as KeyWakeUp and so on, so each
        // check uses the template's name.
        assertTrue(config.contains(key("Proxy type", "1")));
        // SSID comes from the single bundle in the Supplicant array, not from a top-level key.
        assertTrue(config.contains(key("SSID", "dock")));
        assertTrue(config.contains(key("SelectTimeZone", "Europe/Berlin")));
        assertTrue(config.contains(key("wifi_rssi", "-65")));
        assertTrue(config.contains(key("KeyWakeUp", "F1")));
        assertTrue(config.contains(key("screen_brightness", "120")));
        assertTrue(config.contains(key("AppWhiteBlackList", "com.a,com.b")));
        // An empty value is skipped: its placeholder is cut out
        assertTrue(config.contains(key("Font_Size", "")));
        // With no "$" left anywhere, every placeholder in the template was either filled or cut
        // out, including those of settings this test never set.
        assertFalse(config.contains("$"));
        assertSent("com.honeywell.tools.deviceconfig.enabledeviceconfig", "com.honeywell.tools.deviceconfig", "DeviceConfig.xml");
    }

    @Test
    public void toolSettingsFillTheirTemplates() throws Exception {
        // Each tool file receives only its own keys. ezconfig_enableuserpwd becomes enableuserpwd
        // in EZConfig, agent_enable and serverip become Enable and ServerIP in SSClient, and
        // webinterface_port_number becomes port in WebInterface.
        AppHost.setRestrictions(bundle("system_configuration", bundle(
                "ezconfig_enableuserpwd", "true", "agent_enable", "true", "serverip", "ss.example",
                "webinterface_port_number", "8080")));

        AppHost.startService();

        // Project 1 empties the unset placeholders
        String ezconfig = AppHost.readPersist("EZConfig.xml");
        assertTrue(ezconfig.contains("<Key name=\"enableuserpwd\">true</Key>"));
        // userpwd was never set, yet its line stays, holding an empty value.
        assertTrue(ezconfig.contains("<Key name=\"userpwd\"></Key>"));
        String ssclient = AppHost.readPersist("SSClient.xml");
        assertTrue(ssclient.contains("<Key name=\"Enable\">true</Key>"));
        assertTrue(ssclient.contains("<Key name=\"ServerIP\">ss.example</Key>"));
        // Project 2 drops the unset lines
        String web = AppHost.readPersist("WebInterface.xml");
        assertTrue(web.contains("<Key name=\"port\">8080</Key>"));
        // Searches the whole file for "enabled", so the unset line must be gone entirely rather
        // than left empty.
        assertFalse(web.contains("enabled"));
        // Each file goes to its own package with its own action: EZConfig uses updateconfig, while
        // SSClient and WebInterface use IMPORT_XML and IMPORT_INT_XML.
        assertSent("com.honeywell.ezconfig.updateconfig", "com.honeywell.tools.ezprovider", "EZConfig.xml");
        assertSent("com.honeywell.ezconfig.intent.action.IMPORT_XML", "com.honeywell.tools.ssclient", "SSClient.xml");
        assertSent("com.honeywell.ezconfig.intent.action.IMPORT_INT_XML", "com.intermec.webinterface", "WebInterface.xml");
    }

    @Test
    public void snippetsAreMergedIntoTheirDocs() throws Exception {
        // The second and third snippets both name DataCollectionService, one with a Scan section
        // and one with a key outside any section. Both must end up in one file.
        AppHost.setRestrictions(bundle("application_configuration", bundle("configuration_snippets", new Bundle[]{
                bundle("snippet", "<ConfigDoc name=\"DeviceConfig\"><Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key></Section></ConfigDoc>"),
                bundle("snippet", "<ConfigDoc name=\"DataCollectionService\"><Section name=\"Scan\"><Key name=\"Beep\">1</Key><Key name=\"Led\">1</Key></Section></ConfigDoc>"),
                bundle("snippet", "<ConfigDoc name=\"DataCollectionService\"><Key name=\"Vibrate\">0</Key></ConfigDoc>")})));

        AppHost.startService();

        assertTrue(AppHost.readPersist("DeviceConfig.xml").contains("<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key>"));
        String dcs = AppHost.readPersist("DataCollectionService.xml");
        // Beep appears exactly once, so merging several snippets into one doc writes each key a
        // single time.
        assertEquals(1, StringUtils.countMatches(dcs, "<Key name=\"Beep\">1</Key>"));
        assertTrue(dcs.contains("<Key name=\"Vibrate\">0</Key>"));
        // One opening and one closing ConfigDoc tag: the snippets' own ConfigDoc wrappers are not
        // copied into the file.
        assertEquals(1, StringUtils.countMatches(dcs, "<ConfigDoc"));
        assertEquals(1, StringUtils.countMatches(dcs, "</ConfigDoc>"));
        // The same IMPORT_XML action is used for SSClient's file, so the package is what tells the
        // two targets apart.
        assertSent("com.honeywell.ezconfig.intent.action.IMPORT_XML", "com.honeywell.tools.ezconfig", "DataCollectionService.xml");
    }

    @Test
    public void mergeSnippetPlacesKeysUnderTheirSection() {
        String snippet = "<ConfigDoc name=\"DeviceConfig\"><Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key></Section></ConfigDoc>";
        String open = "<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Display\">\n<Key name=\"Wallpaper\">w</Key>\n</Section>\n</ConfigDoc>";
        String selfClosing = "<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Display\" />\n</ConfigDoc>";
        String absent = "<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Sound\" />\n</ConfigDoc>";
        // parse records the snippet by its doc name, which is what mergeSnippet later looks up.
        ConfigParser parser = new ConfigParser();
        parser.parse(snippet);

        // With an open section, the snippet's keys go straight after the <Section name="Display">
        // tag, before the line break that followed it, and ahead of the existing Wallpaper key,
        // which is kept.
        assertEquals("<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key>\n"
                + "<Key name=\"Wallpaper\">w</Key>\n</Section>\n</ConfigDoc>", parser.mergeSnippet(open, "DeviceConfig"));
        // A self-closing section becomes an open tag, the keys and </Section>, with no line breaks
        // added inside.
        assertEquals("<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key></Section>\n</ConfigDoc>",
                parser.mergeSnippet(selfClosing, "DeviceConfig"));
        // When the doc has no Display section, a whole Display section is added on its own line
        // just before </ConfigDoc>, after Sound.
        assertEquals("<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Sound\" />\n"
                + "<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key></Section>\n</ConfigDoc>", parser.mergeSnippet(absent, "DeviceConfig"));
        // Docs that no snippet named are left as they are
        assertEquals(absent, parser.mergeSnippet(absent, "EZConfig"));
    }

    @Test
    public void keysGoUnderTheirOwnSectionOfTheirOwnDoc() {
        ConfigParser parser = new ConfigParser();
        // The second parse reuses the key name Volume for another doc. The DeviceConfig merge
        // below must still take 5 from its own doc and section, not 9.
        parser.parse("<ConfigDoc name=\"DeviceConfig\"><Section name=\"Sound\"><Key name=\"Volume\">5</Key></Section>"
                + "<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key></Section></ConfigDoc>");
        // The same key name in another doc
        parser.parse("<ConfigDoc name=\"SSClient\"><Key name=\"Volume\">9</Key></ConfigDoc>");

        // Each key lands in the section it came from, Volume under Sound and Font_Size under
        // Display, each placed right after its section tag.
        assertEquals("<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Sound\"><Key name=\"Volume\">5</Key>\n</Section>\n"
                        + "<Section name=\"Display\"><Key name=\"Font_Size\">1.15</Key>\n</Section>\n</ConfigDoc>",
                parser.mergeSnippet("<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Sound\">\n</Section>\n"
                        + "<Section name=\"Display\">\n</Section>\n</ConfigDoc>", "DeviceConfig"));
    }

    @Test
    public void keysAlreadyInDeviceConfigAddTheirSnippetOnce() {
        String body = "<Section name=\"Display\"><Key name=\"Font_Size\">1.3</Key><Key name=\"Wallpaper\">x</Key></Section>";
        String doc = "<ConfigDoc name=\"DeviceConfig\">\n<Section name=\"Display\">\n<Key name=\"Font_Size\">1</Key>\n"
                + "<Key name=\"Wallpaper\">w</Key>\n</Section>\n</ConfigDoc>";
        ConfigParser parser = new ConfigParser();
        parser.parse("<ConfigDoc name=\"DeviceConfig\">" + body + "</ConfigDoc>");

        // The doc already holds Font_Size and Wallpaper, so nothing is inserted into its Display
        // section. Instead the snippet body is appended once, as written, before </ConfigDoc>, and
        // the old keys stay untouched.
        assertEquals(StringUtils.replace(doc, "</ConfigDoc>", body + "\n</ConfigDoc>"), parser.mergeSnippet(doc, "DeviceConfig"));
    }

    @Test
    public void unusedBundleArraysKeepTheOtherSettings() throws Exception {
        // An empty array, and an array that the handler does not use, ahead of the other keys
        AppHost.setRestrictions(bundle(
                "network_configuration", bundle("wifi_frequency_band", "2", "Supplicant", new Bundle[0]),
                "application_configuration", bundle("launcher_apps", new Bundle[]{bundle("app", "com.c")},
                        "app_blackwhite_list", "com.a")));

        AppHost.startService();

        // Both plain keys are written, so the arrays in their sections do not stop the other keys
        // of the same section from being applied.
        String config = AppHost.readPersist("DeviceConfig.xml");
        assertTrue(config.contains(key("wifi_frequency_band", "2")));
        assertTrue(config.contains(key("AppWhiteBlackList", "com.a")));
    }

    @Test
    public void deviceOpIntelCarriesTheAgentMode() throws Exception {
        AppHost.setRestrictions(bundle("application_configuration", bundle("agent_connect_direct", "true", "app_blackwhite_list", "com.a")));

        AppHost.startService();

        // The string "true" given for agent_connect_direct is written as 1 in DeviceOpIntel.xml.
        assertTrue(AppHost.readPersist("DeviceOpIntel.xml").contains("<Key name=\"agent_connect_direct\">1</Key>"));
        // Sent only because a setting of application_configuration was given; it goes to the
        // ssclient package, not to the ezconfig tool.
        assertSent("com.honeywell.ezconfig.intent.action.IMPORT_XML", "com.honeywell.tools.ssclient", "DeviceOpIntel.xml");
    }

    @Test
    public void fileProvisioningIsSentOncePerSourceWhenRepeatIsPrevented() throws Exception {
        // prevent_repeat_of_download "true" is what makes the second apply of the same source send
        // nothing.
        Bundle files = bundle("download_file_settings", bundle("source_path_of_file", "/sdcard/honeywell/labels.zip",
                "provisioner_destination_path", "/sdcard/labels", "prevent_repeat_of_download", "true"));
        AppHost.setRestrictions(files);
        OEMConfigService service = AppHost.startService();

        String provisioner = AppHost.readPersist("Provisioner.xml");
        assertTrue(provisioner.contains("<ConfigDoc name=\"Provisioner\">"));
        assertTrue(provisioner.contains("<Key name=\"source_path_of_file\">/sdcard/honeywell/labels.zip</Key>"));
        assertTrue(provisioner.contains("<Key name=\"provisioner_destination_path\">/sdcard/labels</Key>"));
        assertSent("com.honeywell.ezconfig.intent.action.IMPORT_INT_XML", "com.honeywell.tools.provisioner", "Provisioner.xml");

        service.requestRestrictionsReset();
        AppHost.idle(service);
        // Counts every IMPORT_INT_XML broadcast, so it also shows that no other file with that
        // action was sent on the reapply.
        assertEquals(1, AppHost.broadcasts("com.honeywell.ezconfig.intent.action.IMPORT_INT_XML").size());

        // Without a source path nothing is provisioned
        AppHost.persistFile("Provisioner.xml").delete();
        AppHost.setRestrictions(bundle("download_file_settings", bundle("provisioner_destination_path", "/sdcard/labels")));
        service.requestRestrictionsReset();
        AppHost.idle(service);
        // The file was deleted just above, so its absence shows the service wrote no new one,
        // rather than merely keeping the old one.
        assertFalse(AppHost.persistFile("Provisioner.xml").exists());
    }

    @Test
    public void apnProfileIsChosenByTheSelectedName() {
        ConfigApplier applier = new ConfigApplier();
        // The key passed first selects the handler's setting; the bundle holds the chosen profile
        // name "Work".
        applier.applySetting("apn_selected_profile", bundle("apn_selected_profile", "Work"));
        Parcelable[] apns = new Parcelable[]{bundle("apn_provider", "none"), bundle("apn_name", "Home"),
                bundle("apn_name", "WORK"), bundle("apn_name", "work")};

        // Index 2, "WORK": names are compared without case and the first match wins, so "work" at
        // 3 is not chosen. The entry at 0 has no apn_name and never matches.
        assertEquals(2, applier.selectParcelableIndex(apns));
        applier.applySetting("apn_selected_profile", bundle("apn_selected_profile", "Guest"));
        // A later apply replaces the selection. No entry is named "Guest", so the result is -1 and
        // no profile is applied.
        assertEquals(-1, applier.selectParcelableIndex(apns));
    }

    @Test
    public void oemSettingsKeepOnlyValuesInRange() {
        OemSettings.setBeaconLoss(120);
        // An out-of-range value is dropped and the earlier one stays, so 5 does not replace 120;
        // getters return the value as text.
        OemSettings.setBeaconLoss(5);
        assertEquals("120", OemSettings.getBeaconLoss());
        // 51 is rejected and 5 accepted, so the getter reads the last value in range.
        OemSettings.setRoamRssiDiff(51);
        OemSettings.setRoamRssiDiff(5);
        assertEquals("5", OemSettings.getRoamRssiDiff());
        OemSettings.setDot11Mode("3");
        // "10" is out of range for dot11 mode, so "3" stays; the same keep-the-old rule applies to
        // WMM mode 3.
        OemSettings.setDot11Mode("10");
        assertEquals("3", OemSettings.getDot11Mode());
        OemSettings.setWmmMode(2);
        OemSettings.setWmmMode(3);
        assertEquals("2", OemSettings.getWmmMode());
        OemSettings.setRoamingRssiThreshold(-60);
        assertEquals("-60", OemSettings.getRoamingRssiThreshold());
        // Unlike the setters above, an out-of-range threshold clears the stored value to an empty
        // string instead of keeping -60.
        OemSettings.setRoamingRssiThreshold(-95);
        assertEquals("", OemSettings.getRoamingRssiThreshold());
        OemSettings.setSleepPolicy(1);
        try {
            // An invalid policy throws InvalidParameterException, and the policy stored from 1 is
            // cleared to empty rather than kept.
            OemSettings.setSleepPolicy(3);
            fail("policy 3 accepted");
        } catch (InvalidParameterException expected) {
            assertEquals("", OemSettings.getSleepPolicy());
        }
    }
}
