/*
 * Builds fixed lookup tables once, in the static initializer: settingKeyMap turns a setting name
 * into the key used for it, three smaller maps do the same for other groups, and two lists hold
 * scanner and DPR setting names for membership tests. All lookups are exact string matches through
 * HashMap.get or List.contains, and a miss gives null or false rather than an error. Every
 * collection is public and mutable, so what readers see is whatever this block put plus any later
 * changes.
 */
package com.honeywell.oemconfig.config;

import android.os.Environment;

import com.honeywell.oemconfig.settings.UpdateConfigHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Handles keys used by OEM configure settings.
 *
 */
public class SettingKeys {

    /**
     * Both paths are computed when the class initializes, so they are not compile-time constants
     * and are not inlined into other classes. They keep the storage path reported at that moment
     * for the rest of the process. persistDir ends with a separator so a file name can be appended
     * directly. With an external storage path of /storage/emulated/0 it is
     * /storage/emulated/0/honeywell/persist/.
     */
    public static final String
            externalStorageDir = Environment.getExternalStorageDirectory().getPath(),

            persistDir = externalStorageDir + File.separator + "honeywell" + File.separator + "persist"+File.separator;

//  A lookup table to map OEM configure setting names to Android system settings keys or other defined keys.
//  The setting name could be same as or different from its corresponding system setting key.
    public  static Map<String, String> settingKeyMap = new HashMap<>(),
            ezconfigKeyMap = new HashMap<>(),
            agentKeyMap = new HashMap<>(),
            webInterfaceKeyMap = new HashMap<>();

    // Scanner settings name.
    public static List scannerSettingNames;

    // DPR settings name.
    public static List dprSettingNames;


