/*
 * Long-click handler that turns debug settings on and restarts the app into the activity that owns
 * the clicked view. If they are already on, it only shows a toast.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationUtils;

public class EnableDebugSettingsOnLongClickListener implements View.OnLongClickListener {

    private final BooleanPreference isDebugSettingsEnabled;

    public EnableDebugSettingsOnLongClickListener(BooleanPreference isDebugSettingsEnabled) {
        this.isDebugSettingsEnabled = isDebugSettingsEnabled;
    }

    @Override
    public boolean onLongClick(View v) {
        // Assumes the view was inflated with an Activity as its context; any other context throws
        // ClassCastException.
        Activity activity = (Activity) v.getContext();
        if (isDebugSettingsEnabled.get()) {
            Toast.makeText(activity, "You have already enabled debug settings, Harambe!", Toast.LENGTH_LONG).show();
            return false;
        }

        Toast.makeText(activity, "You have enabled debug settings! Restarting application", Toast.LENGTH_LONG).show();
        // The flag is written before the restart so that the restarted app reads it as enabled.
        isDebugSettingsEnabled.set(true);
        ApplicationUtils.restartApplicationToCurrentActivity((Activity) v.getContext());
        // Returning false in both branches reports the long click as not consumed.
        return false;
    }
}
