/*
 * Draws a gradient-filled circle with an optional centre icon and a set of text labels laid out
 * inside it, and reports taps on them as Rx streams. CircleRenderer builds one Circle, which owns
 * two sibling views: CircleView paints the disc and hit-tests touches, and TextCoordinator is a
 * FrameLayout sized to the circle's bounding square that places up to seven labels and a suffix by
 * a per-child position tag. Both views take their radius from BaseCircleWidget.canvasSize() and a
 * scale-ratio resource, so the host widget must be sized before they measure. Labels move through
 * animateTextToPosition. A shared animating flag holds off measure and layout until a move ends.
 */
package com.galdetix.android.ui.widget.circle.renderer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.widget.circle.component.CircleSpec;
import com.galdetix.android.ui.widget.circle.component.CircleWidgetTypes.CircleTextPosition;
import com.galdetix.android.ui.widget.circle.view.BaseCircleWidget;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the Circle's two views to the host through subViews and forwards hit tests to the disc.
 * Callers reach the label and click API through getCircle().
 */
public class CircleRenderer implements ComponentRenderer {

    private static final String TAG = CircleRenderer.class.getSimpleName();

    // Text positions, as CircleWidgetTypes.CircleTextPosition numbers them
    private static final int UNASSIGNED = 0;
    private static final int LEFT_MID_TOP = CircleTextPosition.SUBTEXT_POSITION_ONE;
    private static final int LEFT_DOWN_TOP = CircleTextPosition.SUBTEXT_POSITION_TWO;
    private static final int CENTER = CircleTextPosition.POSITION_CENTER;
    private static final int RIGHT_MID_DOWN = CircleTextPosition.SUBTEXT_POSITION_THREE;
    private static final int RIGHT_MID_TOP = CircleTextPosition.SUBTEXT_POSITION_FOUR;
    private static final int LEFT = CircleTextPosition.POSITION_CENTER_LEFT;
    private static final int RIGHT = CircleTextPosition.POSITION_CENTER_RIGHT;

    private Circle circle;
    /**
     * Host widget. Circle, CircleView and TextCoordinator all read its context, canvasSize() and
     * viewCenter() through this field.
     */
    private BaseCircleWidget baseCircleWidget;

    public CircleRenderer(BaseCircleWidget baseCircleWidget, CircleSpec circleSpec) {
        // Assigned before the Circle is built because Circle's constructor reads baseCircleWidget
        // for the scale-ratio resource. Swapping these two lines would throw a
        // NullPointerException there.
        this.baseCircleWidget = baseCircleWidget;
        this.circle = new Circle(baseCircleWidget.getContext(), circleSpec);
    }

    public Circle getCircle() {
        return circle;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        // True only when the event's point lies inside the square that bounds the drawn circle, as
        // CircleView.handleTouchEvent computes it.
        return circle.handleTouchEvent(event);
    }

    @Override
    public List<View> subViews() {
        // A new list on each call, with the disc view first and the text container second. Both
        // are the same instances every time, created once in the Circle constructor.
        List<View> views = new ArrayList<>();
        views.add(circle.circleView);
        views.add(circle.textCoordinator);
        return views;
    }

    /**
     * Owns the disc view and label container for one circle and is the API for setting text,
     * colour, boldness, pulsing and focus by position constant. Disc touches go out through
     * observeClicks, and taps on six of the labels go out through observeTextAtPositionClicked as
     * position constants. Both subjects exist from construction, so subscribers can attach before
     * the views are laid out.
     */
    public class Circle {

        // MARK: - Private Members

        private boolean isActive;
        /**
         * Emits the touched view on finger up, from CircleView and from enabled WidgetTextViews. A
         * PublishSubject does not replay, so subscribers see only emissions made after they
         * subscribe.
         */
        private PublishSubject<View> clickSubject = PublishSubject.create();
        /**
         * Fed by textClickListener with a position constant. It never emits for centerText or the
         * suffix, which have no mapping.
         */
        private PublishSubject<Integer> textClickSubject = PublishSubject.create();

        private final CircleView circleView;
        private final TextCoordinator textCoordinator;
        /**
         * Fraction of half canvasSize().left used as the radius. The views read it only when
         * measured, sized or hit-tested, so setting it after both views are built in the
         * constructor is early enough.
         */
        private float circleScaleRatio;
        /**
         * Drawn only when non-null, and onDraw skips it otherwise.
         */
        private Drawable centerIcon;

        // MARK: - Public Interface

        public void setTextAtPosition(int position, String text) {
            // The seven position constants map one to one onto the seven label views, and unknown
            // positions fall through with no effect. The suffix is placed against centerText's
            // width only in onLayout and during moves.
            switch (position) {
                case LEFT_MID_TOP:
                    textCoordinator.subtextPositionOne.setText(text);
                    break;
                case LEFT_DOWN_TOP:
                    textCoordinator.subtextPositionTwo.setText(text);
                    break;
                case CENTER:
                    textCoordinator.centerText.setText(text);
                    break;
                case RIGHT_MID_DOWN:
                    textCoordinator.subtextPositionThree.setText(text);
                    break;
                case RIGHT_MID_TOP:
                    textCoordinator.subtextPositionFour.setText(text);
                    break;
                case LEFT:
                    textCoordinator.centerLeftText.setText(text);
                    break;
                case RIGHT:
                    textCoordinator.centerRightText.setText(text);
                    break;
            }
        }

        /**
         * Swaps labels by animation. TextCoordinator.setFocusedText decides which labels move for
         * each position.
         */
        public void setFocusedText(int position){
            textCoordinator.setFocusedText(position);
        }

