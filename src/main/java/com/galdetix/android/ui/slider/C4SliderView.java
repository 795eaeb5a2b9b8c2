/*
 * Implements a horizontal slider that draws a track, optional step pips and a thumb that shows the
 * current value as text. The value can change through touch drags and taps, D-pad ramping, digit
 * keys or setValue. A Range object converts between thumb x positions and values: setX is followed
 * by getV, and setV is followed by reading x. Movement goes through a ValueAnimator whose
 * ThumbAnimationListener moves the thumb and then snaps to a step. Listeners get onValueChanging
 * while the thumb moves and onValueChanged once it settles. An optional popup floats above the
 * thumb and closes once the slider scrolls out of an enclosing RecyclerView.
 */
package com.galdetix.android.ui.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.util.ColorUtil;

import java.util.HashSet;
import java.util.Set;

public class C4SliderView extends FrameLayout {

    public static final String TAG = C4SliderView.class.getSimpleName();

    private final int trackHeight;
    private final int pipSize;
    private final int thumbWidth;
    private final int thumbHeight;
    private final int ellipseSize;
    private final int popupSize;
    /**
     * Starts as a dp count and is converted to pixels in the constructor, so 10 becomes 20 px at
     * density 2.
     */
    private int popupPadding = 10;
    private final Set<ValueChangeListener> listeners;
    /**
     * Touch-down coordinates used to measure drag distance; stopTracking resets them to
     * Float.MIN_VALUE.
     */
    private float touchDownX;
    private float touchDownY;
    private boolean isDragging;
    /**
     * Latches once a move passes the touch slop, so later small moves during the same gesture
     * still track the finger.
     */
    private boolean brokenSlop;
    private final float touchSlop;

    // RAMPING
    private static final int LEFT = -1;
    /**
     * The direction constants are multiplied into the ramp rate, so their sign picks the direction
     * in which the value moves.
     */
    private static final int RIGHT = 1;
    private static final int NONE = 0;
    /**
     * A single Runnable instance, so that removeCallbacks in stopRamp can cancel the pending ramp
     * tick.
     */
    private final Runnable rampRunnable = this::ramp;
    private int direction;
    private int currentRampRate;
    private int acceleratedRampRate;
    private int stepped;
    /**
     * Time of the last 0-key press; a second 0 within 1200 ms jumps to the maximum instead of the
     * minimum.
     */
    private long lastZeroPressed;
    private boolean accelerateRamping;
    private boolean isLongPressed;
    private static final long INITIAL_RAMP_DELAY = 500;
    private static final long RAMP_DELAY = 100;
    private static final int STEPS_TILL_ACCELERATION = 5;

    /**
     * When true, touch handling yields to vertical scrolling, and the popup checks whether its
     * list item is still visible.
     */
    private boolean isInRecycler;
    private boolean allowPopup;
    private boolean allowTaps;

    private boolean textVisible;

    /**
     * Screen area of the thumb, filled by drawThumb and clipped out of the tracks so that they
     * never paint over the thumb.
     */
    private final Rect thumbClipRect = new Rect();
    private int stepsCount;
    private int pipsCount;
    private boolean drawSteps;
    private float stepSize;
    /**
     * Pixel spacing between pips, from the content width less one thumb width, divided by the step
     * count.
     */
    private float drawStepSize;

    private boolean drawThumb = false;     // hide the thumb until a value is set

    private final float density;

    private final Drawable ellipse;
    private Drawable secondaryTrack;
    private Drawable primaryTrack;

    private final int secondaryTrackColor;
    private final int primaryTrackColor;

    private final Paint paint;
    private final Rect rect;
    private final Handler handler;
    private final Thumb thumb;
    private final Popup popup;
    /**
     * The offscreen canvas and bitmap used to composite each track before it is colored and copied
     * onto the view.
     */
    private final Canvas tempCanvas;
    private Bitmap tempBitmap;

    /**
     * Forces drawTrack to create a new bitmap at the canvas size; onSizeChanged sets it again
     * after a resize.
     */
    private boolean isCanvasInvalid;
    private Range range;
    private ThumbAnimationListener animationListener;
    private ValueAnimator animator;

    public C4SliderView(final Context context) {
        this(context, null);
    }

