/*
 * Holds the custom_setting array as CustomSetting entries. An absent key leaves an empty immutable
 * list.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LockCustomSettings
{
    @SerializedName("custom_setting")
    private List<CustomSetting> customSettings = Collections.emptyList();

    public List<CustomSetting> getCustomSettings()
    {
        return customSettings;
    }
}
