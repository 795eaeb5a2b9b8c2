/*
 * Shows one log level as a radio button row titled with the enum constant's name, and writes the
 * user's changes back into its SettingLogLevel.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.galdetix.intercom.R;

class SettingsLogLevelViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.setting_radio_button)
    RadioButton radioButton;
    private SettingsPresenter.SettingLogLevel settingLogLevel;
    /**
     * True while bind sets the radio button, so the listener that setChecked fires does not write
     * the bound value back into the setting.
     */
    private boolean isBinding;

    SettingsLogLevelViewHolder(View itemView) {
        super(itemView);
        // Set once per holder; because holders are reused, the listener reads settingLogLevel when
        // each change happens.
        radioButton.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingsPresenter.SettingBase setting) {
        isBinding = true;
        settingLogLevel = (SettingsPresenter.SettingLogLevel) setting;
        // The title view is optional in the binding and can be null.
        if (titleTextView != null) {
            titleTextView.setText(settingLogLevel.getLogLevel().name());
        }
        radioButton.setChecked(settingLogLevel.isChecked());
        isBinding = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isBinding) {
            settingLogLevel.setChecked(isChecked);
        }
    }
}