    public C4SliderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.sliderViewStyle);
    }

    public C4SliderView(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The constructor reads the XML attributes and enforces a minimum top and bottom padding. It
     * converts the dimensions to pixels and builds the range. At this point getLeft, getRight and
     * getWidth are still zero, so the range and the pip spacing are provisional until
     * onSizeChanged recomputes them with the real width.
     */
    public C4SliderView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setFocusable(true);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.C4SliderView, defStyleAttr, defStyleRes);
        int rangeStart = a.getInt(R.styleable.C4SliderView_slider_rangeStart, 0);
        int rangeEnd = a.getInt(R.styleable.C4SliderView_slider_rangeEnd, 100);
        this.stepsCount = a.getInt(R.styleable.C4SliderView_slider_stepsCount, 100);
        this.isInRecycler = a.getBoolean(R.styleable.C4SliderView_slider_inRecycler, false);
        this.allowPopup = a.getBoolean(R.styleable.C4SliderView_slider_showPopup, false);
        this.textVisible = a.getBoolean(R.styleable.C4SliderView_slider_textVisible, true);
        this.allowTaps = a.getBoolean(R.styleable.C4SliderView_slider_allowTaps, true);
        a.recycle();
        // Float.MIN_VALUE is the value stopTracking also writes here when a gesture ends.
        touchDownX = Float.MIN_VALUE;
        listeners = new HashSet<>();
        trackHeight = dimen(R.dimen.slider_track_height);
        pipSize = dimen(R.dimen.slider_track_pip_size);
        thumbWidth = dimen(R.dimen.thumb_width);
        thumbHeight = dimen(R.dimen.thumb_height);
        ellipseSize = dimen(R.dimen.ellipse_size);
        popupSize = dimen(R.dimen.slider_popup_size);
        int padding = dimen(R.dimen.slider_padding);
        setPadding(getPaddingLeft(),
                Math.max(padding, getPaddingTop()),
                getPaddingRight(),
                Math.max(padding, getPaddingBottom()));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts popupPadding from dp to pixels; this must happen before any popup is placed.
        popupPadding = (int) (displayMetrics.density * popupPadding);

        ellipse = drawable(R.drawable.cmn_ico_more);
        if(Build.VERSION.SDK_INT >= 21)
            ellipse.setTint(getResources().getColor(R.color.c4_black));

        secondaryTrackColor = color(R.color.c4_silver_20);
        primaryTrackColor = color(R.color.c4_silver);

        paint = new Paint();
        paint.setColor(color(R.color.c4_white));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);



        rect = new Rect();
        tempCanvas = new Canvas();
        // A 1x1 placeholder bitmap, so that tempBitmap is never null before the first draw
        // replaces it.
        tempBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        tempCanvas.setBitmap(tempBitmap);
        isCanvasInvalid = true;
        // Popup dismissal is posted to this main-thread handler, so showing the popup can cancel a
        // pending dismissal.
        handler = new Handler(Looper.getMainLooper());
        range = new Range(thumbWidth, getLeft(), getRight(), rangeStart, rangeEnd);
        invalidateSteps();
        thumb = new Thumb();
        thumb.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, thumbHeight));
        popup = new Popup(context);
        popup.setHeight(popupSize);
        popup.setWidth(popupSize);
        setSecondaryTrack(drawable(R.drawable.slider_track));
        setPrimaryTrack(drawable(R.drawable.slider_track_primary));
    }

    public void addValueChangeListener(final ValueChangeListener listener) {
        listeners.add(listener);
    }

    public boolean removeValueChangeListener(final ValueChangeListener listener){
        return listeners.remove(listener);
    }

    public void setIsInRecycler(boolean isInRecycler) {
        this.isInRecycler = isInRecycler;
    }

    /***
     * Allows C4SliderView to automatically commute Value Range and Steps Count based on the
     * number of steps given: rangeEnd = stepsCount * stepSize.
     * Example: setSteps(8);
     * Results in: rangeEnd = stepsCount * stepSize = 8 * 12 = 96
     * @param stepsCount: the number of steps. Cannot exceed 100
     */
    public void setSteps(int stepsCount) {
        // Derives the range end from the step count. For 8 steps, calculateStepSize returns 12, so
        // the range becomes 0 to 96, with 7 pips, which are drawn because 7 is at most 10.
        int stepSize = calculateStepSize(stepsCount);
        int rangeEnd = stepsCount * stepSize;
        range.setValues(0, rangeEnd);
        this.stepsCount = stepsCount;
        this.pipsCount = this.stepsCount - 1;
        this.drawSteps = this.pipsCount <= 10;
        this.stepSize = range.vRange / this.stepsCount;
        // Uses the current width, so before layout this value is provisional; onSizeChanged
        // recomputes it through invalidateSteps.
        drawStepSize = (float)(getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) / stepsCount;
        invalidate();
    }

    private int calculateStepSize(int stepsCount) {
        // Trace for 8 steps: 100/8 = 12, and 100/12 is 8 but 100 % 12 is 4, so there is no early
        // return. Then rem is 4, lower is 96 and upper is 108. The comparison -84 > 96 is false,
        // which gives 96/8 = 12. For 5 steps, 20 divides 100 exactly and is returned early.
        int minStepSize = 100 / stepsCount;

        if(100 / minStepSize == stepsCount && 100 % minStepSize == 0)
            return minStepSize;

        int rem = 100 % minStepSize;
        int lower = 100 - rem;
        int upper = minStepSize + 100 - rem;
        // pick between the two candidate range ends, then derive the step size from it
        return (minStepSize - lower > upper - minStepSize ? upper : lower) / stepsCount;
    }


    /***
     * Allows for manual specification of Steps Count and Range (opposed to automatic work done by setSteps(int stepCount) method).
     * Examples:
     * setSteps(0, 80, 5);
     * Results in a range of 0,80 and allows steps at 0,16,32,48,64 and 80
     * setSteps(0, 100, 5);
     * Results in a range of 0,100 and allows steps at 0,20,40,60,80,100
     * @param rangeStart: lower bound of range
     * @param rangeEnd: higher bound of range
     * @param stepsCount: the number of steps between rangeStart and rangeEnd. Cannot exceed 100
     */
    public void setSteps(int rangeStart, int rangeEnd, int stepsCount) {
        // Unlike the single-argument overload, this path goes through invalidateSteps, which
        // clamps stepsCount to the 0..100 range.
        range.setValues(rangeStart, rangeEnd);
        this.stepsCount = stepsCount;
        invalidateSteps();
        invalidate();
    }

    private void invalidateSteps() {
        // Pips are drawn only when there are at most 10, that is, at most 11 steps. Above that,
        // steps still snap but are not shown.
        this.stepsCount = Math.min(100, Math.max(0, stepsCount));
        this.pipsCount = this.stepsCount - 1;
        this.drawSteps = this.pipsCount <= 10;
        this.stepSize = range.vRange / this.stepsCount;
        drawStepSize = (float)(getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) / stepsCount;
    }

    public void setAllowPopup(final boolean allowPopup) {
        this.allowPopup = allowPopup;
    }

    public void setAllowTaps(final boolean allowTaps) {
        this.allowTaps = allowTaps;
    }

    public void setTextVisible(final boolean textVisible) {
        this.textVisible = textVisible;
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    public void reset() {
        // Hides the thumb and the primary track until setValue or setValueUnknown shows them
        // again.
        drawThumb = false;
        invalidate();
    }

    public void setValueUnknown() {
        // Posted so that it runs on the UI thread after pending work. The thumb is then centered
        // and shows an ellipsis instead of a number.
        post(() -> {
            drawThumb = true;
            thumb.valueUnknown = true;
            invalidate();
        });
    }

    public boolean isValueUnknown() {
        return thumb.valueUnknown;
    }

    public void setAcceleratedRampRate(final int acceleratedRampRate) {
        // Enables acceleration in ramp; the rate grows only after STEPS_TILL_ACCELERATION ticks
        // and never exceeds this cap.
        this.acceleratedRampRate = acceleratedRampRate;
        this.accelerateRamping = true;
    }

    public void disableAcceleratedRamping() {
        this.acceleratedRampRate = 1;
        this.accelerateRamping = false;
    }

    public void setValue(int value) {
        setValue(value, false);
    }

    public void setValue(int value, boolean animate) {
        setValue(value, animate, -1);
    }

    public void setValue(int value, long overrideDuration) {
        setValue(value, true, overrideDuration);
    }

    public void setValue(int value, boolean animate, long overrideDuration) {
        // Runs later on the view's queue, so getValue right after this call can still return the
        // old value. Animated calls work on a clone of the range, so the live range moves only as
        // the animator updates it. Non-animated calls set the value, move the thumb and snap.
        post(() -> {
            drawThumb = true;
            thumb.acknowledge();
            if(animate) {
                final Range range = this.range.clone();
                range.setV(value);
                animateToX(range.x, false, overrideDuration);
            } else {
                this.range.setV(value);
                this.thumb.refresh();
                snapToStep(false);
            }
            invalidate();
        });
    }

    public int getValue() {
        return range.getV();
    }

    public void setRange(final int min, final int max) {
        // Builds the range from the current padded width; before layout this is zero wide until
        // onSizeChanged resizes it.
        range = new Range(thumbWidth, getPaddingLeft(), getWidth() - getPaddingRight(), min, max);
        invalidateSteps();
    }

    private void setPrimaryTrack(final Drawable primaryTrack) {
        this.primaryTrack = setTrack(this.primaryTrack, primaryTrack);
    }

    private void setSecondaryTrack(final Drawable secondaryTrack) {
        this.secondaryTrack = setTrack(this.secondaryTrack, secondaryTrack);
    }

    /**
     * Moves the drawable callback from the old track to the new one and requests layout, because
     * the intrinsic size feeds onMeasure. A redraw is requested only when an old, different track
     * was replaced.
     */
    private Drawable setTrack(final Drawable oldTrack, final Drawable newTrack) {
        final boolean needUpdate;
        if (oldTrack != null && oldTrack != newTrack) {
            oldTrack.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (newTrack != null) {
            newTrack.setCallback(this);
            requestLayout();
        }
        if (needUpdate) {
            invalidate();
        }
        return newTrack;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled slider returns false, so it does not consume touches.
        if (!isEnabled()) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation and ends an earlier drag. Passing null
                // skips the direct onValueChanged report in stopTracking.
                cancelAnimation();
                stopTracking(null);
                touchDownX = x;
                touchDownY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                cancelAnimation();
                final float deltaX = event.getX() - touchDownX;
                final float deltaY = event.getY() - touchDownY;
                // Inside a list, until a drag has started, moves with little horizontal travel or
                // more than three thumb heights of vertical travel are consumed without moving the
                // thumb.
                if(!isDragging && isInRecycler && (Math.abs(deltaX) < touchSlop || Math.abs(deltaY) > thumbHeight * 3))
                    // need to be dragging (not scrolling)
                    // need to have moved sufficiently horizontally (to convince us it's slider scrub)
                    return true;
                // During a list drag, drifting more than three thumb heights vertically counts as
                // a scroll: the thumb goes back to the x it had at touch-down, the drag ends, and
                // the parent may intercept again.
                if(isDragging && isInRecycler && Math.abs(deltaY) > thumbHeight * 3) {
                    thumb.track(touchDownX);
                    thumb.getHitRect(rect);
                    popup.show();
                    invalidate(rect);
                    stopTracking(null);
                    requestDisallowIntercept(false);
                    return true;
                }
                requestDisallowIntercept(true);
                attemptClaimDrag();
                // With taps disabled, a drag has to begin on the thumb itself.
                if(!allowTaps && !isDragging && !thumb.containsX(x))
                    return true; // taps not allowed and thumb isn't being touched
                // The first move past the slop starts tracking. Later moves move the thumb,
                // refresh the popup and report onValueChanging.
                if(brokenSlop || Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) > touchSlop) {
                    brokenSlop = true; // movement is enough to be an intentional drag
                    if(!isDragging) {
                        startTracking(event);
                    } else {
                        thumb.track(event.getX());
                        thumb.getHitRect(rect);
                        popup.show();
                        invalidate(rect);
                        onValueChanging(range.getV(), true);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release without a drag is a tap. A tap on the thumb runs start and stop
                // tracking, which reports the value and snaps. A tap elsewhere animates the thumb
                // so that its center lands under the finger: a tap at 200 with a 40 px thumb
                // targets 180.
                if(!isDragging) { // thumb wasn't pressed
                    if(!allowTaps) return true;
                    if(thumb.containsX(x)) { // thumb was only tapped
                        startTracking(event);
                        stopTracking(event);
                        break;
                    }
                    animateToX(x - thumbWidth/2, true);
                } else {
                    stopTracking(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                stopTracking(null);
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Copies the slider's focus state to the thumb's selected state, so the thumb drawable can
        // show focus.
        if(gainFocus) {
            thumb.setSelected(true);
        } else {
            thumb.setSelected(false);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        //process thumb first to obtain it's dimensions & bounds to be drawn (or hidden) later
        drawThumb(canvas);
        // Runs after drawThumb, which has set thumbClipRect, so the tracks are clipped around the
        // thumb even though they are painted after it.
        drawTracks(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The thumb is measured at its fixed size. The desired height is the larger of the thumb
        // and the track's intrinsic height. The desired width is the track's intrinsic width, or
        // zero without a track, plus padding in both directions.
        thumb.measure(makeSpec(thumbWidth), makeSpec(thumbHeight));
        int maxHeightSoFar = Math.max(thumb.getMeasuredHeight(), 0);
        int wa = 0;
        int ha = maxHeightSoFar;
        if (secondaryTrack != null) {
            maxHeightSoFar = Math.max(maxHeightSoFar, secondaryTrack.getIntrinsicHeight());
            wa = secondaryTrack.getIntrinsicWidth();
            ha = maxHeightSoFar;
        }
        wa += getPaddingLeft() + getPaddingRight();
        ha += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSizeAndState(wa, widthMeasureSpec, 0),
                resolveSizeAndState(ha, heightMeasureSpec, 0));
    }

    @Override
    public void invalidateDrawable(final Drawable drawable) {
        // Repaints only the drawable's bounds, shifted by the scroll offset, instead of the whole
        // view.
        if (verifyDrawable(drawable)) {
            final Rect dirty = drawable.getBounds();
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            invalidate(
                    dirty.left + scrollX,
                    dirty.top + scrollY,
                    dirty.right + scrollX,
                    dirty.bottom + scrollY);
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int dw, final int dh) {
        final Drawable track = secondaryTrack;
        if (track != null) {
            // Track bounds follow the new content width, so a resize also marks the offscreen
            // bitmap stale and rebuilds the range and step spacing for the laid-out width.
            track.setBounds(0, 0, width - getPaddingLeft() - getPaddingRight(), trackHeight);
        }
        isCanvasInvalid = true;
        range = range.setSize(getPaddingLeft(), getWidth() - getPaddingRight());
        invalidateSteps();
    }

    private void requestDisallowIntercept(final boolean disallow) {
        // Only a ViewGroup parent is asked here, whereas attemptClaimDrag asks any parent.
        if(getParent() != null)
            if(getParent() instanceof ViewGroup)
                getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    private void startTracking(final MotionEvent event) {
        // isDragging is set first, so animate and snapToStep treat the thumb as held by the finger
        // until stopTracking clears it.
        isDragging = true;
        thumb.startTracking(event.getX());
        invalidate();
        drawableStateChanged();
        showPopup();
        cancelAnimation();
        onValueChanging(range.getV(), true);
    }

    private void stopTracking(final MotionEvent event) {
        // Does nothing unless a drag is active. A null event ends the drag without the direct
        // onValueChanged report, although the final snapToStep can still report or animate.
        if(!isDragging) return;
        if(event != null) {
            onValueChanged(range.getV(), true);
        }
        dismissPopup();
        // The popup closes 1200 ms later, so a new drag can cancel the close before it happens.
        touchDownY = touchDownX = Float.MIN_VALUE;
        isDragging = false;
        brokenSlop = false;
        thumb.stopTracking();
        drawableStateChanged();
        invalidate();
        // Must come after isDragging is cleared; otherwise snapToStep would only report
        // onValueChanging.
        snapToStep(true);
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Marking the listener finished makes any update that still arrives a no-op, and
            // dropping it makes isAnimating return false.
            animator.cancel();
            animator.removeAllListeners();
        }
        if (animationListener != null) {
            animationListener.isFinished = true;
            animationListener = null;
        }
    }

    private void onValueChanged(final int value, final boolean fromUser) {
        for(final ValueChangeListener listener : listeners) {
            listener.onValueChanged(value, fromUser);
        }
    }

    private void onValueChanging(final int value, final boolean fromUser) {
        for(final ValueChangeListener listener : listeners) {
            listener.onValueChanging(value, fromUser);
        }
    }

    private float snapX(final float x) {
        // Delegates to the range with the current stepSize to find the x of the step nearest the
        // given x.
        return range.normalized(x, stepSize);
    }

    private void snapToStep(final boolean fromUser){
        // While dragging, nothing snaps; the value is only reported as still changing.
        if(isDragging) {
            onValueChanging(range.getV(), fromUser);
            return;
        }
        final float x = range.getX();
        final float snap = snapX(x);
        // Off a step, the thumb animates to the snapped x after a 100 ms delay (INITIAL_RAMP_DELAY
        // / 5), and onValueChanged fires when that animation ends. On a step, the value is
        // reported at once.
        if (x != snap) {
            final Range r = range.clone();
            r.setX(snap);
            final float to = range.normalized(r.x, stepSize);
            animate(new AnimateValue()
                    .delay()
                    .toX(to)
                    .fromUser(fromUser));
        } else {
            onValueChanged(range.getV(), fromUser);
        }
    }

    private void animateToX(final float targetX, final boolean fromUser) {
        animateToX(targetX, fromUser, -1);
    }

    /**
     * Animations started here request a snap to the nearest step when they end, and a duration of
     * -1 selects ANIM_DURATION.
     */
    private void animateToX(final float targetX, final boolean fromUser, long overrideDuration) {
        animate(new AnimateValue()
                .toX(targetX)
                .duration(overrideDuration)
                .fromUser(fromUser)
                .snapAfter());
    }

    /***
     * Animates the thumb's movement to the location specified. Position given is adjusted to match the closest step stop.
     * @param animateValue specifies which position, if the thumb will snap to a step stop and whether it came from the client or user.
     */
    public void animate(final AnimateValue animateValue) {
        // -1 is the unset toX left by the AnimateValue constructor.
        if(animateValue.toX == -1) {
            Log.w(TAG, "Invalid AnimateValue: " + animateValue);
            return;
        }
        // Ignored while a finger drag or key ramp holds isDragging.
        if(isDragging) return;
        thumb.acknowledge();
        final float from = range.getX();
        float x = snapX(animateValue.toX);
        boolean snap;
        // If the nearest step lies beyond the target in the direction of travel, the thumb
        // animates straight to that step, with no later snap. From 100 toward 150, a step at 160
        // is used directly. A step at 140 instead sends the thumb to 150, and it snaps when
        // snapAfter was requested.
        if((from < animateValue.toX && x > animateValue.toX ||
           from > animateValue.toX && x < animateValue.toX)) {
            snap = false;
        } else {
            x = animateValue.toX;
            snap = animateValue.snapAfter;
        }
        // When there is no movement, no animator starts and no listener is told.
        if(x == from) return;
        cancelAnimation();
        animationListener = new ThumbAnimationListener(animateValue.fromUser, snap);
        animator = ValueAnimator.ofFloat(from, x);
        // Durations of zero or less, including the -1 default, fall back to 300 ms.
        animator.setDuration(animateValue.duration > 0 ? animateValue.duration : ANIM_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animationListener);
        animator.addListener(animationListener);
        if(animateValue.delay) {
            animator.setStartDelay(INITIAL_RAMP_DELAY/5);
        }
        animator.start();
    }

    public boolean isAnimating() {
        return animationListener != null && !animationListener.isFinished;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if(!isEnabled()) return false;
        // Up and right raise the value; down and left lower it. Any other key ends a ramp by
        // clearing the direction and isDragging.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = RIGHT;
                beginRamp();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = LEFT;
                beginRamp();
                return true;
            default:
                isDragging = false;
                direction = NONE;
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Cleared before the enabled check, so a key release always ends the ramp's hold on
        // isDragging.
        isDragging = false;
        if(!isEnabled()) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Select and enter hand focus back to the parent. Back does the same outside a
                // list, then returns false so the back key still reaches other handlers.
                clearFocus();
                if(getParent() instanceof ViewGroup)
                    ((ViewGroup) getParent()).requestFocus();
                break;
            case KeyEvent.KEYCODE_BACK:
                if(!isInRecycler) {
                    clearFocus();
                    if(getParent() instanceof ViewGroup)
                        ((ViewGroup) getParent()).requestFocus();
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Stopping the ramp clears the direction, so the next scheduled tick ends early.
                // The thumb then snaps to a step.
                stopRamp();
                snapToStep(true);
                break;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit.
                onKey(keyCode - KeyEvent.KEYCODE_0);
                break;
            default:
                return false;
        }
        return super.onKeyUp(keyCode, event);
    }


    private void onKey(int key) {
        if(thumb == null) return;
        final int value;
        // One 0 goes to the minimum; a second 0 within 1200 ms goes to the maximum. Digits 1 to 9
        // map to 10% to 90% of the range: for 0..200, key 3 gives 60. Any other digit clears the
        // double-0 timer.
        if(key == 0) {
            if(System.currentTimeMillis() - lastZeroPressed < 1200)
                value = range.vMax;
            else {
                value = range.vMin;
                lastZeroPressed = System.currentTimeMillis();
            }
        } else {
            value = (int) ((range.vMax - range.vMin) * (key * .1f) + range.vMin);
            lastZeroPressed = 0;
        }
        Log.d(TAG, "onKey: " + key);
        // Listeners hear the target value before the animation starts. The clone converts the
        // value to an x without moving the live range.
        onValueChanging(value, true);
        final Range r = range.clone();
        r.setV(value);
        animateToX(r.x, true);
    }

    private void beginRamp() {
        // Held D-pad keys repeat onKeyDown; isDragging makes sure only one ramp loop is posted.
        if(!isDragging) {
            isDragging = true;
            post(rampRunnable);
        }
    }

    private void ramp() {
        // Ends the loop once stopRamp has set the direction to NONE.
        if(!isCurrentlyRamping()) return;

        if(accelerateRamping) {
            // For the first five ticks, the value moves one unit per tick. After that, the rate
            // grows by half the extra tick count, truncated to int. Moving right with a cap of 10,
            // ticks 6 to 9 move 1, 2, 3 and 5 units.
            int value = ++stepped - STEPS_TILL_ACCELERATION;
            if(value > 0) {
                currentRampRate += value / 2f;
                currentRampRate = Math.abs(currentRampRate);
                currentRampRate = Math.min(acceleratedRampRate, currentRampRate) * direction;
            } else {
                currentRampRate = direction;
            }
        } else {
            currentRampRate = direction;
        }
        thumb.acknowledge();
        // setValue posts its work, so each step is applied on the next pass of the message queue.
        setValue(range.getV() + currentRampRate, false);
        // The first repeat waits 500 ms, and later ones wait 100 ms.
        postDelayed(rampRunnable, isLongPressed ? RAMP_DELAY : INITIAL_RAMP_DELAY);
        isLongPressed = true;
    }

    private void stopRamp() {
        removeCallbacks(rampRunnable);
        currentRampRate = 0;
        direction = NONE;
        stepped = 0;
        isLongPressed = false;
    }

    private boolean isCurrentlyRamping() {
        return direction != NONE;
    }

    private void drawThumb(final Canvas canvas) {
        if(!drawThumb) return;
        final int save = canvas.save();

        // The thumb is laid out by hand here if it has not been laid out yet, so it can draw its
        // drawable and text on this canvas.
        if(!thumb.isLaidOut()) {
            thumb.measure(makeSpec(thumbWidth), makeSpec(thumbHeight));
            thumb.layout(0, 0, thumbWidth, thumbHeight);
        }
        // An unknown value centers the thumb in the view; otherwise its left edge follows the
        // range's x.
        if(thumb.valueUnknown)
            canvas.translate(centerX() - (float)thumb.getWidth() / 2f, getPaddingTop());
        else
            canvas.translate(range.getX(), getPaddingTop());

        thumb.draw(canvas);
        thumb.getHitRect(rect);

        canvas.restoreToCount(save);

        // Records the thumb's area at the same horizontal position it was just drawn at, for
        // drawTrack to clip out.
        if(isValueUnknown())
            thumbClipRect.set((int) (centerX() - (float)thumb.getWidth() / 2f),
                    thumb.getTop(),
                    (int) (centerX() - (float)thumb.getWidth() / 2f) + thumb.getWidth(),
                    thumb.getBottom());
        else
            thumbClipRect.set((int) range.getX(),
                    thumb.getTop(),
                    (int) range.getX() + thumb.getWidth(),
                    thumb.getBottom());
    }

    private void drawTracks(final Canvas canvas) {
        // The background track spans the full content width. The primary track runs from the left
        // padding to the thumb's center, and only when a known value is shown.
        drawTrack(canvas, secondaryTrack, getWidth() - getPaddingRight() - getPaddingLeft(), secondaryTrackColor);
        if(isValueUnknown()) return;
        if(!drawThumb) return;
        if(primaryTrack == null) return;
        drawTrack(canvas, primaryTrack, (int) thumb.getCenterX() - getPaddingLeft(), primaryTrackColor);
    }

    private void drawTrack(final Canvas rendererCanvas, final Drawable track, final int width, final int color) {
        // The bitmap is recycled at the end of every call, so it is normally created again here,
        // at the canvas size and clamped to the canvas's maximum bitmap size.
        if(tempBitmap.isRecycled() || isCanvasInvalid) {
            tempBitmap.recycle();
            final int w = Math.min(rendererCanvas.getWidth(), rendererCanvas.getMaximumBitmapWidth());
            final int h = Math.min(rendererCanvas.getHeight(), rendererCanvas.getMaximumBitmapHeight());
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            tempCanvas.setBitmap(tempBitmap);
        }
        // Clears the reused bitmap, so pixels from the previous track do not carry over.
        tempCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        track.setBounds(0, 0, width, trackHeight);

        /*
        Draw the track without the thumb drawn over it
         */
        int save = tempCanvas.save();
        tempCanvas.clipRect(thumbClipRect, Region.Op.DIFFERENCE);
        // The track is vertically centered in the view, and its x offset starts at the left
        // padding.
        tempCanvas.translate(getPaddingLeft(), centerY() - trackHeight / 2);
        track.draw(tempCanvas);
        tempCanvas.restoreToCount(save);

        /*
        Now draw pips on top of it
         */
        if(drawSteps) {
            save = tempCanvas.save();
            tempCanvas.clipRect(thumbClipRect, Region.Op.DIFFERENCE);
            tempCanvas.translate(getPaddingLeft(), 0);
            float centerY = centerY();
            float radius = pipSize / 2f;
            // The first pip sits under the thumb's center at the range start, and each later pip
            // is drawStepSize further right. Pips past the track's width are skipped, so the
            // primary track shows only those left of the thumb. With a 40 px thumb, 50 px spacing
            // and a width of 300, pips fall at 20, 70 and so on up to 270.
            float x = thumbWidth / 2f;
            for (int i = 0; i < this.stepsCount + 2; i++) {
                if(x < width) tempCanvas.drawCircle(x, centerY, radius, paint);
                x += drawStepSize;
            }
            tempCanvas.restoreToCount(save);
        }

        // The composited track is run through ColorUtil.fillColorInBitmap with the track's color,
        // then copied onto the view and recycled.
        tempBitmap = ColorUtil.fillColorInBitmap(tempBitmap, 0, color);
        rendererCanvas.drawBitmap(tempBitmap, 0, 0, null);
        tempBitmap.recycle();
    }

    private void showPopup() {
        if(!allowPopup) return;
        if(isInRecycler) {
            // Remembers which adapter item this slider belongs to, so Popup.isOutOfView can tell
            // when the view has been reused for a different item.
            popup.setRvPos(findRecyclerPosition());
        } else {
            popup.setRvPos(-1);
        }
        handler.removeCallbacks(popup.dismissRunnable);
        popup.show();
    }

    private void dismissPopup() {
        // A delayed close, which any later popup.show cancels.
        handler.postDelayed(popup.dismissRunnable, 1200);
    }

    private float centerY() {
        return (float) getHeight() / 2f;
    }

    private float centerX() {
        return (float) getWidth() / 2f;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Walks up the parent chain and returns the nearest RecyclerView ancestor, or null.
     */
    private RecyclerView findRecycler(){
        ViewParent parent = getParent();
        while(parent != null) {
            if(parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private int findRecyclerPosition() {
        // Keeps the ancestor that is a direct child of the RecyclerView, because that view is the
        // one the adapter position lookup accepts. Returns -1 when there is no RecyclerView.
        ViewParent child = this;
        ViewParent parent = getParent();
        while (parent != null) {
            if(parent instanceof RecyclerView) {
                return ((RecyclerView) parent).getChildAdapterPosition((View) child);
            }
            child = parent;
            parent = parent.getParent();
        }
        return -1;
    }

    private int dimen(final int resId) {
        // Truncates the pixel dimension toward zero.
        return (int) dimenFloat(resId);
    }

    private float dimenFloat(final int resId) {
        return getContext().getResources().getDimension(resId);
    }

    private int color(final int resId) {
        return getContext().getResources().getColor(resId);
    }

    private int makeSpec(final int dimen) {
        return MeasureSpec.makeMeasureSpec(dimen, MeasureSpec.EXACTLY);
    }

    private Drawable drawable(final int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * onValueChanging fires while the thumb is dragged, ramped or animated. onValueChanged fires
     * when it settles. fromUser separates touch and key input from programmatic changes.
     */
    public interface ValueChangeListener{
        void onValueChanged(int value, boolean fromUser);
        void onValueChanging(int value, boolean fromUser);
    }

    /**
     * A fluent builder for animate(). toX and duration start at -1, meaning unset: animate rejects
     * -1 as a target and replaces the duration with the 300 ms default.
     */
    public static class AnimateValue {

        private float toX;
        private boolean snapAfter;
        private boolean fromUser;
        private boolean delay;
        private long duration;

        public AnimateValue() {
            this.toX = -1;
            this.duration = -1;
            this.fromUser = false;
        }

        /***
         * Sets whether the animation comes from the user or client. This matters for listeners able to differentiate
         * from values coming from the user or the client.
         */
        public AnimateValue fromUser(final boolean fromUser) {
            this.fromUser = fromUser;
            return this;
        }

        /**
         * Package-private; snapToStep uses it to wait 100 ms before a snap animation starts.
         */
        AnimateValue delay() {
            this.delay = true;
            return this;
        }

        /***
         * Sets whether the thumb snaps automatically to the closest step.
         */
        public AnimateValue snapAfter() {
            this.snapAfter = true;
            return this;
        }

        /***
         * Sets the duration which the thumb takes to move in milliseconds.
         */
        public AnimateValue duration(final long duration) {
            this.duration = duration;
            return this;
        }

        /***
         * Set the position where to move the thumb to on the screen.
         */
        public AnimateValue toX(final float toX) {
            this.toX = toX;
            return this;
        }

        @Override
        public String toString() {
            return "AnimateValue{" +
                    "\n\ttoX=" + toX +
                    ",\n\tsnapAfter=" + snapAfter +
                    ",\n\tfromUser=" + fromUser +
                    ",\n\tdelay=" + delay +
                    ",\n\t}";
        }
    }

    private static final long ANIM_DURATION = 300L;

    private class ThumbAnimationListener
            extends AnimatorListenerAdapter
            implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Set at the end of the animation or by cancelAnimation, after which updates are ignored
         * and isAnimating reports false.
         */
        private boolean isFinished;
        private final boolean snapAfter;
        private final boolean fromUser;

        public ThumbAnimationListener(final boolean fromUser, final boolean snapAfter) {
            this.snapAfter = snapAfter;
            this.fromUser = fromUser;
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            isFinished = true;
            if(snapAfter) {
                // A snap at the end can start a further, delayed animation to the nearest step,
                // which then reports onValueChanged when it finishes.
                snapToStep(fromUser);
            } else {
                onValueChanged(range.getV(), fromUser);
            }
            // A popup opened by a user-driven animation closes 1200 ms after the animation ends.
            if(popup.isShowing()) {
                dismissPopup();
            }
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            if(isFinished) return;
            final float x = (float) animation.getAnimatedValue();
            range.setX(x);
            thumb.getHitRect(rect);
            // Only user-driven animations move and show the popup; programmatic changes do not.
            if(fromUser)
                popup.show();
            invalidate();
        }
    }

    /**
     * An image view drawn by hand by the slider, sharing the outer view's range. It draws either
     * the numeric value or, while the value is unknown, an ellipsis.
     */
    public class Thumb extends AppCompatImageView {

        private boolean valueUnknown;
        private final Paint paint;

        private float offsetX;

        Thumb() {
            super(C4SliderView.this.getContext());
            setWillNotDraw(false);
            setFocusable(true);
            setDrawable();
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(C4SliderView.this.density * 18);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(C4SliderView.this.getContext().getResources().getColor(R.color.c4_black));
            paint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        void refresh(){
            this.setX(C4SliderView.this.range.getX());
        }

        void acknowledge() {
            // Leaving the unknown state puts the value at the midpoint, rounded down: for a range
            // of 0 to 100, that gives 50.
            if(valueUnknown) {
                drawThumb = true;
                valueUnknown = false;
                C4SliderView.this.range.setV((int) (C4SliderView.this.range.vRange / 2f) + C4SliderView.this.range.vMin);
            }
        }

        void startTracking(final float x) {
            // A grab on the thumb keeps the finger's offset inside it. A grab elsewhere centers
            // the thumb under the finger by using half its width.
            if (containsX(x)) {
                this.offsetX = x - range.getX();
            } else {
                this.offsetX = (float) getWidth() / 2f;
            }
            setPressed(true);
        }

        void track(final float x) {
            valueUnknown = false;
            final float newThumbX = x - offsetX;
            range.setX(newThumbX);
            refresh();
        }

        void stopTracking() {
            setPressed(false);
            offsetX = 0;
        }

        /**
         * The test is inclusive at both edges: with the thumb at x=100 and a width of 40, any x
         * from 100 through 140 counts.
         */
        private boolean containsX(final float x) {
            final float thumbX = C4SliderView.this.range.x;
            final float thumbBound = thumbX + C4SliderView.this.thumbWidth;
            return x >= thumbX && x <= thumbBound;
        }

        private float level() {
            return C4SliderView.this.range.getX();
        }

        private float getCenterX() {
            return level() + C4SliderView.this.range.thumbHalf;
        }

        private void setDrawable() {
            // Switches to the zero-state drawable whenever a known value equals the range minimum.
            setImageDrawable(drawable(!valueUnknown && range.getV() == range.vMin ?
                    R.drawable.slider_thumb_zero : R.drawable.slider_thumb));
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            // The drawable is chosen again on every draw, so it keeps up with value changes
            // without a separate call.
            setDrawable();
            super.onDraw(canvas);
            if(!textVisible) return;
            final int centerX = C4SliderView.this.thumbWidth / 2;
            // Since ascent is negative, this shifts the baseline so that the digits are centered
            // vertically in the thumb.
            final int centerY = (int) (C4SliderView.this.thumbHeight / 2 - (paint.descent() + paint.ascent()) / 2f);
            if (valueUnknown) {
                paint.setColor(color(R.color.c4_grey));
                final int left = centerX - ellipseSize / 2;
                final int top = C4SliderView.this.thumbHeight / 2 - ellipseSize / 2;
                final int right = left + ellipseSize;
                final int bottom = top + ellipseSize;
                ellipse.setBounds(left, top, right, bottom);
                ellipse.draw(canvas);
            } else {
                // The minimum value is drawn in grey and other values in black.
                paint.setColor(color(range.getV() == range.vMin ? R.color.c4_grey : R.color.c4_black));
                canvas.drawText(String.valueOf(range.getV()), centerX, centerY, paint);
            }
        }
    }

    private class Popup extends PopupWindow {

        private final TextView tv;
        private final Runnable dismissRunnable;
        private int[] location = new int[2];
        private int rvPos = -1;

        public Popup(final Context context) {
            super(context);
            this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.slider_popup));
            final int size = (int) context.getResources().getDimension(R.dimen.slider_popup_size);
            this.setAnimationStyle(R.style.PopupSlider);

            this.tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(context.getResources().getColor(R.color.c4_silver));

            this.setContentView(tv);
            dismissRunnable = this::close;
        }

        void show() {
            // Does nothing while popups are disabled. Otherwise it repositions the popup, cancels
            // a pending dismissal, and closes the popup if the slider is out of view; if not, it
            // moves or opens the popup and shows the value followed by a percent sign.
            if(!allowPopup) return;
            updatePosition();
            handler.removeCallbacks(dismissRunnable);
            if(isOutOfView()) {
                close();
                return;
            }
            if(isShowing()) {
                update(location[0], location[1], popupSize, popupSize);
            } else {
                showAtLocation(C4SliderView.this, Gravity.NO_GRAVITY, location[0], location[1]);
            }
            setValue(range.getV());
        }

        private boolean isOutOfView() {
            final RecyclerView rv = findRecycler();
            // Outside a list, the popup is never considered out of view. Inside one, it is out of
            // view when the adapter position differs from the one recorded at the start, or when
            // the slider's top has scrolled above the list's top.
            if(rv == null) return false;
            if(findRecyclerPosition() != rvPos) return true;
            final int[] rvLocation = new int[2];
            rv.getLocationOnScreen(rvLocation);
            final int[] sliderLocation = new int[2];
            getLocationOnScreen(sliderLocation);
            return rvLocation[1] > sliderLocation[1];
        }

        private void updatePosition() {
            location = new int[2];
            C4SliderView.this.getLocationOnScreen(location);
            // Centers the popup on the thumb and places its bottom edge popupPadding above the
            // thumb's top. With centerY 50, a thumb height of 40, padding 20 and size 80, the y
            // offset is -70.
            location[0] += (int) (thumb.getCenterX() - popupSize / 2);
            location[1] += (int) (centerY() - thumbHeight / 2 - popupPadding - popupSize);
        }

        private void close() {
            // Removes the pending dismissal as well, so a close that has already happened is not
            // run again later.
            handler.removeCallbacks(dismissRunnable);
            dismiss();
        }

        private void setValue(int value) {
            tv.setText(value+"%");
        }

        private void setRvPos(int rvPos) {
            this.rvPos = rvPos;
        }

    }
}
