package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

/**
 * Setup data.
 */
public class Setup {

    @SerializedName("can_stop")
    public boolean canStop;

    /**
     * Whether a particular level can be set.
     *
     * @see Level#isLevelSetable
     * @see #levels
     */
    @SerializedName("level_discrete_control")
    public boolean hasLevelDiscreteControl;

    /**
     * Whether the blind has a level.
     *
     * @see #levels
     */
    @SerializedName("has_level")
    public boolean hasLevel;

    /**
     * Lock flags read from "movement_locked" and "type_locked". They sit beside the movement and
     * type settings below.
     */
    @SerializedName("movement_locked")
    public boolean isMovementLocked;
    @SerializedName("type_locked")
    public boolean isTypeLocked;

    /**
     * Level state.
     */
    public Levels levels;

    /**
     * Movement configuration.
     */
    public int movement;

    /**
     * Ids of the neighbouring blinds. Both stay 0 when the key is absent.
     */
    @SerializedName("blind_previous")
    public long previousBlind = 0;

    @SerializedName("blind_next")
    public long nextBlind = 0;

    public boolean online;

    /**
     * The device ID of a secondary control surface.
     */
    @SerializedName("secondary_control_proxy_id")
    public long secondaryControlProxyId = 0;

    /**
     * Possible movements.
     *
     * @see #movement
     */
    public int[] movements;

    /**
     * Possible blind types.
     *
     * @see #type
     */
    public int[] types;

    /**
     * Blind type.
     */
    public int type;

}
