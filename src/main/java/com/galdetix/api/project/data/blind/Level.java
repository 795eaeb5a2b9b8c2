package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

/**
 * A single possible level for a blind.
 */
public class Level {

    /**
     * Text to display when the blind is "on" at this level.
     */
    public String activeText;

    /**
     * Color to use when the blind is "on" at this level.
     */
    public String activeColor;

    /**
     * Text to display when the blind is "off" at this level.
     */
    public String inactiveText;

    /**
     * Color to use when the blind is "off" at this level.
     */
    public String inactiveColor;

    /**
     * Display name.
     */
    public String name;

    /**
     * Position of this level on the slider.
     */
    public int level;

    /**
     * Read from the "level_setable" key. This is the per-level counterpart of
     * Setup#hasLevelDiscreteControl, which links back to it.
     */
    @SerializedName("level_setable")
    public boolean isLevelSetable;

    /**
     *  Binding ID to use to send RELEASE, first percent, and second percent commands.
     */
    public int buttonLinkBindingId;

}
