/*
 * Maps rows of the items table to Item objects for Cupboard. fromCursor reads every field by fixed
 * column position, so the INDEX constants must match the order in which getColumns lists the
 * columns. Only reading is implemented: toValues writes nothing and setId changes nothing, so
 * Cupboard cannot use this converter to write items.
 */
package com.galdetix.core.repository;

import android.content.ContentValues;
import android.database.Cursor;

import com.galdetix.core.project.Item;

import java.util.Arrays;
import java.util.List;

import nl.qbusict.cupboard.convert.EntityConverter;

final class ItemEntityConverter implements EntityConverter<Item>
{
    /**
     * Positions of each column in the cursor, mirroring the order of the list in getColumns;
     * reordering one without the other makes fromCursor read the wrong fields.
     */
    static final int INDEX_ID = 0;
    static final int INDEX_PARENT_ID = 1;
    static final int INDEX_NAME = 2;
    static final int INDEX_TYPE = 3;
    static final int INDEX_POSITION = 4;
    static final int INDEX_PROXY = 5;
    static final int INDEX_CAPABILITIES = 6;
    static final int INDEX_HIDDEN = 7;
    static final int INDEX_ICON = 8;
    static final int INDEX_TEMPERATURE_HIDDEN = 9;
    static final int INDEX_BUILDING_ID = 10;
    static final int INDEX_PROTOCOL_ID = 11;
    static final int INDEX_PROTOCOL_FILENAME = 12;
    static final int INDEX_LOCALE_LANGUAGE_ID = 13;
    static final int INDEX_LOCALE_REGION_ID = 14;

    @Override
    public String getTable()
    {
        return "items";
    }

    @Override
    public List<Column> getColumns()
    {
        return Arrays.asList(
                new Column("id", ColumnType.INTEGER),
                new Column("parent_id", ColumnType.INTEGER),
                new Column("name", ColumnType.TEXT),
                new Column("type", ColumnType.INTEGER),
                new Column("position", ColumnType.INTEGER),
                new Column("proxy", ColumnType.TEXT),
                new Column("capabilities", ColumnType.TEXT),
                new Column("hidden", ColumnType.INTEGER),
                new Column("icon", ColumnType.TEXT),
                new Column("temperature_hidden", ColumnType.INTEGER),
                new Column("building_id", ColumnType.INTEGER),
                new Column("protocol_id", ColumnType.INTEGER),
                new Column("protocol_filename", ColumnType.TEXT),
                new Column("language_id", ColumnType.INTEGER),
                new Column("region_id", ColumnType.INTEGER)
        );
    }

    /**
     * Builds an Item straight from the positional indexes, never from column names; the numeric
     * fields are all read with getInt.
     */
    @Override
    public Item fromCursor(Cursor cursor)
    {
        return Item.build()
                .id(cursor.getInt(INDEX_ID))
                .parentId(cursor.getInt(INDEX_PARENT_ID))
                .name(cursor.getString(INDEX_NAME))
                .type(cursor.getInt(INDEX_TYPE))
                .position(cursor.getInt(INDEX_POSITION))
                .proxy(cursor.getString(INDEX_PROXY))
                .capabilities(cursor.getString(INDEX_CAPABILITIES))
                .hidden(cursor.getInt(INDEX_HIDDEN))
                .icons(cursor.getString(INDEX_ICON))
                .temperatureHidden(cursor.getInt(INDEX_TEMPERATURE_HIDDEN))
                .buildingId(cursor.getInt(INDEX_BUILDING_ID))
                .protocolId(cursor.getInt(INDEX_PROTOCOL_ID))
                .protocolFilename(cursor.getString(INDEX_PROTOCOL_FILENAME))
                .languageId(cursor.getInt(INDEX_LOCALE_LANGUAGE_ID))
                .regionId(cursor.getInt(INDEX_LOCALE_REGION_ID))
                .create();
    }

    /**
     * Used by Cupboard as the entity's identifier; the item's id is returned boxed as a Long.
     */
    @Override
    public Long getId(Item item)
    {
        return item.id;
    }

    @Override
    public void setId(Long id, Item item)
    {

    }

    @Override
    public void toValues(Item entity, ContentValues values)
    {
    }
}
