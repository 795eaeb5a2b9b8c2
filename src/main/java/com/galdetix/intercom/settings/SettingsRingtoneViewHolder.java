/*
 * Shows one ringtone as a titled radio button and forwards user toggles to the row's setChecked,
 * which previews, applies and stores the choice. isBinding holds the listener off while bind sets
 * the button, so setting it from stored state is not replayed as a user change.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.galdetix.intercom.R;

class SettingsRingtoneViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.setting_radio_button)
    RadioButton radioButton;
    private SettingsPresenter.SettingRingtone settingRingtone;
    private boolean isBinding;

    SettingsRingtoneViewHolder(View itemView) {
        super(itemView);
        radioButton.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingsPresenter.SettingBase base) {
        isBinding = true;
        settingRingtone = (SettingsPresenter.SettingRingtone) base;
        if (titleTextView != null) {
            // The ringtone named "default" is shown with the phone-ringtone label instead of its
            // own name.
            String ringtone = ((SettingsPresenter.SettingRingtone) base).getName().equals("default")
                    ? titleTextView.getResources().getString(R.string.settings_ringtones_phone_ringtone)
                    : ((SettingsPresenter.SettingRingtone) base).getName();
            titleTextView.setText(ringtone);
        }
        radioButton.setChecked(settingRingtone.isChecked());
        isBinding = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isBinding) {
            settingRingtone.setChecked(isChecked);
        }
    }
}
