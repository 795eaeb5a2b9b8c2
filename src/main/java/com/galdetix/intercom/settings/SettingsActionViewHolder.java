package com.galdetix.intercom.settings;

import android.view.View;

import com.galdetix.intercom.R;

/**
 * A row that opens a sub-page or a screen, with the current value of what it opens.
 */
class SettingsActionViewHolder extends SettingsReadOnlyViewHolder {

    SettingsActionViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void bind(SettingsPresenter.SettingBase base) {
        super.bind(base);
        String setting = ((SettingsPresenter.SettingAction) base).getSetting();
        if (base.getType().equals("setting_start_calls")) {
            settingTextView.setText(Boolean.parseBoolean(setting) ? R.string.settings_start_calls_video : R.string.settings_start_calls_audio);
        } else if (base.getType().equals("setting_ringtone") && setting.equals("default")) {
            settingTextView.setText(R.string.settings_ringtones_phone_ringtone);
        }
    }
}
