/*
 * Binds a read-only row: the base holder fills the shared parts, then the row's value text is set
 * and hidden when empty.
 */
package com.galdetix.intercom.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdetix.intercom.R;

class SettingsReadOnlyViewHolder extends SettingsViewHolder {
    @BindView(R.id.setting_text)
    TextView settingTextView;

    SettingsReadOnlyViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The cast requires a SettingReadOnly or one of its subclasses.
     */
    @Override public void bind(SettingsPresenter.SettingBase base) {
        super.bind(base);
        String setting = ((SettingsPresenter.SettingReadOnly) base).getSetting();
        settingTextView.setText(setting);
        settingTextView.setVisibility(TextUtils.isEmpty(setting) ? View.GONE : View.VISIBLE);
    }
}
