/*
 * Blurs a snapshot of a source view and draws it onto a canvas for a target view. Each draw() call
 * first runs prepare(), which builds the down-sampled bitmaps, the scaling canvas and the
 * RenderScript allocations, and rebuilds them only when the source size or the down-sample factor
 * has changed. The source is drawn small into srcBmp, blurred into targetBmp by the intrinsic
 * blur, and then drawn back scaled up at the source view's offset, with an optional overlay color
 * on top. dispose() releases the RenderScript context when the owner is done with it.
 */
package com.galdetix.android.ui.beergoggles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.galdetix.android.ui.R;

/**
 * Applies the beer goggles RenderScript blur effect with the ability to down sample for
 * performance and the ability to apply a color overlay over the blurred frame.
 */
public class BeerGoggles {
    /** The source view from which the blur effect is sourced */
    private View srcView;
    /** The view the blurred frame is drawn into */
    private View targetView;
    /**
     * The source size that the current buffers were built for; prepare() compares it against the
     * live size.
     */
    private int srcViewWidth;
    private int srcViewHeight;
    /**
     * Starts at 0, so the first call to setDownSampleFactor always marks it as changed.
     */
    private int downSampleFactor;

    /**
     * srcBmp is the down-sampled snapshot, drawn into through blurringCanvas; targetBmp receives
     * the blurred result.
     */
    private Bitmap srcBmp;
    private Canvas blurringCanvas;
    private Bitmap targetBmp;

    private ScriptIntrinsicBlur blurScript;
    private Allocation blurInput;
    private Allocation blurOutput;
    private RenderScript renderScript;

    /**
     * Set when the factor changes, and cleared by prepare() once the buffers have been rebuilt.
     */
    private boolean downSampleFactorChanged;
    /**
     * null means no overlay is drawn; it is set only through setOverlayColor or withOverlayColor.
     */
    private Integer overlayColor;

    private BeerGoggles(Context context) {
        renderScript = RenderScript.create(context);
        // The U8_4 element matches the four-byte-per-pixel ARGB_8888 bitmaps that prepare()
        // creates.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        // The defaults come from resources. The public constructors then set the target view, and
        // optionally the source view.
        setBlurRadius(context.getResources().getInteger(R.integer.default_blur_radius));
        setDownSampleFactor(context.getResources().getInteger(R.integer.default_downsample_factor));
    }

    public BeerGoggles(View targetView) {
        this(targetView.getContext());
        this.targetView = targetView;
    }

    public BeerGoggles(View targetView, View srcView) {
        this(targetView.getContext());
        this.targetView = targetView;
        this.srcView = srcView;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public void setSrcView(View srcView) {
        this.srcView = srcView;
    }

    public void setBlurRadius(int radius) {
        // The radius is passed straight to the blur script, with no clamping here.
        blurScript.setRadius(radius);
    }

    public BeerGoggles setDownSampleFactor(int downSampleFactor) {
        if (downSampleFactor <= 0) {
            throw new IllegalArgumentException("Down sample factor must be greater than 0.");
        }
        // Setting the same value again does nothing, so the buffers are not rebuilt.
        if (this.downSampleFactor != downSampleFactor) {
            this.downSampleFactor = downSampleFactor;
            downSampleFactorChanged = true;
        }
        return this;
    }

    public BeerGoggles withOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public BeerGoggles withBlurRadius(int radius) {
        setBlurRadius(radius);
        return this;
    }

    public BeerGoggles withDownSampleFactor(int downSampleFactor) {
        setDownSampleFactor(downSampleFactor);
        return this;
    }

    public void draw(Canvas canvas) {
        if (srcView != null) {
            // Skip the blur if the bitmaps could not be prepared
            if (prepare()) {
                // Use the source view's background color if it has one, otherwise transparent.
                if (srcView.getBackground() != null && srcView.getBackground() instanceof ColorDrawable) {
                    ColorDrawable bg = (ColorDrawable) srcView.getBackground();
                    srcBmp.eraseColor(bg.getColor());
                } else {
                    srcBmp.eraseColor(Color.TRANSPARENT);
                }

                // Draw the source view into the down sampled bitmap and blur it.
                srcView.draw(blurringCanvas);
                blurInput.copyFrom(srcBmp);
                blurScript.setInput(blurInput);
                blurScript.forEach(blurOutput);
                blurOutput.copyTo(targetBmp);

                // Draw the blurred bitmap at the source view's offset, scaled back up.
                canvas.save();
                // Moves the origin by the difference between the source and target positions so
                // the blur lines up with the source. It then scales by the factor so the small
                // bitmap covers roughly the source's size.
                canvas.translate(srcView.getX() - targetView.getX(), srcView.getY() - targetView.getY());
                canvas.scale(downSampleFactor, downSampleFactor);
                canvas.drawBitmap(targetBmp, 0f, 0f, null);
                canvas.restore();
            }
            // Mask the view with a color.
            if (overlayColor != null) {
                // The overlay is drawn even when prepare() returned false.
                canvas.drawColor(overlayColor);
            }
        }
    }

    /**
     * Returns false only if a bitmap could not be created; otherwise it returns true with the
     * buffers ready for the current size and factor.
     */
    protected boolean prepare() {
        final int width = srcView.getWidth();
        final int height = srcView.getHeight();

        boolean sizeChanged = (width != srcViewWidth || height != srcViewHeight);
        // When true, everything below is rebuilt. This happens on the first call, after a size
        // change, or after a factor change.
        boolean canReuse = (sizeChanged || blurringCanvas == null || downSampleFactorChanged);

        if (canReuse) {
            downSampleFactorChanged = false;

            srcViewWidth = width;
            srcViewHeight = height;

            int scaledWidth = width / downSampleFactor;
            if (scaledWidth % 4 != 0) {
                // Rounds the width up to a multiple of 4. For example, width 1000 with factor 4
                // gives 250, which rounds up to 252; the ratio is then 1000/252 ≈ 3.968, and a
                // height of 600 becomes (int)(600/3.968) = 151.
                scaledWidth = scaledWidth - scaledWidth % 4 + 4; // Force multiple of 4 dimension
            }
            float ratio = (float) width / (float) scaledWidth;
            int scaledHeight = (int) (height / ratio);

            // Bitmaps are reallocated only when the scaled size differs from the existing one; a
            // new factor that gives the same size reuses them.
            if (targetBmp == null || targetBmp.getWidth() != scaledWidth ||
                    targetBmp.getHeight() != scaledHeight) {
                srcBmp = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (srcBmp == null) {
                    return false;
                }

                targetBmp = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                if (targetBmp == null) {
                    return false;
                }
            }

            // The canvas and allocations are always rebuilt here so they point at the current
            // srcBmp and targetBmp.
            blurringCanvas = new Canvas(srcBmp);
            // Scales by 1/ratio so that drawing the full-size source view fills the down-sampled
            // bitmap.
            blurringCanvas.scale(1f / ratio, 1f / ratio);

            blurInput = Allocation.createFromBitmap(renderScript, srcBmp,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            blurOutput = Allocation.createFromBitmap(renderScript, targetBmp);
        }
        return true;
    }

    public void dispose() {
        // The reference is cleared after destroy, so a second call does nothing.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

}
