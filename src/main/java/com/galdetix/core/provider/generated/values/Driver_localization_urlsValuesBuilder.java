/*
 * Fills a ContentValues for a driver localization URL row with an id and url; each setter
 * overwrites any earlier value for its key, so calling id(Integer) and then id(Long) leaves the
 * Long.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class Driver_localization_urlsValuesBuilder {
    ContentValues values = new ContentValues();

    public Driver_localization_urlsValuesBuilder id(Integer id) {
        values.put("id", id);
        return this;
    }

    public Driver_localization_urlsValuesBuilder id(Long id) {
        values.put("id", id);
        return this;
    }

    public Driver_localization_urlsValuesBuilder url(String url) {
        values.put("url", url);
        return this;
    }

    public ContentValues values() {
        return values;
    }
}
