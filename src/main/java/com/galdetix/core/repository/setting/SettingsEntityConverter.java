/*
 * Tells the Cupboard library how to read Setting objects from the settings table, which has two
 * text columns, name and value, read by position.
 */
package com.galdetix.core.repository.setting;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

import nl.qbusict.cupboard.convert.EntityConverter;

public final class SettingsEntityConverter implements EntityConverter<Setting>
{
    /**
     * Cursor positions must follow the column order from getColumns: name at 0, then value at 1.
     */
    static final int INDEX_NAME = 0;
    static final int INDEX_VALUE = 1;

    @Override
    public void toValues(Setting entity, ContentValues values)
    {
    }

    @Override
    public Setting fromCursor(Cursor cursor)
    {
        // Both columns are read as strings by fixed index, so the cursor's columns must be in
        // getColumns order.
        return new Setting(
                cursor.getString(INDEX_NAME),
                cursor.getString(INDEX_VALUE));
    }

    @Override
    public Long getId(Setting entity)
    {
        return 0L;
    }

    @Override
    public void setId(Long id, Setting entity)
    {
    }

    @Override
    public List<Column> getColumns()
    {
        return Arrays.asList(
                new Column("name", ColumnType.TEXT),
                new Column("value", ColumnType.TEXT));
    }

    @Override
    public String getTable()
    {
        return "settings";
    }
}
