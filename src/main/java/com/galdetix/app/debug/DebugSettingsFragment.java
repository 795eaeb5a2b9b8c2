package com.galdetix.app.debug;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import java.util.List;

/**
 * The debug drawer's settings: each {@link DebugSettings}' preference xml, configured by it.
 */
public class DebugSettingsFragment extends PreferenceFragment {

    private DebugDrawer drawer;
    private List<DebugSettings> settings;

    public static DebugSettingsFragment newInstance() {
        return new DebugSettingsFragment();
    }

    public void setSettings(DebugDrawer drawer, List<DebugSettings> settings) {
        this.drawer = drawer;
        this.settings = settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored by the system has no settings; the decorator adds a new one
        if (settings == null) {
            return;
        }

        for (DebugSettings setting : settings) {
            addPreferencesFromResource(setting.getResource());
            setting.configure(drawer, getActivity(), getPreferenceScreen());
        }
    }

    @Override
    public void onDestroy() {
        if (settings != null) {
            for (DebugSettings setting : settings) {
                setting.cleanup();
            }
        }
        super.onDestroy();
    }
}
