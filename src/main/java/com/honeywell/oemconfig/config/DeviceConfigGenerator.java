/*
 * Builds a ConfigDoc XML string from a managed-restrictions Bundle. toXmlString creates an
 * XmlSerializer over an in-memory stream and calls writeDocument. writeDocument writes a fixed
 * header and then a fixed tree of Section elements, asking writeKeyIfAvailable or
 * writeKeyWithFlags for each setting name. Those two map the name through
 * SettingKeys.settingKeyMap and write a Key only when isKeyAvailable finds the mapped name among
 * the bundle's leaf keys. The Key text is "$" followed by the mapped name, so values stored in the
 * bundle never reach the output. isKeyAvailable fills the restrictionKeys list through collectKeys
 * on first use and reuses it, and serializer errors are logged inside each writing method rather
 * than thrown.
 */
package com.honeywell.oemconfig.config;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Xml;

import com.honeywell.oemconfig.settings.GenericConfigHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Each instance is tied to one Bundle. The key list it builds is never cleared, so leaf keys added
 * to that Bundle after the first availability lookup are not seen by the same instance.
 */
public class DeviceConfigGenerator {

    private static final String TAG = "DeviceConfigGenerator";

    /**
     * May be null. In that case isKeyAvailable reports every name as missing, and the output holds
     * only the fixed header, the empty Section tree and, depending on
     * GenericConfigHandler.settings, the WifiEnable fallback key.
     */
    private final Bundle restrictions;
    /**
     * Flat list of leaf key names from restrictions, filled lazily by isKeyAvailable through
     * collectKeys. It can hold the same name more than once when several nested bundles use it;
     * contains() gives the same answer either way. An empty list is read as "not collected yet".
     */
    private ArrayList<String> restrictionKeys = new ArrayList<String>();

    /**
     * Only stores the reference. No keys are read from the bundle until the first availability
     * check made while toXmlString runs.
     */
    public DeviceConfigGenerator(Bundle restrictions){
        this.restrictions = restrictions;
    }

    /**
     * Depth-first walk that records only leaf names: a key whose value is a Bundle or a
     * Parcelable[] is not added itself, only the keys found inside it. Example: for {a:1, b:{c:2}}
     * the list gains "a" and "c" but not "b". It appends to restrictionKeys and never clears it,
     * so calling it twice on the same bundle doubles every entry.
     */
    private void collectKeys(Bundle bundle){
        for(String key: bundle.keySet()){
            // Bundle.get returns Object, so the instanceof tests below choose between recursing
            // and recording. A null value fails both tests and falls through to the leaf branch,
            // so its key is still recorded.
            Object val = bundle.get(key);
            if(val instanceof Bundle){
                Bundle inner = (Bundle) val;
                collectKeys(inner);
            }else if (val instanceof Parcelable[]){
                Parcelable[] p = (Parcelable[]) val;
                // From a bundle array only the first element is read, and it is cast to Bundle.
                // Keys that appear only in later elements are never collected, so settings carried
                // only there are not written. An empty array has no keys.
                if (p.length > 0) {
                    // A first element that is not a Bundle throws ClassCastException, and a null
                    // first element makes the recursive keySet() call throw. Neither is caught in
                    // writeDocument, so toXmlString returns an empty string in both cases.
                    Bundle inner = (Bundle) p[0];
                    collectKeys(inner);
                }
            }else{
                // Any value that is neither a Bundle nor a Parcelable[] counts as a leaf,
                // including strings, numbers, booleans, string arrays and null.
                restrictionKeys.add(key);
            }
        }
    }

