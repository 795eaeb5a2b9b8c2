/*
 * Builds the row holder for each view type number produced by SettingsViewTypeFactory, inflating a
 * layout suited to that holder class. Several types share a layout: 7, 8, 9 and 10 all use the
 * radio-button row, while 3 and 5 use the plain row with different holders. Header type 1 and the
 * fallback type 2 have no case here, so they get the default plain SettingsViewHolder.
 */
package com.galdetix.intercom.settings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdetix.android.ui.list.provider.ViewHolderProvider;
import com.galdetix.android.ui.list.view.C4ListViewHolder;
import com.galdetix.intercom.R;

class SettingsViewFactory implements ViewHolderProvider {

    @Override
    public C4ListViewHolder<SettingsPresenter.SettingBase> createViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    // View types are those produced by SettingsViewTypeFactory.
    private C4ListViewHolder<SettingsPresenter.SettingBase> createContentViewHolder(ViewGroup parent, int viewType) {

        // The case numbers must match those returned by SettingsViewTypeFactory.getViewType, since
        // a number with no case silently falls to the default. For example,
        // "setting_ringtone_item" yields 9, which builds a SettingsRingtoneViewHolder on the
        // radio-button layout. Each inflate passes parent so layout params resolve, with
        // attachToRoot false so the list attaches the row itself.
        switch (viewType) {
            case 5:
                return new SettingsActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item,
                        parent, false));

            case 7:
                return new SettingsStartCallsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_radio_button,
                        parent, false));

            case 8:
                return new SettingsVideoSizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_radio_button,
                        parent, false));

            case 4:
                return new SettingsSwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_switch,
                        parent, false));

            case 10:
                return new SettingsLogLevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_radio_button,
                        parent, false));

            case 9:
                return new SettingsRingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_radio_button,
                        parent, false));

            case 6:
                return new SettingsCheckBoxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item_with_checkbox,
                        parent, false));

            case 3:
                return new SettingsReadOnlyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item,
                        parent, false));

            case 12:
                // Info rows such as "setting_video_quality_info" get type 12 and use the footer
                // layout with the base holder, which only sets the title from the type and the
                // enabled state.
                return new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_footer_item,
                        parent, false));

            case 11:
                // Call-history items use the shared c4_row_item layout instead of a settings row
                // layout.
                return new SettingsCallLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c4_row_item,
                        parent, false));

            default:
                // Reached for header type 1 and unmatched type 2, and also for any number added to
                // the type factory without a matching case here.
                return new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row_item,
                        parent, false));
        }
    }
}
