/*
 * Applies date, time, time zone, NTP, doze mode, logger and os_sdk settings from a configuration
 * bundle. Each recognised value is converted and passed to the matching DeviceStatus setter, and
 * unrecognised keys fall through to GenericConfigHandler, which stores them in its shared settings
 * map. Each setter runs in its own try block, so a failing value is logged and the walk goes on to
 * the next key.
 */
package com.honeywell.oemconfig.settings;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.honeywell.oemconfig.config.DeviceStatus;

public class DateTimeConfigHandler extends GenericConfigHandler {
    /**
     * Returning -1 means a Parcelable array under any key other than Supplicant or
     * configuration_snippets is skipped by applyBundle.
     */
    @Override
    public int selectParcelableIndex(Parcelable[] parcelables) {
        return -1;
    }

    /**
     * Applies individual setting
     */
    @Override
    public void applySetting(String key, Bundle bundle) {
        // String.valueOf renders a null or missing value as "null", so this check only stops empty
        // strings; a null then reaches the branches below.
        if(!String.valueOf(bundle.get(key)).isEmpty()) {
            // Flag values are read as strings: parseBoolean gives true only for "true" in any
            // letter case, so "yes", "1" or a null from getString all pass false.
            if(key.equals("system_date_time_auto") && bundle.containsKey("system_date_time_auto")) {
                try {
                    boolean enable = Boolean.parseBoolean(bundle.getString("system_date_time_auto"));
                    // Here, and in every branch below, the log comes before the DeviceStatus call,
                    // so the message appears even when that call then throws.
                    Log.d("HOEMConfig","Setting CONFIG_DATE_TIME_AUTO: " + enable);
                    DeviceStatus.setDateTimeAuto(enable);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting CONFIG_DATE_TIME_AUTO", e);
                }
            } else if(key.equals("system_time_zone_auto") && bundle.containsKey("system_time_zone_auto")) {
                try {
                    boolean enable = Boolean.parseBoolean(bundle.getString("system_time_zone_auto"));
                    Log.d("HOEMConfig","Setting CONFIG_SYSTEM_DATE_TIME_ZONE_AUTO: " + enable);
                    DeviceStatus.setTimeZoneAuto(enable);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting CONFIG_SYSTEM_DATE_TIME_ZONE_AUTO", e);
                }
            } else if(key.equals("system_date_time_format") && bundle.containsKey("system_date_time_format")) {
                try {
                    // Text values such as this format, the date and time, the zone and the NTP
                    // server are passed on as the raw string, with no checking in this class; a
                    // null from getString is passed on too.
                    String dateTimeFormat = bundle.getString("system_date_time_format");
                    Log.d("HOEMConfig","Setting CONFIG_SYSTEM_DATE_TIME_FORMAT to: " + dateTimeFormat);
                    DeviceStatus.setDateTimeFormat(dateTimeFormat);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting CONFIG_SYSTEM_DATE_TIME_FORMAT to:", e);
                }
            } else if(key.equals("system_date_time") && bundle.containsKey("system_date_time")) {
                try {
                    String dateTime = bundle.getString("system_date_time");
                    Log.d("HOEMConfig","Setting dataTime to: " + dateTime);
                    DeviceStatus.setDateTime(dateTime);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting setDateTime to: ", e);
                }
            } else if(key.equals("system_time_zone") && bundle.containsKey("system_time_zone")) {
                try {
                    String timeZone = bundle.getString("system_time_zone");
                    Log.d("HOEMConfig","Setting timezone to: " + timeZone);
                    DeviceStatus.setTimeZone(timeZone);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting timezone to: ", e);
                }
            } else if(key.equals("system_ntpserver") && bundle.containsKey("system_ntpserver")) {
                try {
                    String ntpServer = bundle.getString("system_ntpserver");
                    Log.d("HOEMConfig","Setting ntpServer to: " + ntpServer);
                    DeviceStatus.setNtpServer(ntpServer);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting ntpServer to: ", e);
                }
            } else if(key.equals("system_ntpenable") && bundle.containsKey("system_ntpenable")) {
                try {
                    // The NTP enable flag and the server address are separate keys, each applied
                    // as it is met during the bundle walk.
                    boolean enabled = Boolean.parseBoolean(bundle.getString("system_ntpenable"));
                    Log.d("HOEMConfig","Setting CONFIG_SYSTEM_DATE_TIME_NTPSERVER_ENABLE enable to: " + enabled);
                    DeviceStatus.setNtpEnabled(enabled);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting ntpServer to: ", e);
                }
            } else if(key.equals("doze_mode_enable") && bundle.containsKey("doze_mode_enable")) {
                try {
                    boolean enable = Boolean.parseBoolean(bundle.getString("doze_mode_enable"));
                    Log.d("HOEMConfig","Setting CONFIG_OTHER_SETTINGS_DOZE_MODE_ENABLE to: " + enable);
                    DeviceStatus.setDozeModeEnabled(enable);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Failure Setting CONFIG_OTHER_SETTINGS_DOZE_MODE_ENABLE", e);
                }
            } else if(key.equals("honeywell_settings_hxlogger") && bundle.containsKey("honeywell_settings_hxlogger")) {
                try {
                    boolean enabled = Boolean.parseBoolean(bundle.getString("honeywell_settings_hxlogger"));
                    Log.d("HOEMConfig","Setting CONFIG_HXLOGGER to: " + enabled);
                    DeviceStatus.setHxLoggerEnabled(enabled);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting CONFIG_HXLOGGER to:", e);
                }
            } else if(key.equals("os_sdk") && bundle.containsKey("os_sdk")) {
                // os_sdk is handed to DeviceStatus.setOsSdk as text; no number parsing is done on
                // it here.
                try {
                    String osSdk = bundle.getString("os_sdk");
                    Log.d("HOEMConfig","Setting pkgNames to: " + osSdk);
                    DeviceStatus.setOsSdk(osSdk);
                } catch (Exception e) {
                    Log.e("HOEMConfig", "Setting pkgNames to:", e);
                }
            } else {
                // Any other key, including boolean or string settings not listed above, is
                // recorded by GenericConfigHandler instead of applied here.
                super.applySetting(key, bundle);
            }
        }
    }
}
