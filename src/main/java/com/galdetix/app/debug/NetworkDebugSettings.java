/*
 * Network section listing every constant of an environment enum as a choice. Picking one writes
 * its name to the environment preference, notifies the listener and closes the drawer. The list's
 * initial selection comes from the environment preference, which may reflect a selected system
 * rather than the stored value.
 */
package com.galdetix.app.debug;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import com.galdetix.api.R;

public class NetworkDebugSettings<T extends Enum<T>> extends AbstractDebugSettings {

    private final Class<T> environments;
    private final EnvironmentPreference environmentPreference;
    private final OnEnvironmentChangedListener listener;

    /**
     * Returns the constant names in declaration order; they serve as both the labels and the
     * values of the list.
     */
    private static <T extends Enum<T>> CharSequence[] getEndpoints(Class<T> environments) {
        T[] enums = environments.getEnumConstants();
        CharSequence[] endpoints = new CharSequence[enums.length];
        for (int i = 0; i < enums.length; i++) {
            T next = enums[i];
            endpoints[i] = next.name();
        }
        return endpoints;
    }

    public NetworkDebugSettings(
            Class<T> environments,
            EnvironmentPreference environmentPreference,
            OnEnvironmentChangedListener listener)
    {
        this.environments = environments;
        this.environmentPreference = environmentPreference;
        this.listener = listener;
    }

    @Override
    public int getResource() {
        return R.xml.debug_settings_network;
    }

    @Override
    public void configure(DebugDrawer drawer, Activity activity, PreferenceScreen preferenceScreen) {
        super.configure(drawer, activity, preferenceScreen);

        ListPreference environmentListPref = get(preferenceScreen, "debug_environment");
        CharSequence[] endpoints = getEndpoints(environments);
        environmentListPref.setEntries(endpoints);
        environmentListPref.setEntryValues(endpoints);
        // If the stored name matches no constant, no entry appears selected.
        environmentListPref.setValue(environmentPreference.get());
        environmentListPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // The name is written before the listener runs, so a restart triggered there already
            // sees the new environment.
            environmentPreference.set((String) newValue);
            listener.onEnvironmentChanged((String) newValue);
            drawer.closeDrawer();
            // Returning false keeps the list preference from applying the value itself;
            // environmentPreference holds the choice.
            return false;
        });
    }

    /**
     * Protected hook so subclasses can change how the list preference is looked up.
     */
    protected ListPreference get(PreferenceScreen screen, String key) {
        return (ListPreference) screen.findPreference(key);
    }

    public interface OnEnvironmentChangedListener {
        void onEnvironmentChanged(String environment);
    }
}
