package com.galdetix.android.ui.widget.circle.component;

import android.graphics.Shader;

/**
 * State information for a ring: a tag, its gradient colors and gradient type.
 */

public class RingState {
    public String tag;
    public int[] gradientColors;
    public int gradientType;
    /**
     * Not set by the constructor; it stays null until setGradient is called.
     */
    private Shader gradient;

    public RingState(String tag, int[] colors, @CircleWidgetTypes.GradientType int gradientType) {
        this.tag = tag;
        this.gradientColors = colors;
        this.gradientType = gradientType;
    }

    public void setGradient(Shader gradient) {
        this.gradient = gradient;
    }

    public Shader getGradient() {
        return gradient;
    }
}
