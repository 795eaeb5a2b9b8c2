/*
 * Describes a ring by its shape constant, track and control flags and an array of ring states,
 * built through Builder. create checks only that a shape was set; the flags default to false and
 * the states array may be left null.
 */
package com.galdetix.android.ui.widget.circle.component;

/**
 * This class defines the ring itself: its shape, whether it has a track and controls, and its states.
 */

public class RingSpec {

    public final int shape;
    public final boolean hasTrack;
    public final boolean hasControls;
    public final RingState[] ringStates;

    RingSpec(@CircleWidgetTypes.RingShape int shape, boolean hasTrack, boolean hasControls, RingState[] ringStates) {
        this.shape = shape;
        this.hasTrack = hasTrack;
        this.hasControls = hasControls;
        // The caller's array is stored as it is, so later changes to it show through.
        this.ringStates = ringStates;
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {

        private RingState[] ringStates;
        private boolean hasTrack;
        private boolean hasControls;

        /**
         * -1 is outside the RingShape values and marks the shape as unset, so create throws unless
         * shape was called.
         */
        private int shape = -1;

        public Builder shape(@CircleWidgetTypes.RingShape int shape) {
            this.shape = shape;
            return this;
        }

        public Builder ringStates(RingState[] ringStates) {
            this.ringStates = ringStates;
            return this;
        }

        public Builder hasTrack(boolean hasTrack) {
            this.hasTrack = hasTrack;
            return this;
        }

        public Builder hasControls(boolean hasControls) {
            this.hasControls = hasControls;
            return this;
        }

        public RingSpec create() {
            if (shape == -1) {
                throw new IllegalArgumentException("Must supply a valid shape");
            }
            return new RingSpec(shape, hasTrack, hasControls, ringStates);
        }
    }
}
