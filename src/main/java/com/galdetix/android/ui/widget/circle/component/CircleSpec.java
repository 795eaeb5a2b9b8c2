/*
 * Describes the inner circle as two gradient color arrays, one for the active state and one for
 * the inactive state, plus a tick mark flag. The builder fills the arrays either from a preset,
 * which reads color resources through the given context, or from arrays the caller passes in.
 * create checks that both arrays are non-empty and stores the same array references.
 */
package com.galdetix.android.ui.widget.circle.component;

import android.content.Context;

import com.galdetix.android.ui.R;

/**
 * This class specifies the look of the inner circle: an active and an inactive gradient set, and whether
 * a tick mark is shown.
 */

public class CircleSpec {

    public final int[] activeGradientColors;
    public final int[] inactiveGradientColors;
    /**
     * Unlike the color arrays, this field is not final, so it can change after create.
     */
    public boolean hasTickMark;

    CircleSpec(int[] activeGradientColors, int[] inactiveGradientColors, boolean hasTickMark) {
        this.activeGradientColors = activeGradientColors;
        this.inactiveGradientColors = inactiveGradientColors;
        this.hasTickMark = hasTickMark;
    }

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {

        private int[] activeGradientColors;
        private int[] inactiveGradientColors;
        private boolean hasTickMark;

        /**
         * Only the default preset is accepted and any other value throws. Each call overwrites
         * both arrays, so call it before activeGradientColors or inactiveGradient if custom colors
         * should win.
         */
        public Builder gradientPreset(@CircleWidgetTypes.CircleGradientPreset int presetType, Context context) {
            //TODO: Load the Various Skins for active and inactive states
            if (presetType == CircleWidgetTypes.CircleGradientPreset.CIRCLE_GRADIENT_PRESET_DEFAULT) {
                // Each preset array holds four colors read from resources.
                this.activeGradientColors = new int[]{
                        context.getResources().getColor(R.color.circle_gradient_default_active_1),
                        context.getResources().getColor(R.color.circle_gradient_default_active_2),
                        context.getResources().getColor(R.color.circle_gradient_default_active_3),
                        context.getResources().getColor(R.color.circle_gradient_default_active_4)
                };
                this.inactiveGradientColors  = new int[]{
                        context.getResources().getColor(R.color.circle_gradient_default_active_1),
                        context.getResources().getColor(R.color.circle_gradient_default_active_2),
                        context.getResources().getColor(R.color.circle_gradient_default_active_3),
                        context.getResources().getColor(R.color.circle_gradient_default_active_4)
                };
            } else {
                throw new IllegalArgumentException("Invalid gradient preset");
            }
            return this;
        }

        public Builder activeGradientColors(int[] colors) {
            this.activeGradientColors = colors;
            return this;
        }

        public Builder inactiveGradient(int[] colors) {
            this.inactiveGradientColors = colors;
            return this;
        }

        public Builder hasTickMark(boolean hasTickMark) {
            this.hasTickMark = hasTickMark;
            return this;
        }

        public CircleSpec create() {
            // Both arrays must be set before create because their lengths are read here; an empty
            // array throws.
            if (activeGradientColors.length < 1 || inactiveGradientColors.length < 1) {
                throw new IllegalArgumentException("Must supply an active and inactive gradient set");
            }
            return new CircleSpec(activeGradientColors, inactiveGradientColors, hasTickMark);
        }
    }
}
