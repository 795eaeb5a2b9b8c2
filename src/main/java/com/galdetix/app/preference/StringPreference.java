/*
 * Reads and writes one string under a fixed SharedPreferences key, returning the default when
 * nothing is stored. set uses apply, so a get that follows in the same process already sees the
 * new value.
 */
package com.galdetix.app.preference;

import android.content.SharedPreferences;

public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        return preferences.getString(key, defaultValue);
    }

    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
