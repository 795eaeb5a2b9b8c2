/*
 * Collects the driver locale columns device_id and locale_url_id into one ContentValues through
 * chained setters that each return this.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class Driver_localeValuesBuilder {
    ContentValues values = new ContentValues();

    public Driver_localeValuesBuilder deviceId(Integer deviceId) {
        values.put("device_id", deviceId);
        return this;
    }

    public Driver_localeValuesBuilder deviceId(Long deviceId) {
        values.put("device_id", deviceId);
        return this;
    }

    public Driver_localeValuesBuilder localeUrlId(Integer localeUrlId) {
        values.put("locale_url_id", localeUrlId);
        return this;
    }

    public Driver_localeValuesBuilder localeUrlId(Long localeUrlId) {
        values.put("locale_url_id", localeUrlId);
        return this;
    }

    /**
     * Returns the live map, not a copy, so setters called afterwards still change what the caller
     * holds.
     */
    public ContentValues values() {
        return values;
    }
}
