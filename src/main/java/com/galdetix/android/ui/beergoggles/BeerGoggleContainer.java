package com.galdetix.android.ui.beergoggles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galdetix.android.ui.R;

/**
 * A FrameLayout that draws a blurred copy of a source view, produced with Android's RenderScript.
 * <p/>
 * The source view can be given through the app:beerSrcView attribute, {@link #setSrcId(int)} or
 * {@link #setSrcView(View)}. The overlay color is drawn as the background of this layout.
 */
public class BeerGoggleContainer extends FrameLayout {

    private View srcView;
    private int srcId;
    /**
     * Set to null on detach and rebuilt in onAttachedToWindow.
     */
    private BeerGoggles beerGoggles = new BeerGoggles(this);
    /**
     * downSample and radius stay 0 until set; 0 means the resource defaults in BeerGoggles apply.
     */
    private int downSample;
    private int radius;

    public BeerGoggleContainer(Context context) {
        this(context, null);
    }

    public BeerGoggleContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeerGoggleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BeerGoggleContainer);
        // -1 means no source view was given in XML.
        srcId = a.getResourceId(R.styleable.BeerGoggleContainer_beerSrcView, -1);
        a.recycle();
    }

    /**
     * The down sample factor for the effect, clamped to 1..10. Determines the amount of
     * down sampling, which directly affects the calculation speed of the blur.
     *
     * @param downSample the down sample factor
     */
    public void setDownSample(int downSample) {
        // Clamps the value, e.g. 0 becomes 1 and 15 becomes 10.
        downSample = Math.min(10, Math.max(1, downSample));
        this.downSample = downSample;
        if (beerGoggles != null) {
            beerGoggles.setDownSampleFactor(downSample);
        }

        invalidate();
    }

    /**
     * The blur radius of the effect, clamped to 1..25.
     *
     * @param radius the blur radius
     */
    public void setRadius(int radius) {
        // Clamps the value, e.g. 0 becomes 1 and 40 becomes 25.
        radius = Math.min(25, Math.max(1, radius));
        this.radius = radius;
        if (beerGoggles != null) {
            beerGoggles.setBlurRadius(radius);
        }

        invalidate();
    }

    /**
     * The view that is the source of the blurred effect.
     *
     * @param view the source view, must not be null
     */
    public void setSrcView(View view) {
        // A null view throws, so setSrcId and attach throw when the id is not found under the root
        // view.
        if (view == null) {
            throw new AssertionError("SrcView cannot be null");
        }
        srcView = view;

        if (beerGoggles != null) {
            beerGoggles.setSrcView(srcView);
        }

        invalidate();
    }

    /**
     * Set the overlay color drawn over the blurred background. Use any transparent color for best effect.
     *
     * @param overlayColor the overlay color
     */
    public void setOverlayColor(int overlayColor) {
        setBackgroundColor(overlayColor);
    }

    /**
     * The view id of the source view of the blurred effect, looked up from the root view.
     *
     * @param id the source view id
     */
    public void setSrcId(int id) {
        // The lookup runs immediately, so the source view must already be in the same view tree.
        srcId = id;
        setSrcView(getRootView().findViewById(id));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, a new instance is built and the stored source, down sample and radius
        // are applied again.
        if (beerGoggles == null) {
            beerGoggles = new BeerGoggles(this);
            if (srcView != null) {
                beerGoggles.setSrcView(srcView);
            }
            if (downSample != 0) {
                beerGoggles.setDownSampleFactor(downSample);
            }
            if (radius != 0) {
                beerGoggles.setBlurRadius(radius);
            }
        }
        // The XML source id is resolved here, not in the constructor, because the root view is
        // complete only once attached.
        if (srcView == null && srcId != -1 && beerGoggles != null) {
            setSrcView(getRootView().findViewById(srcId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context; the next attach creates a new BeerGoggles.
        if (beerGoggles != null) {
            beerGoggles.dispose();
            beerGoggles = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is blurred until a source view is known, but the background overlay color still
        // draws.
        if (srcView != null && beerGoggles != null) {
            beerGoggles.draw(canvas);
        }
    }
}
