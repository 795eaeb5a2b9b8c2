/*
 * Places draggable balloon markers on a circular ring drawn by a BaseCircleWidget and maps each
 * balloon's angle on the ring to a number between the widget's global minimum and maximum. The
 * renderer builds one Balloon per BalloonSpec, hands their views to the widget through subViews
 * and polls every balloon for touches. Each Balloon wraps an inner BalloonView that does the
 * layout, drawing, dragging and animation. Values run from just past the bottom of the ring
 * through the left, top and right back toward the bottom, leaving a gap of ringGapRadians centred
 * on straight down. Position changes made by setTo, dragging and the arc animation go through
 * rotateBalloon and broadcastValue, which update the shape's rotation, the rounded value and its
 * label, and feed the balloon's value stream; drag start and stop events go to one stream shared
 * by the renderer.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.widget.circle.component.BalloonSpec;
import com.galdetix.android.ui.widget.circle.view.BaseCircleWidget;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class BalloonRenderer implements ComponentRenderer {
    private static final String TAG = "BalloonRenderer";
    private BaseCircleWidget baseCircleWidget;
    /**
     * Kept in spec order; subViews, touch polling and tag lookup all walk this list.
     */
    private ArrayList<Balloon> balloons = new ArrayList<>();
    /**
     * Shared by all balloons: each emits a start event on its first drag move and a stop event on
     * every up or cancel; hide() in observeDragEvents keeps callers from emitting.
     */
    private PublishSubject<DragEvent> dragEventSubject = PublishSubject.create();

    /**
     * Each spec's size and color must be values that setScaleSize and setColor accept, or
     * construction throws IllegalArgumentException.
     */
    public BalloonRenderer(BaseCircleWidget baseCircleWidget, BalloonSpec[] balloonSpecs) {
        this.baseCircleWidget = baseCircleWidget;
        for (BalloonSpec balloonSpec: balloonSpecs) {
            balloons.add(new Balloon(baseCircleWidget.getContext(), balloonSpec));
        }
    }

    /**
     * Returns a new list on each call, one view per balloon in list order.
     */
    @Override
    public ArrayList<View> subViews() {
        ArrayList<View> views = new ArrayList<>();
        for (Balloon balloon: balloons) {
            views.add(balloon.balloonView);
        }
        return views;
    }

    /**
     * Checks every balloon without stopping at the first match, and returns true when any balloon
     * is mid-drag or contains the touch point.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (Balloon balloon: balloons) {
            if (balloon.handleTouch(event)) {
                handled = true;
            }
        }
        return handled;
    }
    /**
     * Linear search returning the first balloon whose tag equals the argument, or null when none
     * does; every balloon must have a non-null tag, since equals is called on it.
     */
    public Balloon getBalloonByTag(String tag) {
        for (Balloon balloon: balloons) {
            if (balloon.getTag().equals(tag)) {
                return balloon;
            }
        }
        return null;
    }

    /**
     * Returns the renderer's own list, so changes the caller makes alter which balloons are drawn
     * and polled.
     */
    public ArrayList<Balloon> getAllBalloons() {
        return balloons;
    }

    public Observable<DragEvent> observeDragEvents() {
        return dragEventSubject.hide();
    }

    /**
     * Emitted with start true when a drag begins and false on every touch up or cancel, including
     * taps that never moved; tag names the balloon.
     */
    public class DragEvent {
        public boolean start;
        public String tag;
        DragEvent(boolean start, String tag) {
            this.start = start;
            this.tag = tag;
        }
    }

    /**
     * Public handle for one balloon: holds its value, enabled flag, rounding step and value
     * stream, and delegates placement, drawing and touch work to its BalloonView.
     */
    public class Balloon {
        /**
         * -1 marks that no value has been placed yet; redraw, onSizeChanged and onDraw skip their
         * work while it holds.
         */
        private float currentValue = -1;
        private boolean enabled;
        /**
         * Step values are rounded to; a whole number, including 0, makes roundValue round to
         * integers and the label show no decimals.
         */
        private double resolution;
        private final BalloonView balloonView;
        private final String tag;
        /**
         * Gets the rounded value from broadcastValue only while the balloon is enabled; as a
         * PublishSubject it gives subscribers only values emitted after they subscribe.
         */
        private PublishSubject<Double> valueSubject = PublishSubject.create();

        /**
         * The view is built before tag is set; createBalloonView also stores the spec's resolution
         * as a side effect.
         */
        Balloon(Context context, BalloonSpec spec) {
            balloonView = createBalloonView(context, spec);
            tag = spec.tag;
        }

        private BalloonView createBalloonView(Context context, BalloonSpec spec) {
            BalloonView balloonView = new BalloonView(context);
            balloonView.setScaleSize(spec.size);
            balloonView.setColor(spec.color);
            balloonView.setMin(spec.min);
            balloonView.setMax(spec.max);
            resolution = spec.resolution;
            return balloonView;
        }

        /**
         * Re-places the view at the stored value, recomputing position, rotation and label from
         * the current layout.
         */
        public void redraw() {
            if (currentValue != -1) {
                balloonView.setTo(currentValue);
            }
        }

        /**
         * Changes the arc a drag or increment may reach; the balloon is not moved, even if its
         * value now lies outside the new range.
         */
        public void updateRange(double newMin, double newMax) {
            balloonView.setMin((float)newMin);
            balloonView.setMax((float)newMax);
        }

        public void updateResolution(double newResolution) {
            resolution = newResolution;
        }

        public float getCurrentValue() {
            return currentValue;
        }

        public void setEnabled(boolean enabled) { this.enabled = enabled; }

        public boolean isEnabled() { return this.enabled; }

        public double getResolution() { return resolution; }

        /**
         * The int is widened to float; the value is stored at once even while an animation runs,
         * but the movement is then skipped.
         */
        public void animateTo(int newValue) { balloonView.animateTo(newValue); }

        public void incrementBy(double value) { balloonView.incrementBy(value); }

        public void setTo(float value) { balloonView.setTo(value); }

        /**
         * True while this balloon is mid-drag; otherwise only when the event point lies inside the
         * rectangle getHitRect reports, which is in the parent's coordinates.
         */
        boolean handleTouch(MotionEvent event) { return balloonView.handleTouch(event); }

        public String getTag() { return tag; }

        public Observable<Double> observeValues() {
            return valueSubject.hide();
        }

        /**
         * Only stores the label; it shows on the next draw, and broadcastValue overwrites it
         * whenever the value changes.
         */
        public void setText(String text) {
            balloonView.text = text;
        }

        public void setVisibility(int visibility) {
            balloonView.setVisibility(visibility);
            balloonView.invalidateBalloon();
        }

        /**
         * Inclusive tests against the balloon's own range, not the widget's global range: a value
         * equal to min counts as the minimum.
         */
        public boolean isMinimumValue(float value) { return balloonView.getMin() >= value; }
        public boolean isMaximumValue(float value) { return balloonView.getMax() <= value; }

        public double getMinimumValue() { return balloonView.getMin(); }
        public double getMaximumValue() { return balloonView.getMax(); }

        /**
         * A view about one and a half balloon diameters square, moved with setX and setY so its
         * centre sits on the ring; it draws a gradient shape pointing toward the ring centre with
         * the value label on top.
         */
        class BalloonView extends View {
            private static final int ANIMATION_DURATION = 250; //ms
            public String text = "";
            private float min, max;
            private int topColor, bottomColor;
            private LinearGradient gradient;
            private double angleOffset;
            private boolean isDragging, animating;
            private float balloonDiameter, ringRadius, balloonRadius, scaleRatio, lastTouchX, lastTouchY;
            /**
             * DST_IN keeps destination pixels only where the source is opaque; drawBalloon uses it
             * to cut the gradient to the balloon's shape.
             */
            private PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            private Canvas tempCanvas = new Canvas();
            /**
             * 1x1 placeholders; onSizeChanged replaces both with bitmaps the size of the padded
             * view.
             */
            private Bitmap mask = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            private Bitmap result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            private Rect rect = new Rect();
            private RectF balloonRect = new RectF();
            private PointF viewCenter = new PointF();
            /**
             * Angular width of the cut-out at the bottom of the ring, a full turn divided by a
             * resource integer; half of it lies on each side of straight down.
             */
            final double ringGapRadians = (Math.PI * 2) /
                    getResources().getInteger(R.integer.circle_widget_ring_cutout_divisor);
            private Paint paint = new Paint();
            private TextPaint textPaint;

            public BalloonView(Context context) {
                this(context, null);
            }
            public BalloonView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public BalloonView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                paint.setDither(true);
                paint.setAntiAlias(true);
                textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(getResources().getColor(R.color.balloon_text_color));
            }

            /**
             * Ignores the parent's constraints: the diameter is the left value of canvasSize()
             * times scaleRatio, and the view is made one and a half diameters square so the
             * rotated shape's corner fits. For example, left 800 and a ratio of 0.1 give diameter
             * 80, radius 40 and a 120 by 120 view; text size is the diameter times a per-mille
             * resource.
             */
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                balloonDiameter = baseCircleWidget.canvasSize().left * scaleRatio;
                balloonRadius = balloonDiameter / 2f;
                textPaint.setTextSize(balloonDiameter * ((float)getResources().getInteger(R.integer.text_to_balloon_scale_ratio) / 1000f));
                setMeasuredDimension((int)(balloonView.balloonDiameter + balloonView.balloonRadius),
                        (int)(balloonView.balloonDiameter + balloonView.balloonRadius));
            }

            /**
             * Recomputes all size-dependent state: the centre of the padded area, balloon size,
             * ring radius (half the left value of canvasSize()), the work bitmaps and a vertical
             * gradient from topColor at the top of the balloon to bottomColor at its bottom.
             */
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                float paddedWidth = w - (getPaddingLeft() + getPaddingRight());
                float paddedHeight = h - (getPaddingTop() + getPaddingBottom());
                viewCenter.set(paddedWidth / 2, paddedHeight / 2);
                balloonDiameter = baseCircleWidget.canvasSize().left * scaleRatio;
                balloonRadius = balloonDiameter / 2f;
                result = Bitmap.createBitmap((int) paddedWidth, (int) paddedHeight, Bitmap.Config.ARGB_8888);
                mask = Bitmap.createBitmap((int) paddedWidth, (int) paddedHeight, Bitmap.Config.ARGB_8888);
                ringRadius = baseCircleWidget.canvasSize().left / 2f;
                gradient = new LinearGradient(viewCenter.x, viewCenter.y - balloonRadius,
                        viewCenter.x, viewCenter.y + balloonRadius, topColor, bottomColor, Shader.TileMode.CLAMP);
                super.onSizeChanged(w, h, oldw, oldh);
                // Placement subtracts half of getWidth and getHeight, so a placed balloon is set
                // again to recentre it for the new size.
                if (currentValue != -1) setTo(currentValue);
            }

            /**
             * A disabled balloon or one with no value draws nothing, though its view stays in
             * place.
             */
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (currentValue != -1 && enabled) {
                    drawBalloon(canvas);
                }
            }

            /**
             * Returns false when disabled so the event is not consumed; otherwise every event is
             * consumed.
             */
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();
                if (!enabled) return false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = x;
                        lastTouchY = y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The first move, not the down, starts the drag, so a tap never emits a
                        // start event.
                        if (!isDragging) {
                            startTracking(event);
                        }
                        // The event is in view coordinates and the down point is never updated, so
                        // getX() + dx is where the view would sit if the point first touched
                        // stayed under the finger; moveBalloon then snaps that onto the ring.
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;
                        moveBalloon(getX() + dx, getY() + dy);
                        invalidate();
                        break;

                    // Up and cancel both end the drag and always emit a stop event.
                    case MotionEvent.ACTION_UP:
                        stopTracking();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        stopTracking();
                        break;
                }
                return true;
            }

            /**
             * Draws in two passes: a mask of the shape, a circle plus a square with one corner at
             * the centre, rotated by angleOffset; then a gradient square cut to that mask with
             * DST_IN; then the label centred over it.
             */
            private void drawBalloon(Canvas canvas) {
                balloonRect.setEmpty();
                paint.setShader(gradient);
                tempCanvas.setBitmap(mask);
                // The mask bitmap is reused, so the previous frame's shape is cleared first.
                tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                tempCanvas.save();
                tempCanvas.rotate((float)angleOffset, viewCenter.x, viewCenter.y);
                tempCanvas.drawCircle(viewCenter.x, viewCenter.y, balloonRadius, paint);
                // The square spans from the centre to one radius right and down, so its outer
                // corner starts at 45 degrees; rotating by angleOffset turns that corner to the
                // ring angle, which points from the balloon toward the ring centre.
                balloonRect.set(viewCenter.x, viewCenter.y, viewCenter.x + balloonRadius, viewCenter.y + balloonRadius);
                tempCanvas.drawRoundRect(balloonRect, 2, 2, paint);
                tempCanvas.restore();

                // The mask itself is drawn to the screen here, besides serving as the cut-out
                // below.
                canvas.drawBitmap(mask, 0, 0, paint);
                tempCanvas.setBitmap(result);
                paint.setShader(gradient);
                // Fills a square two radii on each side of the centre with the gradient, larger
                // than the rotated shape, whose corner reaches about 1.41 radii.
                tempCanvas.drawRect(viewCenter.x - (balloonRadius * 2), viewCenter.y - (balloonRadius * 2),
                        viewCenter.x + (balloonRadius * 2), viewCenter.y + (balloonRadius * 2), paint);
                paint.setXfermode(mode);
                tempCanvas.drawBitmap(result, 0, 0, null);
                // With DST_IN set, drawing the mask over result keeps the gradient only where the
                // mask is opaque; the mode is cleared right after so later draws with paint blend
                // normally.
                tempCanvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                final Rect clipBounds = canvas.getClipBounds();
                clipBounds.inset(-(int)balloonRadius, -(int)balloonRadius);
                // Widens the clip by one radius on each side; from Android P on, clipRect accepts
                // only INTERSECT and DIFFERENCE, so the REPLACE step runs only on earlier
                // versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    canvas.clipRect(clipBounds, Region.Op.REPLACE);
                }
                canvas.drawBitmap(result, 0, 0, paint);
                float textWidth = textPaint.measureText(text);
                // ascent is negative, so subtracting half of ascent plus descent from the centre
                // puts the glyphs' vertical middle on the centre.
                float textHeight = (textPaint.ascent() + textPaint.descent());
                canvas.drawText(text, viewCenter.x - (textWidth / 2), viewCenter.y - (textHeight / 2), textPaint);
            }

            private float getMin() { return min; }
            private float getMax() { return max; }
            private void setMin(float min) { this.min = min; }
            private void setMax(float max) { this.max = max; }
            /**
             * An ongoing drag claims every event regardless of position.
             */
            private boolean handleTouch(MotionEvent event) {
                if (isDragging) {
                    return true;
                } else {
                    Rect touchRect = new Rect();
                    balloonView.getHitRect(touchRect);
                    return touchRect.contains((int) event.getX(), (int) event.getY());
                }
            }
            //increment current balloon position by value
            //no op if invalid
            public void incrementBy(final double value) {
                if (animating) return;
                // Angle of the vector from the balloon's centre to the widget's centre, the
                // convention setTo and moveBalloon place by.
                final double x = baseCircleWidget.viewCenter().x - (getX() + getWidth()/2);
                final double y = baseCircleWidget.viewCenter().y - (getY() + getHeight()/2);
                double targetAngle = Math.atan2(y, x);

                double startingAngle = targetAngle;
                // The increment becomes its fraction of the global span times the factor in
                // parentheses; for example 10 on a 0 to 100 span adds a tenth of that factor.
                targetAngle += (value / (baseCircleWidget.globalMax() -
                        baseCircleWidget.globalMin())) *
                        ((Math.PI * 2) - (ringGapRadians / 2));
                // An out-of-range target is clamped to the nearer limit; if the balloon already
                // sits at that limit nothing animates.
                if (!validRange( targetAngle )) {
                    targetAngle = adjustToMaximumRange( targetAngle );
                    if (targetAngle == startingAngle) return;
                }
                // Animates from the current to the target angle along the ring; ArcAnimation feeds
                // the value stream on each frame.
                final ArcAnimation animation = new ArcAnimation(this, ringRadius, targetAngle, startingAngle);
                animation.setDuration(ANIMATION_DURATION);
                animation.setFillAfter(true);
                startAnimation(animation);
                invalidateBalloon();
            }
            //set current balloon position to value
            public void setTo(final float value) {
                // The stored value is rounded but the position uses the raw value; broadcastValue
                // then recomputes and rounds the value from the angle.
                currentValue = roundValue(value);
                final double ratio = (value - baseCircleWidget.globalMin()) /
                        (baseCircleWidget.globalMax() - baseCircleWidget.globalMin());
                // Maps the value into the ring minus the gap, starting half a gap past straight
                // down. With a global range of 0 to 100, 50 gives ratio 0.5 and angle pi/2, which
                // the lines below place at the top; 0 gives an angle half a gap past -pi/2, just
                // left of the bottom.
                final double angle = (ratio * ((Math.PI * 2)  - ringGapRadians)) + (ringGapRadians / 2) - (Math.PI / 2);
                // Centre minus ring radius times cos and sin, minus half the view size, so the
                // view's centre and not its corner lands on the ring.
                final double x = baseCircleWidget.viewCenter().x - ringRadius * Math.cos(angle) - (getWidth() /2);
                final double y = baseCircleWidget.viewCenter().y - ringRadius * Math.sin(angle) - (getHeight() /2);
                setX((float)x);
                setY((float)y);
                rotateBalloon(angle);
                broadcastValue(angle);
                invalidateBalloon();
            }

            /**
             * Sizes 0, 1 and 2 pick small, medium and large per-mille resource ratios; any other
             * size throws.
             */
            public void setScaleSize(int size) {
                switch (size) {
                    case 0:
                        scaleRatio = (float)getResources().getInteger(R.integer.balloon_s_to_circle_scale_ratio) / 1000;
                        break;
                    case 1:
                        scaleRatio = (float)getResources().getInteger(R.integer.balloon_m_to_circle_scale_ratio) / 1000;
                        break;
                    case 2:
                        scaleRatio = (float)getResources().getInteger(R.integer.balloon_l_to_circle_scale_ratio) / 1000;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid balloon diameter");
                }
            }

            /**
             * Indices 0 to 5 select a top and bottom gradient colour pair; any other index throws.
             * The colours take effect in the gradient built by onSizeChanged.
             */
            public void setColor(int color) {
                switch (color) {
                    case 0:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_orange_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_orange_bottom);
                        break;
                    case 1:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_blue_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_blue_bottom);
                        break;
                    case 2:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_white_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_white_bottom);
                        break;
                    case 3:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_yellow_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_yellow_bottom);
                        break;
                    case 4:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_lt_blue_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_lt_blue_bottom);
                        break;
                    case 5:
                        topColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_red_top);
                        bottomColor = baseCircleWidget.getResources().getColor(R.color.balloon_gradient_red_bottom);
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid balloon color");
                }
            }

            /**
             * Requests a redraw of the area returned by getHitRect rather than of the whole view.
             */
            private void invalidateBalloon() {
                getHitRect(rect);
                invalidate(rect);
            }

            public void animateTo(float value) {
                // Stored before the animating check, so a call during an animation records the
                // value while the balloon keeps moving to the earlier target.
                currentValue = roundValue(value);
                if (animating) return;
                final double ratio = (value - baseCircleWidget.globalMin()) / (baseCircleWidget.globalMax() -
                        baseCircleWidget.globalMin());
                final double targetAngle = (ratio * ((Math.PI * 2) - ringGapRadians)) + (ringGapRadians / 2) - (Math.PI / 2);
                final double x = baseCircleWidget.viewCenter().x - (getX() + getWidth()/2);
                final double y = baseCircleWidget.viewCenter().y- (getY() + getHeight()/2);
                double angle = Math.atan2(y, x);
                // atan2 gives angles from -pi to pi, while targets run from -pi/2 plus half a gap
                // to 3pi/2 minus half a gap; shifting angles below -pi/2 by a full turn puts both
                // in one continuous range, so ArcAnimation's linear sweep follows the arc and
                // never crosses the gap at the bottom.
                if (angle < -Math.PI / 2) angle += Math.PI * 2;

                final ArcAnimation animation = new ArcAnimation(this, ringRadius, targetAngle, angle);
                animation.setDuration(ANIMATION_DURATION);
                animation.setFillAfter(true);
                startAnimation(animation);
            }


            //move balloon along circular path to point
            //no op if invalid
            private void moveBalloon(float x, float y) {
                // Takes the angle from the proposed view centre toward the widget centre and snaps
                // the view onto the ring at that angle; the distance from the centre is discarded.
                final double deltaX = baseCircleWidget.viewCenter().x - (x  + getWidth() / 2);
                final double deltaY = baseCircleWidget.viewCenter().y - (y + getHeight() / 2);
                final double angle = Math.atan2(deltaY, deltaX);
                // Outside the balloon's own min to max arc the drag step is dropped, leaving the
                // balloon at its last valid spot.
                if (!validRange(angle)) return;
                rotateBalloon(angle);
                broadcastValue(angle);
                double mx = baseCircleWidget.viewCenter().x - ringRadius * Math.cos(angle);
                double my = baseCircleWidget.viewCenter().y - ringRadius * Math.sin(angle);
                setX((float)mx - getWidth()/2);
                setY((float)my - getHeight()/2);
            }

            /**
             * Stored in degrees for Canvas.rotate, less a quarter of pi because the shape's point
             * is drawn at 45 degrees.
             */
            private void rotateBalloon(double angle) {
                angleOffset = Math.toDegrees(angle - Math.PI/4);
            }

            /**
             * Turns a ring angle back into a value: shifting by pi/2 and half the gap makes the
             * start of the range zero, and dividing by the usable arc gives the ratio. With a
             * range of 0 to 100, angle pi/2 becomes pi minus half a gap, ratio 0.5, value 50.
             */
            private void broadcastValue(double angle) {
                angle += Math.PI / 2;
                angle -= (ringGapRadians / 2);
                final double distance = (Math.PI * 2) - ringGapRadians;
                // atan2 reports angles near the end of the range as negative: the maximum arrives
                // as -pi/2 minus half a gap, which shifts to minus a full gap; adding a full turn
                // gives ratio 1, the maximum. The wrap is taken only if that ratio, rounded by
                // fudgedValue, stays at or below 1.
                if (angle < 0 && fudgedValue(((Math.PI * 2) + angle)/distance) <= 1)
                    angle = (Math.PI * 2) + angle;
                double newValue = (angle / distance);
                newValue *= (baseCircleWidget.globalMax() - baseCircleWidget.globalMin());
                newValue += baseCircleWidget.globalMin();
                currentValue = roundValue(newValue);
                // The label is updated even when disabled; only the stream emission below depends
                // on enabled.
                setText(hasWholeNumberResolution() ?
                        Integer.toString((int)currentValue) : Float.toString(currentValue));
                if (!enabled) return;
                valueSubject.onNext((double)currentValue);
            }

            /**
             * True when the angle lies on the arc between the balloon's own min and max. Both
             * limits are measured from straight down plus half the gap; the angle is shifted by
             * pi/2 and wrapped into 0 to 2pi to match.
             */
            private boolean validRange(double angle) {
                final double minRatio = (min - baseCircleWidget.globalMin) /
                        (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                final double maxRatio = (max - baseCircleWidget.globalMin) /
                        (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                final double minGradient = (Math.PI * 2 - ringGapRadians) * minRatio + ringGapRadians / 2;
                final double maxGradient = (Math.PI * 2 - ringGapRadians) * maxRatio + ringGapRadians / 2;
                final double normalizedAngle = angle + Math.PI / 2 >= 0 ? angle + Math.PI / 2 :
                        angle + Math.PI / 2 + Math.PI * 2;
                return !(normalizedAngle < minGradient || normalizedAngle > maxGradient);
            }

            /**
             * Same arithmetic as validRange, but returns the crossed limit as a ring angle instead
             * of a flag; in-range angles come back unchanged.
             */
            private double adjustToMaximumRange(double angle) {
                final double minRatio = (min - baseCircleWidget.globalMin) /
                        (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                final double maxRatio = (max - baseCircleWidget.globalMin) /
                        (baseCircleWidget.globalMax - baseCircleWidget.globalMin);
                final double minGradient = (Math.PI * 2 - ringGapRadians) * minRatio + ringGapRadians / 2;
                final double maxGradient = (Math.PI * 2 - ringGapRadians) * maxRatio + ringGapRadians / 2;
                final double normalizedAngle = angle + Math.PI / 2 >= 0 ? angle + Math.PI / 2 :
                        angle + Math.PI / 2 + Math.PI * 2;

                if (normalizedAngle < minGradient) {
                    // Converts a limit back from the shifted measure: subtract a full turn when it
                    // lies past pi, then undo the pi/2 shift.
                    return (minGradient > Math.PI ? minGradient - Math.PI * 2 : minGradient) - Math.PI / 2;
                } else if (normalizedAngle > maxGradient) {
                    return (maxGradient > Math.PI ? maxGradient - Math.PI * 2 : maxGradient) - Math.PI / 2;
                } else {
                    return angle;
                }
            }

            /**
             * Rounds to seven decimal places so tiny floating point error around a ratio of
             * exactly 1 does not block the wrap in broadcastValue.
             */
            private double fudgedValue(double value) {
                return Math.round(value * 10000000d) / 10000000d;
            }

            /**
             * Rounds to the nearest multiple of resolution, then to one decimal. Resolution 0.5
             * and 3.37: 6.74 rounds to 7, giving 3.5. Resolution 0.25 and 3.37: 13.48 rounds to
             * 13, giving 3.25, which the one-decimal step turns into 3.3.
             */
            private float roundValue(double value) {
                if (hasWholeNumberResolution()) return (float)Math.round(value);
                final double roundedValue = Math.round(value / resolution) * resolution;
                return Math.round(roundedValue * 10d) / 10f;
            }

            /**
             * Zero counts as whole, so roundValue never divides by a zero resolution.
             */
            private boolean hasWholeNumberResolution() {
                return Math.floor(resolution) == resolution;
            }

            /**
             * Marks the drag so handleTouch claims later events, and tells drag subscribers which
             * balloon started.
             */
            private void startTracking(MotionEvent event) {
                isDragging = true;
                dragEventSubject.onNext(new DragEvent(true, tag));
            }

            /**
             * Clears the drag flag and emits a stop event even when no drag had started.
             */
            private void stopTracking() {
                isDragging = false;
                dragEventSubject.onNext(new DragEvent(false, tag));
            }

            /**
             * Moves the view along the ring by setting a translation on each frame, updating
             * rotation and value as it goes; its listener sets the animating flag that incrementBy
             * and animateTo check, and fixes the final position when done.
             */
            class ArcAnimation extends Animation {
                private View view;
                private double r;
                private double targetAngleRadians;
                private double cx, cy, startingAngleRadians;
                public ArcAnimation(View view, float radius, double targetAngleRadians, double startingAngleRadians) {
                    this.view = view;
                    r = radius;
                    this.targetAngleRadians = targetAngleRadians;
                    this.startingAngleRadians = startingAngleRadians;
                    this.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            animating = true;
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Places the view at the target for real and clears the animation,
                            // whose fillAfter transform would otherwise add its translation on top
                            // of the new position.
                            final double x = baseCircleWidget.viewCenter().x - ringRadius * Math.cos(targetAngleRadians) - (view.getWidth()/2);
                            final double y = baseCircleWidget.viewCenter().y- ringRadius * Math.sin(targetAngleRadians) - (view.getHeight()/2);
                            view.setX((float)x);
                            view.setY((float)y);
                            view.clearAnimation();
                            animating = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                }

                @Override
                public void initialize(int width, int height, int parentWidth, int parentHeight) {
                    // The view's centre at the start, which lies ring radius times cos and sin of
                    // the starting angle away from the widget centre.
                    cx = view.getX() + view.getWidth() / 2;
                    cy = view.getY() + view.getHeight() / 2;
                }

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Skips the first frame's rotation, value broadcast and translation.
                    if (interpolatedTime == 0) return;
                    // Linear from the starting to the target angle; the sign of their difference
                    // decides the direction around the ring.
                    final double angle = startingAngleRadians - (interpolatedTime * (startingAngleRadians - targetAngleRadians));
                    final float x = (float)(cx + r * Math.cos(angle));
                    final float y = (float)(cy + r * Math.sin(angle));
                    // The widget centre minus (cx + r cos angle) equals r times (cos start minus
                    // cos angle), how far the ring point at angle lies from the starting point;
                    // likewise for y.
                    final double dx = baseCircleWidget.viewCenter().x - x;
                    final double dy = baseCircleWidget.viewCenter().y - y;
                    rotateBalloon(angle);
                    broadcastValue(angle);
                    invalidateBalloon();
                    t.getMatrix().setTranslate((float)dx, (float)dy);
                }
            }
        }
    }
}
