/*
 * Gson-mapped light capability flags. The JSON keys ramp_level and set_level fill the camel-case
 * fields, while dimmer matches its field name directly.
 */
package com.galdetix.core.project;

import com.google.gson.annotations.SerializedName;

public class LightCapabilities {
    boolean dimmer;
    @SerializedName("ramp_level") boolean rampLevel;
    @SerializedName("set_level") boolean setLevel;
}
