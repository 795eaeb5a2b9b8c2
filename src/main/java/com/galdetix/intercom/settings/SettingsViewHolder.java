/*
 * Base settings row holder. Its constructor binds annotated views through ButterKnife, and bind
 * titles the row from the setting type via SettingsStringUtil and copies the setting's enabled
 * flag onto the row view. Subclasses cast and store their model before calling super.bind.
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galdetix.android.ui.list.view.C4ListViewHolder;

class SettingsViewHolder extends C4ListViewHolder<SettingsPresenter.SettingBase> {

    TextView titleTextView;

    SettingsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override public void bind(SettingsPresenter.SettingBase data) {
        // The title view is absent in some layouts, so it is null-checked before use.
        if (titleTextView != null) {
            titleTextView.setText(SettingsStringUtil.getStringIdForType(data.getType()));
        }
        itemView.setEnabled(data.isEnabled());
    }
}
