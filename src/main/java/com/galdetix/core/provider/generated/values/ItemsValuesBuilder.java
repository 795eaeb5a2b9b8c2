/*
 * Assembles one ContentValues for an items row from chained setters, each putting one column under
 * its snake_case name, so parentId goes to parent_id and temperatureHidden to temperature_hidden.
 * Numeric columns take Integer or Long, and text columns take String. Only columns whose setter
 * was called appear as keys; an unset column is absent, which differs from one set to null.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class ItemsValuesBuilder {
    /**
     * Single map behind every setter and values(); nothing here clears it, so reusing one builder
     * carries earlier columns into the next row.
     */
    ContentValues values = new ContentValues();

    public ItemsValuesBuilder id(Integer id) {
        values.put("id", id);
        return this;
    }

    /**
     * Long overload for ids outside Integer range; it writes the same id key and replaces any
     * Integer set before it.
     */
    public ItemsValuesBuilder id(Long id) {
        values.put("id", id);
        return this;
    }

    public ItemsValuesBuilder parentId(Integer parentId) {
        values.put("parent_id", parentId);
        return this;
    }

    public ItemsValuesBuilder parentId(Long parentId) {
        values.put("parent_id", parentId);
        return this;
    }

    public ItemsValuesBuilder name(String name) {
        values.put("name", name);
        return this;
    }

    public ItemsValuesBuilder type(Integer type) {
        values.put("type", type);
        return this;
    }

    public ItemsValuesBuilder type(Long type) {
        values.put("type", type);
        return this;
    }

    public ItemsValuesBuilder position(Integer position) {
        values.put("position", position);
        return this;
    }

    public ItemsValuesBuilder position(Long position) {
        values.put("position", position);
        return this;
    }

    /**
     * proxy, capabilities and icon are stored exactly as passed, with no parsing or checks here.
     */
    public ItemsValuesBuilder proxy(String proxy) {
        values.put("proxy", proxy);
        return this;
    }

    public ItemsValuesBuilder capabilities(String capabilities) {
        values.put("capabilities", capabilities);
        return this;
    }

    /**
     * hidden is stored as a plain number; nothing limits it to 0 or 1.
     */
    public ItemsValuesBuilder hidden(Integer hidden) {
        values.put("hidden", hidden);
        return this;
    }

    public ItemsValuesBuilder hidden(Long hidden) {
        values.put("hidden", hidden);
        return this;
    }

    public ItemsValuesBuilder icon(String icon) {
        values.put("icon", icon);
        return this;
    }

    /**
     * temperature_hidden likewise accepts any Integer or Long, and a null argument puts a null
     * value under the key.
     */
    public ItemsValuesBuilder temperatureHidden(Integer temperatureHidden) {
        values.put("temperature_hidden", temperatureHidden);
        return this;
    }

    public ItemsValuesBuilder temperatureHidden(Long temperatureHidden) {
        values.put("temperature_hidden", temperatureHidden);
        return this;
    }

    public ItemsValuesBuilder buildingId(Integer buildingId) {
        values.put("building_id", buildingId);
        return this;
    }

    public ItemsValuesBuilder buildingId(Long buildingId) {
        values.put("building_id", buildingId);
        return this;
    }

    public ItemsValuesBuilder protocolId(Integer protocolId) {
        values.put("protocol_id", protocolId);
        return this;
    }

    public ItemsValuesBuilder protocolId(Long protocolId) {
        values.put("protocol_id", protocolId);
        return this;
    }

    public ItemsValuesBuilder protocolFilename(String protocolFilename) {
        values.put("protocol_filename", protocolFilename);
        return this;
    }

    public ItemsValuesBuilder languageId(Integer languageId) {
        values.put("language_id", languageId);
        return this;
    }

    public ItemsValuesBuilder languageId(Long languageId) {
        values.put("language_id", languageId);
        return this;
    }

    public ItemsValuesBuilder regionId(Integer regionId) {
        values.put("region_id", regionId);
        return this;
    }

    public ItemsValuesBuilder regionId(Long regionId) {
        values.put("region_id", regionId);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later setter calls still change the
     * ContentValues already handed out.
     */
    public ContentValues values() {
        return values;
    }
}
