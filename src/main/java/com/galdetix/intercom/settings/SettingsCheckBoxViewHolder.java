/*
 * Shows a checkable setting and writes the user's changes back into its SettingCheck.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.galdetix.intercom.R;
import com.galdetix.intercom.settings.SettingsPresenter.SettingBase;
import com.galdetix.intercom.settings.SettingsPresenter.SettingCheck;

class SettingsCheckBoxViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.setting_checkbox) CheckBox checkBox;
    /**
     * True while bind sets the checkbox. setChecked fires the listener, and without this flag the
     * bound value would be written straight back into the setting.
     */
    private boolean isBinding;
    private SettingCheck settingCheck;

    SettingsCheckBoxViewHolder(View itemView) {
        super(itemView);
        // Set once per holder. Holders are reused across rows, so the listener reads settingCheck
        // at the time of each change.
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingBase data) {
        isBinding = true;
        settingCheck = (SettingCheck) data;
        super.bind(data);
        checkBox.setChecked(settingCheck.isChecked());
        isBinding = false;
    }

    @Override public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (!isBinding) {
            settingCheck.setChecked(isChecked);
        }
    }
}
