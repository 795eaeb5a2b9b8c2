/*
 * Builds a name and value pair of strings for a settings row; setting either one twice keeps only
 * the last value.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class SettingsValuesBuilder {
    ContentValues values = new ContentValues();

    public SettingsValuesBuilder name(String name) {
        values.put("name", name);
        return this;
    }

    public SettingsValuesBuilder value(String value) {
        values.put("value", value);
        return this;
    }

    public ContentValues values() {
        return values;
    }
}