    /**
     * Writes the whole document in one pass. The element structure is fixed in code; the
     * restrictions only decide whether individual Key elements appear. Tags close in the order
     * they were opened, so each serializer.endTag here closes the innermost open element, and the
     * brace blocks below are only for reading and create no nesting. The catches cover only calls
     * made directly in this method. Each helper logs its own failure and returns, so writing
     * continues after a failed helper and the result may be incomplete.
     */
    private void writeDocument(XmlSerializer serializer) {
        try {
            // Declares UTF-8 with the standalone flag set, matching the encoding passed to
            // setOutput in toXmlString.
            serializer.startDocument("utf-8", true);
            // Requests indented output through the standard XmlPull feature name. This changes
            // whitespace only, not the elements written.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // The root element and its three attributes are constants and never depend on the
            // restrictions.
            serializer.startTag("", "ConfigDoc");
            serializer.attribute("", "flags", "256");
            serializer.attribute("", "name", "DeviceConfig");
            serializer.attribute("", "version", "2");

            // The HHPReserved block and its EZConfigBC section are written on every call with
            // literal text values through writeKeyWithAttribute. They therefore appear even when
            // restrictions is null or empty.
            writeStartTagWithAttribute(serializer, "HHPReserved", "name", "HHPReserved");
            writeStartTagWithAttribute(serializer, "Section", "name", "EZConfigBC");

            // An empty text gives a RemotePath Key with no content rather than omitting the
            // element.
            writeKeyWithAttribute(serializer, "RemotePath", "flags", "16", "");
            writeKeyWithAttribute(serializer, "Simplify", "flags", "16", "1");
            writeKeyWithAttribute(serializer, "MaxBarcodeSize", "flags", "16", "1500");
            writeKeyWithAttribute(serializer, "ForcedNumBC", "flags", "16", "0");
            writeKeyWithAttribute(serializer, "Flags", "flags", "16", "0");
            writeKeyWithAttribute(serializer, "DataFlags", "flags", "16", "0");

            serializer.endTag("", "Section");
            // EXMVersion is written after EZConfigBC is closed, so it is a direct child of
            // HHPReserved and a sibling of that section.
            writeKeyWithAttribute(serializer, "EXMVersion", "flags", "16", "1.0.1");
            serializer.endTag("", "HHPReserved");

            // From here on every Section is written even when none of its keys is available. An
            // empty bundle therefore still yields the full tree of empty sections.
            writeStartTagWithAttribute(serializer, "Section", "name", "Wireless and networks");
            {
                writeStartTagWithAttribute(serializer, "Section", "name", "WiFi");
                {
                    writeStartTagWithAttribute(serializer, "Section", "name", "WiFi Settings");
                    {
                        // WifiEnable is the only key whose branch reads
                        // GenericConfigHandler.settings instead of just the restrictions. When
                        // that map holds "1" for WifiEnable, the key goes through the normal gate
                        // and appears only if its mapped name is in the bundle. For any other
                        // value, or no entry, a WifiEnable Key with literal text "3" and flags
                        // "16" is written unconditionally. So "1" combined with a missing bundle
                        // key yields no WifiEnable element at all.
                        if(GenericConfigHandler.settings.containsKey("WifiEnable") &&
                                GenericConfigHandler.settings.get("WifiEnable").equals("1"))
                        {
                            //true
                            writeKeyIfAvailable(serializer, "WifiEnable");
                        }
                        else
                        {
                            //false
                            writeKeyWithTwoAttributes(serializer, "WifiEnable", "3", "desc", "", "flags", "16");
                        }

                        // Each writeKeyIfAvailable call is independent. An unmapped or unavailable
                        // name is skipped silently, and the order of Keys in the output follows
                        // these calls, not the order of the bundle.
                        writeKeyIfAvailable(serializer, "wifi_networks_available_notification_on");
                        writeKeyIfAvailable(serializer, "wifi_sleep_policy");
                        writeKeyIfAvailable(serializer, "wifi_white_list");
                        writeKeyIfAvailable(serializer, "wifi_rssi");
                    }
                    serializer.endTag("", "Section");
                    // Wifi Settings has just been closed, so this section is its sibling inside
                    // WiFi.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Wifi Proprietary Settings");
                    {
                        writeKeyIfAvailable(serializer, "wifi_frequency_band");
                        writeKeyIfAvailable(serializer, "EseEnabled");
                        writeKeyIfAvailable(serializer, "FTEnable");
                        writeKeyIfAvailable(serializer, "gDot11Mode");
                        writeKeyIfAvailable(serializer, "PowerSaveEnable");
                        writeKeyIfAvailable(serializer, "gP2PEnabled");
                        writeKeyIfAvailable(serializer, "WMM Configuration");
                        writeKeyIfAvailable(serializer, "Beacon Loss");

                        writeKeyIfAvailable(serializer, "force_wifi_pref");
                        writeKeyIfAvailable(serializer, "wifi_scan_time");
                        writeKeyIfAvailable(serializer, "802.11k_enable");
                        writeKeyIfAvailable(serializer, "gBlockAckEnable");
                        writeKeyIfAvailable(serializer, "wifi_country_code");
                        writeKeyIfAvailable(serializer, "g11dSupportEnabled");

                        // A section can hold plain Keys and child sections together. This one and
                        // Roaming Parameters Settings are children of Wifi Proprietary Settings,
                        // after its plain keys.
                        writeStartTagWithAttribute(serializer, "Section", "name", "Operating Channels Settings");
                        {
                            writeKeyIfAvailable(serializer, "gOperatingChannelListEnabled");
                            writeKeyIfAvailable(serializer, "gOperatingChannelList");
                        }
                        serializer.endTag("", "Section");
                        writeStartTagWithAttribute(serializer, "Section", "name", "Roaming Parameters Settings");
                        {
                            writeKeyIfAvailable(serializer, "gNeighborLookupThreshold");
                            writeKeyIfAvailable(serializer, "RoamRssiDiff");
                            writeKeyIfAvailable(serializer, "gRoamScanOffloadEnabled");
                            writeKeyIfAvailable(serializer, "gEmptyScanRefreshPeriod");
                            writeKeyIfAvailable(serializer, "gRoamIntraBand");
                            writeKeyIfAvailable(serializer, "gNeighborScanChannelList");
                            writeKeyIfAvailable(serializer, "ResetRoamingParameters");
                        }
                        serializer.endTag("", "Section");
                    }
                    serializer.endTag("", "Section");
                    // Supplicant and Delete Profiles By SSID are siblings of the two settings
                    // sections, all inside WiFi.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Supplicant");
                    {
                        // Only one profile section, with the fixed name WiFiProfile1, is written.
                        // Each name below therefore yields at most one Key, however many entries
                        // the bundle carries.
                        writeStartTagWithAttribute(serializer, "Section", "name", "WiFiProfile1");
                        {
                            writeKeyIfAvailable(serializer, "SSID");
                            writeKeyIfAvailable(serializer, "BSSID");
                            writeKeyIfAvailable(serializer, "Assoc Mode");
                            // PSK goes through writeKeyWithFlags, so it carries flags "1040"
                            // instead of "16". Its text is still "$" plus the mapped name, not a
                            // value taken from the bundle.
                            writeKeyWithFlags(serializer, "PSK","1040");
                            writeKeyIfAvailable(serializer, "Encryption");
                            writeKeyIfAvailable(serializer, "EAP Method");
                            writeKeyIfAvailable(serializer, "Phase 2 authentication");
                            writeKeyIfAvailable(serializer, "Identity");
                            // Password follows the same path as PSK, with flags "1040" under the
                            // same availability gate.
                            writeKeyWithFlags(serializer, "Password","1040");
                            writeKeyIfAvailable(serializer, "anonymous_identity");
                            writeKeyIfAvailable(serializer, "Tunnel PAC");
                            writeKeyIfAvailable(serializer, "Machine PAC");
                            writeKeyIfAvailable(serializer, "Provisioning");
                            writeKeyIfAvailable(serializer, "CA Certificate");
                            writeKeyIfAvailable(serializer, "Client Certificate");
                            writeKeyIfAvailable(serializer, "Private Key");
                            writeKeyIfAvailable(serializer, "Private Key Password");
                            writeKeyIfAvailable(serializer, "WEP Key Mode");
                            writeKeyIfAvailable(serializer, "WEP Key0");
                            writeKeyIfAvailable(serializer, "WEP Key1");
                            writeKeyIfAvailable(serializer, "WEP Key2");
                            writeKeyIfAvailable(serializer, "WEP Key3");
                            writeKeyIfAvailable(serializer, "Active Key");
                            writeKeyIfAvailable(serializer, "AP Proxy type");
                            writeKeyIfAvailable(serializer, "AP Proxy hostname");
                            writeKeyIfAvailable(serializer, "AP Proxy port");
                            writeKeyIfAvailable(serializer, "AP Proxy bypass list");
                            writeKeyIfAvailable(serializer, "AP Proxy PAC URL");
                            writeKeyIfAvailable(serializer, "IP type");
                            writeKeyIfAvailable(serializer, "IP address");
                            writeKeyIfAvailable(serializer, "Gateway");
                            writeKeyIfAvailable(serializer, "Prefix Length");
                            writeKeyIfAvailable(serializer, "DNS 1");
                            writeKeyIfAvailable(serializer, "DNS 2");

                        }
                        serializer.endTag("", "Section");
                    }
                    serializer.endTag("", "Section");
                    writeStartTagWithAttribute(serializer, "Section", "name", "Delete Profiles By SSID");
                    {
                        // This single key is the whole content of its section. When it is
                        // unavailable, the section is written empty.
                        writeKeyIfAvailable(serializer, "Delete Wi-Fi AP");
                    }
                    serializer.endTag("", "Section");
                }
                // Closes WiFi. Bluetooth, Ethernet and More below are its siblings inside Wireless
                // and networks.
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "Bluetooth");
                {
                    writeKeyIfAvailable(serializer, "enableBluetoothSilentPairing");
                    writeKeyIfAvailable(serializer, "BluetoothDeviceName");
                    writeKeyIfAvailable(serializer, "BluetoothEnable");

                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "Ethernet");
                {
                    writeKeyIfAvailable(serializer, "EthernetEnable");
                    writeKeyIfAvailable(serializer, "EthernetStatic");
                    writeKeyIfAvailable(serializer, "EthernetStaticIP");
                    writeKeyIfAvailable(serializer, "NetworkPrefixLength");
                    writeKeyIfAvailable(serializer, "EthernetStaticGateway");
                    writeKeyIfAvailable(serializer, "EthernetStaticDns1");
                    writeKeyIfAvailable(serializer, "EthernetStaticDns2");
                    // Proxy is nested inside Ethernet, after the Ethernet keys, so its keys sit
                    // one level deeper than EthernetEnable and the static address keys.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Proxy");
                    {
                        writeKeyIfAvailable(serializer, "Proxy type");
                        writeKeyIfAvailable(serializer, "Proxy hostname");
                        writeKeyIfAvailable(serializer, "Proxy port");
                        writeKeyIfAvailable(serializer, "Bypass Proxy for");
                        writeKeyIfAvailable(serializer, "Proxy url");
                    }
                    serializer.endTag("", "Section");
                }
                serializer.endTag("", "Section");
                // More is the last child of Wireless and networks. The endTag right after it
                // closes that top-level section.
                writeStartTagWithAttribute(serializer, "Section", "name", "More");
                {
                    writeKeyIfAvailable(serializer, "captive_portal_https_url");
                    writeKeyIfAvailable(serializer, "captive_portal_use_https");
                    writeKeyIfAvailable(serializer, "captive_portal_fallback_url");
                    writeKeyIfAvailable(serializer, "captive_portal_other_fallback_urls");
                    writeKeyIfAvailable(serializer, "captive_portal_http_url");
                    writeKeyIfAvailable(serializer, "captive_portal_mode");
                    writeKeyIfAvailable(serializer, "airplane_mode_on");
                    writeKeyIfAvailable(serializer, "BeamEnable");
                    writeKeyIfAvailable(serializer, "NfcEnable");
                    writeKeyIfAvailable(serializer, "private_dns_mode");
                    writeKeyIfAvailable(serializer, "private_dns_hostname");
                }
                serializer.endTag("", "Section");
            }
            serializer.endTag("", "Section");

            // Display is a direct child of ConfigDoc, like Wireless and networks before it.
            writeStartTagWithAttribute(serializer, "Section", "name", "Display");
            {
                writeKeyIfAvailable(serializer, "screen_brightness_mode");
                writeKeyIfAvailable(serializer, "screen_brightness");
                writeKeyIfAvailable(serializer, "screen_off_timeout");

                writeKeyIfAvailable(serializer, "unattended_mode");
                writeKeyIfAvailable(serializer, "accelerometer_rotation");

                writeKeyIfAvailable(serializer, "full_accelerometer_rotation");

                // show_rotation_suggestions is considered only on API 28 (Android P) and later. On
                // older releases it is skipped even when the bundle contains its mapped name.
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P)
                {
                    writeKeyIfAvailable(serializer, "show_rotation_suggestions");
                }

                writeKeyIfAvailable(serializer, "user_rotation");

                writeKeyIfAvailable(serializer, "Density_Smallest_Width");
                writeKeyIfAvailable(serializer, "Font_Size");
                writeKeyIfAvailable(serializer, "wifi_display_on");
                writeKeyIfAvailable(serializer, "Wallpaper");
                // Daydream is nested inside Display, after all of Display's plain keys.
                writeStartTagWithAttribute(serializer, "Section", "name", "Daydream");
                {
                    writeKeyIfAvailable(serializer,"screensaver_enabled");
                    writeKeyIfAvailable(serializer,"screensaver_components");
                }
                serializer.endTag("", "Section");
            }
            serializer.endTag("", "Section");

