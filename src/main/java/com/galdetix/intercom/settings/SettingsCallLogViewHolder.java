/*
 * Shows one call log entry. The title gets the other party's name, and the subtitle gets the start
 * date, direction and status joined by " · ".
 */
package com.galdetix.intercom.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdetix.android.intercom.api.C4Address;
import com.galdetix.android.intercom.api.C4Call;
import com.galdetix.android.intercom.api.C4CallLog;
import com.galdetix.intercom.R;

/**
 * A call of the call history: the other party, then when the call was and how it ended.
 */
class SettingsCallLogViewHolder extends SettingsViewHolder {
    @BindView(R.id.subtitle_text)
    TextView subtitleTextView;

    SettingsCallLogViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void bind(SettingsPresenter.SettingBase base) {
        C4CallLog log = ((SettingsPresenter.SettingCall) base).getCallLog();
        // For an incoming call the other party is the caller, the from address. For any other
        // direction it is the to address.
        C4Address party = log.getCallDirection() == C4Call.C4CallDirection.incoming ? log.getFromAddress() : log.getToAddress();
        // The title view is bound as optional and may be null; the subtitle is bound as required,
        // so it is used unchecked.
        if (titleTextView != null) {
            // Falls back to the user name when no display name is set.
            titleTextView.setText(party.getDisplayName() != null ? party.getDisplayName() : party.getUserName());
        }
        subtitleTextView.setText(log.getStartDate() + " · " + log.getCallDirection() + " · " + log.getCallStatus());
        itemView.setEnabled(base.isEnabled());
    }
}
