/*
 * Holds a fixed description of a balloon: a size constant, a color constant, a tag, a value range
 * and a resolution. Instances come only from Builder.create, which checks the range and the tag
 * before it calls the package-private constructor. Size and color default to large and white.
 */
package com.galdetix.android.ui.widget.circle.component;

public class BalloonSpec {

    public final int size;
    public final int color;
    public final String tag;
    public final float min;
    public final float max;
    public final double resolution;

    public static Builder build() {
        return new Builder();
    }

    BalloonSpec(int size, int color, String tag, float min, float max, double resolution) {
        this.size = size;
        this.color = color;
        this.tag = tag;
        this.min = min;
        this.max = max;
        // A resolution of zero is replaced by 1.0, so the stored field is never zero; the builder
        // also starts it at 1.0.
        if (resolution == 0) {
            resolution = 1.0f;
        }
        this.resolution = resolution;
    }

    public static class Builder {

        private int size = CircleWidgetTypes.BalloonSize.BALLOON_SIZE_L;
        private int color = CircleWidgetTypes.BalloonColor.BALLOON_COLOR_WHITE;
        private String tag;
        /**
         * -1 marks a bound as unset and create rejects it, so a bound of exactly -1 cannot be
         * supplied.
         */
        private float min = -1;
        private float max = -1;
        private double resolution = 1.0;

        public Builder size(@CircleWidgetTypes.BalloonSize int size) {
            this.size = size;
            return this;
        }

        public Builder color(@CircleWidgetTypes.BalloonColor int color) {
            this.color = color;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        public Builder resolution(double resolution) {
            this.resolution = resolution;
            return this;
        }

        public BalloonSpec create() {
            // The checks run in this order: both bounds set, then min below max, then a non-empty
            // tag. For example, min 10 with max 10 fails the second check.
            if (min == -1 || max == -1) {
                throw new IllegalArgumentException("Must supply a range of values");
            }
            if (min >= max) {
                throw new IllegalArgumentException("Max value must be greater than min value");
            }
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("Must supply a balloon tag");
            }
            return new BalloonSpec(size, color, tag, min, max, resolution);
        }
    }
}
