package com.galdetix.android.ui.slider;

import android.support.annotation.NonNull;

/**
 * Range calculates mapping between display values (eg. audio volume or light level percentages) and horizontal
 * position on the screen.
 */
class Range  {

    /**
     * x is the thumb's left edge in xLeft..xRight, delta its 0..1 fraction, v the display value.
     */
    final float thumbHalf;
    int vMin;
    int vMax;
    float vRange;
    float delta;
    float x;
    int v;

    private final float xRightActual;
    private final float xWidthActual;
    private final float xLeft;
    private final float xRight;
    float xWidth;

    /**
     * @param leftPositionX - position of left of the value displayed
     * @param rightPositionX - position of right of value displayed
     */
    Range(float thumbWidth, float leftPositionX, float rightPositionX, int displayMinVal, int displayMaxVal) {
        vMin = displayMinVal;
        vMax = displayMaxVal;
        vRange = displayMaxVal - displayMinVal;

        // Endpoints may be passed in either order.
        xLeft = Math.min(leftPositionX, rightPositionX);
        xRightActual = Math.max(leftPositionX, rightPositionX);
        xWidthActual = Math.abs(xRightActual - leftPositionX);

        thumbHalf = thumbWidth / 2;
        // valid values of x are from xLeft to xRightActual - thumbWidth
        // so the thumb is fully on the slider track.
        xRight = xRightActual - thumbWidth;
        // therefore width of the valid values of x is:
        xWidth = Math.abs(xRight - xLeft);
    }

    /**
     * Use when the size of the track has changed - eg. if the user rotates the screen.
     */
    public Range setSize(int x1, int x2) {
        // Keeps delta so the thumb holds its relative position on the new track.
        Range range = new Range(thumbHalf * 2, x1, x2, vMin, vMax);
        range.setDelta(delta);
        check();
        return range;
    }

    public Range clone() {
        Range range = new Range(thumbHalf * 2, xLeft, xRightActual, vMin, vMax);
        range.x = x;
        range.delta = delta;
        range.v = v;
        check();
        return range;
    }

    void setValues(int display_min_val, int display_max_val) {
        vMin = display_min_val;
        vMax = display_max_val;
        vRange = display_max_val - display_min_val;
        // Reapplying v clamps it into the new bounds and recomputes delta and x.
        setV(v);
    }

    void setX(float x) {
        this.x = Math.max(xLeft, Math.min(xRight, x));
        this.delta = (x - xLeft) / xWidth;
        // Range 0..100 over xLeft 0, xWidth 180: x 90 gives delta 0.5 and v 50.
        this.v = Math.round(this.vRange * this.delta + vMin);
        check();
    }

    void setDelta(float delta) {
        this.delta = Math.min(1, Math.max(0, delta));
        this.x = this.xWidth * delta + this.xLeft;
        this.v = Math.round(this.vRange * delta + vMin);
        check();
    }

    private void check() {
        // Pins an out-of-bounds v to the nearest end and moves delta and x to match.
        if (v < vMin) {
            v = vMin;
            delta = 0;
            x = xLeft;
        } else if (v > vMax) {
            v = vMax;
            delta = 1;
            x = xRight;
        }
    }

    void setV(int v) {
        this.v = Math.min(this.vMax, Math.max(this.vMin, v));
        float delta = ((float)(this.v - this.vMin) / this.vRange);
        this.delta = delta;
        this.x = this.xWidth * delta + this.xLeft;
        check();
    }

    float getX() {
        return x;
    }
    int getV() {
        return v;
    }

    public float getDelta() {
        return delta;
    }

    int snapValue(int _v) {
        // Clamps only; the two-argument overload also snaps to a step.
        return Math.min(vMax, Math.max(vMin, _v));
    }

    float normalized(float value, float snapStep) {
        // Returns the x of the nearest allowed value: range 0..100, xWidth 180, step 10, input 95
        // gives v 53, snapped 50, x 90.
        float min_x = Math.max(xLeft, Math.min(xRight, value));
        float delta = (min_x - xLeft) / xWidth;

        // round to nearest int
        int value_i = Math.round(this.vRange * delta + this.vMin);

        // snap to the step if needed
        value_i = snapValue(value_i, snapStep);

        // display value of the snapped value, converted back to 0-1
        delta = (((float)(Math.min(this.vMax, Math.max(this.vMin, value_i)))) - this.vMin) / this.vRange;

        // x value of the snapped value
        return this.xWidth * delta + this.xLeft;
    }

    // snaps the value to the nearest multiple of snapStep, clamped to the display range
    int snapValue(int value_ToSnap, float snapStep) {
        // is the value divisible by stepSize?
        float remainder = ((float)value_ToSnap) % snapStep;
        int snapped;
        if (remainder != 0) {
            // round down below half a step, up otherwise
            snapped = (int)((remainder < snapStep * 0.5 ? value_ToSnap : value_ToSnap + snapStep) - remainder);
        } else {
            snapped = value_ToSnap;
        }
        // Clamped afterwards so rounding up past vMax lands on vMax.
        return Math.min(vMax, Math.max(vMin, snapped));
    }

    @NonNull
    @Override
    public String toString() {
        return "Range{" +
                "xRightActual=" + xRightActual +
                ", xWidthActual=" + xWidthActual +
                ", xLeft=" + xLeft +
                ", xRight=" + xRight +
                ", xWidth=" + xWidth +
                ", thumbHalf=" + thumbHalf +
                ", display value min=" + vMin +
                ", display value max=" + vMax +
                ", display value range =" + vRange +
                ", delta=" + delta +
                ", x value=" + x +
                ", display value=" + v +
                '}';
    }

}