            // Battery holds three plain keys followed by a nested Battery saver section.
            writeStartTagWithAttribute(serializer, "Section", "name", "Battery");
            {
                writeKeyIfAvailable(serializer, "Show battery percentage");
                writeKeyIfAvailable(serializer, "BatteryLowerLimit");
                writeKeyIfAvailable(serializer, "BatteryUpperLimit");
                writeStartTagWithAttribute(serializer, "Section", "name", "Battery saver");
                {
                    writeKeyIfAvailable(serializer, "BatterySaverEnable");
                    writeKeyIfAvailable(serializer, "low_power_trigger_level");
                }
                serializer.endTag("", "Section");
            }
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "Users");
            {
                writeKeyIfAvailable(serializer, "add_users_when_locked");
            }
            serializer.endTag("", "Section");

            // Sound and Notification has only plain keys, written in this fixed order.
            writeStartTagWithAttribute(serializer, "Section", "name", "Sound and Notification");
            {
                writeKeyIfAvailable(serializer, "haptic_feedback_enabled");
                writeKeyIfAvailable(serializer, "VolumeAlarm");
                writeKeyIfAvailable(serializer, "VolumeMusic");
                writeKeyIfAvailable(serializer, "VolumeRing");
                writeKeyIfAvailable(serializer, "notification_sound");
                writeKeyIfAvailable(serializer, "vibrate_when_ringing");
                writeKeyIfAvailable(serializer, "ringtone");
                writeKeyIfAvailable(serializer, "dtmf_tone");
                writeKeyIfAvailable(serializer, "sound_effects_enabled");
                writeKeyIfAvailable(serializer, "lockscreen_sounds_enabled");
                writeKeyIfAvailable(serializer, "charging_sounds_enabled");
            }
            serializer.endTag("", "Section");

            // Other settings stays open until after WWAN APNs Settings. HLPH Password Settings,
            // MDM Settings, Emergency Settings, Screen Lock Settings and WWAN APNs Settings are
            // therefore all its children, and it closes just before System.
            writeStartTagWithAttribute(serializer, "Section", "name", "Other settings");
            {
                writeKeyIfAvailable(serializer, "DozeModeEnable");
                writeKeyIfAvailable(serializer, "DisableAndroidShareOption");

                writeKeyIfAvailable(serializer, "BackgroundDataSetting");
                writeKeyIfAvailable(serializer, "clear_previous_scan_result");
                writeKeyIfAvailable(serializer, "scan_in_dialog");
                writeKeyIfAvailable(serializer, "Wedge suffix as key");
                writeKeyIfAvailable(serializer, "SafeModeEnable");
                writeKeyIfAvailable(serializer, "Software Keyboard Line Feed");
                writeKeyIfAvailable(serializer, "provision_button_autoclick");
                writeKeyIfAvailable(serializer, "VirtualNavigationBar");
                writeKeyIfAvailable(serializer, "Function_key_mode_switch");
                writeKeyIfAvailable(serializer, "enhance_keyboard_enter_option");

                writeKeyIfAvailable(serializer, "disable_split_screen");
                writeKeyIfAvailable(serializer, "Grant Run Time Permissions");
                writeStartTagWithAttribute(serializer, "Section", "name", "HLPH Password Settings");
                {
                    writeKeyIfAvailable(serializer, "HLPH Password");
                    writeKeyIfAvailable(serializer, "Clear HLPH Password");
                }
                serializer.endTag("", "Section");
                // MDM Settings contains plain keys followed by five subsections, from Restrictions
                // through USB Settings, all closed before the endTag that ends MDM Settings.
                writeStartTagWithAttribute(serializer, "Section", "name", "MDM Settings");
                {
                    writeKeyIfAvailable(serializer, "hon_net_hostname");
                    writeKeyIfAvailable(serializer, "AppWhiteBlackList");
                    writeKeyIfAvailable(serializer, "Battery Optimizations Modes Whitelist");
                    writeKeyIfAvailable(serializer, "Restrict Factory Reset in Boot Menu");
                    writeKeyIfAvailable(serializer, "BT FTP Profile");

                    writeKeyIfAvailable(serializer, "onoff_cellularData");
                    writeKeyIfAvailable(serializer, "onoff_roamingData");

                    // Restrictions is the first subsection of MDM Settings. Each restrict_ key
                    // below is gated on its own mapping and availability.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Restrictions");
                    {
                        writeKeyIfAvailable(serializer, "restrict_roamingData");
                        writeKeyIfAvailable(serializer, "restrict_netWorkLocationProvider");
                        writeKeyIfAvailable(serializer, "restrict_cacert_notification");
                        writeKeyIfAvailable(serializer, "restrict_notification_led");
                        writeKeyIfAvailable(serializer, "restrict_system_notifications");
                        writeKeyIfAvailable(serializer, "restrict_sdCardAccess");
                        writeKeyIfAvailable(serializer, "restrict_clipboard");
                        writeKeyIfAvailable(serializer, "restrict_guest_user");
                        writeKeyIfAvailable(serializer, "restrict_admin_app");
                        writeKeyIfAvailable(serializer, "restrict_log");
                        writeKeyIfAvailable(serializer, "restrict_via_share");
                        writeKeyIfAvailable(serializer, "restrict_datetime");
                        writeKeyIfAvailable(serializer, "restrict_autofill");
                    }
                    serializer.endTag("", "Section");
                    // Quick Settings sits beside Restrictions inside MDM Settings. Keys here are
                    // written only when their mapped names appear in the bundle.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Quick Settings");
                    {
                        writeKeyIfAvailable(serializer,"restrict_quick_settings_wifi");
                        writeKeyIfAvailable(serializer,"restrict_quick_settings_bt");
                        writeKeyIfAvailable(serializer,"restrict_quick_settings_airplane_mode");
                        writeKeyIfAvailable(serializer,"restrict_quick_settings_battery");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_cast");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_cell");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_flash_light");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_multiuser");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_rotation");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_settings");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_do_not_disturb");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_location");
                        writeKeyIfAvailable(serializer, "restrict_hotspot");
                        writeKeyIfAvailable(serializer, "restrict_android_beam");
                        writeKeyIfAvailable(serializer, "restrict_bluetooth_profile");
                        writeKeyIfAvailable(serializer, "restrict_quick_settings_location");
                    }
                    serializer.endTag("", "Section");
                    writeStartTagWithAttribute(serializer, "Section", "name", "Bluetooth White List");
                    {
                        writeKeyIfAvailable(serializer,"EnableBluetoothWhiteList");
                        writeKeyIfAvailable(serializer,"AddBluetoothWhiteList");
                        writeKeyIfAvailable(serializer,"ClearBluetoothWhiteList");
                    }
                    serializer.endTag("", "Section");
                    writeStartTagWithAttribute(serializer, "Section", "name", "Wlan Country Code Settings");
                    {
                        writeKeyIfAvailable(serializer, "WlanCountryCode");
                        writeKeyIfAvailable(serializer, "ClearWlanCountryCode");
                    }
                    serializer.endTag("", "Section");
                    writeStartTagWithAttribute(serializer, "Section", "name", "USB Settings");
                    {
                        writeKeyIfAvailable(serializer, "Lock USB Mode");
                    }
                    serializer.endTag("", "Section");

                }
                serializer.endTag("", "Section");

                // Emergency Settings follows MDM Settings and is still inside Other settings.
                writeStartTagWithAttribute(serializer, "Section", "name", "Emergency Settings");
                {
                    writeKeyIfAvailable(serializer, "EnableEmergencyAlerts");
                    writeKeyIfAvailable(serializer, "EnableAmberAlerts");
                    writeKeyIfAvailable(serializer, "EnableExtremeAlerts");
                    writeKeyIfAvailable(serializer, "EnableSevereAlerts");
                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "Screen Lock Settings");
                {
                    // Secure Start-up enabled needs API 26 (Android O) or later, and
                    // SavedScreenLockPassword needs API 28 or later. The outer check also covers
                    // the inner one, so on API 26 and 27 only Secure Start-up enabled is
                    // considered, and below 26 neither is.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
                    {
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P)
                        {
                            // Written with flags "1040" through writeKeyWithFlags, under the same
                            // availability gate as the other keys.
                            writeKeyWithFlags(serializer, "SavedScreenLockPassword","1040");
                        }
                        writeKeyIfAvailable(serializer, "Secure Start-up enabled");
                    }
                    // None and PasswordQuality go through the normal flags "16" path on every
                    // release.
                    writeKeyIfAvailable(serializer,"None");
                    writeKeyIfAvailable(serializer,"PasswordQuality");
                    // Like the other writeKeyWithFlags keys, this carries flags="1040" rather than
                    // "16".
                    writeKeyWithFlags(serializer, "ScreenLock", "1040");

                    writeKeyIfAvailable(serializer,"ClearScreenLock");
                }
                serializer.endTag("", "Section");

                // WWAN APNs Settings holds Preferred APN and one fixed APNProfile1 section. Only
                // one APN profile's names can appear, each at most once.
                writeStartTagWithAttribute(serializer, "Section", "name", "WWAN APNs Settings");
                {
                    writeKeyIfAvailable(serializer,"Preferred APN");
                    writeStartTagWithAttribute(serializer, "Section", "name", "APNProfile1");
                    {
                        writeKeyIfAvailable(serializer,"NAME");
                        writeKeyIfAvailable(serializer,"APN");
                        writeKeyIfAvailable(serializer,"Proxy");
                        writeKeyIfAvailable(serializer,"Port");
                        writeKeyIfAvailable(serializer,"Username");
                        writeKeyIfAvailable(serializer,"APN Password");
                        writeKeyIfAvailable(serializer,"Server");
                        writeKeyIfAvailable(serializer,"MMSC");
                        writeKeyIfAvailable(serializer,"MMS Proxy");
                        writeKeyIfAvailable(serializer,"MMS Port");
                        writeKeyIfAvailable(serializer,"MCC");
                        writeKeyIfAvailable(serializer,"MNC");
                        writeKeyIfAvailable(serializer,"Authentication Type");
                        writeKeyIfAvailable(serializer,"Type");
                        writeKeyIfAvailable(serializer,"Protocol");
                        writeKeyIfAvailable(serializer,"Roaming Protocol");
                        writeKeyIfAvailable(serializer,"Bearer");
                        writeKeyIfAvailable(serializer,"MVNO_Type");
                        writeKeyIfAvailable(serializer,"MVNO Match data");
                    }
                    serializer.endTag("", "Section");
                }
                serializer.endTag("", "Section");
            }
            // Closes Other settings, so System below is a direct child of ConfigDoc.
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "System");
            {
                // A plain key placed before the Date and time subsection, directly inside System.
                writeKeyIfAvailable(serializer, "enable_downgrade_with_enterprise_reset");

                writeStartTagWithAttribute(serializer, "Section", "name", "Date and time");
                {
                    writeKeyIfAvailable(serializer, "auto_time");
                    writeKeyIfAvailable(serializer, "auto_time_zone");
                    writeKeyIfAvailable(serializer, "time_12_24");
                    writeKeyIfAvailable(serializer, "SetDateTime");
                    writeKeyIfAvailable(serializer, "SelectTimeZone");
                    writeKeyIfAvailable(serializer, "ntp_server");
                    writeKeyIfAvailable(serializer, "Show NTP server option");
                }
                serializer.endTag("", "Section");
                // These three keys come after Date and time closes, so they sit directly in System
                // between its subsections.
                writeKeyIfAvailable(serializer, "sticky_options");
                writeKeyIfAvailable(serializer, "hideEmergencyButton");
                writeKeyIfAvailable(serializer, "suppress_ScanHandleToast");

                writeStartTagWithAttribute(serializer, "Section", "name", "Accessibility");
                {
                    writeKeyIfAvailable(serializer, "accessibility_display_magnification_enabled");
                    writeKeyIfAvailable(serializer, "high_text_contrast_enabled");
                    writeKeyIfAvailable(serializer, "incall_power_button_behavior");
                    writeKeyIfAvailable(serializer, "long_press_timeout");
                    writeKeyIfAvailable(serializer, "accessibility_display_inversion_enabled");
                    writeStartTagWithAttribute(serializer, "Section", "name", "Captions");
                    {
                        writeKeyIfAvailable(serializer, "accessibility_captioning_enabled");
                        writeKeyIfAvailable(serializer, "accessibility_captioning_locale");
                        writeKeyIfAvailable(serializer, "accessibility_captioning_font_scale");
                    }
                    serializer.endTag("", "Section");
                    // The section name is written exactly as given. It is output text, not a
                    // lookup key.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Coler Correction");
                    {
                        writeKeyIfAvailable(serializer, "accessibility_display_daltonizer_enabled");
                    }
                    serializer.endTag("", "Section");
                }
                serializer.endTag("", "Section");
                // Printing and Developer options are further children of System, each closed
                // before the next opens.
                writeStartTagWithAttribute(serializer, "Section", "name", "Printing");
                {
                    writeKeyIfAvailable(serializer, "enabled_print_services");
                }
                serializer.endTag("", "Section");
                writeStartTagWithAttribute(serializer, "Section", "name", "Developer options");
                {
                    writeKeyIfAvailable(serializer, "bluetooth_hci_log");
                    writeKeyIfAvailable(serializer, "debug_view_attributes");
                    writeKeyIfAvailable(serializer, "show_touches");
                    writeKeyIfAvailable(serializer, "pointer_location");
                    writeKeyIfAvailable(serializer, "usb_audio_automatic_routing_disabled");
                    writeKeyIfAvailable(serializer, "anr_show_background");
                    // aggressive_wifi_to_mobile_handover is considered only below API 28. The
                    // brace-less if covers just the next call, so mobile_data_always_active and
                    // the keys after it are considered on every release.
                    if(Build.VERSION.SDK_INT< Build.VERSION_CODES.P)
                        writeKeyIfAvailable(serializer, "aggressive_wifi_to_mobile_handover");
                    writeKeyIfAvailable(serializer, "mobile_data_always_active");
                    writeKeyIfAvailable(serializer, "boot_from_charger_mode");
                    writeKeyIfAvailable(serializer, "adb_enabled");
                }
                serializer.endTag("", "Section");
            }
            serializer.endTag("", "Section");

            // This section stays open past its Sensor subsection. The endTag after Sensor closes
            // only Sensor, and this section is closed just before Personal. Every key and section
            // written from EnforceOSFipsMode through the HXLogger section is therefore one of its
            // children.
            writeStartTagWithAttribute(serializer, "Section", "name", "Honeywell Settings");
            {
                writeStartTagWithAttribute(serializer, "Section", "name", "Sensor");
                {
                    writeKeyIfAvailable(serializer, "keep_awake_on_motion_enabled_setting");
                    writeKeyIfAvailable(serializer, "wake_up_on_motion_enabled_setting");
                    writeKeyIfAvailable(serializer, "face_down_suspend_enabled_setting");
                }
                serializer.endTag("", "Section");
            }
            // A plain Key placed inside the section opened above Sensor, between Sensor and
            // KeyRemap.
            writeKeyIfAvailable(serializer, "EnforceOSFipsMode");
            writeStartTagWithAttribute(serializer, "Section", "name", "KeyRemap");
            {
                // KeyRemap is used both as a section name and as a key name. The Key inside is
                // looked up like any other setting name.
                writeKeyIfAvailable(serializer, "KeyRemap");
                writeKeyIfAvailable(serializer, "ClearAllKeyRemap");
            }
            serializer.endTag("", "Section");
            writeKeyIfAvailable(serializer, "KeyWakeUp");
            writeStartTagWithAttribute(serializer, "Section", "name", "Touch panel");
            {
                writeKeyIfAvailable(serializer, "touch_panel_mode");
            }
            serializer.endTag("", "Section");
            writeStartTagWithAttribute(serializer, "Section", "name", "Battery LED");
            {
                writeKeyIfAvailable(serializer, "battery_led_setting");
            }
            serializer.endTag("", "Section");
            // These four keys are siblings of the surrounding sections. HXLogger is requested
            // again inside the HXLogger section below, so when its mapped name is available two
            // Key elements with that name are written.
            writeKeyIfAvailable(serializer, "HXLogger");
            writeKeyIfAvailable(serializer, "DisallowBluetooth");
            writeKeyIfAvailable(serializer, "DisallowNetworkBridging");
            writeKeyIfAvailable(serializer, "DisallowImageCapture");
            writeStartTagWithAttribute(serializer, "Section", "name", "OS SDK");
            {
                writeKeyIfAvailable(serializer, "Authorized applications");
            }
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "Display Dock Settings");
            {
                writeKeyIfAvailable(serializer, "display_dock_orientation_portrait");
                writeKeyIfAvailable(serializer, "display_dock_mode_primary");
                writeKeyIfAvailable(serializer, "display_dock_mode_hdmiaudio");
                writeKeyIfAvailable(serializer, "display_dock_resolution");
                writeKeyIfAvailable(serializer, "display_dock_density");
                writeKeyIfAvailable(serializer, "display_dock_mouse_right_back");
            }
            serializer.endTag("", "Section");

            // Provision password carries flags "1040" while Provision mode uses the usual "16".
            // Both depend on the same mapping and availability gate.
            writeStartTagWithAttribute(serializer, "Section", "name", "Provisioning Mode");
            {
                writeKeyIfAvailable(serializer, "Provision mode");
                writeKeyWithFlags(serializer, "Provision password","1040");
            }
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "Defroster Settings");
            {
                writeKeyIfAvailable(serializer, "Enable defroster");
                writeKeyIfAvailable(serializer, "Defroster trip point");
                writeKeyIfAvailable(serializer, "Defroster operation mode");
                writeKeyIfAvailable(serializer, "Defroster state");
            }
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "VDock Config Settings");
            {
                writeKeyIfAvailable(serializer, "vdock_mode");
            }
            serializer.endTag("", "Section");

            // Power Mode Settings holds only plain keys and is closed before Bug reporter opens.
            writeStartTagWithAttribute(serializer, "Section", "name", "Power Mode Settings");
            {
                writeKeyIfAvailable(serializer, "Power Mode");
                writeKeyIfAvailable(serializer, "Switch State to Sleep");
                writeKeyIfAvailable(serializer, "Switch State to Shutdown");
            }
            serializer.endTag("", "Section");

            writeStartTagWithAttribute(serializer, "Section", "name", "Bug reporter");
            {
                writeKeyIfAvailable(serializer, "reporting_enabled");
            }
            serializer.endTag("", "Section");

            // The HXLogger section gets no endTag after Logger path. The plugin sections in the
            // following block are nested inside it, and it is closed by the first endTag after
            // Camera Plugin.
            writeStartTagWithAttribute(serializer, "Section", "name", "HXLogger");
            {
                writeKeyIfAvailable(serializer, "HXLogger");
                writeKeyIfAvailable(serializer, "Logger path");
            }

            {

                // Each plugin section is opened and closed in turn, so all of them are siblings
                // inside HXLogger.
                writeStartTagWithAttribute(serializer, "Section", "name", "ANR Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable ANR plugin");
                }
                serializer.endTag("", "Section");



                writeStartTagWithAttribute(serializer, "Section", "name", "Tombstone Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable Tombstone plugin");
                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "TCPDump Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable TCPDump plugin");
                    writeKeyIfAvailable(serializer, "TCPDump interface value");
                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "SnapShot Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable Snapshot plugin");
                    writeKeyIfAvailable(serializer, "Snapshot log interval");
                    writeKeyIfAvailable(serializer, "Snapshot log keepTime");
                    writeKeyIfAvailable(serializer, "Enable Snapshot topCmd");
                    writeKeyIfAvailable(serializer, "Enable Snapshot CPUInfo");
                    writeKeyIfAvailable(serializer, "Enable Snapshot memInfo");
                    writeKeyIfAvailable(serializer, "Enable Snapshot diskInfo");
                    writeKeyIfAvailable(serializer, "Enable Snapshot processInfo");

                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "Dumpsys Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable Dumpsys plugin");
                    writeKeyIfAvailable(serializer, "Dumpsys log interval");
                    writeKeyIfAvailable(serializer, "Dumpsys log keepTime");

                    writeKeyIfAvailable(serializer, "Enable Dumpsys audioInfo");
                    writeKeyIfAvailable(serializer, "Enable Dumpsys batteryInfo");
                    // Below API 28 the Dumpsys section considers memInfo, and from API 28 on it
                    // considers NFC instead. One release never yields both keys.
                    if(Build.VERSION.SDK_INT< Build.VERSION_CODES.P)
                        writeKeyIfAvailable(serializer, "Enable Dumpsys memInfo");
                    else writeKeyIfAvailable(serializer, "Enable Dumpsys NFC");
                    writeKeyIfAvailable(serializer, "Enable Dumpsys locationInfo");
                    writeKeyIfAvailable(serializer, "Enable Dumpsys wifiInfo");
                    writeKeyIfAvailable(serializer, "Enable Dumpsys wifiScannerInfo");
                    writeKeyIfAvailable(serializer, "Enable Dumpsys powerInfo");

                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "DiagMdLog Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable DiagMdLog plugin");
                }
                serializer.endTag("", "Section");

                writeStartTagWithAttribute(serializer, "Section", "name", "Camera Plugin");
                {
                    writeKeyIfAvailable(serializer, "Enable Camera plugin");
                }
                serializer.endTag("", "Section");

            }
            // Closes the HXLogger section opened above the plugin block.
            serializer.endTag("", "Section");

            // Closes the section opened before Sensor, bringing output back to the ConfigDoc level
            // for Personal.
            serializer.endTag("", "Section");
            // Personal holds four subsections and no plain keys of its own.
            writeStartTagWithAttribute(serializer, "Section", "name", "Personal");
            {
                writeStartTagWithAttribute(serializer, "Section", "name", "Language and input");
                {
                    // The lookup uses this exact string as the settingKeyMap key, so the spelling
                    // here must match the map entry or the setting is never written.
                    writeKeyIfAvailable(serializer, "LocaleContry");
                    writeKeyIfAvailable(serializer, "LocaleLanguage");
                    writeKeyIfAvailable(serializer, "default_input_method");
                    writeKeyIfAvailable(serializer, "show_ime_with_hard_keyboard");
                    writeKeyIfAvailable(serializer, "Enable_keyboard_suggestion");
                    writeKeyIfAvailable(serializer, "enablePublixSetting_HonKeyboard");
                    writeKeyIfAvailable(serializer, "enabled_input_methods");
                    writeKeyIfAvailable(serializer, "autofill_service");
                    writeKeyIfAvailable(serializer, "enableKeypressSound_PhysicalKeyboard");
                    writeKeyIfAvailable(serializer, "vibrate_on_key_press");
                    writeKeyIfAvailable(serializer, "pointer_speed");
                    writeKeyIfAvailable(serializer, "spell_checker_enabled");
                    writeKeyIfAvailable(serializer, "selected_spell_checker");
                    // Text-to-speech output is nested inside Language and input, after all of its
                    // plain keys.
                    writeStartTagWithAttribute(serializer, "Section", "name", "Text-to-speech output");
                    {
                        writeKeyIfAvailable(serializer,"tts_default_rate");
                    }
                    serializer.endTag("", "Section");
                }
                serializer.endTag("", "Section");
                writeStartTagWithAttribute(serializer, "Section", "name", "Account");
                {
                    writeKeyIfAvailable(serializer,"AutoSyncData");
                }
                serializer.endTag("", "Section");
                writeStartTagWithAttribute(serializer, "Section", "name", "Location");
                {
                    writeKeyIfAvailable(serializer,"location_mode");
                    writeKeyIfAvailable(serializer,"wifi_scan_always_enabled");
                    writeKeyIfAvailable(serializer,"ble_scan_always_enabled");

                }
                serializer.endTag("", "Section");
                writeStartTagWithAttribute(serializer, "Section", "name", "Security");
                {
                    writeKeyIfAvailable(serializer,"Power button instantly locks");
                    writeKeyIfAvailable(serializer,"show_password");


                }
                serializer.endTag("", "Section");
            }
            serializer.endTag("", "Section");

            // The last top-level section, closed before the root element.
            writeStartTagWithAttribute(serializer, "Section", "name", "AutoInstall Settings");
            {
                writeKeyIfAvailable(serializer,"AutoinstallEnable");
                writeKeyIfAvailable(serializer,"AutoinstallNotificationEnable");
                writeKeyIfAvailable(serializer,"AutoinstallVerifyApps");

            }
            serializer.endTag("", "Section");
            // Closes the root. After this point only endDocument is valid on the serializer.
            serializer.endTag("", "ConfigDoc");

            // endDocument closes any start tags still open and finishes output. The flush after it
            // pushes buffered bytes into the stream given to setOutput, so toXmlString reads the
            // complete output.
            serializer.endDocument();
            serializer.flush();
        }
        catch (IllegalArgumentException e){
            // Logging only. Whatever was written before the failure stays in the stream, and
            // toXmlString still returns it instead of an empty string.
            Log.e(TAG, "Exception in writeFile " + e.getMessage());
        } catch (IllegalStateException e){
            Log.e(TAG, "Exception in writeFile " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Exception in writeFile " + e.getMessage());
        }
    }

    /**
     * Translates a setting name to its restriction key through SettingKeys.settingKeyMap and
     * writes a Key only if that restriction key occurs among the bundle's leaf names. Example: if
     * the map held "abc" for "wifi_rssi" and the bundle had a leaf "abc", the output is a Key
     * named wifi_rssi with desc "", flags "16" and text "$abc". A name missing from the map, or
     * mapped but absent from the bundle, writes nothing.
     */
    private void writeKeyIfAvailable(XmlSerializer serializer, String jsonKey){
        String cspKey = SettingKeys.settingKeyMap.get(jsonKey);
        // The null check runs first, so isKeyAvailable, and the lazy collection inside it, runs
        // only for names the map knows.
        if(cspKey != null && isKeyAvailable(cspKey)) {
            writeKeyWithTwoAttributes(serializer, jsonKey, "$" + cspKey, "desc", "", "flags", "16");
        }
    }

    /**
     * Opens an element and sets one attribute but never closes it; the caller owns the matching
     * endTag. A failure is logged and swallowed, so the caller's later endTag may then close a
     * different element than intended.
     */
    private void writeStartTagWithAttribute(XmlSerializer serializer, String tag, String name1, String value1){
        try {
            serializer.startTag("", tag);
            serializer.attribute("", name1, value1);
        } catch (IllegalArgumentException e){
            Log.e(TAG, "Exception in addFileStartTagWithAttribute " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "Exception in addFileStartTagWithAttribute " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Exception in addFileStartTagWithAttribute " + e.getMessage());
        }
    }

    /**
     * Writes a complete Key with one extra attribute and literal text. It is called only for the
     * fixed header, whose text values are non-null constants, and it passes text to the serializer
     * unchanged.
     */
    private void writeKeyWithAttribute(XmlSerializer serializer,String tag, String name, String value, String text){
        try {
            serializer.startTag("", "Key");
            serializer.attribute("", "name", tag);
            serializer.attribute("", name, value);
            serializer.text(text);
            serializer.endTag("", "Key");
        }  catch (IllegalArgumentException e){
            Log.e(TAG, "Exception in addKeyWithAttribute " + e.getMessage());
        }catch (IllegalStateException e){
            Log.e(TAG, "Exception in addKeyWithAttribute " + e.getMessage());
        }catch (IOException e) {
            Log.e(TAG, "Exception in addKeyWithAttribute " + e.getMessage());
        }
    }

    /**
     * Writes one self-contained Key element. Attributes come out in the order name, name1, name2,
     * which here is always name, desc, flags. A null text becomes empty text instead of
     * reaching serializer.text().
     */
    private void writeKeyWithTwoAttributes(XmlSerializer serializer, String name, String text, String name1, String value1, String name2, String value2){
        try {
            serializer.startTag("", "Key");
            serializer.attribute("", "name", name);
            serializer.attribute("", name1, value1);
            serializer.attribute("", name2, value2);
            serializer.text((text == null) ? "":text);
            serializer.endTag("", "Key");
        }  catch (IllegalArgumentException e){
            Log.e(TAG, "Exception in addFileKeyWithAttributeText " + e.getMessage());
        }catch (IllegalStateException e){
            Log.e(TAG, "Exception in addFileKeyWithAttributeText " + e.getMessage());
        }catch (IOException e) {
            Log.e(TAG, "Exception in addFileKeyWithAttributeText " + e.getMessage());
        }
    }

    /**
     * Reports whether a restriction key is among the leaf names of restrictions. Each lookup scans
     * the list linearly.
     */
    private boolean isKeyAvailable(String key){
        if(restrictions == null){
            Log.d(TAG, "isKeyAvailableInBundle s: skipped, no restrictions loaded");
            return false;
        }

        // Collection happens on the first lookup. Because emptiness is the only marker, a bundle
        // with no leaf keys is rescanned on every call, while a non-empty list is never rebuilt.
        if(restrictionKeys.isEmpty()){
            collectKeys(restrictions);
        }

       return restrictionKeys.contains(key);
    }

    /**
     * Builds the whole XML in memory and returns it. An empty string comes back only when an
     * exception escapes writeDocument or the setup here, for example the ClassCastException
     * collectKeys can raise. Serializer errors caught inside writeDocument or the helpers still
     * return whatever was written before them.
     */
    public String toXmlString() {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            XmlSerializer serializer = Xml.newSerializer();

            // This encoding must agree with the one declared in startDocument, or the declaration
            // would misstate the bytes.
            serializer.setOutput(outputStream, "UTF-8");
            writeDocument(serializer);
            outputStream.flush();
            // new String(byte[]) decodes with the platform default charset. On Android that is
            // UTF-8, matching the encoding set on the serializer.
            return new String(outputStream.toByteArray());
        }
        catch (Exception e){
            Log.e(TAG, "Exception in writeDeviceConfigureToString " + e.getMessage());
            return "";
        }
    }

    /**
     * Uses the same gate as writeKeyIfAvailable. The third argument ends up in the flags
     * attribute: "1040" yields flags="1040" where other keys carry flags="16". The text is still
     * "$" plus the mapped name.
     */
    void writeKeyWithFlags(XmlSerializer serializer,String tag, String flags) {
        // In this class the callers pass "1040", for PSK, Password, SavedScreenLockPassword,
        // ScreenLock and Provision password. Every other gated key goes through
        // writeKeyIfAvailable with flags "16".
        String cspKey = SettingKeys.settingKeyMap.get(tag);
        if(cspKey != null && isKeyAvailable(cspKey)) {
            writeKeyWithTwoAttributes(serializer, tag, "$" + cspKey, "desc", "", "flags", flags);
        }
    }
}
