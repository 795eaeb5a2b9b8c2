/*
 * A mutable pair of public name and value strings, both set at construction.
 */
package com.galdetix.api.project.data.locks;

public class LockSetting
{
    public String name;
    public String value;

    public LockSetting(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
