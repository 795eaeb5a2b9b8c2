/*
 * Shows the audio or video start-call option as a titled radio button and forwards user toggles to
 * SettingStartCall.setChecked. isBinding is raised during bind, so setting the button from the
 * stored preference does not write it back.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.galdetix.intercom.R;

public class SettingsStartCallsViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener  {
    @BindView(R.id.setting_radio_button)
    RadioButton radioButton;
    private SettingsPresenter.SettingStartCall settingStartCall;
    private boolean isBinding;

    SettingsStartCallsViewHolder(View itemView) {
        super(itemView);
        radioButton.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingsPresenter.SettingBase setting) {
        isBinding = true;
        settingStartCall = (SettingsPresenter.SettingStartCall) setting;
        // Any type other than the video key gets the audio label.
        int resource = setting.getType().equals("setting_start_calls_video") ? R.string.settings_start_calls_video : R.string.settings_start_calls_audio;
        if (titleTextView != null) {
            titleTextView.setText(resource);
        }
        radioButton.setChecked(settingStartCall.isChecked());
        isBinding = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isBinding) {
            settingStartCall.setChecked(isChecked);
        }
    }
}
