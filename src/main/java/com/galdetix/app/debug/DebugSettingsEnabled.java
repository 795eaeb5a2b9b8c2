/*
 * Switch that turns debug settings on or off. A change persists the new value, restarts the app
 * into the current activity, and clears the has-seen flag. It only acts when there is a foreground
 * activity to show the toast and to restart into.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.galdetix.api.R;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.app.util.ApplicationUtils;

public class DebugSettingsEnabled extends AbstractDebugSettings implements Preference.OnPreferenceChangeListener {

    private final BooleanPreference isDebugSettingsEnabled;
    private final ApplicationState applicationState;

    public DebugSettingsEnabled(BooleanPreference isDebugSettingsEnabled, ApplicationState applicationState) {
        this.isDebugSettingsEnabled = isDebugSettingsEnabled;
        this.applicationState = applicationState;
    }

    @Override
    public int getResource() {
        return R.xml.debug_settings_enabled;
    }

    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        super.configure(drawer, activity, preferenceScreen);
        SwitchPreference debugSettingsEnabled = (SwitchPreference) preferenceScreen.findPreference("debug_settings_enabled");
        debugSettingsEnabled.setOnPreferenceChangeListener(this);
        // The listener is attached before setChecked, but setChecked does not invoke a change
        // listener, so showing the stored value triggers no restart.
        debugSettingsEnabled.setChecked(isDebugSettingsEnabled.get());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false leaves the switch as it was and persists nothing.
        if (applicationState.getForegroundActivity() == null) {
            // No foreground activity to show the toast or restart into
            return false;
        }

        // Uses the drawer stored by configure, so configure must run before any change arrives.
        drawer.closeDrawer();

        boolean checked = (boolean) newValue;
        Toast.makeText(applicationState.getForegroundActivity(),
                       "Debug Settings " + (checked ? "enabled" : "disabled"),
                       Toast.LENGTH_LONG).show();
        isDebugSettingsEnabled.set(checked);
        ApplicationUtils.restartApplicationToCurrentActivity(applicationState);
        // Resetting the flag lets the drawer auto-open again on first view once the app restarts.
        DebugDrawerUtils.setHasSeenDebugDrawer(applicationState.getForegroundActivity(), false);
        // True lets the switch take the new checked state.
        return true;
    }
}
