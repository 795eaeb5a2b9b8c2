/*
 * Provides a round directional pad widget: a transparent inner Dpad view turns touches into press
 * and release events on an RxJava subject, and the outer layout swaps the pad image to match the
 * last pressed direction and shows a centred caption. A touch is classified first by its distance
 * from the centre (inner circle for the middle button, ring for the four directions) and then by
 * its angle, which picks one of four 90 degree sectors. The outer view subscribes to the subject
 * when built, disposes the subscription on detach and subscribes again on the next attach, while
 * observeEvents hands the same event stream to callers. The pad image returns to its idle state
 * only on AllReleased, which the Dpad sends when a touch is lifted or cancelled or leaves the pad.
 */
package com.galdetix.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetix.android.ui.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class C4DpadView extends RelativeLayout {

    private final String TAG = Dpad.class.getSimpleName();
    /**
     * The touch-handling child; apart from its debug overlay it draws nothing, so the visible pad
     * comes from imageView.
     */
    private Dpad dpad;
    private ImageView imageView;
    private TextView textView;
    private Disposable disposable;
    /**
     * One image per pad state, loaded once in initDrawables before setupChildViews shows the idle
     * one.
     */
    private Drawable imgNoneSelected, imgLeftSelected, imgUpSelected, imgRightSelected, imgDownSelected, imgMiddleSelected;

    public C4DpadView(Context context) {
        this(context, null);
    }

    public C4DpadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public C4DpadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init must run before the attributes are read because it creates textView, which setText
        // and the text size below write to.
        init(context);

        // With a null attrs, as from the one-argument constructor, this still returns an array and
        // each lookup below falls back to its default.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.C4DpadView);

        setText(attributes.getText(R.styleable.C4DpadView_android_text));

        // Size in pixels from the layout, else the text_size_xs dimension; it is applied with
        // COMPLEX_UNIT_PX because getDimension has already converted it to pixels.
        float textSize = attributes.getDimension(R.styleable.C4DpadView_android_textSize,
                                                 getResources().getDimension(R.dimen.text_size_xs));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setAllCaps(true);

        // Returns the array to the framework's pool; it must not be read after this.
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // init already subscribed during construction, so this only subscribes again after
        // onDetachedFromWindow disposed the earlier subscription.
        if (disposable == null || disposable.isDisposed()) {
            disposable = dpad.getButtonSubject().subscribe(this::onPress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops image updates while detached; the subject is a PublishSubject, so events sent in
        // the meantime are lost, not queued.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Maps each event to a pad image; the per-direction release events leave the image unchanged,
     * so a pressed image stays until AllReleased restores the idle one.
     */
    private void onPress(Event event) {
        switch (event) {
            case AllReleased:
                setImage(imgNoneSelected);
                break;
            case UpPressed:
                setImage(imgUpSelected);
                break;
            case RightPressed:
                setImage(imgRightSelected);
                break;
            case DownPressed:
                setImage(imgDownSelected);
                break;
            case LeftPressed:
                setImage(imgLeftSelected);
                break;
            case MiddlePressed:
                setImage(imgMiddleSelected);
                break;
            case MiddleReleased:
                break;
            case UpReleased:
                break;
            case DownReleased:
                break;
            case LeftReleased:
                break;
            case RightReleased:
                break;
        }
    }

    /**
     * Order matters: the drawables must exist before setupChildViews shows the idle image, and the
     * Dpad must exist before the subscription below.
     */
    private void init(Context context) {

        initDrawables();

        initDpad(context);

        setupChildViews(context);

        disposable = dpad.getButtonSubject().subscribe(this::onPress);
    }

    private void initDpad(Context context) {
        // Added as the first child, so the image and caption added later draw on top of it.
        addView(dpad = new Dpad(context));
    }

    private void initDrawables() {
        imgNoneSelected = getResources().getDrawable(R.drawable.tc_dpad);
        imgLeftSelected = getResources().getDrawable(R.drawable.tc_dpad_left);
        imgUpSelected = getResources().getDrawable(R.drawable.tc_dpad_up);
        imgRightSelected = getResources().getDrawable(R.drawable.tc_dpad_right);
        imgDownSelected = getResources().getDrawable(R.drawable.tc_dpad_down);
        imgMiddleSelected = getResources().getDrawable(R.drawable.tc_dpad_select);
    }

    private void setupChildViews(Context context) {

        // Fills the layout so the pad image covers the whole widget.
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView);

        setImage(imgNoneSelected);

        textView = new TextView(context);
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(textViewParams);
        addView(textView);
    }

    /**
     * Ignores null so that an absent drawable leaves the current image instead of blanking the
     * pad.
     */
    private void setImage(Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    private void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * hide() wraps the subject so callers can subscribe but cannot cast it back and push events of
     * their own.
     */
    public Observable<Event> observeEvents() {
        return dpad.getButtonSubject().hide();
    }

    Dpad getInnerPadForTesting() {
        return dpad;
    }

    public void setDebugMode(boolean isDebugMode) {
        dpad.setDebugMode(isDebugMode);
    }

    /**
     * Invisible touch surface that sorts each touch into one of five sections and publishes the
     * matching Event values; in debug mode it also draws its circles and sector lines.
     */
    static class Dpad extends View {
        private final String TAG = Dpad.class.getSimpleName();

        /**
         * Inner circle size relative to the outer one: a 200 px diameter gives an inner diameter
         * of 70 px and an inner radius of 35 px.
         */
        private static final float INNER_CIRCLE_SCALE_COEFF = 0.35f;
        private static final int CROSS_LINE_STROKE = 12;
        private float radius, innerRadius, diameter, innerDiameter;

        private Paint padBackgroundPaint = new Paint();
        private Paint crossLinePaint = new Paint();
        private Paint crossLineCirclePaint = new Paint();
        private Paint innerCircleBackgroundPaint = new Paint();

        private Rect viewSize = new Rect();
        private Point viewCenter = new Point();

        public static final int SECTION_INNER_CIRCLE = 1;
        public static final int SECTION_OUTER_TOP = 2;
        public static final int SECTION_OUTER_RIGHT = 3;
        public static final int SECTION_OUTER_BOTTOM = 4;
        public static final int SECTION_OUTER_LEFT = 5;

        /**
         * -1 means no section; getSection also returns it for touches outside the pad, and neither
         * onSectionPressed nor onSectionReleased emits anything for it.
         */
        private int currentSection = -1;
        private PublishSubject<Event> pressSubject = PublishSubject.create();
        /**
         * Set on ACTION_DOWN, cleared on ACTION_UP and ACTION_CANCEL, and read only while handling
         * moves.
         */
        private boolean pressed;
        private boolean debugMode;


        public Dpad(Context context) {
            super(context);
            init();
        }

        public Dpad(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public Dpad(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn outside debug mode; the pad the user sees is the parent's
            // ImageView.
            if (debugMode) {
                drawOuterCircle(canvas);
                drawCrossLines(canvas);
                drawInnerCircle(canvas);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Usable size after padding; the smaller side sets the diameter so the circle fits,
            // e.g. a 300x200 px view with no padding gives diameter 200, radius 100 and
            // innerRadius 35.
            float c1 = (float) w - (getPaddingLeft() + getPaddingRight());
            float c2 = (float) h - (getPaddingTop() + getPaddingBottom());

            diameter = Math.min(c1, c2);
            radius = diameter / 2;

            innerDiameter = diameter * INNER_CIRCLE_SCALE_COEFF;
            innerRadius = innerDiameter / 2;

            viewSize.set(h, w, w, h);

            // The centre is the middle of the full view, ignoring padding, in whole pixels.
            viewCenter.set(w/2, h/2);

            super.onSizeChanged(w, h, oldw, oldh);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                // Returning true claims the gesture, so the moves and the lift of the same gesture
                // are delivered to this view.
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    currentSection = getSection(event);
                    onSectionPressed(currentSection);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the pad while pressed releases the held section and sends
                    // AllReleased, so the image goes back to idle.
                    if(getSection(event) == -1 && pressed) {
                        onSectionReleased(currentSection);
                        onTouchEnd();
                    }
                    int pressedSectionId = getSection(event);
                    // Crossing into another section releases the old one and presses the new one;
                    // moving to -1 presses nothing, so currentSection stays -1 until the finger
                    // enters a section again.
                    if(pressedSectionId != currentSection) {
                        onSectionReleased(currentSection);
                        onSectionPressed(pressedSectionId);
                        currentSection = pressedSectionId;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    // The release is reported for the section under the finger when it lifts, then
                    // AllReleased ends the gesture.
                    onSectionReleased(getSection(event));
                    onTouchEnd();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    // A cancelled gesture releases the last tracked section rather than the one at
                    // the event position.
                    onSectionReleased(currentSection);
                    onTouchEnd();
                    break;
            }
            return false;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        private void init() {
            initPaints();
        }

        private void initPaints() {
            padBackgroundPaint.setColor(Color.GREEN);
            // 0.1 * 255 = 25.5, which the cast truncates to an alpha of 25, so the debug fills are
            // faint.
            padBackgroundPaint.setAlpha((int) (0.1f * 255));

            innerCircleBackgroundPaint.setColor(Color.YELLOW);
            innerCircleBackgroundPaint.setAlpha((int) (0.1f * 255));

            crossLinePaint.setColor(Color.RED);
            crossLinePaint.setStrokeWidth(CROSS_LINE_STROKE);
            crossLinePaint.setAlpha((int) (0.1f * 255));

            crossLineCirclePaint.setColor(Color.RED);
            // Twice the cross line stroke, 24 px, drawn as an outline rather than filled.
            crossLineCirclePaint.setStrokeWidth(CROSS_LINE_STROKE * 2);
            crossLineCirclePaint.setStyle(Paint.Style.STROKE);
            crossLineCirclePaint.setAlpha(50);
        }

        private void drawOuterCircle(Canvas canvas) {
            canvas.drawCircle(viewCenter.x, viewCenter.y, radius, padBackgroundPaint);
        }

        private void drawCrossLines(Canvas canvas) {
            // The diagonals of the square around the pad, marking the 45 degree sector borders
            // that getSection uses.
            canvas.drawLine(viewCenter.x - radius, viewCenter.y + radius, viewCenter.x + radius, viewCenter.y - radius, crossLinePaint);
            canvas.drawLine(viewCenter.x - radius, viewCenter.y - radius, viewCenter.x + radius, viewCenter.y + radius, crossLinePaint);
            // 0.35 * radius equals innerRadius because innerRadius = diameter * 0.35 / 2; for a
            // 100 px radius both are 35 px.
            canvas.drawCircle(viewCenter.x, viewCenter.y, INNER_CIRCLE_SCALE_COEFF * radius, crossLineCirclePaint);
        }

        private void drawInnerCircle(Canvas canvas) {
            canvas.drawCircle(viewCenter.x, viewCenter.y, INNER_CIRCLE_SCALE_COEFF * radius, innerCircleBackgroundPaint);
        }

        private int getSection(MotionEvent event) {
            int section;

            // Straight-line distance of the touch from the centre.
            float radius1 = (float) Math.sqrt(Math.pow(event.getX() - viewCenter.x, 2) + Math.pow(event.getY() - viewCenter.y, 2));

            // With a 200x200 view (centre 100,100, radius 100, innerRadius 35), a touch at
            // (130,100) is 30 px away and counts as the middle button, while one at (100,40) is 60
            // px away and goes on to the angle test.
            if (radius1 < innerRadius) {
                section = SECTION_INNER_CIRCLE;
            } else if (radius1 < radius) {
                // Screen y grows downward, so points above the centre have negative angles:
                // (100,40) gives atan2(-60, 0) = -90 degrees, which is the top sector.
                float angle = getAngle(event.getX(), event.getY());
                if (angle > -135 && angle < -45) {//>>up
                    section = SECTION_OUTER_TOP;
                } else if (angle >= -45 && angle <= 45) {//>>right
                    section = SECTION_OUTER_RIGHT;
                } else if (angle > 45 && angle < 135) {//>>down
                    section = SECTION_OUTER_BOTTOM;
                } else if ((angle <= -135 && angle >= -180) || (angle >= 135 && angle <= 180)){//>>left
                    section = SECTION_OUTER_LEFT;
                } else {//outer circle
                    section = -1;
                }
            } else {//outer circle
                // On or beyond the outer radius, including the corners of a square view.
                section = -1;
            }

            return section;
        }

        /**
         * Turns a section into its pressed event; any other id, -1 included, emits nothing.
         */
        private void onSectionPressed(int sectionId) {
            switch (sectionId) {
                case SECTION_INNER_CIRCLE:
                    pressSubject.onNext(Event.MiddlePressed);
                    break;
                case SECTION_OUTER_TOP:
                    pressSubject.onNext(Event.UpPressed);
                    break;
                case SECTION_OUTER_RIGHT:
                    pressSubject.onNext(Event.RightPressed);
                    break;
                case SECTION_OUTER_BOTTOM:
                    pressSubject.onNext(Event.DownPressed);
                    break;
                case SECTION_OUTER_LEFT:
                    pressSubject.onNext(Event.LeftPressed);
                    break;
            }
        }

        /**
         * The same mapping for release events, again emitting nothing for -1.
         */
        private void onSectionReleased(int sectionId) {
            switch (sectionId) {
                case SECTION_INNER_CIRCLE:
                    pressSubject.onNext(Event.MiddleReleased);
                    break;
                case SECTION_OUTER_TOP:
                    pressSubject.onNext(Event.UpReleased);
                    break;
                case SECTION_OUTER_RIGHT:
                    pressSubject.onNext(Event.RightReleased);
                    break;
                case SECTION_OUTER_BOTTOM:
                    pressSubject.onNext(Event.DownReleased);
                    break;
                case SECTION_OUTER_LEFT:
                    pressSubject.onNext(Event.LeftReleased);
                    break;
            }
        }

        /**
         * Sent after each lift, each cancel and each slide off the pad; the parent uses it to
         * restore the idle image.
         */
        private void onTouchEnd() {
            pressSubject.onNext(Event.AllReleased);
        }

        private float getAngle(float x, float y) {
            // atan2 gives -180 to 180 degrees, measured from the positive x axis and turning
            // toward screen-down.
            return (float) Math.toDegrees(Math.atan2(y - viewCenter.y, x - viewCenter.x));
        }

        public void setDebugMode(boolean isDebugMode) {
            this.debugMode = isDebugMode;
        }

        /**
         * Returns the subject itself, so a holder of it can also emit; the parent's observeEvents
         * exposes it hidden.
         */
        public PublishSubject<Event> getButtonSubject() {
            return pressSubject;
        }
    }

    /**
     * Directional events; AllReleased marks the end of a touch on the Dpad, whichever section was
     * released.
     */
    public enum Event {
        UpPressed, UpReleased, DownPressed, DownReleased, LeftPressed, LeftReleased, RightPressed, RightReleased, MiddlePressed, MiddleReleased,
        AllReleased
    }

}
