package com.galdetix.api.project.data.blind;

import com.google.gson.annotations.SerializedName;

/**
 * Blind state.
 */
public class State {

    /**
     * Level of the blind.
     *
     * <p>As a percent, 0-100.
     */
    public int level;

    /**
     * Level before the blind moved.
     *
     * <p>As a percent, 0-100.
     */
    @SerializedName("level_previous")
    public int previousLevel;

    /**
     * Moving state.
     */
    public MovingState moving;

    /**
     * Read from the "moving" object, and null when the JSON has none. It shares the level_target
     * and ramp_rate keys with Moving.
     */
    public static class MovingState {

        /**
         * Estimated current level of the blind.
         *
         * <p>As a percent, 0-100.
         */
        @SerializedName("level_estimated")
        public int estimatedLevel;

        /**
         * Level the blind is moving to.
         *
         * <p>As a percent, 0-100.
         */
        @SerializedName("level_target")
        public int targetLevel;

        /**
         * Speed the blind moves.
         */
        @SerializedName("ramp_rate")
        public int rampRate;

        /**
         * The time the blind has been moving.
         */
        @SerializedName("time_elapsed")
        public int elapsedTime;
    }

}
