/*
 * Turns a managed-configuration Bundle into device settings, one key per call to applySetting.
 * Each recognised key has its value read as the type its setter expects, then passed to a static
 * setter on OemSettings, DeviceInfo or ConfigValues. Keys this class does not handle go to the
 * superclass. selectParcelableIndex works with this store: it picks, from an array of APN Bundles,
 * the first one whose apn_name matches ConfigValues.getSelectedProfile(), the value the
 * apn_selected_profile branch writes through setSelectedProfile. Within a branch, an exception is
 * logged and swallowed, so applySetting itself does not throw for a bad value.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.ConfigValues;
import com.honeywell.oemconfig.config.DeviceInfo;
import com.honeywell.oemconfig.config.OemSettings;

/**
 * Overrides two hooks of GenericConfigHandler: choosing one APN Bundle from an array, and applying
 * a single key. There are no fields, so all state these methods read or write lives in the static
 * OemSettings, DeviceInfo and ConfigValues classes.
 */
public class ConfigApplier extends GenericConfigHandler {
    /**
     * Returns the position of the first Bundle whose apn_name matches the selected profile
     * case-insensitively, or -1 if none does. For example, with profile "Internet" and names
     * ["mms", "INTERNET", "internet"], the loop stops at index 1. An empty array returns -1
     * without looking at the profile.
     */
    @Override
    public int selectParcelableIndex(Parcelable[] parcels) {
        // -1 is the "no match" result and is what the caller receives if the loop never assigns an
        // index.
        int selectedApn = -1;
        for(int index = 0; index < parcels.length; index++) {
            // The cast assumes every element is a Bundle; any other Parcelable would throw
            // ClassCastException here, and nothing in this method catches it.
            Bundle bundle = (Bundle)parcels[index];
            String apnName = bundle.getString("apn_name");
            // equalsIgnoreCase(null) is false, so a null getSelectedProfile() yields -1. Bundles
            // without apn_name are skipped.
            if( apnName != null && apnName.equalsIgnoreCase( ConfigValues.getSelectedProfile() ) ) {
                // The break keeps the first match, so when several Bundles share a name only the
                // lowest index is reported.
                selectedApn = index;
                break;
            }
        }
        return selectedApn;
    }

