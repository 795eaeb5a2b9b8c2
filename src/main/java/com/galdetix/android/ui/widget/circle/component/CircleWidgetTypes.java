/*
 * Groups the int constants that configure the circle widget: widget kind, control mode, balloon
 * mode, ring shape, balloon size, balloon color, gradient preset, gradient type, button position
 * and text position. Each nested IntDef annotation lists the values allowed for an int parameter
 * or field that it marks. The spec builders use them this way, for example
 * BalloonSpec.Builder.size.
 */
package com.galdetix.android.ui.widget.circle.component;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CircleWidgetTypes {

    /**
     * SOURCE retention keeps these annotations only for compile-time lint checks and drops them
     * from the compiled classes, so nothing checks the values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BaseWidgetTypeId.TSTAT, BaseWidgetTypeId.HUMIDITY, BaseWidgetTypeId.SECURITY, BaseWidgetTypeId.POOL, BaseWidgetTypeId.VOICE})
    public @interface BaseWidgetTypeId {
        // Fields declared in an interface are implicitly public, static and final, so each of
        // these is a compile-time constant.
        int TSTAT = 0;
        int HUMIDITY = 1;
        int SECURITY = 2;
        int POOL = 3;
        int VOICE = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ControlMode.CONTROLS_NONE, ControlMode.CONTROLS_UP_DOWN_ARROWS})
    public @interface ControlMode {
        int CONTROLS_NONE = 0;
        int CONTROLS_UP_DOWN_ARROWS = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BalloonMode.BALLOONS_NONE, BalloonMode.BALLOONS_SINGLE, BalloonMode.BALLOONS_DOUBLE})
    public @interface BalloonMode {
        int BALLOONS_NONE = 0;
        int BALLOONS_SINGLE = 1;
        int BALLOONS_DOUBLE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RingShape.RING_SEMI_CIRCLE, RingShape.RING_FULL_CIRCLE})
    public @interface RingShape {
        int RING_SEMI_CIRCLE = 0;
        int RING_FULL_CIRCLE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BalloonSize.BALLOON_SIZE_S, BalloonSize.BALLOON_SIZE_M, BalloonSize.BALLOON_SIZE_L})
    public @interface BalloonSize {
        int BALLOON_SIZE_S = 0;
        int BALLOON_SIZE_M = 1;
        int BALLOON_SIZE_L = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BalloonColor.BALLOON_COLOR_ORANGE, BalloonColor.BALLOON_COLOR_BLUE, BalloonColor.BALLOON_COLOR_WHITE,
            BalloonColor.BALLOON_COLOR_YELLOW, BalloonColor.BALLOON_COLOR_LT_BLUE, BalloonColor.BALLOON_COLOR_RED})
    public @interface BalloonColor {
        int BALLOON_COLOR_ORANGE = 0;
        int BALLOON_COLOR_BLUE = 1;
        // BalloonSpec.Builder uses this as its default color.
        int BALLOON_COLOR_WHITE = 2;
        int BALLOON_COLOR_YELLOW = 3;
        int BALLOON_COLOR_LT_BLUE = 4;
        int BALLOON_COLOR_RED = 5;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CircleGradientPreset.CIRCLE_GRADIENT_PRESET_DEFAULT})
    public @interface CircleGradientPreset {
        // This is the only value that CircleSpec.Builder.gradientPreset accepts; any other int
        // makes it throw.
        int CIRCLE_GRADIENT_PRESET_DEFAULT = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GradientType.TYPE_LINEAR, GradientType.TYPE_SWEEP})
    public @interface GradientType {
        int TYPE_LINEAR = 0;
        int TYPE_SWEEP = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ControlButtonPosition.BUTTON_POSITION_LEFT, ControlButtonPosition.BUTTON_POSITION_RIGHT})
    public @interface ControlButtonPosition {
        // Numbering starts at 1, so 0 is not a valid position here.
        int BUTTON_POSITION_LEFT = 1;
        int BUTTON_POSITION_RIGHT = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CircleTextPosition.POSITION_CENTER, CircleTextPosition.POSITION_CENTER_LEFT,
            CircleTextPosition.POSITION_CENTER_RIGHT, CircleTextPosition.SUBTEXT_POSITION_ONE,
            CircleTextPosition.SUBTEXT_POSITION_TWO, CircleTextPosition.SUBTEXT_POSITION_THREE,
            CircleTextPosition.SUBTEXT_POSITION_FOUR})
    public @interface CircleTextPosition {
        // The values do not follow declaration order. The subtext positions take 1, 2, 4 and 5,
        // the center takes 3, and center left and center right take 6 and 7, so code must use the
        // names and not assume a sequence.
        int POSITION_CENTER = 3;
        int POSITION_CENTER_LEFT = 6;
        int POSITION_CENTER_RIGHT = 7;
        int SUBTEXT_POSITION_ONE = 1;
        int SUBTEXT_POSITION_TWO = 2;
        int SUBTEXT_POSITION_THREE = 4;
        int SUBTEXT_POSITION_FOUR = 5;
    }
}
