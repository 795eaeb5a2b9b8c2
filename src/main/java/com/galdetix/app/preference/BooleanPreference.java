/*
 * Reads and writes one boolean under a fixed key in the given SharedPreferences; get returns
 * defaultValue (false with the two-argument constructor) until set stores a value.
 */
package com.galdetix.app.preference;

import android.content.SharedPreferences;

public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        // apply writes to disk in the background, but get sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
