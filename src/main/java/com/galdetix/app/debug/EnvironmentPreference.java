/*
 * String preference whose reads prefer the environment of a given system over the stored value.
 */
package com.galdetix.app.debug;

import android.content.SharedPreferences;

import com.galdetix.app.preference.StringPreference;

public class EnvironmentPreference extends StringPreference {

    private final com.galdetix.core.system.System selectedSystem;

    public EnvironmentPreference(SharedPreferences preferences, String key, String defaultValue, com.galdetix.core.system.System selectedSystem) {
        super(preferences, key, defaultValue);
        this.selectedSystem = selectedSystem;
    }

    @Override
    public String get() {
        // With a system present, set() still writes storage, but get() keeps returning the
        // system's environment name.
        return selectedSystem != null ? selectedSystem.environment.name() : super.get();
    }
}
