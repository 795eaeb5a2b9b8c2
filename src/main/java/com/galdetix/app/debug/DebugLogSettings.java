/*
 * Debug-log section whose switch mirrors the show-debug-logs preference. The switch writes to the
 * preference instead of changing itself, and a subscription pushes the preference back into the
 * switch. A logger that becomes disabled forces the preference off.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.galdetix.api.R;
import com.galdetix.log.C4Logger;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.disposables.Disposable;

public class DebugLogSettings extends AbstractDebugSettings {

    private final Preference<Boolean> showDebugLogs;
    private final C4Logger logger;
    private Disposable disposable;
    private SwitchPreference show;

    public DebugLogSettings(Preference<Boolean> showDebugLogs, C4Logger logger) {
        this.showDebugLogs = showDebugLogs;
        this.logger = logger;
    }

    @Override
    public int getResource() {
        return R.xml.debug_settings_log;
    }

    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        super.configure(drawer, activity, preferenceScreen);
        show = (SwitchPreference) preferenceScreen.findPreference("debug_logs_show");

        // Whenever the logger reports disabled, the preference is forced to false, which also
        // unchecks the switch through the subscription below.
        logger.isEnabledObservable().subscribe(enabled -> {
            if (!enabled) {
                showDebugLogs.set(false);
            }
        });

        disposable = showDebugLogs.asObservable().subscribe(show::setChecked);

        show.setOnPreferenceChangeListener((preference, newValue) -> {
            showDebugLogs.set((boolean) newValue);
            // Returning false leaves the switch unchanged here; the subscription above sets its
            // checked state from the stored value.
            return false;
        });
    }

    /**
     * Expects configure to have run first, since show is dereferenced without a null check.
     */
    @Override
    public void cleanup() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        show.setOnPreferenceChangeListener(null);
        show = null;
    }
}
