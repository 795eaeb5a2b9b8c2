/*
 * Collects item_id, room_id, menu_type and position for a visible items row into a ContentValues,
 * with each setter returning this so calls chain. Every numeric column has Integer and Long
 * overloads that write the same key, so the later call replaces the earlier one.
 */
package com.galdetix.core.provider.generated.values;

import android.content.ContentValues;

public class Visible_itemsValuesBuilder {
    ContentValues values = new ContentValues();

    public Visible_itemsValuesBuilder itemId(Integer itemId) {
        values.put("item_id", itemId);
        return this;
    }

    public Visible_itemsValuesBuilder itemId(Long itemId) {
        values.put("item_id", itemId);
        return this;
    }

    public Visible_itemsValuesBuilder roomId(Integer roomId) {
        values.put("room_id", roomId);
        return this;
    }

    public Visible_itemsValuesBuilder roomId(Long roomId) {
        values.put("room_id", roomId);
        return this;
    }

    public Visible_itemsValuesBuilder menuType(Integer menuType) {
        values.put("menu_type", menuType);
        return this;
    }

    public Visible_itemsValuesBuilder menuType(Long menuType) {
        values.put("menu_type", menuType);
        return this;
    }

    /**
     * position is stored as given; nothing here checks it against other rows or keeps it unique.
     */
    public Visible_itemsValuesBuilder position(Integer position) {
        values.put("position", position);
        return this;
    }

    public Visible_itemsValuesBuilder position(Long position) {
        values.put("position", position);
        return this;
    }

    public ContentValues values() {
        return values;
    }
}