        public void setTextVisibility(int position, int visibility){
            // Unknown positions are ignored. A hidden LEFT or RIGHT label is also skipped by the
            // animation in setTextBoldAtPosition, which only animates visible labels.
            switch (position){
                case LEFT_MID_TOP:
                    textCoordinator.subtextPositionOne.setVisibility(visibility);
                    break;

                case LEFT_DOWN_TOP:
                    textCoordinator.subtextPositionTwo.setVisibility(visibility);
                    break;

                case CENTER:
                    textCoordinator.centerText.setVisibility(visibility);
                    break;

                case LEFT:
                    textCoordinator.centerLeftText.setVisibility(visibility);
                    break;

                case RIGHT:
                    textCoordinator.centerRightText.setVisibility(visibility);
                    break;

                case RIGHT_MID_DOWN:
                    textCoordinator.subtextPositionThree.setVisibility(visibility);
                    break;

                case RIGHT_MID_TOP:
                    textCoordinator.subtextPositionFour.setVisibility(visibility);
                    break;
            }
        }

        /**
         * Pulses accumulate: each call adds another looping fade, and only stopAllTextPulse clears
         * them.
         */
        public void setTextPulseAtPosition(int position){
            textCoordinator.setTextPulseAtPosition(position);
        }

        /**
         * For LEFT and RIGHT this toggles the activated state and resizes the label instead of
         * changing its typeface.
         */
        public void setTextBoldAtPosition(int position, boolean bold){
            textCoordinator.setTextBoldAtPosition(position, bold);
        }

        public void stopAllTextPulse(){
            textCoordinator.stopAllTextPulse();
        }

        public void setCenterIcon(Drawable drawable) {
            // The invalidate makes onDraw run again, so a new icon appears and a null one
            // disappears.
            this.centerIcon = drawable;
            circleView.invalidate();
        }

        public void setTextColor(int position, int color){
            // For CENTER the suffix takes the same colour as the centre text.
            textCoordinator.setTextColor(position, color);
        }

        public void setCenterSuffix(String text) {
            // Empty or null text hides the suffix, but only at the next layout pass.
            textCoordinator.setCenterSuffixText(text);
        }

        public void setActive(boolean isActive) {
            // Only switches which gradient onDraw picks. Nothing here invalidates circleView, so
            // the change shows at its next draw.
            this.isActive = isActive;
        }

        Circle(Context context, CircleSpec spec) {
            this.circleView = createCircleView(context, spec);
            // Field initialisers, including textClickListener, run before this constructor body,
            // so the listener is already non-null when the text container wires it to its labels.
            this.textCoordinator = createTextCoordinator(context);
            // The integer resource is read as a percentage. A value of 80 gives 0.8, so a
            // canvasSize().left of 600 yields a radius of 300 * 0.8 = 240.
            circleScaleRatio = (float) baseCircleWidget.getContext().getResources().getInteger(R.integer.base_circle_scale_ratio)/100f;
        }

        public Observable<View> observeClicks() {
            // hide() returns a read-only Observable, so subscribers cannot push events into the
            // subject.
            return clickSubject.hide();
        }

        public Observable<Integer> observeTextAtPositionClicked(){
            return textClickSubject.hide();
        }

        public void resetTextPositions() {
            // Does nothing until the text container has been laid out.
            textCoordinator.resetPositions();
        }

        /* package */ boolean handleTouchEvent(MotionEvent event) {
            return circleView.handleTouchEvent(event);
        }

        // MARK: - Private Methods

        private CircleView createCircleView(Context context, CircleSpec spec) {
            CircleView circleView = new CircleView(context);
            // Colours must be set before the view is first sized, because onSizeChanged builds
            // both gradients from these arrays.
            circleView.setActiveColors(spec.activeGradientColors);
            circleView.setInactiveColors(spec.inactiveGradientColors);
            return circleView;
        }

        private TextCoordinator createTextCoordinator(Context context) {
            return new TextCoordinator(context);
        }

