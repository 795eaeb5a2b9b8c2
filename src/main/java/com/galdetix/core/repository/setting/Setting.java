/*
 * Immutable name and value pair that holds one row of the settings table.
 */
package com.galdetix.core.repository.setting;

public class Setting
{
    public final String name;
    public final String value;

    public Setting(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
