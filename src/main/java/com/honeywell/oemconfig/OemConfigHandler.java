/*
 * Reads the app's managed restrictions and turns them into device settings: loadRestrictions
 * fetches the restriction bundle and manifest entries, and processRestrictions hands each
 * top-level Bundle entry to the handler matched by its key. Scanner entries go through
 * collectProperties, which creates profiles and pushes their properties through a ProfileManager
 * built asynchronously once the AidcManager callback fires. After the per-key pass, collected
 * values are substituted into $-prefixed placeholders of XML templates, leftover placeholders are
 * stripped, and the results are merged and written. A broadcast then tells each target package
 * where to import its file. profileList, currentProfile, dcsBundle and the lazily created
 * ConfigParser are shared between these steps, so their order matters.
 */
package com.honeywell.oemconfig;

import android.content.Context;
import android.content.Intent;
import android.content.RestrictionEntry;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Patterns;

import scanner.profile.ProfileManager;
import scanner.service.client.AidcManager;
import scanner.service.client.ScannerInfo;

import com.honeywell.oemconfig.config.ChannelSettings;
import com.honeywell.oemconfig.config.ConfigParser;
import com.honeywell.oemconfig.config.ConfigValues;
import com.honeywell.oemconfig.config.DeviceConfigGenerator;
import com.honeywell.oemconfig.config.DeviceInfo;
import com.honeywell.oemconfig.config.DeviceStatus;
import com.honeywell.oemconfig.config.HostSettings;
import com.honeywell.oemconfig.config.LegacySettings;
import com.honeywell.oemconfig.config.OemConfigUtil;
import com.honeywell.oemconfig.config.OemSettings;
import com.honeywell.oemconfig.config.PreferenceStore;
import com.honeywell.oemconfig.config.ProvisionSession;
import com.honeywell.oemconfig.config.ProvisionerConfigWriter;
import com.honeywell.oemconfig.config.SettingKeys;
import com.honeywell.oemconfig.settings.AppConfigHandler;
import com.honeywell.oemconfig.settings.ConfigApplier;
import com.honeywell.oemconfig.settings.DateTimeConfigHandler;
import com.honeywell.oemconfig.settings.DcsConfigHandler;
import com.honeywell.oemconfig.settings.DisplayConfigHandler;
import com.honeywell.oemconfig.settings.FileConfigHandler;
import com.honeywell.oemconfig.settings.GenericConfigHandler;
import com.honeywell.oemconfig.settings.KeyRemapConfigHandler;
import com.honeywell.oemconfig.settings.UpdateConfigHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

class OemConfigHandler {
    private static final String logTag = "b";

    /**
     * Keeps the provisioner source path between runs, so handleProvisionerConfig can tell whether
     * the same file was already sent.
     */
    private final PreferenceStore prefsStore;
    /**
     * Entries have the form namespace + "/" + profile name, as the contains checks and the split
     * in clearDcsProfiles expect; it is replaced wholesale by each listProfiles result.
     */
    List<String> profileList = new ArrayList<String>();
    /**
     * Set by collectProperties from the profile-name key and overwritten by clearDcsProfiles while
     * it walks profileList, so it holds whichever profile was touched last.
     */
    String currentProfile = null;
    ConfigApplier networkConfig = null;
    DateTimeConfigHandler systemConfig = null;
    KeyRemapConfigHandler ioConfig = null;
    AppConfigHandler applicationConfig = null;
    DisplayConfigHandler displayConfig = null;
    UpdateConfigHandler fotaSettings = null;
    FileConfigHandler downloadFileSettings = null;
    DcsConfigHandler dcsSettings = null;
    /**
     * Stays null until the AidcManager.create callback runs, and dcsProfileService follows it;
     * profile calls made before then throw inside their try blocks and are only logged.
     */
    AidcManager dcsService;
    GenericConfigHandler otherConfig;
    ProfileManager dcsProfileService;

    /**
     * The full restriction bundle from the last loadRestrictions call; null when no
     * RestrictionsManager was available, which makes processRestrictions return at once.
     */
    private Bundle appRestrictions;
    private OemPrefs contextProvider;
    /**
     * Read by findManifestRestriction, so it has to be loaded before any key lookup; a key without
     * a manifest entry gets a null entry and processBundle skips it.
     */
    List<RestrictionEntry> manifestRestrictions;
    /**
     * Looked up before processRestrictions runs because the fota branch of processBundle passes it
     * to setFotaUpdateUrl.
     */
    private RestrictionEntry fotaRestriction;
    /**
     * Holds the dcs_configuration sub-bundle; processBundle sets it right before processDcsConfig,
     * whose helpers read from it instead of taking it as an argument.
     */
    private Bundle dcsBundle;
    /**
     * Created on first use by whichever method needs it, then reused for every later merge made by
     * this handler.
     */
    private ConfigParser xmlBuilder;

    /**
     * Builds one handler per configuration area up front; only the scanner services arrive later,
     * through the asynchronous callback below.
     */
    public OemConfigHandler(OemPrefs prefs, Context context) {
        contextProvider = prefs;
        networkConfig = new ConfigApplier();
        systemConfig = new DateTimeConfigHandler();
        ioConfig = new KeyRemapConfigHandler();
        applicationConfig = new AppConfigHandler();
        displayConfig = new DisplayConfigHandler();
        fotaSettings = new UpdateConfigHandler();
        dcsSettings = new DcsConfigHandler();
        downloadFileSettings = new FileConfigHandler();
        otherConfig = new GenericConfigHandler();
        prefsStore = new PreferenceStore(context);

        // onCreated may run after construction returns, so dcsService and dcsProfileService can
        // still be null when restrictions are first processed; dcsProfileService is built only for
        // a non-null manager.
        AidcManager.create(context,
                new AidcManager.CreateCallback() {
                    @Override
                    public void onCreated(AidcManager aidcManager) {
                        dcsService = aidcManager;
                        if (dcsService != null) {
                            dcsProfileService = new ProfileManager(dcsService);
                        }
                    }
                });
    }