    /**
     * Dispatches on key through a chain of equals tests; the first branch whose key matches and
     * whose value is present handles it. Most branches return right after their setter. In a
     * branch with a try block, a thrown exception is instead logged and control falls to the end
     * of the chain, so nothing else is applied and the superclass is not called.
     */
    @Override
    public void applySetting(String key, Bundle params) {
        // String.valueOf turns a missing or null value into the text "null", which is not empty,
        // so only an empty-string value (or an object whose toString is empty) skips processing
        // entirely. For example, {"dns1": ""} does nothing, while an absent "dns1" continues into
        // the chain below.
        if(!String.valueOf(params.get(key)).isEmpty()) {
            // Each branch also requires containsKey(key). If the key is absent, no branch can
            // match, because every other test compares against a different literal, so an absent
            // known key ends up in the final else and is handed to the superclass.
            if (key.equals("wifi_sleep_policy") && params.containsKey("wifi_sleep_policy")) {
                String exLog = "Failure Setting CONFIG_WIFI_SLEEP_POLICY";
                try {
                    // getInt requires the value to be stored as an int. Android's Bundle returns
                    // the default 0 for a value of another type (for example the String "2")
                    // instead of throwing, so such input sets the policy to 0 without reaching the
                    // catch.
                    int sleepPolicy = params.getInt("wifi_sleep_policy");
                    Log.d("HOEMConfig", "Setting sleep Policy to: " + sleepPolicy);
                    OemSettings.setSleepPolicy(sleepPolicy);
                    // This return also prevents control from reaching the end of the chain. After
                    // a successful set, the method ends here.
                    return;
                } catch (Exception e) {
                    // Failure is only logged. Since the matching branch is inside the else-if
                    // chain, execution then leaves the method without delegating to the
                    // superclass.
                    Log.e("HOEMConfig", exLog, e);
                }
            }
             else if (key.equals("wifi_frequency_band") && params.containsKey("wifi_frequency_band")) {
                String exLog = "Failure Setting CONFIG_WIFI_FREQUENCY_BAND";
                try {
                    // Unlike the sleep policy, the band is expected as a String and parsed. "1"
                    // gives 1; "1 " or a missing string (getString returns null) makes parseInt
                    // throw NumberFormatException, which lands in the catch and leaves the band
                    // unchanged.
                    int freqBand = Integer.parseInt(params.getString("wifi_frequency_band"));
                    Log.d("HOEMConfig", "Setting freqBand to: " + freqBand);
                    OemSettings.setFrequencyBand(freqBand);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
             else if (key.equals("wifi_eseEnabled") && params.containsKey("wifi_eseEnabled")) {
                String exLog = "Failure Setting CONFIG_WIFI_ESE";
                try {
                    // Boolean.parseBoolean never throws. It yields true only for "true" in any
                    // letter case, so "TRUE" enables, while "yes", "1" or a null string from a
                    // non-String value all yield false and are applied as false.
                    boolean eseEnabled = Boolean.parseBoolean(params.getString("wifi_eseEnabled"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_ESE to: " + eseEnabled);
                    OemSettings.setEseEnabled( eseEnabled );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_ftenable") && params.containsKey("wifi_ftenable")) {
                String exLog = "Failure Setting CONFIG_WIFI_FTE";
                try {
                    // Same String-to-boolean rule as the branch above: anything other than "true"
                    // in any case is applied as false, never as an error.
                    boolean fteEnabled = Boolean.parseBoolean(params.getString("wifi_ftenable"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_FTE to: " + fteEnabled);
                    OemSettings.setFtEnabled( fteEnabled );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_datastallrecovery") && params.containsKey("wifi_datastallrecovery")) {
                String exLog = "Failure Setting CONFIG_WIFI__DATASTALL_RECOVERY";
                try {
                    // The value must be a String; a real boolean stored under this key makes
                    // getString return null, which parses to false.
                    boolean datastallRecovery = Boolean.parseBoolean(params.getString("wifi_datastallrecovery"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI__DATASTALL_RECOVERY to: " + datastallRecovery);
                    OemSettings.setDataStallRecovery( datastallRecovery );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_gdot11mode") && params.containsKey("wifi_gdot11mode")) {
                String exLog = "Failure Setting CONFIG_WIFI_GDOT11MODE";
                try {
                    // Passed through unparsed; no check is made here on its content, and a
                    // non-String value arrives at the setter as null.
                    String dot11Mode = params.getString("wifi_gdot11mode");
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_GDOT11MODE to: " + dot11Mode);
                    OemSettings.setDot11Mode( dot11Mode );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_powersave") && params.containsKey("wifi_powersave")) {
                String exLog = "Failure Setting CONFIG_WIFI_POWERSAVE";
                try {
                    // A String "true"/"false" is expected; any other text disables power save,
                    // since parseBoolean does not reject it.
                    boolean powerSavemode = Boolean.parseBoolean(params.getString("wifi_powersave"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_POWERSAVE to: " + powerSavemode);
                    OemSettings.setPowerSave( powerSavemode );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_gp2penabled") && params.containsKey("wifi_gp2penabled")) {
                String exLog = "Failure Setting CONFIG_WIFI_GP2PENABLED";
                try {
                    // Same conversion: only "true" ignoring case turns this on.
                    boolean p2pEnabled = Boolean.parseBoolean(params.getString("wifi_gp2penabled"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_GP2PENABLED" + p2pEnabled);
                    OemSettings.setP2pEnabled( p2pEnabled );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_wmm_configuration") && params.containsKey("wifi_wmm_configuration")) {
                String exLog = "Failure Setting CONFIG_WIFI_WMM_CONFIGURATION";
                try {
                    // Parsed from a String like the frequency band: "0" gives 0, and non-numeric
                    // text throws and is logged without calling the setter.
                    int wmmMode = Integer.parseInt(params.getString("wifi_wmm_configuration"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_WMM_CONFIGURATION to: " + wmmMode);
                    OemSettings.setWmmMode( wmmMode );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_beacon_loss") && params.containsKey("wifi_beacon_loss")) {
                String exLog = "Failure Setting CONFIG_WIFI_BEACON_LOSS";
                try {
                    // Read with getInt, so the Bundle must carry an int; a String value gives 0
                    // without an exception, and 0 is passed to setBeaconLoss.
                    int beaconLossCnt = params.getInt("wifi_beacon_loss");
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_BEACON_LOSS" + beaconLossCnt);
                    OemSettings.setBeaconLoss( beaconLossCnt );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_force_wifi_pref")
                && params.containsKey("wifi_force_wifi_pref")) {
                String exLog = "Failure Setting CONFIG_WIFI_FORCE_WIFI_PREF";
                try {
                    // String parsed to boolean; an unrecognised string applies false rather than
                    // being skipped.
                    boolean forceWifi = Boolean.parseBoolean(params.getString("wifi_force_wifi_pref"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_FORCE_WIFI_PREF to: " + forceWifi);
                    OemSettings.setForceWifiPref( forceWifi );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_operating_channellist_enable")
                && params.containsKey("wifi_operating_channellist_enable")) {
                String exLog = "Failure Setting CONFIG_WIFI_OPERATING_CHANNELLIST_ENABLE";
                try {
                    // The top-level enable flag is applied alone here. The nested
                    // wifi_operating_channels_settings branch below sets the flag and the list
                    // together.
                    boolean operatingChannelEnabled = Boolean.parseBoolean(params.getString("wifi_operating_channellist_enable"));
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_OPERATING_CHANNELLIST_ENABLE to: " + operatingChannelEnabled);
                    OemSettings.setOperatingChannelListEnabled( operatingChannelEnabled );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_operating_channellist")
                && params.containsKey("wifi_operating_channellist")) {
                String exLog = "Failure Setting CONFIG_WIFI_OPERATING_CHANNELLIST";
                try {
                    // The list text is forwarded unparsed; its format is left to
                    // OemSettings.setOperatingChannelList.
                    String operatingChannelList = params.getString("wifi_operating_channellist");
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_OPERATING_CHANNELLIST to: " + operatingChannelList);
                    OemSettings.setOperatingChannelList( operatingChannelList );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("roaming_rssi_threshold")
                && params.containsKey("roaming_rssi_threshold")) {
                String exLog = "Failure Setting CONFIG_ROAMING_RSSI_THRESHOLD";
                try {
                    // An int is required; signed values pass through unchanged, and a String value
                    // arrives as 0.
                    int rssiThreshold = params.getInt("roaming_rssi_threshold");
                    Log.d("HOEMConfig", "Setting CONFIG_ROAMING_RSSI_THRESHOLD to: " + rssiThreshold);
                    OemSettings.setRoamingRssiThreshold( rssiThreshold );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("roam_rssi_diff")
                && params.containsKey("roam_rssi_diff")) {
                String exLog = "Failure Setting CONFIG_ROAM_RSSI_DIFF";
                try {
                    // Read as an int like the threshold; each roaming value set through its own
                    // key updates only that one setting.
                    int rssiDifference = params.getInt("roam_rssi_diff");
                    Log.d("HOEMConfig", "Setting CONFIG_ROAM_INTRA_BAND to: " + rssiDifference);
                    OemSettings.setRoamRssiDiff( rssiDifference );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("roam_intra_band")
                && params.containsKey("roam_intra_band")) {
                String exLog = "Failure Setting CONFIG_ROAM_INTRA_BAND";
                try {
                    // Top-level booleans in this class are Strings parsed with parseBoolean,
                    // whereas the nested roaming bundle below reads real booleans with getBoolean.
                    // The two forms are not interchangeable.
                    boolean roamIntraBand = Boolean.parseBoolean(params.getString("roam_intra_band"));
                    Log.d("HOEMConfig", "Setting CONFIG_ROAM_INTRA_BAND to: " + roamIntraBand);
                    OemSettings.setRoamIntraBand( roamIntraBand );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("reset_roaming_param")
                && params.containsKey("reset_roaming_param")) {
                String exLog = "Failure Setting CONFIG_RESET_ROAMING_PARAM";
                try {
                    // Only "true" in any case requests the reset; other text applies false.
                    boolean resetRoamParams = Boolean.parseBoolean(params.getString("reset_roaming_param"));
                    Log.d("HOEMConfig", "Setting CONFIG_RESET_ROAMING_PARAM to: "+ resetRoamParams);
                    OemSettings.setResetRoamingParam( resetRoamParams );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("ethernet_enable")
                && params.containsKey("ethernet_enable")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_ENABLE";
                try {
                    // Parsed the same way; "false", "no" or a missing string all give false.
                    boolean ethenetEnable = Boolean.parseBoolean(params.getString("ethernet_enable"));
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_ENABLE to: "+ ethenetEnable);
                    OemSettings.setEthernetEnabled( ethenetEnable );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("ethernet_static")
                && params.containsKey("ethernet_static")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_STATIC";
                try {
                    // A boolean stored as a String; the static address fields below are separate
                    // keys, each applied in its own call.
                    boolean ethenetStatic = Boolean.parseBoolean(params.getString("ethernet_static"));
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_STATIC to: "+ ethenetStatic);
                    OemSettings.setEthernetStatic( ethenetStatic );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("static_ip")
                && params.containsKey("static_ip")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_STATIC_IP";
                try {
                    // The address text is forwarded without validation; an invalid address is only
                    // caught if setStaticIp throws, in which case it is logged.
                    String ethenetStaticIP = params.getString("static_ip");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_STATIC_IP to: "+ ethenetStaticIP);
                    OemSettings.setStaticIp( ethenetStaticIP );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("nw_prefix_length")
                && params.containsKey("nw_prefix_length")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_NW_PREFIX_LEN";
                try {
                    // An int is required here; for example an int 24 sets a /24 prefix, while the
                    // String "24" would be read as 0.
                    int networkPrefixLength = params.getInt("nw_prefix_length");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_NW_PREFIX_LEN to: "+ networkPrefixLength);
                    OemSettings.setPrefixLength( networkPrefixLength );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("gateway")
                && params.containsKey("gateway")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_STATIC_GW";
                try {
                    // The gateway, like the DNS entries below, is a plain String handed on
                    // unchanged.
                    String ethenetStaticGW = params.getString("gateway");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_STATIC_GW to: "+ ethenetStaticGW);
                    OemSettings.setGateway( ethenetStaticGW );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("dns1")
                && params.containsKey("dns1")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_STATIC_DNS1";
                try {
                    String ethenetStaticDNS1 = params.getString("dns1");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_STATIC_DNS1 to: "+ ethenetStaticDNS1);
                    OemSettings.setDns1( ethenetStaticDNS1 );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("dns2")
                && params.containsKey("dns2")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_STATIC_DNS2";
                try {
                    // Each DNS server has its own key, so setting dns1 leaves dns2 as it was
                    // unless dns2 arrives in its own call.
                    String ethenetStaticDNS2 = params.getString("dns2");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_STATIC_DNS2 to: "+ ethenetStaticDNS2);
                    OemSettings.setDns2( ethenetStaticDNS2 );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("proxy_type")
                && params.containsKey("proxy_type")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_PROXY_TYPE";
                try {
                    // The proxy type is forwarded as text; the host, port, bypass list and URL
                    // branches below each update one field independently.
                    String ethenetProxyType = params.getString("proxy_type");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_PROXY_TYPE"+ ethenetProxyType);
                    OemSettings.setProxyType( ethenetProxyType );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("hostname")
                && params.containsKey("hostname")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_PROXY_HOSTNAME";
                try {
                    String ethenetProxyHostname = params.getString("hostname");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_PROXY_HOSTNAME"+ ethenetProxyHostname);
                    OemSettings.setProxyHostname( ethenetProxyHostname );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("port")
                && params.containsKey("port")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_PROXY_PORT";
                try {
                    // Unlike apn_port, this port must be an int in the Bundle; a String value
                    // gives port 0.
                    int ethenetProxyPort = params.getInt("port");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_PROXY_PORT to: "+ ethenetProxyPort);
                    OemSettings.setProxyPort( ethenetProxyPort );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("bypass_proxy")
                && params.containsKey("bypass_proxy")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_BYPASS_PROXY";
                try {
                    // The bypass list is passed as a single String; any splitting into hosts is
                    // left to the setter.
                    String ethenetByPassProxy = params.getString("bypass_proxy");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_BYPASS_PROXY to: "+ ethenetByPassProxy);
                    OemSettings.setBypassProxy( ethenetByPassProxy );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("proxy_url")
                && params.containsKey("proxy_url")) {
                String exLog = "Failure Setting CONFIG_ETHERNET_PROXY_URL";
                try {
                    String ethenetProxyURL = params.getString("proxy_url");
                    Log.d("HOEMConfig", "Setting CONFIG_ETHERNET_PROXY_URL to: "+ ethenetProxyURL);
                    OemSettings.setProxyUrl( ethenetProxyURL );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("wifi_operating_channels_settings")
                && params.containsKey("wifi_operating_channels_settings")) {
                try {
                    // This key carries a nested Bundle holding both the enable flag and the list,
                    // so the two values are applied together from one call.
                    Bundle bundle = params.getBundle("wifi_operating_channels_settings");
                    // The defaults stand for "disabled, empty list" and are what gets applied when
                    // the nested Bundle is absent.
                    boolean isOperatingChannelListenabled =  false;
                    String enabledChannelList = "";

                    // A null nested Bundle does not skip the setters: the defaults false and ""
                    // are still written, which clears any previous channel list.
                    if(bundle != null) {
                        // Inside the nested Bundle the flag is a real boolean; a missing entry
                        // reads as false.
                        isOperatingChannelListenabled = bundle.getBoolean("wifi_operating_channellist_enable");

                        if(isOperatingChannelListenabled) {
                            // The list is read only when the flag is true, so a list supplied with
                            // the flag off is replaced by "". If the flag is true but the list
                            // entry is missing, getString returns null and null is passed on.
                            enabledChannelList = bundle.getString("wifi_operating_channellist");
                        }
                    }
                    Log.d("HOEMConfig", "Setting CONFIG_WIFI_OPERATING_CHANNELLIST_ENABLE to: " + isOperatingChannelListenabled + "enabled list" + enabledChannelList);
                    // The flag is set before the list, and both are always called, so the stored
                    // list always matches the stored flag.
                    OemSettings.setOperatingChannelListEnabled( isOperatingChannelListenabled );
                    OemSettings.setOperatingChannelList( enabledChannelList );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting freqBand to: ", e);
                }
            }
            else if (key.equals("roaming_parameters_settings")
                && params.containsKey("roaming_parameters_settings")) {
                try {
                    // A nested Bundle holding all four roaming values, applied together in one
                    // call.
                    Bundle bundle = params.getBundle("roaming_parameters_settings");
                    // If the nested Bundle is null, none of the four setters run and existing
                    // roaming settings stay as they were.
                    if(bundle != null) {
                        // Missing nested entries read as 0 or false, and those defaults are
                        // written. For example, a Bundle holding only roam_rssi_diff sets the
                        // threshold to 0 and both flags to false.
                        int threshold = bundle.getInt("roaming_rssi_threshold");
                        int rssiDiff = bundle.getInt("roam_rssi_diff");
                        boolean roamIntraBand = bundle.getBoolean("roam_intra_band");
                        boolean resetRoamParams = bundle.getBoolean("reset_roaming_param");
                        Log.d("HOEMConfig", "Setting CONFIG_ROAMING_PARAMETERS_SETTINGS to: " + "threshold"
                            + threshold + "rssiDiff" + rssiDiff + "roamIntraBand" + roamIntraBand
                            + "restRoam" + resetRoamParams);
                        // The four setters run in a fixed order: threshold, difference,
                        // intra-band, reset. An exception in one leaves the earlier ones applied
                        // and skips the rest.
                        OemSettings.setRoamingRssiThreshold( threshold );
                        OemSettings.setRoamRssiDiff( rssiDiff );
                        OemSettings.setRoamIntraBand( roamIntraBand );
                        OemSettings.setResetRoamingParam( resetRoamParams );
                    }
                    // Returns after the optional block, so a null nested Bundle still counts as
                    // handled and is not passed to the superclass.
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting freqBand to: ", e);
                }
            }
            else if (key.equals("dhcp_hostname")
                     && params.containsKey("dhcp_hostname")) {
                String exLog = "Failure setting CONFIG_HOSTNAME";
                try {
                    String hostname = params.getString("dhcp_hostname");
                    Log.d("HOEMConfig", "Setting CONFIG_HOSTNAME to: " + hostname);
                    // This is the only branch that writes through DeviceInfo rather than
                    // OemSettings or ConfigValues.
                    DeviceInfo.setDhcpHostname( hostname );
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_name")
                     && params.containsKey("apn_name")) {
                String exLog = "Failure setting CONFIG_APN_NAME";
                try {
                    // From here on, the APN branches only record values in ConfigValues; each one
                    // stores a single String field per call.
                    String apnValue = params.getString("apn_name");
                    // The value is stored before it is logged, so the log line appears only if the
                    // store did not throw.
                    ConfigValues.setApnName(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_NAME to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_provider")
                     && params.containsKey("apn_provider")) {
                String exLog = "Failure setting CONFIG_APN_PROVIDER";
                try {
                    String apnValue = params.getString("apn_provider");
                    ConfigValues.setProvider(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_PROVIDER to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_proxy")
                     && params.containsKey("apn_proxy")) {
                String exLog = "Failure setting CONFIG_APN_PROXY";
                try {
                    String apnValue = params.getString("apn_proxy");
                    ConfigValues.setProxy(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_PROXY to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_port")
                     && params.containsKey("apn_port")) {
                String exLog = "Failure setting CONFIG_APN_PORT";
                try {
                    // The APN port is kept as a String, unlike the Ethernet proxy port, which is
                    // read as an int.
                    String apnValue = params.getString("apn_port");
                    ConfigValues.setPort(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_PORT to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_uname")
                     && params.containsKey("apn_uname")) {
                String exLog = "Failure setting CONFIG_APN_UNAME";
                try {
                    String apnValue = params.getString("apn_uname");
                    ConfigValues.setUserName(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_UNAME to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_pwd")
                     && params.containsKey("apn_pwd")) {
                String exLog = "Failure setting CONFIG_APN_PWD";
                try {
                    String apnValue = params.getString("apn_pwd");
                    // A null password, from a missing or non-String value, is still passed to
                    // setPassword.
                    ConfigValues.setPassword(apnValue);
                    // the password itself is kept out of the log
                    Log.d("HOEMConfig", "Setting CONFIG_APN_PWD");
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_server")
                     && params.containsKey("apn_server")) {
                String exLog = "Failure setting CONFIG_APN_SERVER";
                try {
                    String apnValue = params.getString("apn_server");
                    ConfigValues.setServer(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_SERVER to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_mmsc_url")
                     && params.containsKey("apn_mmsc_url")) {
                String exLog = "Failure setting CONFIG_APN_MMSC_URL";
                try {
                    String apnValue = params.getString("apn_mmsc_url");
                    ConfigValues.setMmscUrl(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MMSC_URL to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_mms_proxy")
                     && params.containsKey("apn_mms_proxy")) {
                String exLog = "Failure setting CONFIG_APN_MMS_PROXY";
                try {
                    String apnValue = params.getString("apn_mms_proxy");
                    // Stored as text like the other APN fields; no parsing or checking is done
                    // here.
                    ConfigValues.setMmsProxy(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MCC to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_mms_port")
                     && params.containsKey("apn_mms_port")) {
                String exLog = "Failure setting CONFIG_APN_MMS_PORT";
                try {
                    String apnValue = params.getString("apn_mms_port");
                    ConfigValues.setMmsPort(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MMS_PORT to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_mcc")
                     && params.containsKey("apn_mcc")) {
                String exLog = "Failure setting CONFIG_APN_MCC";
                try {
                    String apnValue = params.getString("apn_mcc");
                    // The country code is stored as a String, so leading zeros are kept.
                    ConfigValues.setMcc(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MCC to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_mnc")
                     && params.containsKey("apn_mnc")) {
                String exLog = "Failure setting CONFIG_APN_MNC";
                try {
                    String apnValue = params.getString("apn_mnc");
                    // The network code is likewise a String, so "01" and "1" are stored as
                    // different values.
                    ConfigValues.setMnc(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MCC to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_authtype")
                     && params.containsKey("apn_authtype")) {
                String exLog = "Failure setting CONFIG_APN_AUTHTYPE";
                try {
                    String apnValue = params.getString("apn_authtype");
                    // The authentication type is kept as text rather than parsed to a number.
                    ConfigValues.setAuthType(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_AUTHTYPE to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("type")
                     && params.containsKey("type")) {
                String exLog = "Failure setting CONFIG_APN_TYPE";
                try {
                    // The generic key "type" is handled here as an APN field; no other branch in
                    // this chain uses it.
                    String apnValue = params.getString("type");
                    ConfigValues.setType(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_TYPE to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("protocol")
                     && params.containsKey("protocol")) {
                String exLog = "Failure setting CONFIG_APN_PROTOCOL";
                try {
                    String apnValue = params.getString("protocol");
                    ConfigValues.setProtocol(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_PROTOCOL to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("roaming_protocol")
                     && params.containsKey("roaming_protocol")) {
                String exLog = "Failure setting CONFIG_APN_ROAMING_PROTOCOL";
                try {
                    String apnValue = params.getString("roaming_protocol");
                    ConfigValues.setRoamingProtocol(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_ROAMING_PROTOCOL to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("bearer")
                     && params.containsKey("bearer")) {
                String exLog = "Failure Setting CONFIG_APN_BEARER";
                try {
                    String apnValue = params.getString("bearer");
                    // The bearer is stored as a String with no conversion or range check.
                    ConfigValues.setBearer(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_BEARER to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("mvno_type")
                     && params.containsKey("mvno_type")) {
                String exLog = "Failure setting CONFIG_APN_MVNO_TYPE";
                try {
                    String apnValue = params.getString("mvno_type");
                    // The MVNO type and data are separate keys, each stored alone.
                    ConfigValues.setMvnoType(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MVNO_TYPE to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("mvno_data")
                     && params.containsKey("mvno_data")) {
                String exLog = "Failure setting CONFIG_APN_MVNO_DATA";
                try {
                    String apnValue = params.getString("mvno_data");
                    ConfigValues.setMvnoData(apnValue);
                    Log.d("HOEMConfig", "Setting CONFIG_APN_MVNO_DATA to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else if (key.equals("apn_selected_profile")
                     && params.containsKey("apn_selected_profile")) {
                String exLog = "Failure setting APN_SELECTED_PROFILE";
                try {
                    String apnValue = params.getString("apn_selected_profile");
                    // The value stored here goes through ConfigValues.setSelectedProfile, and
                    // selectParcelableIndex compares apn_name against it.
                    ConfigValues.setSelectedProfile(apnValue);
                    Log.d("HOEMConfig", "Setting APN_SELECTED_PROFILE to: " + apnValue);
                    return;
                } catch (Exception e) {
                    Log.e("HOEMConfig", exLog, e);
                }
            }
            else {
                // Reached for keys this class does not list, and also for listed keys whose value
                // is absent, as described at the containsKey tests above.
                super.applySetting(key, params);
            }
        }
    }
}
