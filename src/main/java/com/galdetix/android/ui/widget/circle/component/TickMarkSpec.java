/*
 * Holds a fixed min and max range for tick marks, made through Builder, which rejects a range that
 * is unset or empty.
 */
package com.galdetix.android.ui.widget.circle.component;

public class TickMarkSpec {

    public final double min;
    public final double max;

    public static Builder build() {
        return new Builder();
    }

    TickMarkSpec(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public static class Builder {

        private double min = -1;
        private double max = -1;

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        public TickMarkSpec create() {
            // -1 means unset, so -1 cannot be used as a bound. After that check, min must be
            // strictly below max; for example, 0 and 0 throw.
            if (min == -1 || max == -1) {
                throw new IllegalArgumentException("Must supply a range of values");
            }
            if (min >= max) {
                throw new IllegalArgumentException("Max value must be greater than min value");
            }
            return new TickMarkSpec(min, max);
        }
    }
}
