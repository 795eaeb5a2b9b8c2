/*
 * Shows one video-size choice as a radio-button row and records the user's check state in its
 * SettingVideoSize. The title comes from the model's video size, not its type, and isBinding stops
 * the checked-change callback from writing back while bind itself sets the button.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;

import com.galdetix.android.intercom.api.C4VideoParameters;
import com.galdetix.intercom.R;
import com.galdetix.intercom.settings.SettingsPresenter.SettingBase;
import com.galdetix.intercom.settings.SettingsPresenter.SettingVideoSize;

class SettingsVideoSizeViewHolder extends SettingsViewHolder implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.setting_radio_button) RadioButton radioButton;
    private SettingVideoSize settingVideoSize;
    private boolean isBinding;

    SettingsVideoSizeViewHolder(View itemView) {
        super(itemView);
        radioButton.setOnCheckedChangeListener(this);
    }

    @Override public void bind(SettingBase data) {
        isBinding = true;
        settingVideoSize = (SettingVideoSize) data;
        // Any size other than VIDEO_SIZE_HIGH or VIDEO_SIZE_LOW leaves -1 here, which is not a
        // valid resource id.
        int titleResId = -1;
        if (settingVideoSize.getVideoSize() == C4VideoParameters.VIDEO_SIZE_HIGH) {
            titleResId = R.string.settings_video_quality_high;
        } else if (settingVideoSize.getVideoSize() == C4VideoParameters.VIDEO_SIZE_LOW) {
            titleResId = R.string.settings_video_quality_low;
        }
        // bind does not call super.bind, so the type-based title and the row's enabled state from
        // SettingsViewHolder are not applied. Only this size-based title is set, and only when the
        // layout supplied a title view.
        if (titleTextView != null) {
            titleTextView.setText(titleResId);
        }
        radioButton.setChecked(settingVideoSize.isChecked());
        isBinding = false;
    }

    @Override public void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
        if (!isBinding) {
            // Only this row's model is updated. Nothing in this holder changes the checked state
            // of other video-size rows.
            settingVideoSize.setChecked(isChecked);
        }
    }
}
