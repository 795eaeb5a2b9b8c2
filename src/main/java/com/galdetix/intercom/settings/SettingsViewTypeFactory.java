/*
 * Maps each setting model to a view type number by its type string. SettingsViewFactory turns that
 * number into a holder, and isHeader marks type 1 as a section header. Top-level rows such as
 * "setting_ringtone" get action type 5, while their choices such as "setting_ringtone_item" get
 * their own types (here 9).
 */
package com.galdetix.intercom.settings;

import com.galdetix.android.ui.list.provider.ViewTypeProvider;

public class SettingsViewTypeFactory implements ViewTypeProvider {

    @Override
    public int getViewType(Object data) {
        int type;

        // The cast throws ClassCastException for anything that is not a SettingBase. The type
        // field is read directly, and a null type makes the String switch throw
        // NullPointerException.
        SettingsPresenter.SettingBase base = (SettingsPresenter.SettingBase) data;
        switch (base.type) {
            case "setting_header_preferences":
            case "setting_header_account_settings":
            case "setting_header_app_support":
                type = 1;
                break;

            case "setting_view_logs":
            case "setting_log_level":
            case "setting_start_calls":
            case "setting_video_quality":
            case "setting_call_history":
            case "setting_license_agreement":
            case "setting_gateway_status":
            case "setting_ringtone":
            case "setting_open_source":
                // Type 5 becomes a SettingsActionViewHolder on the plain row layout.
                type = 5;
                break;

            case "setting_video_quality_info":
            case "setting_reset_gateway_info":
            case "setting_remote_access_info":
                type = 12;
                break;

            case "setting_start_calls_audio":
            case "setting_start_calls_video":
                // Both audio and video start-call choices share type 7 and therefore the same
                // radio-button holder.
                type = 7;
                break;

            case "setting_video_quality_item":
                type = 8;
                break;

            case "setting_do_not_disturb":
                type = 4;
                break;

            case "setting_call_history_item":
                type = 11;
                break;

            case "setting_ringtone_item":
                type = 9;
                break;

            case "setting_email":
            case "setting_display_name":
            case "setting_version":
            case "setting_copyright":
            case "setting_email_logs":
            case "setting_reset_gateway_item":
            case "setting_remote_access":
            case "setting_director_version":
            case "setting_privacy_policy":
            case "setting_account_name":
            case "setting_controller":
                // Type 3 becomes a SettingsReadOnlyViewHolder on the plain row layout.
                type = 3;
                break;

            case "setting_log_level_item":
                type = 10;
                break;

            default:
                // Any unlisted type gets 2, which has no case in SettingsViewFactory and so falls
                // to its default plain holder.
                type = 2;
                break;
        }

        return type;
    }

    @Override
    public boolean isHeader(int viewType) {
        // Only type 1, produced by the three header keys above, counts as a header.
        return viewType == 1;
    }
}