    /**
     * Collects the properties from the provided bundle for a specific namespace and applies them
     * to the selected profile, adding the profile when it is missing.
     * @param myNamespace the namespace for these properties
     * @param myProfilePair the key that holds the profile name
     * @return generated properties map
     */
    private Map collectProperties(Bundle dcs_bundle, String myNamespace, String myProfilePair) {
        // Holds properties not yet pushed to a profile; whatever remains when the loop ends is
        // returned, and the caller may push it to a fixed profile or drop it.
        Map properties = new HashMap();
        boolean hasProfileName;
        final Set<String> keys = dcs_bundle.keySet();
        for (String key : keys) {
            final Object obj = dcs_bundle.get(key);

            // Nested bundles are walked first and their leftovers merged here, so a profile-name
            // key found deep inside becomes visible at this level.
            if (obj instanceof Bundle) {
                properties.putAll(collectProperties((Bundle) obj, myNamespace, myProfilePair));

                // myProfilePair names the key whose value is the profile, for example
                // aprofile_name for the imager mapping; that value becomes currentProfile.
                hasProfileName = properties.containsKey(myProfilePair);
                if (hasProfileName) {
                    currentProfile = (String) properties.get(myProfilePair);
                    if (currentProfile != null) {
                        String profile = myNamespace + "/" + currentProfile;
                        // A profile missing from profileList is added, then the list is reloaded
                        // so the push check below can find it.
                        if (!profileList.contains(profile)) {
                            try {
                                dcsProfileService.addProfile(
                                        myNamespace,
                                        currentProfile);
                            } catch (Exception e) {
                                Log.e(logTag,"Error in addProfile of updateConfig(), exception: " + e.getMessage());
                            }

                            // If this reload fails, the stale list lacks the new profile and the
                            // properties meant for it stay in the map instead of being pushed.
                            try {
                                profileList = dcsProfileService.listProfiles();
                            } catch (Exception e) {
                                Log.e(logTag,"Error in getProfileList of updateConfig(), exception: " + e.getMessage());
                            }
                        }
                    }
                }

                // Pushes the accumulated map, profile-name entry included, once the profile exists
                // and something was collected, then clears it so the same keys are not written
                // again for a later nested bundle.
                if (myProfilePair != null &&
                        profileList.contains(myNamespace + "/" + currentProfile) &&
                        properties.size() > 0) {
                    try {
                        dcsProfileService.setProfileProperties(
                                myNamespace,
                                currentProfile,
                                properties
                        );
                    } catch (Exception e) {
                        Log.e(logTag, "Error in setProfileProperties of updateConfig(), exception: " + e.getMessage());
                    }
                    // Clearing happens even when setProfileProperties threw, so a failed push is
                    // not retried later in the walk.
                    properties.clear();
                }

                continue;
            }

            // Each element is cast to Bundle and walked for its side effects; its returned map is
            // not merged, so only properties pushed inside that call take effect.
            if (obj instanceof Parcelable[]) {
                final Parcelable[] array = (Parcelable[]) obj;
                for (int i =0; i<array.length; i++) {
                    collectProperties((Bundle) array[i], myNamespace, myProfilePair);
                }
                continue;
            }

            // strip the scanner prefix from the key name
            String modifiedKey = key;
            // Only non-empty String values become properties; numbers, booleans and other types
            // stored directly in the bundle are not added.
            if (obj != null) {
                if (obj instanceof String) {
                    if (((String) obj).isEmpty()) {
                        continue;
                    }

                    Object value = obj;
                    int intValue = 0;

                    // replaceAll removes every occurrence of the three prefixes, so keys of the
                    // BLE and both serial scanners map onto one shared setting name; for example
                    // SERIAL1_X and BLE_X both become X.
                    if (key.startsWith("BLE_") || key.startsWith("SERIAL1_") || key.startsWith("SERIAL2_")) {
                        modifiedKey = key.replaceAll("(BLE_|SERIAL1_|SERIAL2_)", "");
                    }
                    // The strings "true" and "false" become Boolean values before the integer
                    // check, so a boolean setting is never parsed as a number.
                    if (((String) value).equals("true")) {
                        value = true;
                    } else {
                        if (((String) value).equals("false")) {
                            value = false;
                        } else {
                            // Only keys listed in SettingKeys.scannerSettingNames are converted to
                            // Integer, so "30" becomes 30; other keys keep their String value.
                            if (SettingKeys.scannerSettingNames.contains(modifiedKey)) {
                                if (value instanceof String) {
                                    try {
                                        intValue = Integer.parseInt((String)value);
                                        value = intValue;
                                    } catch (Exception e) {
                                        Log.e(logTag, "updateConfig: " + e);
                                        intValue = -99;  // Reject the invalid value
                                    }
                                }
                                // A value that fails to parse, such as "abc" for a listed key, is
                                // logged and left out of the map rather than sent as a String.
                                if (intValue == -99) {
                                    continue; // skip settings with invalid value
                                }
                            }
                        }
                    }

                    // Later keys overwrite earlier ones, so two prefixed keys that strip to the
                    // same name keep only the last value seen.
                    properties.put(modifiedKey, value);
                }
            }
        }
        return properties;
    }

    /**
     * Collects one named sub-bundle and writes the leftover properties to the fixed profile
     * profileName in that namespace; a missing sub-bundle or an empty result writes nothing.
     * profileName is also passed to collectProperties as its profile-name key.
     */
    private void setSerialProperties(Bundle bundle, String namespace, String bundleName, String profileName){
        Bundle serialBundle = bundle.getBundle(bundleName);
        if (serialBundle != null) {
            Map serialProperties = collectProperties(serialBundle, namespace, profileName);
            if (serialProperties != null && serialProperties.size() > 0) {
                try {
                    dcsProfileService.setProfileProperties(
                            namespace,
                            profileName,
                            serialProperties
                    );
                } catch (Exception e) {
                    Log.e(logTag, "Error in setProfileProperties of setSerialProperties(), exception: " + e.getMessage());
                }
            }
        }
    }

