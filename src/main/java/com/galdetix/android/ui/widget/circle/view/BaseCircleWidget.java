/*
 * Abstract host layout for the circle widget. During construction it asks the overridable spec
 * factories for circle, ring, balloon and tick mark specs and, for each one present, creates its
 * renderer, keeps it and adds its child views in that order. It recomputes shared geometry, the
 * content center and a square canvas size, on measure and on size change, and renderers read it
 * through viewCenter(), canvasSize(), globalMin() and globalMax(). Touches are offered to every
 * renderer first, and the layout intercepts a gesture only when no renderer claims it.
 */
package com.galdetix.android.ui.widget.circle.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galdetix.android.ui.R;
import com.galdetix.android.ui.widget.circle.component.BalloonSpec;
import com.galdetix.android.ui.widget.circle.component.TickMarkSpec;
import com.galdetix.android.ui.widget.circle.renderer.BalloonRenderer;
import com.galdetix.android.ui.widget.circle.renderer.BaseWidget;
import com.galdetix.android.ui.widget.circle.renderer.CircleRenderer;
import com.galdetix.android.ui.widget.circle.renderer.ComponentRenderer;
import com.galdetix.android.ui.widget.circle.renderer.RingRenderer;
import com.galdetix.android.ui.widget.circle.renderer.TickMarkRenderer;

import io.reactivex.Observable;

import java.util.ArrayList;

public abstract class BaseCircleWidget extends FrameLayout implements BaseWidget {
    private static final String TAG = BaseCircleWidget.class.getSimpleName();

    private float stroke;
    private PointF viewCenter = new PointF();
    private RectF canvasSize = new RectF();
    /**
     * Renderers in registration order; each one is offered every touch seen by
     * onInterceptTouchEvent.
     */
    private ArrayList<ComponentRenderer> renderers = new ArrayList<>();

    CircleRenderer circleRenderer;
    RingRenderer ringRenderer;
    BalloonRenderer balloonRenderer;
    TickMarkRenderer tickMarkRenderer;

    /**
     * Public value range shared by components; the tick mark maps its values between these two.
     */
    public float globalMin;
    public float globalMax;

    public BaseCircleWidget(Context context) {
        this(context, null);
    }

    public BaseCircleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCircleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The factories run inside this constructor, before a subclass's field initializers and
        // constructor body, so overrides must not rely on subclass instance state. The call order
        // sets child order, so later components draw above earlier ones.
        setCircleSpec();
        setRingSpec();
        setBalloonSpec();
        setTickMarkSpec();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float xpad = (float) (getPaddingLeft() + getPaddingRight());
        float ypad = (float) (getPaddingTop() + getPaddingBottom());

        float width = (float) MeasureSpec.getSize(widthMeasureSpec) - xpad;
        float height = (float) MeasureSpec.getSize(heightMeasureSpec) - ypad;

        viewCenter.set(width/2, height/2);

        // Stroke is a per-mille share of the smaller side, and every canvasSize field gets that
        // side minus the stroke; e.g. 1000x800 content with a ratio of 50 gives stroke 40 and 760
        // in each field.
        stroke = Math.min(width, height) * ((float) getResources().getInteger(R.integer.ring_stroke_width_ratio) / 1000);

        canvasSize.set(Math.min(width, height) - stroke, Math.min(width, height) - stroke,
                Math.min(width, height) - stroke, Math.min(width, height) - stroke);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float xpad = (float) (getPaddingLeft() + getPaddingRight());
        float ypad = (float) (getPaddingTop() + getPaddingBottom());

        float width = (float) w - xpad;
        float height = (float) h - ypad;

        viewCenter.set(width/2, height/2);

        // Repeats the onMeasure computation with the final size so the shared geometry matches the
        // laid-out dimensions.
        stroke = Math.min(width, height) * ((float) getResources().getInteger(R.integer.ring_stroke_width_ratio) / 1000);

        canvasSize.set(Math.min(width, height) - stroke, Math.min(width, height) - stroke,
                Math.min(width, height) - stroke, Math.min(width, height) - stroke);

        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true, taking the gesture from the children, only when no renderer reports
        // handling it; false lets the event reach the child views.
        return !componentsWillHandleTouch(ev);
    }

    /**
     * Returns false, so touches the layout intercepted are not consumed here.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();

        return false;
    }

    public Observable<BalloonRenderer.DragEvent> observeBalloonDrags() {
        return balloonRenderer.observeDragEvents();
    }

    public BalloonRenderer.Balloon getBalloonByTag(String forTag) {
        // Null when no balloon renderer exists, that is, when the balloon spec was null or empty.
        return balloonRenderer != null ? balloonRenderer.getBalloonByTag(forTag) : null;
    }

    public ArrayList<BalloonRenderer.Balloon> getAllBalloons() {
        return balloonRenderer != null ? balloonRenderer.getAllBalloons() : null;
    }

    public CircleRenderer.Circle getCircle() {
        return circleRenderer.getCircle();
    }

    public RingRenderer.Ring getRing() {
        return ringRenderer.getRing();
    }

    public TickMarkRenderer.TickMark getTickMark() {
        // Null when createTickMarkSpec returned null at construction.
        return tickMarkRenderer != null ? tickMarkRenderer.getTickmark() : null;
    }

    public RingRenderer.Controls getControls() {
        return ringRenderer.getControls();
    }

    @Override
    public BalloonSpec[] createBalloonSpec() {
        return null;
    }


    private boolean componentsWillHandleTouch(MotionEvent event) {
        boolean handled = false;

        // The handler call is placed before || so every renderer sees the event even after another
        // has claimed it.
        for (ComponentRenderer renderer : renderers) {
            handled = renderer.handleTouchEvent(event) || handled;
        }

        return handled;
    }

    private void addRenderer(ComponentRenderer renderer) {
        renderers.add(renderer);
        for (View view : renderer.subViews()) {
            // The views become children of this FrameLayout, which measures, lays out and draws
            // them.
            addView(view);
        }
    }

    @Override
    public PointF viewCenter() {
        return viewCenter;
    }

    @Override
    public RectF canvasSize() {
        return canvasSize;
    }

    @Override
    public float globalMin() {
        return globalMin;
    }

    @Override
    public float globalMax() {
        return globalMax;
    }

    private void setCircleSpec() {
        // The factory is called once for the check and again for the renderer, so it should return
        // an equivalent spec both times.
        if (createCircleSpec() != null)
            addRenderer(circleRenderer = new CircleRenderer(this, createCircleSpec()));
    }

    private void setRingSpec() {
        if (createRingSpec() != null)
            addRenderer(ringRenderer = new RingRenderer(this, createRingSpec()));
    }

    private void setBalloonSpec() {
        // Balloons need a non-null, non-empty array, and createBalloonSpec may be called up to
        // three times here.
        if (createBalloonSpec() != null && createBalloonSpec().length > 0)
            addRenderer(balloonRenderer = new BalloonRenderer(this, createBalloonSpec()));
    }

    private void setTickMarkSpec() {
        if (createTickMarkSpec() != null) {
            addRenderer(tickMarkRenderer = new TickMarkRenderer(this, createTickMarkSpec()));
        }
    }

    @Override
    public TickMarkSpec createTickMarkSpec() {
        return null;
    }
}
