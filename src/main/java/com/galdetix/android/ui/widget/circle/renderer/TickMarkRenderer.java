/*
 * Renders a single tick mark placed on the circle widget's ring according to a numeric value. The
 * renderer gives its host one child view, the TickMarkView, and never consumes touches. Setting a
 * value maps it through the host's globalMin and globalMax onto the part of the ring outside the
 * cutout gap. It then moves the view's center to that point and rotates the drawn line so it stays
 * radial. Animating instead sweeps the view along the arc with ArcAnimation, and each frame
 * publishes the value for the current angle to observeValues subscribers. currentValue is shared
 * by TickMark and its view, and -1 means nothing has been set, so nothing is drawn.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.widget.circle.component.TickMarkSpec;
import com.galdetix.android.ui.widget.circle.view.BaseCircleWidget;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class TickMarkRenderer implements ComponentRenderer {
    private static final String TAG = TickMarkRenderer.class.getSimpleName();

    private TickMark tickmark;
    private BaseCircleWidget baseCircleWidget;


    public TickMarkRenderer(BaseCircleWidget baseCircleWidget, TickMarkSpec tickMarkSpec) {
        this.baseCircleWidget = baseCircleWidget;
        this.tickmark = new TickMark(baseCircleWidget.getContext(), tickMarkSpec);
    }

    /**
     * Builds a new list on each call holding only the tick mark view; the host adds these views as
     * children when it registers the renderer.
     */
    @Override
    public List<View> subViews() {
        List<View> views = new ArrayList<>();
        views.add(tickmark.tickMarkView);
        return views;
    }

    public TickMarkRenderer.TickMark getTickmark() {
        return tickmark;
    }

    /**
     * Always false, so the host's intercept check never counts the tick mark as handling a touch.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public class TickMark {
        private static final int ANIMATION_DURATION = 500;
        /**
         * Values are emitted only from broadcastValue during animation frames; setTo and redraw
         * emit nothing.
         */
        private PublishSubject<Double> valueSubject = PublishSubject.create();
        /**
         * -1 is the unset marker checked by redraw, onSizeChanged and onDraw, so a value of
         * exactly -1 is treated as unset and is not drawn.
         */
        private float currentValue = -1;

        private final TickMarkView tickMarkView;

        TickMark(Context context, TickMarkSpec tickMarkSpec) {
            tickMarkView = createTickMarkView(context, tickMarkSpec);
        }

        private TickMarkView createTickMarkView(Context context, TickMarkSpec tickMarkSpec) {
            TickMarkView tickMarkView = new TickMarkView(context);
            tickMarkView.setMin(tickMarkSpec.min);
            tickMarkView.setMax(tickMarkSpec.max);
            return tickMarkView;
        }

        /**
         * Re-applies the last value, recomputing position and rotation from the host's current
         * geometry; does nothing before a value has been set.
         */
        public void redraw() {
            if (currentValue != -1)
                tickMarkView.setTo(currentValue);
        }

        public Observable<Double> observeValues() {
            // hide() gives subscribers an Observable that cannot be cast back to push values into
            // the subject.
            return valueSubject.hide();
        }

        public void animateTo(int value) {
            tickMarkView.animateTo(value);
        }

        public void setTo(int value) {
            tickMarkView.setTo(value);
        }

        class TickMarkView extends View {
            private Paint paint = new Paint();
            /**
             * Rotation applied around viewCenter in onDraw; set by rotateView.
             */
            private double angleOffset; // in degrees

            private float radius; // pixels
            private float strokeWidthScaleRatio;
            private float tickMarkLength;
            private PointF viewCenter = new PointF();
            private double min;
            private double max;
            /**
             * Angular size of the ring cutout; values are spread over the remaining 2π minus this
             * gap.
             */
            final double ringGapRadians = (2 * Math.PI) / getResources().getInteger(R.integer.circle_widget_ring_cutout_divisor);
            /**
             * The resource is a percentage, e.g. 90 would place the tick at 0.9 of half the canvas
             * size.
             */
            private float circleScaleRatio = (float) getResources().getInteger(R.integer.base_circle_scale_ratio) / 100f;

            public TickMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);

                paint.setColor(getResources().getColor(R.color.c4_silver));
            }

            public TickMarkView(Context context) {
                this(context, null);
            }

            public TickMarkView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // Both resources are per-mille ratios of the host's canvas size (read from
                // canvasSize.left), so length and stroke scale with the widget; e.g. 1000 px with
                // a ratio of 40 gives a 40 px line.
                tickMarkLength = baseCircleWidget.canvasSize().left * ((float)getResources().getInteger(R.integer.tick_mark_to_circle_scale_ratio) / 1000);
                strokeWidthScaleRatio = (float)getResources().getInteger(R.integer.tick_mark_stroke_scale_ratio) / 1000;
                paint.setStrokeWidth(baseCircleWidget.canvasSize().left * strokeWidthScaleRatio);


            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                float xpad = (float) (getPaddingLeft() + getPaddingRight());
                float ypad = (float) (getPaddingTop() + getPaddingBottom());

                float ww = (float) w - xpad;
                float hh = (float) h - ypad;

                // Center in this view's own coordinates, used as the rotation pivot and the line
                // midpoint in onDraw.
                viewCenter.set(ww/2, hh/2);

                // Distance from the host's center at which the tick mark's center is placed.
                radius = (baseCircleWidget.canvasSize().left/2) * circleScaleRatio;

                super.onSizeChanged(w, h, oldw, oldh);

                // Re-places the tick after a resize so it follows the new radius and view size.
                if (currentValue != -1) {
                    setTo(currentValue);
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (currentValue != -1) {
                    // save and restore keep the rotation from affecting later drawing; the line is
                    // drawn vertically through the center and the rotation turns it radial.
                    canvas.save();
                    canvas.rotate((float) angleOffset, viewCenter.x, viewCenter.y);
                    canvas.drawLine(viewCenter.x, viewCenter.y + (tickMarkLength / 2), viewCenter.x, viewCenter.y - (tickMarkLength / 2), paint);
                    canvas.restore();
                }
            }

            public void setTo(float value) {
                TickMark.this.currentValue = value;

                // A value inside the host range gives a ratio in [0, 1], spread over the arc
                // outside the gap and starting half a gap past -π/2; with no gap, globalMin maps
                // to -π/2 and the midpoint to π/2.
                double valueRatio = (value - baseCircleWidget.globalMin) / (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                double targetAngleRadians = (valueRatio * ((Math.PI * 2) - ringGapRadians)) + (ringGapRadians / 2) - Math.PI / 2;

                // Subtracting cosine and sine puts angle -π/2 below the host center (screen y
                // grows down) and angle 0 to its left, so rising values move clockwise from the
                // bottom; the half width and height turn the target center into the top-left
                // position setX and setY expect.
                double cx = baseCircleWidget.viewCenter().x - radius * Math.cos(targetAngleRadians) - getWidth() / 2;
                double cy = baseCircleWidget.viewCenter().y - radius * Math.sin(targetAngleRadians) - getHeight() / 2;

                setX((float) cx);
                setY((float) cy);

                rotateView(targetAngleRadians);

                invalidate();
            }

            public void animateTo(float value) {
                TickMark.this.currentValue = value;

                double valueRatio = (value - baseCircleWidget.globalMin) / (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                double targetAngleRadians = (valueRatio * ((Math.PI * 2)- ringGapRadians)) + (ringGapRadians / 2) - Math.PI / 2;

                // setTo placed the view's center at host center minus radius times (cos, sin), so
                // the vector from view center to host center points along the current angle and
                // atan2 recovers it in (-π, π].
                double x = baseCircleWidget.viewCenter().x - (getX() + getWidth() / 2);
                double y = baseCircleWidget.viewCenter().y - (getY() + getHeight() / 2);
                double startingAngleRadians = Math.atan2(y, x);

                ArcAnimation anim = new ArcAnimation(this, radius, targetAngleRadians, startingAngleRadians);
                anim.setDuration(ANIMATION_DURATION);
                // fillAfter holds the final translation until onAnimationEnd moves the view for
                // real and clears the animation.
                anim.setFillAfter(true);

                startAnimation(anim);
            }

            public void setMin(double min) {
                this.min = min;
            }

            public void setMax(double max) {
                this.max = max;
            }

            private void rotateView(double radians) {
                // Subtracting π/2 turns the vertical line to point through the host center; at
                // -π/2 (bottom) the offset is -180°, leaving a vertical, radial line.
                angleOffset = Math.toDegrees(radians - Math.PI / 2);
            }

            /**
             * Inverse of the mapping in setTo, but scaled by this tick's own min and max from its
             * spec, not the host range; negative offsets are wrapped by 2π. Example with no gap,
             * min 0 and max 100: angle π/2 gives π, divided by 2π is 0.5, so 50 is emitted.
             */
            private void broadcastValue(double radians) {
                double value = radians + Math.PI / 2 - (ringGapRadians / 2);
                if (value < 0) {
                    value += Math.PI * 2;
                }
                value /= (Math.PI * 2) - ringGapRadians;
                value *= (max- min);
                value += min;
                valueSubject.onNext(value);
            }

            class ArcAnimation extends Animation {
                private double r;
                private double cx, cy;
                private double startingAngleRadians;
                private double targetAngleRadians;
                private View view;

                public ArcAnimation(final View view, float r, final double finalAngleRadians, final double startingAngleRadians) {
                    this.view = view;
                    this.r = r;
                    this.targetAngleRadians = finalAngleRadians;
                    this.startingAngleRadians = startingAngleRadians;

                    setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            ;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Commits the end position with setX and setY, then clears the
                            // animation so the held translation is not applied on top of it.
                            double cx = baseCircleWidget.viewCenter().x - r * Math.cos(targetAngleRadians) - view.getWidth() / 2;
                            double cy = baseCircleWidget.viewCenter().y - r * Math.sin(targetAngleRadians) - view.getHeight() / 2;

                            view.setX((float) cx);
                            view.setY((float) cy);

                            view.clearAnimation();
                        }
                    });
                }

                @Override
                public void initialize(int width, int height, int parentWidth, int parentHeight) {
                    // Records the view's current center; each frame's translation is measured from
                    // this point.
                    cx = view.getX() + view.getWidth() / 2;
                    cy = view.getY() + view.getHeight() / 2;
                }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Frame 0 is skipped, leaving the view where it is.
                    if (interpolatedTime != 0) {
                        // atan2 gives angles down to -π, while targets for in-range values lie
                        // between -π/2 and 3π/2; adding 2π moves the start into that range so the
                        // linear sweep follows the scale rather than passing through the gap at
                        // the bottom. Only the first frame changes the field, since the check is
                        // false afterwards.
                        if (startingAngleRadians < -Math.PI / 2) {
                            startingAngleRadians += Math.PI * 2;
                        }

                        double diff = startingAngleRadians - targetAngleRadians;
                        // Linear interpolation of the angle; the translation moves the view's
                        // center from its recorded position to host center minus r times (cos,
                        // sin), the same placement rule as setTo.
                        double angle = startingAngleRadians - (diff * interpolatedTime);
                        float newX = (float) (cx + r * Math.cos(angle));
                        float newY = (float) (cy + r * Math.sin(angle));

                        rotateView(angle);
                        broadcastValue(angle);

                        tickMarkView.invalidate();
                        t.getMatrix().setTranslate(baseCircleWidget.viewCenter().x - newX, baseCircleWidget.viewCenter().y - newY);
                    }
                }

            }
        }
    }
}