    // This function captures the serial scanner settings and saves them in DataCollectionService.xml for processing by DCS
    private void processSerialScannerSettings(){
        // Serial scanner is applied only to VM1A and VM3A device model
        if (Build.MODEL.equals("VM1A") || Build.MODEL.equals("VM3A") ) {
            // Runs only for the two model strings checked above and reads from dcsBundle, which
            // processBundle fills before processDcsConfig calls here.
            Bundle serialSettings = dcsBundle.getBundle("serial_scanner_settings");
            Map<String, String> enableSerialScanner = new HashMap<>();
            Bundle serial1Settings = null, serial2Settings = null;
            if( serialSettings != null) {
                serial1Settings = serialSettings.getBundle("serial1_scanner");
                serial2Settings = serialSettings.getBundle("serial2_scanner");
            }
            // For each serial port present, the enable flag is kept for the template, and the port
            // and scanner sub-bundles go to the fixed Scanner Port Settings and Scanner Settings
            // profiles of that port's namespace.
            if (serial1Settings != null) {
                String enableSerialCom1 = serial1Settings.getString("Enable Serial Scanner COM1");
                if (enableSerialCom1 != null) {
                    enableSerialScanner.put("Enable Serial Scanner COM1", enableSerialCom1);
                }
                setSerialProperties(serial1Settings, "dcs.scanner.serial1", "serial1_port_settings",
                        "Scanner Port Settings");
                setSerialProperties(serial1Settings, "dcs.scanner.serial1", "serial1_scanner_settings",
                        "Scanner Settings");
            }
            if( serial2Settings != null) {
                String enableSerialCom2 = serial2Settings.getString("Enable Serial Scanner COM2");
                if (enableSerialCom2 != null ) {
                    enableSerialScanner.put("Enable Serial Scanner COM2", enableSerialCom2);
                }
                setSerialProperties(serial2Settings, "dcs.scanner.serial2", "serial2_port_settings",
                        "Scanner Port Settings");
                setSerialProperties(serial2Settings, "dcs.scanner.serial2", "serial2_scanner_settings",
                        "Scanner Settings");
            }
            // The template is filled only when at least one enable flag was found; mode 2 drops
            // template lines whose placeholders stayed unfilled, so an absent flag is left out.
            if (enableSerialScanner.size() > 0 ) {
                processEZConfig("DataCollectionService.xml",enableSerialScanner,"com.honeywell.tools.ezconfig", "com.honeywell.ezconfig.intent.action.IMPORT_XML",2);
            }
        }
    }

    // This function applies the DCS settings from the dcs_configuration bundle
    private void processDcsConfig() {
        try {
            // profileList is refreshed first because collectProperties and clearDcsProfiles read
            // it. If the call fails, the previous list stays, or an empty one on the first pass.
            profileList = dcsProfileService.listProfiles();
        } catch (Exception e) {
            Log.e(logTag,"Error in getProfileList of processDCSConfig(), exception: " + e.getMessage());
        }
        // Serial scanner settings are saved in DataCollectionService.xml for processing by DCS
        if (!OemConfigUtil.isEdaDevice()) {
            processSerialScannerSettings();
        }
        // When clearing all profiles is requested, this pass removes user profiles and returns
        // without applying any profile settings from the same bundle.
        if (processClearAllProfiles()) return;
        if (!OemConfigUtil.isEdaDevice()) {
            // Profile mappings are applied here only where isEdaDevice() is false; where it is
            // true, a top-level dcs_selected_profile_settings array is handled by
            // processBundleArray instead.
            Map dcsAppProfileMappings = getDcsProfileMappings();
            applyDcsProfileSettings(dcsAppProfileMappings);
        }
    }

    /**
     * Returns a new array with pre joined to the front of each element, e.g. {"a","b"} with "$"
     * gives {"$a","$b"}; this turns setting keys into template placeholders.
     */
    public String[] prependToEach(String str[], String pre) {
        String ret[] = new String[str.length];

        for (int i = 0; i < str.length; ++i) {
            ret[i] = pre + str[i];
        }
        return ret;
    }

