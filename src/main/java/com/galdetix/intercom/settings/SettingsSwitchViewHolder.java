/*
 * Shows an on/off row for a SettingSwitch and writes the user's toggles back into that model. bind
 * sets the switch from the model while isBinding is raised, so a recycled row's programmatic
 * setChecked is not echoed back into whichever model the holder holds.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.galdetix.android.ui.widget.C4Switch;
import com.galdetix.intercom.R;
import com.galdetix.intercom.settings.SettingsPresenter.SettingBase;
import com.galdetix.intercom.settings.SettingsPresenter.SettingSwitch;

class SettingsSwitchViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.setting_switch) C4Switch switchView;
    private boolean isBinding;
    private SettingSwitch settingSwitch;

    SettingsSwitchViewHolder(View itemView) {
        super(itemView);
        // The listener is registered once per holder, after super has run ButterKnife.bind, so
        // switchView is already set here.
        switchView.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingBase data) {
        // CompoundButton.setChecked invokes the listener synchronously when the state changes, so
        // the flag must be raised before the call below and lowered only after it.
        isBinding = true;
        settingSwitch = (SettingSwitch) data;
        super.bind(data);
        switchView.setChecked(settingSwitch.isChecked());
        isBinding = false;
    }

    @Override public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        if (!isBinding) {
            settingSwitch.setChecked(isChecked);
        }
    }
}