    static {
        // This block runs once, when the class is first initialized. The JVM's
        // class-initialization lock makes every entry put here visible to any thread that later
        // reads these maps or lists. Later writes to these public, unsynchronized collections get
        // no such guarantee.

        // Setting key = (corresponding system setting key ||  defined key used by OEM config  )
        settingKeyMap.put("screen_brightness", "display_brightness_level");

        // The left side is the setting name and the right side is the key this map returns, and
        // the two often differ in form. For example, screen_off_timeout gives
        // display_screen_timeout.
        settingKeyMap.put("screen_brightness_mode", "display_adaptive_brightness");
        // get returns null both for a missing name and for a null argument, since no null key is
        // put; every value except the UpdateConfigHandler one is a non-null literal.
        settingKeyMap.put("screen_off_timeout", "display_screen_timeout");

        // Entries whose name and key are equal are still required. get returns null for any name
        // not put here, and the map gives no fall-back to the name itself.
        settingKeyMap.put("wifi_sleep_policy", "wifi_sleep_policy");
        settingKeyMap.put("wifi_frequency_band", "wifi_frequency_band");


        // These names keep mixed case and must be looked up exactly that way. Their values all
        // carry a wifi_ prefix.
        settingKeyMap.put("EseEnabled", "wifi_eseEnabled");
        // FTEnable gives wifi_ftenable, fully lowercased, while EseEnabled above keeps its inner
        // capital in wifi_eseEnabled.
        settingKeyMap.put("FTEnable", "wifi_ftenable");
        settingKeyMap.put("gDot11Mode", "wifi_gdot11mode");
        settingKeyMap.put("PowerSaveEnable", "wifi_powersave");
        settingKeyMap.put("gP2PEnabled", "wifi_gp2penabled");
        // The space in WMM Configuration becomes an underscore in wifi_wmm_configuration, and
        // Beacon Loss is treated the same way.
        settingKeyMap.put("WMM Configuration", "wifi_wmm_configuration");
        settingKeyMap.put("Beacon Loss", "wifi_beacon_loss");
        // force_wifi_pref still gets the prefix although it already contains wifi, giving
        // wifi_force_wifi_pref.
        settingKeyMap.put("force_wifi_pref", "wifi_force_wifi_pref");
        // wifi_scan_time maps to itself; since the name already starts with wifi_, no second
        // prefix is added.
        settingKeyMap.put("wifi_scan_time", "wifi_scan_time");
        // 802.11k_enable also maps to itself and carries no wifi_ prefix; its dot is part of the
        // exact name to match.
        settingKeyMap.put("802.11k_enable", "802.11k_enable");

        // Unlike the wifi_-prefixed entries above, these names and keys are identical.
        settingKeyMap.put("gBlockAckEnable","gBlockAckEnable");
        settingKeyMap.put("wifi_country_code", "wifi_country_code");
        settingKeyMap.put("gRoamScanOffloadEnabled","gRoamScanOffloadEnabled");
        settingKeyMap.put("gEmptyScanRefreshPeriod","gEmptyScanRefreshPeriod");
        settingKeyMap.put("g11dSupportEnabled","g11dSupportEnabled");
        // The identical pairs stop here: gOperatingChannelListEnabled gives
        // wifi_operating_channellist_enable, and every entry down to gRoamIntraBand maps to a
        // different key.
        settingKeyMap.put("gOperatingChannelListEnabled", "wifi_operating_channellist_enable");
        settingKeyMap.put("gOperatingChannelList", "wifi_operating_channellist");
        // gNeighborLookupThreshold gives roaming_rssi_threshold; the key shares no word with the
        // name, so it cannot be guessed from it.
        settingKeyMap.put("gNeighborLookupThreshold","roaming_rssi_threshold");
        settingKeyMap.put("RoamRssiDiff", "roam_rssi_diff");
        settingKeyMap.put("gRoamIntraBand","roam_intra_band");

        // The name ResetRoamingParameters gives reset_roaming_param. Keys in this roaming group
        // are lowercase even where the names are mixed case.
        settingKeyMap.put("ResetRoamingParameters","reset_roaming_param");
        // hon_net_hostname gives dhcp_hostname, a different key from the bare hostname that Proxy
        // hostname yields further down.
        settingKeyMap.put("hon_net_hostname", "dhcp_hostname");

        // Names are matched as exact, case-sensitive strings, spaces included. Battery
        // Optimizations Modes Whitelist is found only with exactly this spacing and
        // capitalization.
        settingKeyMap.put("Battery Optimizations Modes Whitelist", "Battery Optimizations Modes Whitelist");



        // Every section shares this one flat map, and HashMap.put replaces the earlier value for
        // an equal key. So a short generic name such as NAME, APN, Type, Port or Server can belong
        // to only one setting. A later put with the same name would silently redirect the earlier
        // one.
        settingKeyMap.put("Preferred APN", "apn_selected_profile");
        // NAME must be all capitals; Name or name return null. APN likewise gives apn_provider,
        // not apn_name.
        settingKeyMap.put("NAME", "apn_name");
        settingKeyMap.put("APN", "apn_provider");
        settingKeyMap.put("Proxy", "apn_proxy");
        // Port here belongs to the APN group and gives apn_port. Proxy port and AP Proxy port are
        // separate names with their own keys.
        settingKeyMap.put("Port", "apn_port");
        // Username gives the shortened key apn_uname, and APN Password gives apn_pwd.
        settingKeyMap.put("Username", "apn_uname");
        settingKeyMap.put("APN Password", "apn_pwd");
        settingKeyMap.put("Server", "apn_server");
        settingKeyMap.put("MCC", "apn_mcc");
        settingKeyMap.put("MNC", "apn_mnc");
        // MMSC gives apn_mmsc_url, adding a _url suffix that MMS Proxy and MMS Port do not get.
        settingKeyMap.put("MMSC", "apn_mmsc_url");
        settingKeyMap.put("MMS Proxy", "apn_mms_proxy");
        settingKeyMap.put("MMS Port", "apn_mms_port");
        // Authentication Type, two words with a space, gives apn_authtype written as one word.
        settingKeyMap.put("Authentication Type", "apn_authtype");
        // These APN entries map to values without the apn_ prefix used just above. Their keys are
        // type, protocol, roaming_protocol and so on.
        settingKeyMap.put("Type", "type");
        settingKeyMap.put("Protocol", "protocol");
        settingKeyMap.put("Roaming Protocol", "roaming_protocol");
        settingKeyMap.put("Bearer", "bearer");
        // MVNO_Type joins its words with an underscore and MVNO Match data with spaces; each is
        // matched only in its own form.
        settingKeyMap.put("MVNO_Type", "mvno_type");
        settingKeyMap.put("MVNO Match data", "mvno_data");

        // AppWhiteBlackList gives app_blackwhite_list, with black and white in the opposite order.
        settingKeyMap.put("AppWhiteBlackList", "app_blackwhite_list");

        // The two automatic time switches gain a system_ prefix: auto_time gives
        // system_date_time_auto.
        settingKeyMap.put("auto_time", "system_date_time_auto");
        settingKeyMap.put("auto_time_zone", "system_time_zone_auto");
        // time_12_24 gives system_date_time_format; the digits in the name do not appear in the
        // key.
        settingKeyMap.put("time_12_24", "system_date_time_format");
        // SetDateTime and SelectTimeZone are CamelCase names whose keys are system_date_time and
        // system_time_zone.
        settingKeyMap.put("SetDateTime", "system_date_time");
        settingKeyMap.put("SelectTimeZone", "system_time_zone");
        // ntp_server gives system_ntpserver. The neighbouring Show NTP server option is a
        // different name, with spaces, that gives system_ntpenable.
        settingKeyMap.put("ntp_server", "system_ntpserver");
        settingKeyMap.put("Show NTP server option", "system_ntpenable");
        // The key remap trio shares the keyremap_ prefix: KeyRemap gives keyremap_configuration
        // and ClearAllKeyRemap gives keyremap_clear_all.
        settingKeyMap.put("KeyRemap", "keyremap_configuration");
        settingKeyMap.put("ClearAllKeyRemap", "keyremap_clear_all");
        settingKeyMap.put("KeyWakeUp", "keyremap_wake_up");
        // battery_led_setting gives led_configuration and touch_panel_mode gives
        // touch_configuration, both ending in _configuration.
        settingKeyMap.put("battery_led_setting", "led_configuration");
        settingKeyMap.put("HXLogger", "honeywell_settings_hxlogger");
        settingKeyMap.put("touch_panel_mode", "touch_configuration");
        // DozeModeEnable gives doze_mode_enable, keeping enable rather than enabled.
        settingKeyMap.put("DozeModeEnable", "doze_mode_enable");
        // EthernetEnable and EthernetStatic map to snake_case forms of themselves, ethernet_enable
        // and ethernet_static.
        settingKeyMap.put("EthernetEnable", "ethernet_enable");
        settingKeyMap.put("EthernetStatic", "ethernet_static");
        // EthernetStaticIP gives static_ip, dropping the Ethernet part of the name.
        settingKeyMap.put("EthernetStaticIP", "static_ip");
        // NetworkPrefixLength gives nw_prefix_length, distinct from the Prefix Length entry that
        // maps to itself.
        settingKeyMap.put("NetworkPrefixLength", "nw_prefix_length");
        // Values are case-sensitive as well. The lowercase gateway here and the Gateway used for
        // the Wi-Fi profile are different keys.
        settingKeyMap.put("EthernetStaticGateway", "gateway");
        // EthernetStaticDns1 gives dns1 with no space, unlike the DNS 1 entry near the end, which
        // maps to itself.
        settingKeyMap.put("EthernetStaticDns1", "dns1");
        settingKeyMap.put("EthernetStaticDns2", "dns2");
        // Proxy hostname gives the bare key hostname.
        settingKeyMap.put("Proxy hostname", "hostname");
        settingKeyMap.put("Proxy type", "proxy_type");
        // Proxy port maps to port, which is also a name in webInterfaceKeyMap. The maps are
        // separate, so the two do not clash.
        settingKeyMap.put("Proxy port", "port");
        // Bypass Proxy for gives bypass_proxy; the trailing word for exists in the name only.
        settingKeyMap.put("Bypass Proxy for", "bypass_proxy");
        settingKeyMap.put("Proxy url", "proxy_url");
        // Authorized applications gives os_sdk; name and key share no word.
        settingKeyMap.put("Authorized applications", "os_sdk");

        // The value is read from UpdateConfigHandler so both classes use one string for this
        // setting. Unless it is a compile-time constant, reading it here can initialize
        // UpdateConfigHandler as part of initializing this class. If that throws, SettingKeys fails
        // to initialize, and every later use of it throws NoClassDefFoundError.
        settingKeyMap.put("enable_downgrade_with_enterprise_reset", UpdateConfigHandler.allowDowngrade);
        // From here most names map to themselves, so the lookup only confirms that the name is
        // known.
        settingKeyMap.put("clear_previous_scan_result", "clear_previous_scan_result");
        settingKeyMap.put("scan_in_dialog", "scan_in_dialog");
        // Wedge suffix as key maps to itself with its spaces, so the returned key contains spaces
        // too.
        settingKeyMap.put("Wedge suffix as key", "Wedge suffix as key");
        settingKeyMap.put("SafeModeEnable", "SafeModeEnable");
        settingKeyMap.put("Software Keyboard Line Feed", "Software Keyboard Line Feed");
        settingKeyMap.put("provision_button_autoclick", "provision_button_autoclick");
        settingKeyMap.put("VirtualNavigationBar", "VirtualNavigationBar");
        settingKeyMap.put("Function_key_mode_switch", "Function_key_mode_switch");
        settingKeyMap.put("enhance_keyboard_enter_option", "enhance_keyboard_enter_option");
        settingKeyMap.put("disable_split_screen", "disable_split_screen");
        // Grant Run Time Permissions is another spaced identity entry; Grant Runtime Permissions
        // would return null.
        settingKeyMap.put("Grant Run Time Permissions", "Grant Run Time Permissions");
        // The display_dock_ entries are six separate identity pairs; a name with any other suffix
        // returns null.
        settingKeyMap.put("display_dock_orientation_portrait", "display_dock_orientation_portrait");
        settingKeyMap.put("display_dock_mode_primary", "display_dock_mode_primary");
        settingKeyMap.put("display_dock_mode_hdmiaudio", "display_dock_mode_hdmiaudio");
        settingKeyMap.put("display_dock_resolution", "display_dock_resolution");
        settingKeyMap.put("display_dock_density", "display_dock_density");
        settingKeyMap.put("display_dock_mouse_right_back", "display_dock_mouse_right_back");
        // Provision mode gives provisioning_mode and Provision password gives provisioning_pwd,
        // both renamed from Provision to provisioning.
        settingKeyMap.put("Provision mode", "provisioning_mode");
        settingKeyMap.put("Provision password", "provisioning_pwd");
        // LocaleContry is a setting name as spelled here. Lookups must use this exact spelling to
        // get localecontry.
        settingKeyMap.put("LocaleContry", "localecontry");
        // LocaleLanguage gives localelanguage, the name lowercased with no underscore added.
        settingKeyMap.put("LocaleLanguage", "localelanguage");
        settingKeyMap.put("default_input_method", "default_input_method");
        settingKeyMap.put("show_ime_with_hard_keyboard", "show_ime_with_hard_keyboard");
        // AutoinstallEnable gives autoinstall_enabled, while AutoinstallVerifyApps further down
        // maps to itself unchanged.
        settingKeyMap.put("AutoinstallEnable", "autoinstall_enabled");
        // Restrict Factory Reset in Boot Menu gives reset_factoryreset; only the exact spaced
        // phrase matches.
        settingKeyMap.put("Restrict Factory Reset in Boot Menu", "reset_factoryreset");
        // The Bluetooth whitelist trio reorders words: EnableBluetoothWhiteList gives
        // bluetooth_whitelist_enable.
        settingKeyMap.put("EnableBluetoothWhiteList", "bluetooth_whitelist_enable");
        settingKeyMap.put("AddBluetoothWhiteList", "add_bluetooth_whitelist");
        settingKeyMap.put("ClearBluetoothWhiteList", "clear_bluetooth_whitelist");
        // The captive_portal_ names map to themselves; all six are listed one by one.
        settingKeyMap.put("captive_portal_https_url","captive_portal_https_url");
        settingKeyMap.put("captive_portal_use_https","captive_portal_use_https");
        settingKeyMap.put("captive_portal_fallback_url","captive_portal_fallback_url");
        settingKeyMap.put("captive_portal_other_fallback_urls","captive_portal_other_fallback_urls");
        settingKeyMap.put("captive_portal_http_url","captive_portal_http_url");
        settingKeyMap.put("captive_portal_mode", "captive_portal_mode");
        // WlanCountryCode gives wlan_country_code_desc, a different key from wifi_country_code,
        // which maps to itself above.
        settingKeyMap.put("WlanCountryCode", "wlan_country_code_desc");
        // ClearWlanCountryCode gives clear_wlan_country_code, without the _desc suffix its partner
        // carries.
        settingKeyMap.put("ClearWlanCountryCode", "clear_wlan_country_code");
        // BT FTP Profile is all capitals with spaces and maps to itself.
        settingKeyMap.put("BT FTP Profile", "BT FTP Profile");
        settingKeyMap.put("restrict_quick_settings_wifi", "restrict_quick_settings_wifi");
        settingKeyMap.put("restrict_quick_settings_bt", "restrict_quick_settings_bt");
        settingKeyMap.put("restrict_quick_settings_airplane_mode", "restrict_quick_settings_airplane_mode");
        settingKeyMap.put("restrict_quick_settings_battery", "restrict_quick_settings_battery");
        settingKeyMap.put("restrict_quick_settings_cast", "restrict_quick_settings_cast");
        // The restrict_quick_settings_ names map to themselves. Each one must be listed
        // individually, since get has no pattern or prefix matching.
        settingKeyMap.put("restrict_quick_settings_do_not_disturb", "restrict_quick_settings_do_not_disturb");
        settingKeyMap.put("restrict_quick_settings_flash_light", "restrict_quick_settings_flash_light");
        settingKeyMap.put("restrict_quick_settings_cell", "restrict_quick_settings_cell");
        settingKeyMap.put("restrict_quick_settings_location", "restrict_quick_settings_location");
        settingKeyMap.put("restrict_quick_settings_multiuser", "restrict_quick_settings_multiuser");
        settingKeyMap.put("restrict_quick_settings_settings", "restrict_quick_settings_settings");
        settingKeyMap.put("restrict_quick_settings_rotation", "restrict_quick_settings_rotation");
        // restrict_roamingData keeps its inner capital D in both name and key, so
        // restrict_roamingdata returns null.
        settingKeyMap.put("restrict_roamingData", "restrict_roamingData");
        settingKeyMap.put("restrict_netWorkLocationProvider", "restrict_netWorkLocationProvider");
        settingKeyMap.put("restrict_hotspot", "restrict_hotspot");
        settingKeyMap.put("restrict_android_beam", "restrict_android_beam");
        settingKeyMap.put("restrict_bluetooth_profile", "restrict_bluetooth_profile");
        settingKeyMap.put("restrict_cacert_notification", "restrict_cacert_notification");
        settingKeyMap.put("restrict_notification_led", "restrict_notification_led");
        settingKeyMap.put("restrict_system_notifications", "restrict_system_notifications");
        // The alert switches are CamelCase identity pairs, and each of the four must be named
        // exactly.
        settingKeyMap.put("EnableEmergencyAlerts", "EnableEmergencyAlerts");
        settingKeyMap.put("EnableAmberAlerts", "EnableAmberAlerts");
        settingKeyMap.put("EnableExtremeAlerts", "EnableExtremeAlerts");
        settingKeyMap.put("EnableSevereAlerts", "EnableSevereAlerts");
        // DisallowBluetooth is separate from BluetoothEnable and from DisallowNetworkBridging;
        // each has its own identity entry.
        settingKeyMap.put("DisallowBluetooth", "DisallowBluetooth");
        settingKeyMap.put("DisallowNetworkBridging", "DisallowNetworkBridging");
        settingKeyMap.put("sticky_options", "sticky_options");
        // hideEmergencyButton gives hide_emergency_button, the CamelCase name split into
        // snake_case.
        settingKeyMap.put("hideEmergencyButton","hide_emergency_button");
        // suppress_ScanHandleToast gives suppress_scan_handle_prompt; the last word changes from
        // Toast to prompt.
        settingKeyMap.put("suppress_ScanHandleToast","suppress_scan_handle_prompt");
        // The four defroster names use spaces and a capital letter, while their keys are lowercase
        // with underscores, such as enable_defroster.
        settingKeyMap.put("Enable defroster","enable_defroster");
        settingKeyMap.put("Defroster trip point","defroster_trip_point");
        settingKeyMap.put("Defroster operation mode","defroster_operation_mode");
        settingKeyMap.put("Defroster state","defroster_state");
        settingKeyMap.put("vdock_mode","vdock_mode");
        // The name and key differ in wording: restrict_sdCardAccess gives sdcard_access_enabled.
        // Only the name on the left is looked up.
        settingKeyMap.put("restrict_sdCardAccess","sdcard_access_enabled");
        // Lock USB Mode gives lock_usb_mode; the capitals and spaces of these names are dropped in
        // their keys.
        settingKeyMap.put("Lock USB Mode", "lock_usb_mode");
        settingKeyMap.put("Power Mode", "power_mode");
        // Switch State to Sleep and Switch State to Shutdown give switch_state_to_sleep and
        // switch_state_to_shutdown.
        settingKeyMap.put("Switch State to Sleep", "switch_state_to_sleep");
        settingKeyMap.put("Switch State to Shutdown", "switch_state_to_shutdown");
        settingKeyMap.put("unattended_mode", "unattended_mode");

        settingKeyMap.put("haptic_feedback_enabled", "haptic_feedback_enabled");
        // The value strings are the keys this map hands out. Changing one, including a spelling
        // such as volum_alarm, changes what every lookup of that name yields.
        settingKeyMap.put("VolumeAlarm", "volum_alarm");
        // VolumeMusic gives music_volume and VolumeRing gives ring_volume, with the word order
        // reversed.
        settingKeyMap.put("VolumeMusic", "music_volume");
        settingKeyMap.put("VolumeRing", "ring_volume");
        settingKeyMap.put("notification_sound", "notification_sound");
        settingKeyMap.put("vibrate_when_ringing", "vibrate_when_ringing");
        // ringtone gives ringtone_sound and dtmf_tone gives dtmf_tone_enabled; both gain a suffix.
        settingKeyMap.put("ringtone", "ringtone_sound");
        settingKeyMap.put("dtmf_tone", "dtmf_tone_enabled");
        settingKeyMap.put("sound_effects_enabled", "sound_effects_enabled");
        settingKeyMap.put("lockscreen_sounds_enabled", "lockscreen_sounds_enabled");
        settingKeyMap.put("charging_sounds_enabled", "charging_sounds_enabled");

        // AutoinstallVerifyApps and AutoinstallNotificationEnable keep their CamelCase as keys,
        // unlike AutoinstallEnable.
        settingKeyMap.put("AutoinstallVerifyApps", "AutoinstallVerifyApps");
        settingKeyMap.put("AutoinstallNotificationEnable", "AutoinstallNotificationEnable");
        // HLPH Password and Clear HLPH Password are two identity entries; the second is not
        // derived from the first.
        settingKeyMap.put("HLPH Password", "HLPH Password");
        settingKeyMap.put("Clear HLPH Password", "Clear HLPH Password");
        // The restrict_ names in this run map to themselves, like those in the earlier restrict_
        // run.
        settingKeyMap.put("restrict_guest_user", "restrict_guest_user");
        settingKeyMap.put("restrict_clipboard", "restrict_clipboard");
        settingKeyMap.put("restrict_admin_app", "restrict_admin_app");
        settingKeyMap.put("restrict_log", "restrict_log");
        settingKeyMap.put("restrict_via_share", "restrict_via_share");
        settingKeyMap.put("restrict_datetime", "restrict_datetime");
        settingKeyMap.put("restrict_autofill", "restrict_autofill");
        settingKeyMap.put("DisallowImageCapture", "DisallowImageCapture");
        settingKeyMap.put("DisableAndroidShareOption", "DisableAndroidShareOption");

        // accelerometer_rotation gives allow_screen_rotation and full_accelerometer_rotation gives
        // allow_full_screen_rotation.
        settingKeyMap.put("accelerometer_rotation", "allow_screen_rotation");
        settingKeyMap.put("full_accelerometer_rotation", "allow_full_screen_rotation");
        settingKeyMap.put("show_rotation_suggestions", "show_rotation_suggestions");
        // user_rotation gives user_selected_rotation, while show_rotation_suggestions maps to
        // itself.
        settingKeyMap.put("user_rotation", "user_selected_rotation");

        // As with the other values, density_smalest_width is the key exactly as spelled here.
        settingKeyMap.put("Density_Smallest_Width", "density_smalest_width");
        // Font_Size gives the lowercased font_size.
        settingKeyMap.put("Font_Size", "font_size");

        // wifi_display_on gives wireless_display_enabled; the name starts with wifi_ but the key
        // does not.
        settingKeyMap.put("wifi_display_on", "wireless_display_enabled");
        // Wallpaper gives lowercase wallpaper, while the two screensaver names map to themselves.
        settingKeyMap.put("Wallpaper", "wallpaper");
        settingKeyMap.put("screensaver_enabled", "screensaver_enabled");
        settingKeyMap.put("screensaver_components", "screensaver_components");

        // The three motion names drop the _enabled_setting suffix:
        // keep_awake_on_motion_enabled_setting gives keep_awake_on_motion.
        settingKeyMap.put("keep_awake_on_motion_enabled_setting","keep_awake_on_motion");
        settingKeyMap.put("wake_up_on_motion_enabled_setting","wakeup_on_motion");
        // face_down_suspend_enabled_setting likewise gives face_down_suspend.
        settingKeyMap.put("face_down_suspend_enabled_setting","face_down_suspend");


        // EnforceOSFipsMode gives enforce_fips_mode; the OS part of the name is not in the key.
        settingKeyMap.put("EnforceOSFipsMode", "enforce_fips_mode");

        // The Bluetooth and background data names keep their CamelCase as keys.
        settingKeyMap.put("BluetoothEnable", "BluetoothEnable");
        settingKeyMap.put("BluetoothDeviceName", "BluetoothDeviceName");
        settingKeyMap.put("enableBluetoothSilentPairing", "enableBluetoothSilentPairing");
        settingKeyMap.put("BackgroundDataSetting", "BackgroundDataSetting");

        // This long run of identity pairs, down to Show battery percentage, mixes snake_case and
        // CamelCase names, and each matches only as written.
        settingKeyMap.put("airplane_mode_on", "airplane_mode_on");
        settingKeyMap.put("BeamEnable", "BeamEnable");
        settingKeyMap.put("NfcEnable", "NfcEnable");
        settingKeyMap.put("private_dns_mode", "private_dns_mode");
        settingKeyMap.put("private_dns_hostname", "private_dns_hostname");
        // WifiEnable maps to itself and is distinct from EthernetEnable, which gives
        // ethernet_enable.
        settingKeyMap.put("WifiEnable", "WifiEnable");
        settingKeyMap.put("wifi_networks_available_notification_on", "wifi_networks_available_notification_on");
        settingKeyMap.put("wifi_white_list", "wifi_white_list");
        settingKeyMap.put("wifi_rssi", "wifi_rssi");
        // onoff_cellularData and onoff_roamingData keep their inner capitals as keys.
        settingKeyMap.put("onoff_cellularData", "onoff_cellularData");
        settingKeyMap.put("onoff_roamingData", "onoff_roamingData");
        // The accessibility_ names are long identity pairs; none is shortened in its key.
        settingKeyMap.put("accessibility_display_magnification_enabled", "accessibility_display_magnification_enabled");
        settingKeyMap.put("high_text_contrast_enabled", "high_text_contrast_enabled");
        settingKeyMap.put("incall_power_button_behavior", "incall_power_button_behavior");
        settingKeyMap.put("long_press_timeout", "long_press_timeout");
        settingKeyMap.put("accessibility_display_inversion_enabled", "accessibility_display_inversion_enabled");
        settingKeyMap.put("accessibility_captioning_enabled", "accessibility_captioning_enabled");
        settingKeyMap.put("accessibility_captioning_locale", "accessibility_captioning_locale");
        settingKeyMap.put("accessibility_captioning_font_scale", "accessibility_captioning_font_scale");
        settingKeyMap.put("accessibility_display_daltonizer_enabled", "accessibility_display_daltonizer_enabled");
        settingKeyMap.put("AutoSyncData", "AutoSyncData");
        // BatteryLowerLimit and BatteryUpperLimit are separate keys, and a lookup never relates
        // one to the other.
        settingKeyMap.put("BatteryLowerLimit", "BatteryLowerLimit");
        settingKeyMap.put("BatteryUpperLimit", "BatteryUpperLimit");
        // Show battery percentage keeps its spaces in the returned key.
        settingKeyMap.put("Show battery percentage", "Show battery percentage");
        // The Wi-Fi profile entries from SSID on map to themselves. SSID is not matched as part of
        // BSSID, since lookup compares whole strings.
        settingKeyMap.put("SSID", "SSID");
        settingKeyMap.put("BSSID", "BSSID");
        // Assoc Mode, EAP Method and similar spaced names are returned as they are, spaces and
        // capitals included.
        settingKeyMap.put("Assoc Mode", "Assoc Mode");
        settingKeyMap.put("PSK", "PSK");
        settingKeyMap.put("Encryption", "Encryption");
        settingKeyMap.put("EAP Method", "EAP Method");
        settingKeyMap.put("Phase 2 authentication", "Phase 2 authentication");
        settingKeyMap.put("Identity", "Identity");
        // Password maps only to itself. It is unrelated to APN Password, Private Key Password and
        // Provision password, each of which is its own entry.
        settingKeyMap.put("Password", "Password");
        // anonymous_identity is lowercase with an underscore, unlike the Title Case names around
        // it, and must be looked up that way.
        settingKeyMap.put("anonymous_identity", "anonymous_identity");
        // Tunnel PAC and Machine PAC are separate entries; PAC alone returns null.
        settingKeyMap.put("Tunnel PAC", "Tunnel PAC");
        settingKeyMap.put("Machine PAC", "Machine PAC");
        settingKeyMap.put("Provisioning", "Provisioning");
        // The certificate and key names map to themselves; Private Key and Private Key Password
        // are two keys.
        settingKeyMap.put("CA Certificate", "CA Certificate");
        settingKeyMap.put("Client Certificate", "Client Certificate");
        settingKeyMap.put("Private Key", "Private Key");
        settingKeyMap.put("Private Key Password", "Private Key Password");
        // WEP Key Mode is its own entry, separate from the numbered WEP keys that follow.
        settingKeyMap.put("WEP Key Mode", "WEP Key Mode");
        // The four WEP key names differ only by their final digit. Each is looked up by exact
        // equals, so WEP Key0 through WEP Key3 are four independent entries.
        settingKeyMap.put("WEP Key0", "WEP Key0");
        settingKeyMap.put("WEP Key1", "WEP Key1");
        settingKeyMap.put("WEP Key2", "WEP Key2");
        settingKeyMap.put("WEP Key3", "WEP Key3");
        // Active Key and Active Profile are separate identity pairs.
        settingKeyMap.put("Active Key", "Active Key");
        settingKeyMap.put("Active Profile", "Active Profile");
        // The AP Proxy names are identity pairs, distinct from Proxy type and Proxy hostname
        // above, which give proxy_type and hostname.
        settingKeyMap.put("AP Proxy type", "AP Proxy type");
        settingKeyMap.put("AP Proxy hostname", "AP Proxy hostname");
        settingKeyMap.put("AP Proxy port", "AP Proxy port");
        settingKeyMap.put("AP Proxy bypass list", "AP Proxy bypass list");
        settingKeyMap.put("AP Proxy PAC URL", "AP Proxy PAC URL");
        // IP type, IP address, Gateway and Prefix Length map to themselves with their capitals.
        settingKeyMap.put("IP type", "IP type");
        settingKeyMap.put("IP address", "IP address");
        settingKeyMap.put("Gateway", "Gateway");
        settingKeyMap.put("Prefix Length", "Prefix Length");
        // DNS 1 and DNS 2 include a space before the digit, so DNS1 returns null here.
        settingKeyMap.put("DNS 1", "DNS 1");
        settingKeyMap.put("DNS 2", "DNS 2");

        // Delete Wi-Fi AP includes a hyphen and spaces, all part of the exact name.
        settingKeyMap.put("Delete Wi-Fi AP", "Delete Wi-Fi AP");

        settingKeyMap.put("bluetooth_hci_log", "bluetooth_hci_log");
        // The name and key differ here: reporting_enabled gives bug_report_enabled. A lookup by
        // the key string instead of the name returns null.
        settingKeyMap.put("reporting_enabled", "bug_report_enabled");
        // debug_view_attributes gives view_attributes_enabled, and show_touches below gives
        // show_taps_enabled.
        settingKeyMap.put("debug_view_attributes", "view_attributes_enabled");
        settingKeyMap.put("show_touches", "show_taps_enabled");
        // pointer_location gives show_pointer_location_enabled, adding both a prefix and a suffix.
        settingKeyMap.put("pointer_location", "show_pointer_location_enabled");
        settingKeyMap.put("usb_audio_automatic_routing_disabled", "usb_audio_automatic_routing_disabled");
        // anr_show_background gives show_all_anr_enabled; the background part of the name is not
        // in the key.
        settingKeyMap.put("anr_show_background", "show_all_anr_enabled");
        // aggressive_wifi_to_mobile_handover through adb_enabled map to themselves.
        settingKeyMap.put("aggressive_wifi_to_mobile_handover", "aggressive_wifi_to_mobile_handover");
        settingKeyMap.put("mobile_data_always_active", "mobile_data_always_active");
        settingKeyMap.put("boot_from_charger_mode", "boot_from_charger_mode");
        settingKeyMap.put("adb_enabled", "adb_enabled");
        // Logger path is matched with its space and capital L, and gives hxlogger_path.
        settingKeyMap.put("Logger path", "hxlogger_path");

        // The plugin names use spaces and capitals, and their keys are lowercase snake_case, such
        // as enable_anr_plugin.
        settingKeyMap.put("Enable ANR plugin", "enable_anr_plugin");
        settingKeyMap.put("Enable Tombstone plugin", "enable_tombstone_plugin");
        settingKeyMap.put("Enable TCPDump plugin", "enable_tcpdump_plugin");
        settingKeyMap.put("TCPDump interface value", "tcpdump_interface_value");
        settingKeyMap.put("Enable Snapshot plugin", "enable_snapshot_plugin");
        settingKeyMap.put("Snapshot log interval", "snapshot_log_interval");
        // keepTime becomes keep_time in the key, so Snapshot log keepTime gives
        // snapshot_log_keep_time.
        settingKeyMap.put("Snapshot log keepTime", "snapshot_log_keep_time");
        settingKeyMap.put("Enable Snapshot topCmd", "enable_snapshot_topcmd");
        settingKeyMap.put("Enable Snapshot CPUInfo", "enable_snapshot_cpuinfo");
        // Snapshot memInfo gives enable_snapshot_meminfo but Dumpsys memInfo gives
        // enable_dumpsys_mem_info, so keys cannot be built mechanically from names.
        settingKeyMap.put("Enable Snapshot memInfo", "enable_snapshot_meminfo");
        settingKeyMap.put("Enable Snapshot diskInfo", "enable_snapshot_diskinfo");
        // processInfo is split into process_info here, unlike the other Snapshot info keys.
        settingKeyMap.put("Enable Snapshot processInfo", "enable_snapshot_process_info");
        settingKeyMap.put("Enable Dumpsys plugin", "enable_dumpsys_plugin");
        settingKeyMap.put("Dumpsys log interval", "dumpsys_log_interval");
        settingKeyMap.put("Dumpsys log keepTime", "dumpsys_log_keep_time");
        settingKeyMap.put("Enable Dumpsys audioInfo", "enable_dumpsys_audio_info");
        settingKeyMap.put("Enable Dumpsys batteryInfo", "enable_dumpsys_battery_info");
        settingKeyMap.put("Enable Dumpsys memInfo", "enable_dumpsys_mem_info");
        // Dumpsys NFC gives enable_dumpsys_nfc, lowercasing the capitals.
        settingKeyMap.put("Enable Dumpsys NFC", "enable_dumpsys_nfc");
        settingKeyMap.put("Enable Dumpsys locationInfo", "enable_dumpsys_location_info");
        settingKeyMap.put("Enable Dumpsys wifiInfo", "enable_dumpsys_wifi_info");
        settingKeyMap.put("Enable Dumpsys wifiScannerInfo", "enable_dumpsys_wifi_scanner_info");
        settingKeyMap.put("Enable Dumpsys powerInfo", "enable_dumpsys_power_info");
        settingKeyMap.put("Enable DiagMdLog plugin", "enable_diagmdlog_plugin");
        settingKeyMap.put("Enable Camera plugin", "enable_camera_plugin");
        // Enable_keyboard_suggestion begins with a capital E and gives the all-lowercase
        // enable_keyboard_suggestion. A lookup using the lowercase form as the name returns null.
        settingKeyMap.put("Enable_keyboard_suggestion","enable_keyboard_suggestion");
        settingKeyMap.put("enablePublixSetting_HonKeyboard","enable_publixsetting_honkeyboard");
        // autofill_service maps to itself and is separate from restrict_autofill above.
        settingKeyMap.put("autofill_service", "autofill_service");
        // enableKeypressSound_PhysicalKeyboard gives a fully lowercased key that keeps only its
        // one underscore.
        settingKeyMap.put("enableKeypressSound_PhysicalKeyboard","enable_keypresssound_physicalkeyboard");
        settingKeyMap.put("vibrate_on_key_press", "vibrate_on_key_press");
        settingKeyMap.put("pointer_speed", "pointer_speed");

        // These four names map to themselves.
        settingKeyMap.put("spell_checker_enabled", "spell_checker_enabled");
        settingKeyMap.put("selected_spell_checker", "selected_spell_checker");
        settingKeyMap.put("enabled_input_methods", "enabled_input_methods");
        settingKeyMap.put("tts_default_rate", "tts_default_rate");

        settingKeyMap.put("wifi_scan_always_enabled", "wifi_scan_always_enabled");
        // ble_scan_always_enabled gives the longer key bluetooth_low_energy_scan_always_enabled.
        settingKeyMap.put("ble_scan_always_enabled", "bluetooth_low_energy_scan_always_enabled");
        settingKeyMap.put("location_mode", "location_mode");
        // Power button instantly locks gives lock_on_power_key_press_always_enabled, with the
        // words rearranged.
        settingKeyMap.put("Power button instantly locks", "lock_on_power_key_press_always_enabled");
        settingKeyMap.put("show_password", "show_password");
        // BatterySaverEnable gives battery_saver_enabled, ending in enabled, whereas
        // DozeModeEnable gave doze_mode_enable.
        settingKeyMap.put("BatterySaverEnable", "battery_saver_enabled");
        settingKeyMap.put("low_power_trigger_level", "low_power_trigger_level");
        settingKeyMap.put("enabled_print_services", "enabled_print_services");
        settingKeyMap.put("add_users_when_locked", "add_users_when_locked");
        // This name and its key are identical, while the neighbouring entries use lowercase
        // underscore keys. Only the exact string SavedScreenLockPassword finds it.
        settingKeyMap.put("SavedScreenLockPassword", "SavedScreenLockPassword");
        // Secure Start-up enabled has a hyphen in the name, while its key secure_startup_enabled
        // has none.
        settingKeyMap.put("Secure Start-up enabled", "secure_startup_enabled");
        // Passcode
        settingKeyMap.put("None", "none");
        // PasswordQuality gives password_quality. ScreenLock maps to itself, while ClearScreenLock
        // gives clear_screen_lock.
        settingKeyMap.put("PasswordQuality", "password_quality");
        settingKeyMap.put("ScreenLock", "ScreenLock");
        // Roughly 320 names are in the map by this point, past the load factor threshold five
        // times, so the table has grown from 16 to 512 buckets; iterating it follows hash buckets,
        // not the order of these puts.
        settingKeyMap.put("ClearScreenLock", "clear_screen_lock");


        // This is a raw ArrayList, so elements are typed Object. Readers must cast them to String,
        // and nothing stops a non-String from being added. Insertion order is kept and duplicates
        // would be kept too. contains() finds a name only on an exact equals match.
        scannerSettingNames = new ArrayList();
        // The names are stored in upper case with underscores, and contains needs exactly that
        // form; trig_scan_delay is not found.
        scannerSettingNames.add("TRIG_SCAN_DELAY");
        scannerSettingNames.add("TRIG_AUTO_MODE_TIMEOUT");
        scannerSettingNames.add("TRIG_SCAN_SAME_SYMBOL_TIMEOUT");
        // The IMG_ names and the DEC_WINDOW_ edges are single entries each, and a prefix alone
        // does not match any of them.
        scannerSettingNames.add("IMG_ILLUM_INTENSITY");
        scannerSettingNames.add("IMG_EXPOSURE");
        scannerSettingNames.add("IMG_GAIN");
        scannerSettingNames.add("IMG_MAX_EXPOSURE");
        scannerSettingNames.add("IMG_MAX_GAIN");
        scannerSettingNames.add("IMG_TARGET_VALUE");
        scannerSettingNames.add("IMG_TARGET_ACCEPTABLE_OFFSET");
        scannerSettingNames.add("IMG_REJECTION_LIMIT");
        scannerSettingNames.add("IMG_TARGET_PERCENTILE");
        scannerSettingNames.add("DEC_WINDOW_TOP");
        scannerSettingNames.add("DEC_WINDOW_BOTTOM");
        scannerSettingNames.add("DEC_WINDOW_LEFT");
        scannerSettingNames.add("DEC_WINDOW_RIGHT");
        scannerSettingNames.add("DEC_SECURITY_LEVEL");
        scannerSettingNames.add("DEC_DECODE_FILTER_DEBUG");
        // Each symbology below has both a MIN_LENGTH and a MAX_LENGTH name. CODE128 lists MAX
        // first; order within the list has no effect on equals-based lookups such as contains().
        scannerSettingNames.add("DEC_CODE128_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODE128_MIN_LENGTH");
        // GS1_128 names carry a digit group of their own, and DEC_GS1_128_MIN_LENGTH is distinct
        // from DEC_CODE128_MIN_LENGTH.
        scannerSettingNames.add("DEC_GS1_128_MIN_LENGTH");
        scannerSettingNames.add("DEC_GS1_128_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODE39_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODE39_MAX_LENGTH");
        scannerSettingNames.add("DEC_DATAMATRIX_MIN_LENGTH");
        scannerSettingNames.add("DEC_DATAMATRIX_MAX_LENGTH");
        scannerSettingNames.add("DEC_GRIDMATRIX_MIN_LENGTH");
        scannerSettingNames.add("DEC_GRIDMATRIX_MAX_LENGTH");
        scannerSettingNames.add("DEC_AZTEC_MIN_LENGTH");
        scannerSettingNames.add("DEC_AZTEC_MAX_LENGTH");
        scannerSettingNames.add("DEC_HK25_MIN_LENGTH");
        scannerSettingNames.add("DEC_HK25_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODABAR_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODABAR_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODABLOCK_A_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODABLOCK_A_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODABLOCK_F_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODABLOCK_F_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODE11_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODE11_MAX_LENGTH");
        scannerSettingNames.add("DEC_CODE93_MIN_LENGTH");
        scannerSettingNames.add("DEC_CODE93_MAX_LENGTH");
        scannerSettingNames.add("DEC_COMPOSITE_MIN_LENGTH");
        scannerSettingNames.add("DEC_COMPOSITE_MAX_LENGTH");
        // DEC_ADD_SEARCH_TIME_UPC_COMPOSITE breaks the MIN and MAX pattern; it is a single name
        // with no partner.
        scannerSettingNames.add("DEC_ADD_SEARCH_TIME_UPC_COMPOSITE");
        scannerSettingNames.add("DEC_DOTCODE_MIN_LENGTH");
        scannerSettingNames.add("DEC_DOTCODE_MAX_LENGTH");
        scannerSettingNames.add("DEC_RSS_EXPANDED_MIN_LENGTH");
        scannerSettingNames.add("DEC_RSS_EXPANDED_MAX_LENGTH");
        scannerSettingNames.add("DEC_HANXIN_MIN_LENGTH");
        scannerSettingNames.add("DEC_HANXIN_MAX_LENGTH");
        scannerSettingNames.add("DEC_IATA25_MIN_LENGTH");
        scannerSettingNames.add("DEC_IATA25_MAX_LENGTH");
        scannerSettingNames.add("DEC_I25_MIN_LENGTH");
        scannerSettingNames.add("DEC_I25_MAX_LENGTH");
        scannerSettingNames.add("DEC_KOREA_POST_MIN_LENGTH");
        scannerSettingNames.add("DEC_KOREA_POST_MAX_LENGTH");
        scannerSettingNames.add("DEC_M25_MIN_LENGTH");
        scannerSettingNames.add("DEC_M25_MAX_LENGTH");
        scannerSettingNames.add("DEC_MAXICODE_MIN_LENGTH");
        scannerSettingNames.add("DEC_MAXICODE_MAX_LENGTH");
        scannerSettingNames.add("DEC_MICROPDF_MIN_LENGTH");
        scannerSettingNames.add("DEC_MICROPDF_MAX_LENGTH");
        scannerSettingNames.add("DEC_PDF_MIN_LENGTH");
        scannerSettingNames.add("DEC_PDF_MAX_LENGTH");
        scannerSettingNames.add("DEC_MSI_MIN_LENGTH");
        scannerSettingNames.add("DEC_MSI_MAX_LENGTH");
        scannerSettingNames.add("DEC_PDF417_MIN_LENGTH");
        scannerSettingNames.add("DEC_PDF417_MAX_LENGTH");
        scannerSettingNames.add("DEC_QR_MIN_LENGTH");
        scannerSettingNames.add("DEC_QR_MAX_LENGTH");
        scannerSettingNames.add("DEC_S25_MIN_LENGTH");
        scannerSettingNames.add("DEC_S25_MAX_LENGTH");
        scannerSettingNames.add("DEC_TELEPEN_MIN_LENGTH");
        scannerSettingNames.add("DEC_TELEPEN_MAX_LENGTH");
        // DEC_OCR_ACTIVE_TEMPLATES is also unpaired. With the SERIAL names after it the list ends
        // at 80 entries.
        scannerSettingNames.add("DEC_OCR_ACTIVE_TEMPLATES");
        // The SERIAL names are stored whole. SERIAL1 and SERIAL2 entries are distinct strings, and
        // their order in the list is irrelevant to equals-based lookups.
        scannerSettingNames.add("SERIAL2_SCANNERPORT_DATABITS");
        scannerSettingNames.add("SERIAL1_SCANNERPORT_DATABITS");
        scannerSettingNames.add("SERIAL1_SCANNERPORT_STOPBITS");
        scannerSettingNames.add("SERIAL2_SCANNERPORT_STOPBITS");


        // This is the same raw-typed list form as scannerSettingNames. Membership in the two lists
        // is independent, and no name in the shown code appears in both.
        dprSettingNames = new ArrayList();
        // DEC_DECODE_FILTER belongs here, while DEC_DECODE_FILTER_DEBUG is in scannerSettingNames.
        // Under equals-based lookups the two are unrelated entries.
        dprSettingNames.add("DEC_DECODE_FILTER");
        // Apart from DEC_DECODE_FILTER every name here starts with DPR_, and the list holds ten
        // names in all.
        dprSettingNames.add("DPR_CHARSET");
        dprSettingNames.add("DPR_PREFIX");
        dprSettingNames.add("DPR_SUFFIX");
        dprSettingNames.add("DPR_WEDGE_KEY_CHARS");
        dprSettingNames.add("DPR_EDIT_DATA_PLUGIN");
        // The four DPR_DATA_INTENT_ names each end in a different word and are separate entries.
        dprSettingNames.add("DPR_DATA_INTENT_ACTION");
        dprSettingNames.add("DPR_DATA_INTENT_CATEGORY");
        dprSettingNames.add("DPR_DATA_INTENT_PACKAGE_NAME");
        dprSettingNames.add("DPR_DATA_INTENT_CLASS_NAME");


        // Every ezconfig value carries the ezconfig_ prefix. This keeps these keys apart from
        // similar keys produced by settingKeyMap.
        ezconfigKeyMap.put("enableuserpwd", "ezconfig_enableuserpwd");
        // userpwd gives ezconfig_userpwd and enableuserpwd gives ezconfig_enableuserpwd; these
        // names are lowercase and must be looked up that way.
        ezconfigKeyMap.put("userpwd", "ezconfig_userpwd");
        ezconfigKeyMap.put("provisioning_intents_unrestricted", "ezconfig_provisioning_intents_unrestricted");


        // agentKeyMap is a separate map, so a generic name such as Enable here cannot collide with
        // settingKeyMap. The same name could yield different keys depending on which map is
        // consulted.
        agentKeyMap.put("Enable", "agent_enable");
        // EnableReceiveBroadcast gives enable_receive_broadcast, the CamelCase split into
        // snake_case.
        agentKeyMap.put("EnableReceiveBroadcast", "enable_receive_broadcast");
        // ServerIP gives serverip, lowercased without an underscore.
        agentKeyMap.put("ServerIP", "serverip");
        agentKeyMap.put("BroadcastName", "broadcast_name");
        // AssetMsgSendInterval gives message_send_interval; Asset is dropped and Msg becomes
        // message.
        agentKeyMap.put("AssetMsgSendInterval", "message_send_interval");


        // webInterfaceKeyMap holds only these two names, and get returns null for any other. port
        // and enabled here are unrelated to entries of the same spelling elsewhere.
        webInterfaceKeyMap.put("port", "webinterface_port_number");
        // enabled gives webinterface_enabled; Enable in agentKeyMap is a different string in a
        // different map.
        webInterfaceKeyMap.put("enabled", "webinterface_enabled");

    }
}