    /**
     * Each mapping key names a Parcelable array inside dcsBundle; the value holds the namespace
     * and the key carrying the profile name, and every bundle in the array is walked by
     * collectProperties.
     */
    private void applyDcsProfileSettings(Map dcsAppProfileMappings){
        Iterator it = dcsAppProfileMappings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry keyValuePair = (Map.Entry)it.next();
            String keyName = (String) keyValuePair.getKey();
            // A mapping whose array is absent from the bundle is skipped.
            Parcelable[] pa = dcsBundle.getParcelableArray(keyName);
            if (pa != null) {
                if (Build.MODEL.equals("VM1A") || Build.MODEL.equals("VM3A") ) {
                    // Only this entry is skipped; the other mappings are still applied.
                    if (keyName.equalsIgnoreCase("dcs_selected_profile_settings")) {
                        continue;
                    }
                }
                // Index 0 is the namespace and index 1 the profile-name key, matching how
                // getDcsProfileMappings builds the pair.
                String namespace = ((String[])keyValuePair.getValue())[0];
                String profileName = ((String[])keyValuePair.getValue())[1];
                for (int i = 0; i < pa.length; ++i) {
                    collectProperties((Bundle)pa[i], namespace, profileName);
                }
            }
        }
    }

    /**
     * Fills the agent-connect placeholder of its template and sends it for import; nothing happens
     * when the value is empty or the template cannot be read.
     */
    private void processDeviceOpIntel() {
        String agentConnectDirect = DeviceInfo.getAgentConnectDirect();
        // An empty value means agent_connect_direct was not set, so the file is left alone.
        if (agentConnectDirect.isEmpty()) return;
        String source_delta_file = OemConfigUtil.readConfigFile("DeviceOpIntel.xml", contextProvider);
        if (source_delta_file != null) {
            // The "$agent_connect_direct" placeholder receives "1" or "0".
            final String finalxmlstr = source_delta_file.replace("$agent_connect_direct", agentConnectDirect);
            OemConfigUtil.writeConfigFile(finalxmlstr, contextProvider, "DeviceOpIntel.xml");
            sendImportIntent("com.honeywell.ezconfig.intent.action.IMPORT_XML",
                    "com.honeywell.tools.ssclient", "DeviceOpIntel.xml",
                    contextProvider.getContext());
        }
    }

    /**
     * Writes whatever data collection XML the ConfigParser has accumulated and broadcasts it; a
     * null or empty result sends nothing.
     */
    private void processDcsSnippet() {
        String finalStr = "";
        if (xmlBuilder == null) {
            xmlBuilder = new ConfigParser();
        }
        finalStr = xmlBuilder.getDcsXml();
        if (finalStr != null && !finalStr.equals("") && !finalStr.isEmpty()) {
            OemConfigUtil.writeConfigFile(finalStr, contextProvider, "DataCollectionService.xml");
            Log.d(logTag,"processDCSSnippet, finalStr for DataCollectionService.xml: " + finalStr);
            sendImportIntent("com.honeywell.ezconfig.intent.action.IMPORT_XML",
                    "com.honeywell.tools.ezconfig", "DataCollectionService.xml",
                    contextProvider.getContext());
        }
    }

    // This function fills the settings into the given config file, saves it and sends the import intent to the target package
    private void processEZConfig(String xmlfilename, Map<String, String> settings, String pkgName, String actionStr, int projectId) {
        // A null template is carried into replaceEach, which then returns null and ends the method
        // at the null check below.
        String target_file = OemConfigUtil.readConfigFile(xmlfilename, contextProvider);
        // replaceEach pairs search and replacement by index, so the key and value arrays must come
        // out of the map in the same order.
        String keyvalues[] = settings.keySet().toArray(new String[0]);
        String valuevalues[] = settings.values().toArray(new String[0]);
        String fstrloc = "";
        String source_delta_file = "";

        // An empty settings map means there is nothing to substitute, so the file is left
        // untouched.
        if (valuevalues.length == 0) return;
        source_delta_file = StringUtils.replaceEach(
                target_file,
                prependToEach(keyvalues, "$"),
                valuevalues
        );
        if (source_delta_file == null) return;
        // The file is rewritten only when the settings touch one of its keys or
        // ConfigParser.keySections has an entry for its base name; otherwise no file is written
        // and no broadcast is sent.
        if (isSettingsModified(xmlfilename) || ConfigParser.keySections.containsKey(OemConfigUtil.stripExtension(xmlfilename))) {
            switch (projectId) {
                case 1:
                    // Mode 1 clears leftover placeholders inside elements: everything from a $ to
                    // the last < on that line becomes <, so <a>$x</a> turns into <a></a>.
                    fstrloc = source_delta_file.replaceAll("[\\$].*[<]", "<");
                    break;
                case 2:
                     // Mode 2 removes each line still holding a $, together with its preceding
                     // newline, up to the last > on that line, so an unfilled setting disappears
                     // instead of staying empty.
                     fstrloc = source_delta_file.replaceAll("[\n].*[\\$].*[>]", "");
                    break;
                default:
                    // Any other mode yields an empty snippet, which is still merged, written and
                    // broadcast.
                    fstrloc = "";
            }
            // The base name, e.g. SSClient from SSClient.xml, is what mergeSnippet receives
            // alongside the cleaned snippet.
            String filenamewithext = StringUtils.removeEnd(xmlfilename, ".xml");
            if (xmlBuilder == null) {
                xmlBuilder = new ConfigParser();
            }
            final String finalstr_local = xmlBuilder.mergeSnippet(fstrloc, filenamewithext);
            OemConfigUtil.writeConfigFile(finalstr_local, contextProvider, xmlfilename);
            Log.d(logTag,"processEZConfig, finalStr for " + filenamewithext + ": " + finalstr_local);
            sendImportIntent(actionStr, pkgName, xmlfilename, contextProvider.getContext());
        }
    }

    /**
     * Handles a top-level dcs_selected_profile_settings array where isEdaDevice() is true; key,
     * index and manifestEntry are only logged. The profile list is reloaded first so
     * collectProperties sees current profiles.
     */
    private void processBundleArray(String key, int index, RestrictionEntry manifestEntry) {
        Log.d("HOEMConfig", "processBundleArray Processing config bundle: key=" + key + " index=" + index);
        try {
            profileList = dcsProfileService.listProfiles();
        } catch (Exception e) {
            Log.e(logTag,"Error in getProfileList of processDCSConfig(), exception: " + e.getMessage());
        }
        Map dcsAppProfileMappings = getDcsProfileMappings();
        Iterator it = dcsAppProfileMappings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry keyValuePair = (Map.Entry)it.next();
            String keyName = (String) keyValuePair.getKey();
            // Reads from the full restriction bundle, not dcsBundle, because here the array sits
            // at the top level; with isEdaDevice() true, getDcsProfileMappings returns at most the
            // imager mapping.
            Parcelable[] pa = appRestrictions.getParcelableArray(keyName);
            if (pa != null) {
                if (Build.MODEL.equals("VM1A") || Build.MODEL.equals("VM3A") ) {
                    // On the two listed models this returns from the whole method, where
                    // applyDcsProfileSettings skips just the one entry.
                    if (keyName.equalsIgnoreCase("dcs_selected_profile_settings")) {
                        return;
                    }
                }
                String namespace = ((String[])keyValuePair.getValue())[0];
                String profileName = ((String[])keyValuePair.getValue())[1];
                for (int i =0; i<pa.length; i++) {
                    collectProperties((Bundle)pa[i], namespace, profileName);
                }
            }
        }
    }

    /**
     * The appRestrictions parameter is the sub-bundle for one key and hides the field of the same
     * name; the fota branch reaches the full bundle through this.appRestrictions.
     */
    private void processBundle(String key, int index, Bundle appRestrictions, RestrictionEntry manifestEntry) {
        Log.d("HOEMConfig", "Processing config bundle: key=" + key + " index=" + index);
        // A key without a matching manifest entry is dropped here before any handler sees it.
        if (appRestrictions == null || manifestEntry == null) {
            Log.e(logTag,"processBundle: error");
            return;
        }

        // Each known key goes to exactly one handler and returns; the application branch also
        // fills and sends the agent-connect template after its handler ran.
        if (key.equals("application_configuration")) {
            applicationConfig.applyBundle(key, appRestrictions);
            processDeviceOpIntel();
            return;
        }
        if (key.equals("system_configuration")) {
            systemConfig.applyBundle(key, appRestrictions);
            return;
        }
        if (key.equals("input_output_configuration")) {
            ioConfig.applyBundle(key, appRestrictions);
            return;
        }
        if (key.equals("network_configuration")) {
            networkConfig.applyBundle(key, appRestrictions);
            return;
        }
        if (key.equals("display_configuration")) {
            displayConfig.applyBundle(key, appRestrictions);
            return;
        }
        if (key.equals("fota_download_settings")) {
            fotaSettings.applyBundle(key, appRestrictions);
            // Runs after fotaSettings has read the bundle; the url is taken from the full
            // restriction bundle using the key of the manifest entry found at load time.
            setFotaUpdateUrl(this.appRestrictions, fotaRestriction);
            return;
        }
        if (key.equals("dcs_configuration")) {
            // Stored before processDcsConfig because that method and its helpers read dcsBundle
            // rather than receiving the bundle as an argument.
            dcsBundle = appRestrictions;
            dcsSettings.applyBundle(key, appRestrictions);
            processDcsConfig();
            return;
        }
        if (key.equals("download_file_settings")) {
            downloadFileSettings.applyBundle(key, appRestrictions);
            return;
        }
        // Keys not matched above fall through to the generic handler.
        otherConfig.applyBundle(key, appRestrictions);
    }

    /**
     * Maps restriction array names to {namespace, profile-name key}. The imager mapping exists
     * only when a scanner named dcs.scanner.imager is listed, the BLE and serial mappings only
     * when isEdaDevice() is false; with no listed imager on such a device, three mappings come
     * back. HashMap order is not fixed.
     */
    private Map getDcsProfileMappings() {
        Map profileMappings = new HashMap();
        if (hasDcsProfile("dcs.scanner.imager"))
        {
            profileMappings.put("dcs_selected_profile_settings", new String[]{"dcs.scanner.imager","aprofile_name"});
        }
        if (!OemConfigUtil.isEdaDevice()) {
            profileMappings.put("ble_selected_profile_settings", new String[]{"dcs.scanner.ble","ble_aprofile_name"});
            profileMappings.put("serial1_selected_profile_settings", new String[]{"dcs.scanner.serial1","serial1_aprofile_name"});
            profileMappings.put("serial2_selected_profile_settings", new String[]{"dcs.scanner.serial2","serial2_aprofile_name"});
        }

        return profileMappings;
    }

    /**
     * Walks every entry of profileList and removes each user profile's name under the namespace
     * argument; the entry's own namespace prefix is not compared, and currentProfile is
     * overwritten on the way.
     */
    private void clearDcsProfiles(String namespace){
        for (int i=0;i<profileList.size();i++) {
            currentProfile = profileList.get(i);
            if (currentProfile != null) {
                // Index 1 is the part after the first slash, so dcs.scanner.ble/Night gives Night.
                String[] profile = currentProfile.split("/");
                if (isUserProfile(profile[1])) {
                    try {
                        dcsProfileService.removeProfile(namespace,profile[1]);
                    } catch (Exception e) {
                        Log.e(logTag,"Error in removeProfile of DCSClearAllProfiles(), exception: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns true when clearing was requested, telling processDcsConfig to stop before applying
     * profile settings.
     */
    private boolean processClearAllProfiles() {
        String delOptions = dcsBundle.getString("dsc_clear_all_profiles");
        // Only the exact string "true" under dsc_clear_all_profiles triggers clearing; a Boolean
        // stored under that key reads as null through getString.
        if (delOptions != null && delOptions.equals("true")) {
            if (hasDcsProfile("dcs.scanner.imager")) {
                clearDcsProfiles("dcs.scanner.imager");
            }
            if (!OemConfigUtil.isEdaDevice()) {
                clearDcsProfiles("dcs.scanner.ble");
                clearDcsProfiles("dcs.scanner.serial1");
                clearDcsProfiles("dcs.scanner.serial2");
            }
            // The imager namespace is cleared only when that scanner is listed, the other three
            // only when isEdaDevice() is false.
            return true;
        }
        return false;
    }

    /**
     * A profile counts as a user profile unless it is null or one of the four reserved names
     * DEFAULT, Learning Engine, Scanner Settings and Scanner Port Settings; only user profiles are
     * removed when clearing.
     */
    private boolean isUserProfile(String profileName) {
        String SCANNER_SETTINGS = "Scanner Settings";
        String SERIAL_SCANNER1_PORT = "Scanner Port Settings";
        if ( (profileName != null) && !profileName.equals("DEFAULT") && !profileName.equals("Learning Engine")
            && !profileName.equals(SCANNER_SETTINGS) && !profileName.equals(SERIAL_SCANNER1_PORT)) {
            return true;
        }else {
            return false;
        }
    }

    // Checks whether a scanner with the given name is listed by the AIDC manager
    private boolean hasDcsProfile(String name) {
        // Compares each listed scanner's name exactly. A manager not yet created, or a null list,
        // counts as not found.
        List<ScannerInfo> devices = dcsService != null ? dcsService.listScanners() : null;
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the whole apply sequence: per-key handlers first, then the generated files, whose
     * contents depend on what the handlers and ConfigParser collected.
     */
    private void processRestrictions() {
        if (appRestrictions == null) {
            Log.d("HOEMConfig", "Process restrictions: skipped, no restrictions loaded");
            return;
        }
        // Handlers get the context before any applyBundle call; fotaSettings and
        // downloadFileSettings are not given one here.
        otherConfig.setContext(contextProvider);
        networkConfig.setContext(contextProvider);
        systemConfig.setContext(contextProvider);
        ioConfig.setContext(contextProvider);
        applicationConfig.setContext(contextProvider);
        displayConfig.setContext(contextProvider);
        dcsSettings.setContext(contextProvider);
        if (xmlBuilder == null) {
            xmlBuilder = new ConfigParser();
        }
        Log.d("HOEMConfig", "Processing restrictions");

        // Process each restriction by its key
        Set<String> restrictions = appRestrictions.keySet();

        // The iterator and the index advance together; i is only passed on for logging.
        Iterator<String> iter = restrictions.iterator();
        for (int i = 0; i < restrictions.size(); i ++) {
            String key = iter.next();
            Object parceable = appRestrictions.get(key);
            RestrictionEntry manifestEntry = findManifestRestriction(key);

            if (parceable instanceof Bundle) {
                // manifestEntry may be null here, in which case processBundle logs an error and
                // skips the key.
                processBundle(key, i, (Bundle) parceable, manifestEntry);
            } else {
                // Where isEdaDevice() is true, a non-Bundle dcs_selected_profile_settings entry is
                // processed as an array; the warning below is still logged for it.
                if (key.equals("dcs_selected_profile_settings") && OemConfigUtil.isEdaDevice()) {
                    processBundleArray(key, i, manifestEntry);
                }
                Log.w("HOEMConfig", "Skipping unknown parceable: key=" + key + " index=" + i + " type=" + ((parceable != null) ? parceable.getClass().toString() : "null"));
            }
        }
        // Values gathered in ConfigParser.keyValues overwrite or add to the shared settings map,
        // so the templates below see them.
        if (!ConfigParser.keyValues.isEmpty()) {
            // Merge the collected key values into the settings
            for (Map.Entry entry : ConfigParser.keyValues.entrySet()) {
                if (GenericConfigHandler.settings.containsKey(entry.getKey())) {
                    ((Map) GenericConfigHandler.settings).replace(entry.getKey(),entry.getValue());
                } else {
                    ((Map) GenericConfigHandler.settings).put(entry.getKey(),entry.getValue());
                }
            }
        }
        // Outputs follow in this order: device config, three templates, the data collection
        // snippet, and last the provisioner file; the device config and the templates read
        // GenericConfigHandler.settings as completed by the merge above.
        DeviceConfigGenerator deviceConfigGenerator = new DeviceConfigGenerator(this.appRestrictions);
        String config = deviceConfigGenerator.toXmlString();
        handleDeviceConfig(config);
        // The same settings map goes to each template; isSettingsModified decides per file whether
        // its keys are present, and the last argument picks how unfilled placeholders are cleaned.
        processEZConfig("WebInterface.xml", GenericConfigHandler.settings, "com.intermec.webinterface", "com.honeywell.ezconfig.intent.action.IMPORT_INT_XML", 2);
        processEZConfig("EZConfig.xml", GenericConfigHandler.settings, "com.honeywell.tools.ezprovider", "com.honeywell.ezconfig.updateconfig", 1);
        processEZConfig("SSClient.xml", GenericConfigHandler.settings, "com.honeywell.tools.ssclient", "com.honeywell.ezconfig.intent.action.IMPORT_XML", 1);
        processDcsSnippet();
        ProvisionerConfigWriter provisionerConfigWriter = new ProvisionerConfigWriter(this.appRestrictions);
        config = provisionerConfigWriter.toXmlString();
        handleProvisionerConfig(config);
    }

    /**
     * The string "None" means there is nothing to provision, so no file is written and
     * ProvisionSession is not reset.
     */
    public void handleProvisionerConfig(String config) {
        Log.d("OEMConfig", "handleProvisionerConfig");
        if (config.equals("None")) {
            return;
        }
        OemConfigUtil.writeConfigFile(config, contextProvider, "Provisioner.xml");
        // Without prevent_repeat_of_download the file is always sent. With it, the file is sent
        // only when the stored source path differs, and that path is stored after sending.
        if (!ProvisionSession.isPreventRepeatOfDownload()) {
            Log.d(logTag, "handleConfig: " + config);
            sendImportIntent("com.honeywell.ezconfig.intent.action.IMPORT_INT_XML", "com.honeywell.tools.provisioner", "Provisioner.xml", contextProvider.getContext());
        } else {
            if (!isProvisionerFileCurrent()) {
                sendImportIntent("com.honeywell.ezconfig.intent.action.IMPORT_INT_XML", "com.honeywell.tools.provisioner", "Provisioner.xml", contextProvider.getContext());
                prefsStore.putPreference(ProvisionSession.provisionerKey, ProvisionSession.getSourcePath());
            } else {
                Log.i(logTag,"File is already Downloaded");
            }
        }
        // The session is reset after every run that got past the None check, whether or not the
        // file was sent.
        ProvisionSession.reset();
    }

    /**
     * True when the stored preference equals the session's current source path.
     */
    private boolean isProvisionerFileCurrent() {
        boolean isCurrent = false;
        if (prefsStore.getPreference(ProvisionSession.provisionerKey).equals(ProvisionSession.getSourcePath())) {
            isCurrent = true;
        }
        return isCurrent;
    }

    /**
     * For the three known base names, checks whether any value in that file's SettingKeys map is a
     * key of the settings map; SSClient.xml, for instance, looks in agentKeyMap. An empty settings
     * map gives false, any other file name gives true.
     */
    private boolean isSettingsModified(String fileName) {
        boolean isModified = false;
        String name = OemConfigUtil.stripExtension(fileName);
        Map<String,String> temp;

        if (GenericConfigHandler.settings.isEmpty()) {
            Log.d(logTag, name + ", isSettingsModified: " + isModified);
            return isModified;
        }
        if (name.equals("EZConfig")) {
            temp = SettingKeys.ezconfigKeyMap;
        } else if (name.equals("SSClient")) {
            temp = SettingKeys.agentKeyMap;
        } else if (name.equals("WebInterface")) {
            temp = SettingKeys.webInterfaceKeyMap;
        } else {
            return true;
        }
        for (Map.Entry<String, String> entry : temp.entrySet()) {
            if (GenericConfigHandler.settings.containsKey(entry.getValue())) {
                isModified = true;
                break;
            }
        }
        Log.d(logTag, name + ", isSettingsModified: " + isModified);
        return isModified;
    }

    /**
     * Fills the device config xml snippet, writes DeviceConfig.xml and sends the import intent
     *
     * @param configXml device config xml snippet
     */

    public void handleDeviceConfig(String configXml) {
        try {
            if (configXml == null || configXml.isEmpty()) {
                Log.e(logTag,"handleConfig: not a valid device config string ");
            }
            // find and replace are paired by index, so both lists must keep the same length and
            // order; a length mismatch makes replaceEach throw, and the catch below turns that
            // into a log line with no file written.
            String[] find = new String[]{
                    "$wifi_sleep_policy",
                    "$wifi_frequency_band",
                    "$dhcp_hostname",
                    "$display_brightness_level",
                    "$display_adaptive_brightness",
                    "$display_screen_timeout",
                    "$wifi_eseEnabled",
                    "$wifi_ftenable",
                    "$wifi_datastallrecovery",
                    "$wifi_gdot11mode",
                    "$wifi_powersave",
                    "$wifi_gp2penabled",
                    "$wifi_wmm_configuration",
                    "$wifi_beacon_loss",
                    "$wifi_force_wifi_pref",
                    "$wifi_operating_channellist_enable",
                    "$wifi_operating_channellist",
                    "$apn_selected_profile",
                    "$apn_name",
                    "$apn_provider",
                    "$apn_proxy",
                    "$apn_port",
                    "$apn_uname",
                    "$apn_pwd",
                    "$apn_server",
                    "$apn_mmsc_url",
                    "$apn_mms_proxy",
                    "$apn_mms_port",
                    "$apn_mcc",
                    "$apn_mnc",
                    "$apn_authtype",
                    "$type",
                    "$protocol",
                    "$roaming_protocol",
                    "$bearer",
                    "$mvno_type",
                    "$mvno_data",
                    "$roaming_rssi_threshold",
                    "$roam_rssi_diff",
                    "$roam_intra_band",
                    "$reset_roaming_param",
                    "$ethernet_enable",
                    "$ethernet_static",
                    "$static_ip",
                    "$nw_prefix_length",
                    "$gateway",
                    "$dns1",
                    "$dns2",
                    "$proxy_type",
                    "$hostname",
                    "$port",
                    "$bypass_proxy",
                    "$proxy_url",
                    "$app_blackwhite_list",
                    "$system_date_time_auto",
                    "$system_time_zone_auto",
                    "$system_date_time_format",
                    "$system_date_time",
                    "$system_time_zone",
                    "$system_ntpserver",
                    "$system_ntpenable",
                    "$keyremap_configuration",
                    "$keyremap_clear_all",
                    "$keyremap_wake_up",
                    "$led_configuration",
                    "$honeywell_settings_hxlogger",
                    "$touch_configuration",
                    "$doze_mode_enable",
                    "$os_sdk",
                    "$" + UpdateConfigHandler.allowDowngrade
            };

            // Each getter here fills the placeholder at the same index above; a null result leaves
            // its placeholder in place, because replaceEach ignores null pairs, and the regex step
            // below then clears it.
            String[] replace = new String[]{
                    OemSettings.getSleepPolicy(),
                    OemSettings.getFrequencyBand(),
                    DeviceInfo.getDhcpHostname(),
                    String.valueOf(ChannelSettings.getBrightnessLevel()),
                    String.valueOf(ChannelSettings.getAdaptiveBrightness()),
                    String.valueOf(ChannelSettings.getScreenTimeout()),
                    OemSettings.getEseEnabled(),
                    OemSettings.getFtEnabled(),
                    OemSettings.getDataStallRecovery(),
                    OemSettings.getDot11Mode(),
                    OemSettings.getPowerSave(),
                    OemSettings.getP2pEnabled(),
                    OemSettings.getWmmMode(),
                    OemSettings.getBeaconLoss(),
                    OemSettings.getForceWifiPref(),
                    OemSettings.getOperatingChannelListEnabled(),
                    OemSettings.getOperatingChannelList(),
                    ConfigValues.getSelectedProfile(),
                    ConfigValues.getApnName(),
                    ConfigValues.getProvider(),
                    ConfigValues.getProxy(),
                    ConfigValues.getPort(),
                    ConfigValues.getUserName(),
                    ConfigValues.getPassword(),
                    ConfigValues.getServer(),
                    ConfigValues.getMmscUrl(),
                    ConfigValues.getMmsProxy(),
                    ConfigValues.getMmsPort(),
                    ConfigValues.getMcc(),
                    ConfigValues.getMnc(),
                    ConfigValues.getAuthType(),
                    ConfigValues.getType(),
                    ConfigValues.getProtocol(),
                    ConfigValues.getRoamingProtocol(),
                    ConfigValues.getBearer(),
                    ConfigValues.getMvnoType(),
                    ConfigValues.getMvnoData(),
                    OemSettings.getRoamingRssiThreshold(),
                    OemSettings.getRoamRssiDiff(),
                    OemSettings.getRoamIntraBand(),
                    OemSettings.getResetRoamingParam(),
                    OemSettings.getEthernetEnabled(),
                    OemSettings.getEthernetStatic(),
                    OemSettings.getStaticIp(),
                    OemSettings.getPrefixLength(),
                    OemSettings.getGateway(),
                    OemSettings.getDns1(),
                    OemSettings.getDns2(),
                    OemSettings.getProxyType(),
                    OemSettings.getProxyHostname(),
                    OemSettings.getProxyPort(),
                    OemSettings.getBypassProxy(),
                    OemSettings.getProxyUrl(),
                    DeviceInfo.getAppBlackWhiteList(),
                    DeviceStatus.getDateTimeAuto(),
                    DeviceStatus.getTimeZoneAuto(),
                    DeviceStatus.getDateTimeFormat(),
                    DeviceStatus.getDateTime(),
                    DeviceStatus.getTimeZone(),
                    DeviceStatus.getNtpServer(),
                    DeviceStatus.getNtpEnabled(),
                    HostSettings.getKeyRemap(),
                    HostSettings.getKeyRemapClearAll(),
                    HostSettings.getKeyWakeUp(),
                    HostSettings.getLedConfiguration(),
                    DeviceStatus.getHxLoggerEnabled(),
                    HostSettings.getTouchConfiguration(),
                    DeviceStatus.getDozeModeEnabled(),
                    DeviceStatus.getOsSdk(),
                    LegacySettings.getAllowDowngrade()
            };
            String finalStr_local1 = "";
            String finalDcsStr = "";
            // When two placeholders match at the same position, replaceEach uses the one listed
            // first, which is why longer names such as $system_date_time_auto come before
            // $system_date_time, and $wifi_operating_channellist_enable before
            // $wifi_operating_channellist.
            String Dcsforsnippet = StringUtils.replaceEach(configXml, find,replace);
            String[] keyvalues = GenericConfigHandler.settings.keySet().toArray(new String[0]);
            String[] valuevalues = GenericConfigHandler.settings.values().toArray(new String[0]);
            // Looks for the bare key, without the $ prefix, in the already filled template and
            // only logs misses; it does not stop the substitution.
            if(keyvalues != null && keyvalues.length > 0) {
                for (String key : keyvalues){
                    if (!Dcsforsnippet.contains(key)){
                        Log.e(logTag,key + ": was not available in device config xml");
                    }
                }
            }
            if (keyvalues != null) {
                // Settings keys become $key placeholders and are substituted in a second pass,
                // after the fixed list above.
                Dcsforsnippet = StringUtils.replaceEach(
                        Dcsforsnippet,
                        prependToEach(keyvalues, "$"),
                        valuevalues
                );
                // Leftover placeholders are removed up to the last < on their line, so an element
                // whose value was never supplied ends up empty.
                finalDcsStr = Dcsforsnippet.replaceAll("[\\$].*[<]", "<");
            }
            if (xmlBuilder == null) {
                xmlBuilder = new ConfigParser();
            }
            // The cleaned snippet is merged under DeviceConfig before writing and broadcasting.
            finalStr_local1 = xmlBuilder.mergeSnippet(finalDcsStr, "DeviceConfig");
            OemConfigUtil.writeConfigFile(finalStr_local1, contextProvider, "DeviceConfig.xml");
            Log.d(logTag,"handleConfig finalStr for DeviceConfig written");
            sendImportIntent("com.honeywell.tools.deviceconfig.enabledeviceconfig",
                    "com.honeywell.tools.deviceconfig", "DeviceConfig.xml",
                    contextProvider.getContext());
        } catch (Exception e) {
            // A step that throws ends the method here, so no later step runs, including the
            // broadcast.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    /**
     * Broadcasts the import action with a path extra made of SettingKeys.persistDir followed by
     * the file name.
     */
    public void sendImportIntent(String actionStr, String pkgNameStr, String fileNameStr, Context context) {
        Intent sendImport = new Intent();
        sendImport.setAction(actionStr);
        // From Android 8.0 on, manifest-registered receivers no longer get most implicit
        // broadcasts, so the intent is limited to the target package; on older versions it goes to
        // every receiver for the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag,"Android OS version is Oreo and above");
            sendImport.setPackage(pkgNameStr);
        } else {
            Log.d(logTag,"Android OS version is < Oreo");
        }
        sendImport.putExtra("path", SettingKeys.persistDir + fileNameStr);
        context.sendBroadcast(sendImport);
    }

    /**
     * Returns the first manifest entry whose key matches ignoring case, or null;
     * manifestRestrictions has to be loaded first.
     */
    private RestrictionEntry findManifestRestriction(String key) {
        for (RestrictionEntry item : manifestRestrictions) {
            if (item.getKey().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gets current app restrictions setting the restrictionsProcessed attribute as processed
     */
    public synchronized void loadRestrictions() {
        Log.d("HOEMConfig", "Loading restrictions");
        // Both the restriction bundle and the manifest entries come from the RestrictionsManager;
        // without the service nothing is processed and appRestrictions is cleared.
        RestrictionsManager manager = (RestrictionsManager)contextProvider.getContext().getSystemService(Context.RESTRICTIONS_SERVICE);

        if (manager != null) {
            appRestrictions = manager.getApplicationRestrictions();
            manifestRestrictions = manager.getManifestRestrictions(contextProvider.getContext().getPackageName());
            appRestrictions.get("fota_download_settings");
            // The fota entry is located before processRestrictions because the fota branch of
            // processBundle passes it on.
            fotaRestriction = findManifestRestriction("fota_download_settings");
            processRestrictions();
        } else {
            appRestrictions = null;
        }
        // The processed flag is set in both branches, including when the service was unavailable.
        contextProvider.setRestrictionsProcessed(true);
    }

    /**
     * Starts an OS update from the url in the fota bundle, or installs a local file, and returns
     * whether either was started.
     */
    private boolean setFotaUpdateUrl(Bundle appRestrictionss, RestrictionEntry fotaRestriction) {
        String key = fotaRestriction.getKey();
        String urlPath = null;
        // The bundle is taken from the full restriction set under the manifest entry's key, and
        // nothing happens without a url entry.
        Bundle fotaBundle = (Bundle)this.appRestrictions.get(key);
        if ((fotaBundle != null) && (fotaBundle.containsKey("url"))) {
            try {
                urlPath = fotaBundle.getString("url");
                if (urlPath == null)
                    return false;
                String fileNameToDownload = OemConfigUtil.getFileName(urlPath);
                // An update whose file name contains Build.DISPLAY is treated as the running build
                // and skipped, as is a url with no file name.
                if ((fileNameToDownload == null) || (fileNameToDownload.contains(Build.DISPLAY))){
                    Log.e("HOEMConfig", "local os version same as update OSVersion,don't to do update");
                    return false;
                }
                Log.e("HOEMConfig", "update OSVersion no contains");

                // Web URLs and ftp or sftp paths go to the OTA downloader; sftp needs its own
                // check because it does not start with ftp.
                if (Patterns.WEB_URL.matcher(urlPath).matches() || urlPath.startsWith("ftp") || urlPath.startsWith("sftp")) {
                    OtaUpdater.startOta(contextProvider.getContext(), urlPath);
                    return true;
                }

                // Otherwise only paths inside one of the two listed folders under
                // SettingKeys.externalStorageDir are installed directly; any other path falls
                // through to false.
                if (((urlPath.contains(SettingKeys.externalStorageDir + File.separator + "honeywell")) || (urlPath.contains(SettingKeys.externalStorageDir + File.separator + "IPSM" + File.separator + "honeywell")))) {
                    OemConfigUtil.autoInstall(urlPath,contextProvider.getContext());
                    return true;
                }
            } catch (Exception e) {
                Log.e("HOEMConfig", "Failure setting FOTA_UPDATE_URL", e);
            }
        }
        // Reached when the bundle or url is missing, when no branch above matched, or after an
        // exception was logged.
        return false;
    }

}
