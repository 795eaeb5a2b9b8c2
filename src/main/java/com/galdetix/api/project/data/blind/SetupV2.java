/*
 * Gson-mapped blind setup that treats blinds and louvers as two separate parts. Each part has its
 * own presence flag, stop support, level designation flag, preset count, and current level and
 * preset.
 */
package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

public class SetupV2 {

    /**
     * When a key is missing from the JSON, these fields keep Gson's primitive defaults of 0 and
     * false.
     */
    @SerializedName("blinds_preset_count")
    public int blindsPresetCount;

    @SerializedName("can_designate_blinds_level")
    public boolean canDesignateBlindsLevel;

    @SerializedName("can_stop_blinds")
    public boolean canStopBlinds;

    @SerializedName("can_stop_louvers")
    public boolean canStopLouvers;

    @SerializedName("current_blinds_level")
    public int currentBlindsLevel;

    @SerializedName("current_blinds_preset")
    public int currentBlindsPreset;

    @SerializedName("current_louvers_level")
    public int currentLouversLevel;

    @SerializedName("current_louvers_preset")
    public int currentLouversPreset;

    @SerializedName("has_blinds")
    public boolean hasBlinds;

    @SerializedName("has_louvers")
    public boolean hasLouvers;

    @SerializedName("can_designate_louvers_level")
    public boolean isCanDesignateLouversLevel;

    @SerializedName("louvers_preset_count")
    public int louversPresetCount;
}
