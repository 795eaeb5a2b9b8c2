package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

/**
 * Move state data.
 */
public class Moving {

    /**
     * Target position.
     *
     * <p>As a percent, 0-100.
     */
    @SerializedName("level_target")
    public int movingTarget;

    /**
     * Movement speed.
     *
     * <p>Unit for this field is unknown.
     */
    @SerializedName("ramp_rate")
    public int rampRate;
}
