/*
 * Gathers key, value and url_id for a driver localization value row into one ContentValues,
 * through chained setters that return the builder itself.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class Driver_localization_valuesValuesBuilder {
    ContentValues values = new ContentValues();

    public Driver_localization_valuesValuesBuilder key(String key) {
        values.put("key", key);
        return this;
    }

    public Driver_localization_valuesValuesBuilder value(String value) {
        values.put("value", value);
        return this;
    }

    /**
     * A null Integer is stored as a null url_id entry rather than being left out of the map.
     */
    public Driver_localization_valuesValuesBuilder urlId(Integer urlId) {
        values.put("url_id", urlId);
        return this;
    }

    public Driver_localization_valuesValuesBuilder urlId(Long urlId) {
        values.put("url_id", urlId);
        return this;
    }

    public ContentValues values() {
        return values;
    }
}
