/*
 * Gson-mapped blind position after a stop, holding the current and previous level.
 */
package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

public class Stopped {
    public int level;
    @SerializedName("level_previous")
    public int previousLevel;
}
