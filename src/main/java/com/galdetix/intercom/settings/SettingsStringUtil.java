/*
 * Maps a setting's type string to the string resource used as its row title, and
 * SettingsViewHolder.bind passes the result straight to setText. Matching is exact and
 * case-sensitive. Types not listed here, such as "setting_start_calls_audio",
 * "setting_ringtone_item" or "setting_video_quality_item", fall through the switch unchanged.
 */
package com.galdetix.intercom.settings;

import com.galdetix.intercom.R;

class SettingsStringUtil {

    static int getStringIdForType(String type) {
        // Stays -1 for any type that matches no case below, and -1 is not a valid resource id.
        int resId = -1;

        // A switch on a String calls type.hashCode() first, so a null type throws
        // NullPointerException before any case is compared.
        switch (type) {
            case "setting_remote_access":
                resId = R.string.settings_remote_access;
                break;
            case "setting_remote_access_info":
                resId = R.string.settings_remote_access_info;
                break;
            case "setting_header_account_settings":
                resId = R.string.settings_header_account_settings;
                break;
            case "setting_director_version":
                resId = R.string.settings_director_version;
                break;
            case "setting_account_name":
                resId = R.string.settings_account_name;
                break;
            case "setting_email":
                resId = R.string.settings_email;
                break;
            case "setting_display_name":
                resId = R.string.settings_display_name;
                break;
            case "setting_call_history":
                resId = R.string.settings_call_history;
                break;
            // Type keys and resource names do not follow one rule: this key maps to
            // settings_reset_gateway, "setting_version" maps to settings_app_version and
            // "setting_license_agreement" maps to license_agreement. When adding a type, read the
            // resource name from here rather than deriving it.
            case "setting_reset_gateway_item":
                resId = R.string.settings_reset_gateway;
                break;
            case "setting_reset_gateway_info":
                resId = R.string.settings_reset_gateway_info;
                break;
            case "setting_header_preferences":
                resId = R.string.settings_header_preferences;
                break;
            case "setting_controller":
                resId = R.string.settings_controller;
                break;
            case "setting_start_calls":
                resId = R.string.settings_start_calls;
                break;
            case "setting_ringtone":
                resId = R.string.settings_ringtone;
                break;
            case "setting_do_not_disturb":
                resId = R.string.settings_do_not_disturb;
                break;
            case "setting_header_app_support":
                resId = R.string.settings_header_app_support;
                break;
            case "setting_license_agreement":
                resId = R.string.license_agreement;
                break;
            case "setting_privacy_policy":
                resId = R.string.settings_privacy_policy;
                break;
            case "setting_open_source":
                resId = R.string.settings_open_source;
                break;
            case "setting_version":
                resId = R.string.settings_app_version;
                break;
            case "setting_copyright":
                resId = R.string.settings_copyright;
                break;
            case "setting_view_logs":
                resId = R.string.settings_view_logs;
                break;
            case "setting_email_logs":
                resId = R.string.settings_email_logs;
                break;
            case "setting_log_level":
                resId = R.string.settings_log_level;
                break;
            case "setting_gateway_status":
                resId = R.string.settings_gateway_status;
                break;
            case "setting_video_quality":
                resId = R.string.settings_video_quality;
                break;
            case "setting_video_quality_info":
                resId = R.string.settings_video_quality_info;
                break;
        }

        return resId;
    }
}