        private View.OnClickListener textClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks a view with no mapping, such as centerText, and suppresses emission.
                int position = -1;
                // Views are matched by identity against the coordinator's own label instances.
                if (view == textCoordinator.subtextPositionOne) {
                    position = LEFT_MID_TOP;
                } else if (view == textCoordinator.subtextPositionTwo) {
                    position = LEFT_DOWN_TOP;
                } else if (view == textCoordinator.subtextPositionThree) {
                    position = RIGHT_MID_DOWN;
                } else if (view == textCoordinator.subtextPositionFour){
                    position = RIGHT_MID_TOP;
                } else if (view == textCoordinator.centerLeftText){
                    position = LEFT;
                } else if (view == textCoordinator.centerRightText){
                    position = RIGHT;
                }
                if (position != -1){
                    textClickSubject.onNext(position);
                }
            }
        };

        /**
         * Draws the gradient disc at the host widget's centre, plus the optional icon at its own
         * centre, and hit-tests against the square around the disc. Radius and both gradients stay
         * unset until the first onSizeChanged.
         */
        class CircleView extends View {

            private Paint paint = new Paint();
            private PointF viewCenter = new PointF();
            private float radius;
            private Shader activeGradient;
            private Shader inactiveGradient;
            private int[] activeColors;
            private int[] inactiveColors;
            /**
             * Resource read as thousandths. A value of 250 gives 0.25, capping the icon's longer
             * side at a quarter of the diameter.
             */
            private float iconSizeRatio = (float)getResources().getInteger(R.integer.center_icon_to_circle_ratio)/1000f;

            public CircleView(Context context) {
                this(context, null);
            }

            public CircleView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                // The shader is swapped on every draw, so anti-aliasing is the only paint setting
                // fixed up front.
                paint.setAntiAlias(true);
            }

            @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                final float horizontalPadding = getPaddingLeft() + getPaddingRight();
                final float verticalPadding = getPaddingTop() + getPaddingBottom();
                // Centre of this view's content box. drawIcon and handleTouchEvent use it, while
                // the disc itself is drawn at the host's viewCenter().
                viewCenter.set((w - horizontalPadding) / 2.0f, (h - verticalPadding) / 2.0f);
                // Radius comes from the host's canvas size, not from w and h, so the disc size
                // does not follow this view's own bounds.
                radius = (baseCircleWidget.canvasSize().left / 2.0f) * circleScaleRatio;

                // Gradients depend on radius and the host centre, so they are rebuilt here after
                // both change. Colours set later take effect only at the next size change.
                activeGradient = createGradient(activeColors);
                inactiveGradient = createGradient(inactiveColors);

                super.onSizeChanged(w, h, oldw, oldh);
            }

            @Override protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // The active or inactive gradient is picked on every draw, so toggling isActive
                // needs only a redraw.
                paint.setShader(circleGradient());

                canvas.drawCircle(baseCircleWidget.viewCenter().x, baseCircleWidget.viewCenter().y, radius, paint);

                if (centerIcon != null) {
                    drawIcon(canvas);
                }
            }

            @Override public boolean onTouchEvent(MotionEvent event) {
                // Every event is consumed so the view keeps receiving the gesture through to
                // ACTION_UP. Only the up action emits anything.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP: {
                        // The subject carries this disc view itself.
                        clickSubject.onNext(this);
                    }
                }
                return true;
            }

            private void drawIcon(Canvas canvas) {
                int iconHeight = centerIcon.getIntrinsicHeight();
                int iconWidth = centerIcon.getIntrinsicWidth();
                // The icon cap is the diameter times iconSizeRatio. Radius 240 with a ratio of
                // 0.25 gives 120 px.
                float maxIconSize = this.radius * 2 * iconSizeRatio;
                // Icons that fit are drawn at their intrinsic size, centred. Integer halving drops
                // a pixel on odd sizes.
                if (Math.max(iconHeight, iconWidth) <= maxIconSize) {
                    centerIcon.setBounds((int)(this.viewCenter.x - centerIcon.getIntrinsicWidth() / 2),
                            (int)(this.viewCenter.y - centerIcon.getIntrinsicHeight()/2),
                            (int)(this.viewCenter.x + centerIcon.getIntrinsicWidth()/2),
                            (int)(this.viewCenter.y + centerIcon.getIntrinsicHeight()/2));
                } else {
                    // Larger icons shrink uniformly so the longer side equals the cap. A 200 x 100
                    // icon with a cap of 120 gets ratio 0.6 and is drawn at 120 x 60.
                    float intrinsicRatio = maxIconSize / (float)Math.max(iconHeight, iconWidth);
                    centerIcon.setBounds((int)(this.viewCenter.x - intrinsicRatio * iconWidth / 2),
                            (int)(this.viewCenter.y - intrinsicRatio * iconHeight/2),
                            (int)(this.viewCenter.x + intrinsicRatio * iconWidth/2),
                            (int)(this.viewCenter.y + intrinsicRatio * iconHeight/2));
                }
                centerIcon.draw(canvas);
            }


            private boolean handleTouchEvent(MotionEvent event) {
                // Radius is recomputed from the host instead of reusing the field, so the test
                // follows the current canvas size.
                float circleRadius = (baseCircleWidget.canvasSize().left / 2.0f) * circleScaleRatio;
                RectF circleBounds = new RectF();
                circleBounds.set(viewCenter.x - circleRadius,viewCenter.y - circleRadius, viewCenter.x + circleRadius,viewCenter.y + circleRadius);
                // Tests the bounding square, not the disc. With centre (240, 240) and radius 240,
                // the point (10, 10) counts as a hit even though it lies about 325 px from the
                // centre.
                return circleBounds.contains(event.getX(), event.getY());
            }

            private Shader circleGradient() {
                return isActive ? activeGradient : inactiveGradient;
            }

            private void setActiveColors(int[] colors) {
                this.activeColors = colors;
            }

            private void setInactiveColors(int[] colors) {
                this.inactiveColors = colors;
            }

            private LinearGradient createGradient(int[] colors) {
                // Vertical gradient from the top of the disc to its bottom at the host centre.
                // Null positions spread the colours evenly, and CLAMP extends the end colours
                // beyond that span.
                return new LinearGradient(
                        baseCircleWidget.viewCenter().x,
                        baseCircleWidget.viewCenter().y - radius,
                        baseCircleWidget.viewCenter().x,
                        baseCircleWidget.viewCenter().y + radius,
                        colors,
                        null,
                        Shader.TileMode.CLAMP);
            }
        }

        /**
         * Label view whose enabled state lives in its own field, which starts false. While
         * enabled, every finger-up is sent to clickSubject with this view and consumed, so
         * TextView never sees that up event.
         */
        class WidgetTextView extends AppCompatTextView {

            private boolean enabled;

            public WidgetTextView(Context context) {
                super(context);
            }

            public WidgetTextView(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public WidgetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
            }

            @Override
            public boolean isEnabled() {
                // Reports the local field, so anything reading isEnabled sees this value rather
                // than the flag View keeps.
                return enabled;
            }

            @Override
            public void setEnabled(boolean enabled) {
                // Stores only the local field; the superclass setEnabled is not called.
                this.enabled = enabled;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Other actions, and every event while disabled, go to TextView's default
                // handling.
                if (enabled && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    clickSubject.onNext(this);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        }

        /**
         * A FrameLayout sized to the circle's bounding square and shifted over it by translation.
         * It places each label at a fixed point derived from the radius, chosen by the label's
         * LayoutParams.position tag. Focus changes animate a label's scale and vertical
         * translation, then retag it so later layouts keep it there. While a move runs, onMeasure
         * reuses the old radius and onLayout does nothing, so a layout pass cannot snap labels
         * back mid-move.
         */
        class TextCoordinator extends FrameLayout {

            // MARK: - Constants

            private static final int PULSE_ANIMATION_DURATION = 1000;
            /**
             * Length in ms of each move. PULSE_ANIMATION_DURATION is one fade leg of a pulse.
             */
            private static final int MOVE_ANIMATION_DURATION = 500;

            // MARK: - Private Members

            private PointF viewCenter = new PointF();

            /**
             * Target points in this container's own coordinates, filled in onSizeChanged. They are
             * mutated in place with set() because the PositionParameters below hold these same
             * objects. Assigning new PointFs would leave those parameters pointing at stale
             * points.
             */
            private PointF textPositionCenterLeft = new PointF();
            private PointF textPositionCenterRight = new PointF();
            private PointF textPositionOne = new PointF();
            private PointF textPositionTwo = new PointF();
            private PointF textPositionThree = new PointF();
            private PointF textPositionFour = new PointF();
            /**
             * Half the container's side. onMeasure sets it outside moves, and onSizeChanged reads
             * it.
             */
            private float radius;

            /**
             * Current pulse set. pulseText replaces it on every call, and stopAllTextPulse cancels
             * it.
             */
            private AnimatorSet textAnimatorSet;
            /**
             * Every pulse animator created since the last stopAllTextPulse, replayed together in
             * each new set.
             */
            private final ArrayList<ObjectAnimator> objectAnimators = new ArrayList<>();

            private WidgetTextView subtextPositionOne;
            private WidgetTextView subtextPositionTwo;
            private WidgetTextView centerText;
            private WidgetTextView centerLeftText;
            private WidgetTextView centerRightText;
            private WidgetTextView subtextPositionThree;
            private WidgetTextView subtextPositionFour;
            /**
             * Plain TextView kept to the right of centerText by onLayout and by moves. It has no
             * click listener.
             */
            private AppCompatTextView centerSuffixText;

            /**
             * True when the suffix text is non-empty. Read in onLayout and animateTextToPosition.
             */
            private boolean showSuffix;
            /**
             * True from the start of a move until an end action clears it. It is one flag shared
             * by all labels.
             */
            private boolean animating;

            /**
             * Ratios read as thousandths of canvasSize().left. A resource of 150 with a canvas of
             * 600 gives a 90 px size in onMeasure.
             */
            private float centerTextLargeSizeRatio = (float)getResources().getInteger(R.integer.center_text_large_to_circle_size_ratio)/1000f;
            private float centerTextSmallSizeRatio = (float)getResources().getInteger(R.integer.center_text_small_to_circle_size_ratio)/1000f;
            private float centerTextSmallSizeRatioActive = (float)getResources().getInteger(R.integer.center_text_small_to_circle_size_ratio_active)/1000f;
            private float centerTextTinySizeRatio = (float)getResources().getInteger(R.integer.center_text_tiny_to_circle_size_ratio)/1000f;

            private float centerSuffixTextLargeSizeRatio = (float)getResources().getInteger(R.integer.center_suffix_large_to_circle_size_ratio)/1000f;
            private float centerSuffixTextSmallSizeRatio = (float)getResources().getInteger(R.integer.center_suffix_small_to_circle_size_ratio)/1000f;

            private float subTextLargeSizeRatio = (float)getResources().getInteger(R.integer.subtext_large_to_circle_size_ratio)/1000f;
            private float subTextSmallSizeRatio = (float)getResources().getInteger(R.integer.subtext_small_to_circle_size_ratio)/1000f;

            /**
             * Pixel sizes, recomputed in onMeasure whenever no move is running.
             */
            private float centerTextLargeSizePx;
            private float centerTextSmallSizePx;
            private float centerTextSmallSizePxActive;
            private float centerTextTinySizePx;

            private float centerSuffixTextLargeSizePx;
            private float centerSuffixTextSmallSizePx;

            private float centerSuffixAscent;

            private float subTextLargeSizePx;
            private float subTextSmallSizePx;

            // MARK: - Public Interface

            public final PositionParameters positionParametersOne = new PositionParameters(LEFT_MID_TOP, textPositionOne, 0);
            /**
             * Each entry pairs a position tag with a shared target point. Text sizes start at 0;
             * onMeasure fills them for One, Center, Four and the left and right pairs. Each Start
             * and Finish pair shares a point and differs only in size: Start holds the tiny size
             * used by resetPositions, Finish the small or active size used on focus.
             */
            public final PositionParameters positionParametersTwo = new PositionParameters(LEFT_DOWN_TOP, textPositionTwo, 0);
            public final PositionParameters positionParametersCenter = new PositionParameters(CENTER, viewCenter, 0);
            public final PositionParameters positionParametersCenterLeftStart = new PositionParameters(LEFT, textPositionCenterLeft, 0f);
            public final PositionParameters positionParametersCenterLeftFinish = new PositionParameters(LEFT, textPositionCenterLeft, 0f);
            public final PositionParameters positionParametersCenterRightStart = new PositionParameters(RIGHT, textPositionCenterRight, 0f);
            public final PositionParameters positionParametersCenterRightFinish = new PositionParameters(RIGHT,textPositionCenterRight, 0f);
            public final PositionParameters positionParametersThree = new PositionParameters(RIGHT_MID_DOWN, textPositionThree, 0);
            public final PositionParameters positionParametersFour = new PositionParameters(RIGHT_MID_TOP, textPositionFour, 0);

            public void setTextColor(int position, int color){
                switch (position){
                    case LEFT_MID_TOP:
                        subtextPositionOne.setTextColor(color);
                        break;

                    case LEFT_DOWN_TOP:
                        subtextPositionTwo.setTextColor(color);
                        break;

                    case CENTER:
                        centerText.setTextColor(color);
                        centerSuffixText.setTextColor(color);
                        break;

                    case LEFT:
                        centerLeftText.setTextColor(color);
                        break;

                    case RIGHT:
                        centerRightText.setTextColor(color);
                        break;

                    case RIGHT_MID_DOWN:
                        subtextPositionThree.setTextColor(color);
                        break;

                    case RIGHT_MID_TOP:
                        subtextPositionFour.setTextColor(color);
                        break;
                }
            }

            public void setCenterSuffixText(String text) {
                centerSuffixText.setText(text);
                // TextUtils.isEmpty treats null as empty, so null hides the suffix. The suffix
                // visibility itself changes only in onLayout.
                showSuffix = !TextUtils.isEmpty(text);
            }

            private void setTextBoldAtPosition(int position, boolean bold) {
                switch (position) {
                    case LEFT_MID_TOP:
                        subtextPositionOne.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
                        break;

                    case LEFT_DOWN_TOP:
                        subtextPositionTwo.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
                        break;

                    case CENTER:
                        centerText.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
                        break;

                    case LEFT:
                        // LEFT and RIGHT mark boldness with the activated state instead of the
                        // typeface, and act only when that state changes. The Finish size switches
                        // between the active and plain small sizes. A visible label animates to it
                        // at once; a hidden one picks it up when next focused, and onMeasure keeps
                        // reading the activated state.
                        if(bold != centerLeftText.isActivated()) {
                            centerLeftText.setActivated(bold);
                            positionParametersCenterLeftFinish.textSizePx = centerLeftText.isActivated() ? centerTextSmallSizePxActive : centerTextSmallSizePx;
                            if(centerLeftText.getVisibility()==View.VISIBLE) {
                                animateTextToPosition(centerLeftText, positionParametersCenterLeftFinish);
                            }
                        }
                        break;

                    case RIGHT:
                        if(bold != centerRightText.isActivated()) {
                            centerRightText.setActivated(bold);
                            positionParametersCenterRightFinish.textSizePx = centerRightText.isActivated() ? centerTextSmallSizePxActive : centerTextSmallSizePx;
                            if(centerRightText.getVisibility()==View.VISIBLE) {
                                animateTextToPosition(centerRightText, positionParametersCenterRightFinish);
                            }
                        }
                        break;

                    case RIGHT_MID_DOWN:
                        subtextPositionThree.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
                        break;

                    case RIGHT_MID_TOP:
                        subtextPositionFour.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
                        break;
                }
            }

            public TextCoordinator(Context context) {
                this(context, null);
            }

            public TextCoordinator(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public TextCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

                //TEXT
                subtextPositionOne = new WidgetTextView(context);
                subtextPositionTwo = new WidgetTextView(context);
                centerText = new WidgetTextView(context);
                centerLeftText = new WidgetTextView(context);
                centerRightText = new WidgetTextView(context);
                subtextPositionThree = new WidgetTextView(context);
                subtextPositionFour = new WidgetTextView(context);

                centerSuffixText = new AppCompatTextView(context);
                // Starts invisible; onLayout shows it only once suffix text has been set.
                centerSuffixText.setVisibility(INVISIBLE);

                LayoutParams layoutParamsFour = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsFour.position = RIGHT_MID_TOP;

                LayoutParams layoutParamsTwo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsTwo.position = LEFT_DOWN_TOP;

                LayoutParams layoutParamsCenterLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsCenterLeft.position = LEFT;

                LayoutParams layoutParamsCenterRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsCenterRight.position = RIGHT;

                LayoutParams layoutParamsCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsCenter.position = CENTER;

                LayoutParams layoutParamsThree = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsThree.position = RIGHT_MID_DOWN;

                LayoutParams layoutParamsOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsOne.position = RIGHT_MID_TOP;

                LayoutParams layoutParamsSuffix = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsSuffix.position = UNASSIGNED;

                centerText.setLayoutParams(layoutParamsCenter);
                centerLeftText.setLayoutParams(layoutParamsCenterLeft);
                centerRightText.setLayoutParams(layoutParamsCenterRight);
                subtextPositionOne.setLayoutParams(layoutParamsOne);
                subtextPositionTwo.setLayoutParams(layoutParamsTwo);
                subtextPositionThree.setLayoutParams(layoutParamsThree);
                subtextPositionFour.setLayoutParams(layoutParamsFour);
                centerSuffixText.setLayoutParams(layoutParamsSuffix);

                // centerText and the suffix get no listener, so textClickListener only ever sees
                // the other six labels.
                centerLeftText.setOnClickListener(textClickListener);
                centerRightText.setOnClickListener(textClickListener);
                subtextPositionOne.setOnClickListener(textClickListener);
                subtextPositionTwo.setOnClickListener(textClickListener);
                subtextPositionThree.setOnClickListener(textClickListener);
                subtextPositionFour.setOnClickListener(textClickListener);

                // Child order fixes draw order: later children draw above earlier ones, so the
                // suffix draws on top.
                addView(subtextPositionOne);
                addView(subtextPositionTwo);
                addView(centerText);
                addView(centerLeftText);
                addView(centerRightText);
                addView(subtextPositionThree);
                addView(subtextPositionFour);
                addView(centerSuffixText);
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                final float horizontalPadding = getPaddingLeft() + getPaddingRight();
                final float verticalPadding = getPaddingTop() + getPaddingBottom();
                // Same centre formula as CircleView. With no padding and radius 240 the container
                // is 480 px square and the centre is (240, 240). The radius used below was set by
                // onMeasure, which runs before the size change in a layout pass.
                viewCenter.set((w - horizontalPadding) / 2.0f, (h - verticalPadding) / 2.0f);
                //LEFT
                textPositionCenterLeft.set(viewCenter.x - radius / 2, viewCenter.y);
                //RIGHT
                textPositionCenterRight.set(viewCenter.x + radius / 2, viewCenter.y);
                // radius * 2 / 18 * 3 equals radius / 3. With radius 240 and centre y 240, point
                // one sits at y 80, point two at 93.3, point three at 386.7 and point four at 400.
                // The left and right points sit half a radius either side of the centre, at x 120
                // and 360.
                textPositionOne.set(viewCenter.x, viewCenter.y - radius + radius * 2 /18f*3);
                textPositionTwo.set(viewCenter.x, viewCenter.y - radius + radius * 2 /18f * 3.5f);
                textPositionThree.set(viewCenter.x, viewCenter.y + radius - radius * 2/18f * 3.5f);
                textPositionFour.set(viewCenter.x, viewCenter.y + radius - radius * 2/18f*3);
                super.onSizeChanged(w, h, oldw, oldh);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // During a move the container keeps its previous square and skips the size updates
                // below, so the label sizes are not reset mid-animation.
                if(animating) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(radius*2), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec((int)(radius*2), MeasureSpec.EXACTLY));
                    return;
                }
                // Same radius formula as CircleView, so the container's square matches the disc.
                radius = (baseCircleWidget.canvasSize().left / 2.0f) * circleScaleRatio;
                // Translation puts the square's top-left one radius left of and above the host
                // centre, which centres it over the disc. A centre of (300, 300) with radius 240
                // puts it at (60, 60).
                setTranslationX(baseCircleWidget.viewCenter().x - radius);
                setTranslationY(baseCircleWidget.viewCenter().y - radius);

                // Each size is canvasSize().left times its thousandths ratio.
                centerTextLargeSizePx = baseCircleWidget.canvasSize().left * centerTextLargeSizeRatio;
                centerTextSmallSizePx = baseCircleWidget.canvasSize().left * centerTextSmallSizeRatio;
                centerTextSmallSizePxActive = baseCircleWidget.canvasSize().left * centerTextSmallSizeRatioActive;
                centerTextTinySizePx = baseCircleWidget.canvasSize().left * centerTextTinySizeRatio;
                centerSuffixTextLargeSizePx = baseCircleWidget.canvasSize().left * centerSuffixTextLargeSizeRatio;
                centerSuffixTextSmallSizePx = baseCircleWidget.canvasSize().left * centerSuffixTextSmallSizeRatio;
                subTextLargeSizePx = baseCircleWidget.canvasSize().left * subTextLargeSizeRatio;
                subTextSmallSizePx = baseCircleWidget.canvasSize().left * subTextSmallSizeRatio;

                // Every remeasure resets the labels to their base text sizes, which is why this
                // block is skipped while a move runs.
                centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)centerTextLargeSizePx);
                centerSuffixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)centerSuffixTextLargeSizePx);
                centerLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)centerTextTinySizePx);
                centerRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)centerTextTinySizePx);
                subtextPositionOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)subTextLargeSizePx);
                subtextPositionTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)subTextSmallSizePx);
                subtextPositionThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)subTextSmallSizePx);
                subtextPositionFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)subTextLargeSizePx);

                // Target sizes follow the fresh pixel sizes. Each Finish size reads its label's
                // activated state, which setTextBoldAtPosition sets.
                positionParametersOne.textSizePx = subTextLargeSizePx;
                positionParametersCenter.textSizePx = centerTextLargeSizePx;

                positionParametersCenterLeftStart.textSizePx = centerTextTinySizePx;
                positionParametersCenterLeftFinish.textSizePx = centerLeftText.isActivated() ? centerTextSmallSizePxActive : centerTextSmallSizePx;
                positionParametersCenterRightStart.textSizePx = centerTextTinySizePx;
                positionParametersCenterRightFinish.textSizePx = centerRightText.isActivated() ? centerTextSmallSizePxActive : centerTextSmallSizePx;

                positionParametersFour.textSizePx = subTextLargeSizePx;
                // Children are measured against an exact square of side 2 * radius, truncated to
                // whole pixels.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int)(radius*2), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(radius*2), MeasureSpec.EXACTLY));
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                // Skipped during a move so layout does not overwrite the translations the
                // animation is driving.
                if(animating){
                    return;
                }
                // super places children at the top-left, and the loop below then offsets each one
                // by translation.
                super.onLayout(changed, left, top, right, bottom);
                for (int i = 0, size = getChildCount(); i < size; i++) {
                    View v = getChildAt(i);
                    // The cast relies on every child having been given this class's LayoutParams
                    // in the constructor.
                    LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();

                    // Each branch centres the child on its tag's point. A 100 x 40 label tagged
                    // for point one at (240, 80) gets a translation of (190, 60).
                    if (layoutParams.position == LEFT_MID_TOP) {
                        v.setTranslationX(textPositionOne.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionOne.y - v.getMeasuredHeight() / 2);
                    } else if (layoutParams.position == LEFT_DOWN_TOP) {
                        v.setTranslationX(textPositionTwo.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionTwo.y - v.getMeasuredHeight() / 2);
                    }
                    else if (layoutParams.position == CENTER) {
                        v.setTranslationX(viewCenter.x - v.getMeasuredWidth() / 2);
                        // Centre-tagged and point-four labels sit a further 1/60 of their height
                        // higher, so a 120 px tall label moves up 2 px.
                        v.setTranslationY(viewCenter.y - v.getMeasuredHeight() / 2 - v.getMeasuredHeight()/60);
                        if(v==centerText) {
                            if(showSuffix) {
                                // The suffix top sits below the label's top by three quarters of
                                // the gap between line height and text size. Height 120 and text
                                // size 96 give 18 px. Its x starts at the label's right edge.
                                float ascent = (v.getMeasuredHeight() - ((TextView)v).getTextSize()) * 3f / 4f;
                                centerSuffixText.setTranslationX(v.getTranslationX() + v.getMeasuredWidth());
                                centerSuffixText.setY(v.getTranslationY() + ascent);
                                // This branch runs only while centerText is tagged CENTER, so the
                                // suffix gets its large size here. The small size comes from a
                                // move that takes centerText to point one.
                                centerSuffixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerSuffixTextLargeSizePx);
                                centerSuffixText.setVisibility(View.VISIBLE);
                            } else {
                                centerSuffixText.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    else if (layoutParams.position == LEFT) {
                        v.setTranslationX(textPositionCenterLeft.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionCenterLeft.y - v.getMeasuredHeight() / 2);
                    }
                    else if (layoutParams.position == RIGHT) {
                        v.setTranslationX(textPositionCenterRight.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionCenterRight.y - v.getMeasuredHeight() / 2);
                    }
                    else if (layoutParams.position == RIGHT_MID_DOWN) {
                        v.setTranslationX(textPositionThree.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionThree.y - v.getMeasuredHeight() / 2);
                    }
                    else if (layoutParams.position == RIGHT_MID_TOP) {
                        v.setTranslationX(textPositionFour.x - v.getMeasuredWidth() / 2);
                        v.setTranslationY(textPositionFour.y - v.getMeasuredHeight() / 2 - v.getMeasuredHeight()/60);
                    }
                }
            }

            private void setFocusedText(int position) {
                // Sends centerText out to point one and brings the chosen label to the centre. For
                // LEFT and RIGHT it instead grows both side labels to their Finish sizes. CENTER,
                // RIGHT_MID_DOWN and unknown positions do nothing.
                switch (position) {
                    case LEFT_MID_TOP:
                        animateTextToPosition(centerText, positionParametersOne);
                        animateTextToPosition(subtextPositionOne, positionParametersCenter);
                        break;
                    case LEFT_DOWN_TOP:
                        animateTextToPosition(centerText, positionParametersOne);
                        animateTextToPosition(subtextPositionFour, positionParametersCenter);
                        break;
                    case RIGHT:
                        animateTextToPosition(centerText, positionParametersOne);
                        animateTextToPosition(centerLeftText, positionParametersCenterLeftFinish);
                        animateTextToPosition(centerRightText, positionParametersCenterRightFinish);
                        break;
                    case LEFT:
                        animateTextToPosition(centerText, positionParametersOne);
                        animateTextToPosition(centerLeftText, positionParametersCenterLeftFinish);
                        animateTextToPosition(centerRightText, positionParametersCenterRightFinish);
                        break;
                    case RIGHT_MID_TOP:
                        animateTextToPosition(centerText, positionParametersOne);
                        animateTextToPosition(subtextPositionFour, positionParametersCenter);
                        break;
                }
            }

            private void animateTextToPosition(TextView textView, final PositionParameters positionParameters) {
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                // A move starts when one is already running, when the label's tag differs from the
                // target, or when its drawn size differs from the target. Drawn size is text size
                // times horizontal scale, with fractions dropped. Text size 90 at scale 1, with a
                // target of 90 at the same tag, starts nothing.
                if(animating || layoutParams.position != positionParameters.position || Math.floor(positionParameters.textSizePx) != Math.floor(textView.getTextSize() * textView.getScaleX())) {
                    animating = true;
                    // Scale is the target size over the current text size, so 90 px text moving to
                    // a 45 px target scales to 0.5. Only vertical translation is animated, using
                    // the label's current height.
                    textView.animate().scaleX(positionParameters.textSizePx / textView.getTextSize())
                            .scaleY(positionParameters.textSizePx / textView.getTextSize())
                            .translationY(positionParameters.positionLocation.y - textView.getHeight() / 2).setDuration(MOVE_ANIMATION_DURATION)
                            .withEndAction(() -> {
                                // When the move ends, the label is retagged and given the target
                                // text size. animating is then cleared so measure and layout
                                // resume.
                                setTextToPosition(textView, positionParameters);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionParameters.textSizePx);
                                animating = false;
                            })
                            .start();
                    // The suffix follows centerText only while it has text, keeping its left edge
                    // at the scaled label's right edge. A target x of 240, width 200 and scale 0.5
                    // give 240 - 50 + 100 = 290.
                    if ((textView == centerText) && showSuffix) {
                        float scale = positionParameters.textSizePx/textView.getTextSize();
                        // The offset below the label's top applies only when heading to the
                        // centre. Elsewhere the suffix top lines up with the scaled label's top.
                        float ascent = positionParameters.position==CENTER ? (textView.getHeight() - textView.getTextSize()) * scale * 3f / 4f : 0f;
                        centerSuffixText.animate().translationX(positionParameters.positionLocation.x - textView.getWidth() * scale / 2 + textView.getWidth() * scale)
                                .translationY(positionParameters.positionLocation.y - textView.getHeight() * scale / 2 + ascent )
                                .setDuration(MOVE_ANIMATION_DURATION)
                                .withEndAction(()->{
                                    // Compared by identity, so only the positionParametersOne
                                    // instance gives the small suffix size.
                                    centerSuffixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, positionParameters == positionParametersOne ? centerSuffixTextSmallSizePx : centerSuffixTextLargeSizePx);
                                }).start();
                    }
                }
            }

            private void setTextToPosition(TextView textView, PositionParameters positionParameters){
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                // The tag is changed first so that, once layout runs outside a move, the
                // requestLayout below places the label at its new point.
                layoutParams.position = positionParameters.position;
                textView.setLayoutParams(layoutParams);
                textView.setScaleX(positionParameters.textSizePx/textView.getTextSize());
                textView.setScaleY(positionParameters.textSizePx/textView.getTextSize());
                textView.requestLayout();
            }

            public void resetPositions(){
                // Before the first layout the target points and sizes are still zero, so the reset
                // is skipped.
                if(!isLaidOut()){
                    return;
                }
                // centerText animates back to the centre while the other four labels are hidden
                // and retagged without animation. subtextPositionOne and subtextPositionFour both
                // return to point four, and the side labels to their tiny Start size.
                animateTextToPosition(centerText, positionParametersCenter);
                subtextPositionOne.setVisibility(View.INVISIBLE);
                subtextPositionFour.setVisibility(View.INVISIBLE);
                centerLeftText.setVisibility(View.INVISIBLE);
                centerRightText.setVisibility(View.INVISIBLE);
                setTextToPosition(subtextPositionOne, positionParametersFour);
                setTextToPosition(subtextPositionFour, positionParametersFour);
                setTextToPosition(centerLeftText, positionParametersCenterLeftStart);
                setTextToPosition(centerRightText, positionParametersCenterRightStart);
            }

            public void stopAllTextPulse(){
                // The set is cancelled before the list is cleared so no running animator keeps
                // changing alpha. Every alpha is then forced back to 1, because cancel leaves each
                // view wherever its fade stopped.
                if(textAnimatorSet!=null){
                    textAnimatorSet.cancel();
                    textAnimatorSet = null;
                }
                objectAnimators.clear();
                subtextPositionOne.setAlpha(1f);
                subtextPositionTwo.setAlpha(1f);
                centerText.setAlpha(1f);
                centerSuffixText.setAlpha(1f);
                centerLeftText.setAlpha(1f);
                centerRightText.setAlpha(1f);
                subtextPositionThree.setAlpha(1f);
                subtextPositionFour.setAlpha(1f);
            }

            public void setTextPulseAtPosition(int position){
                // CENTER pulses the suffix together with the centre text.
                switch (position) {
                    case LEFT_MID_TOP:
                        pulseText(subtextPositionOne);
                        break;

                    case LEFT_DOWN_TOP:
                        pulseText(subtextPositionTwo);
                        break;

                    case CENTER:
                        pulseText(centerText);
                        pulseText(centerSuffixText);
                        break;

                    case LEFT:
                        pulseText(centerLeftText);
                        break;

                    case RIGHT:
                        pulseText(centerRightText);
                        break;

                    case RIGHT_MID_DOWN:
                        pulseText(subtextPositionThree);
                        break;

                    case RIGHT_MID_TOP:
                        pulseText(subtextPositionFour);
                        break;
                }
            }

            private void pulseText(TextView textView) {
                // Alpha starts at 1, so the single-value animator fades from 1 to 0.4 and,
                // reversing forever, back again, with each leg taking one second.
                textView.setAlpha(1.0f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0.4f);
                objectAnimator.setDuration(PULSE_ANIMATION_DURATION);
                objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                // The new animator joins every earlier one since the last stop, and a fresh set
                // starts them all together.
                objectAnimators.add(objectAnimator);

                this.textAnimatorSet = new AnimatorSet();
                ObjectAnimator[] objectAnimatorsArray = new ObjectAnimator[objectAnimators.size()];
                objectAnimatorsArray = objectAnimators.toArray(objectAnimatorsArray);
                this.textAnimatorSet.playTogether(objectAnimatorsArray);
                this.textAnimatorSet.start();
            }




            /**
             * Target for a move: a position tag, a point that onSizeChanged updates in place, and
             * a pixel text size that onMeasure and setTextBoldAtPosition rewrite.
             */
            class PositionParameters {
                private int position;
                private PointF positionLocation;
                private float textSizePx;

                PositionParameters(int position, PointF positionLocation, float textSizePx) {
                    this.position = position;
                    this.positionLocation = positionLocation;
                    this.textSizePx = textSizePx;
                }
            }


            /**
             * Carries the position tag that onLayout and animateTextToPosition branch on. The tag
             * is 1 until a caller sets it.
             */
            public class LayoutParams extends FrameLayout.LayoutParams {
                public int position = 1;

                public LayoutParams(int width, int height) {
                    super(width, height);
                }

                public LayoutParams(Context c, AttributeSet attr) {
                    super(c, attr);
                }

                public LayoutParams(ViewGroup.LayoutParams source) {
                    super(source);
                }
            }

        }
    }
}
