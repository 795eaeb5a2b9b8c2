package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Slider levels for a blind. The JSON key for the list is the singular "level".
 */
public class Levels {

    @SerializedName("level")
    public List<Level> levels;

    /**
     * Position of open.
     *
     * @see #levels
     */
    public int maximum;

    /**
     * Position of closed.
     *
     * @see #levels
     */
    public int minimum;

    public int resolution;

    public int various;

    public int unknown;
}
