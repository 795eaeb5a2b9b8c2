package com.galdetix.android.ui.beergoggles;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdetix.android.ui.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A RelativeLayout that uses a foreground ImageView to draw a blurred copy of the background
 * ImageView, produced with Android's RenderScript.
 *
 * @see BeerGoggleLayout#setBeerGoggleBackground(Drawable)
 * @see BeerGoggleLayout#loadBeerGoggleBackground(Loader)
 */
public class BeerGoggleLayout extends RelativeLayout {


    /**
     * Loads an image into the background ImageView.
     *
     * @see BeerGoggleLayout#loadBeerGoggleBackground(Loader)
     */
    public interface Loader {
        /**
         * Loads the background into the given ImageView and returns a Completable that finishes
         * when loading is done.
         */
        Completable load(ImageView imageView);
    }

    private BeerGoggles beerGoggles;
    private int overlayColor;
    private int radius;
    private int downSample;
    private ImageView ivForeground;
    private ImageView ivBackground;

    private ObjectAnimator blurAnimator;
    private ObjectAnimator unblurAnimator;

    public BeerGoggleLayout(Context context) {
        this(context, null);
    }

    public BeerGoggleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.beerGoggleLayoutStyle);
    }

    public BeerGoggleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        createImageView();

        // Get attributes
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.BeerGoggleLayout, defStyleAttr, R.style.BeerGoggles);

        try {
            overlayColor = a.getColor(R.styleable.BeerGoggleLayout_overlayColor,
                    ContextCompat.getColor(context, R.color.c4_black_20));

            BeerGoggles beerGoggles = new BeerGoggles(ivForeground, ivBackground);
            this.beerGoggles = beerGoggles.withOverlayColor(overlayColor)
                    .withBlurRadius(context.getResources().getInteger(R.integer.default_blur_radius))
                    .withDownSampleFactor(context.getResources().getInteger(R.integer.default_downsample_factor));
        } finally {
            a.recycle();
        }
    }

    /**
     * Set the overlay color drawn over the blurred background. Use any transparent color for best
     * effect.
     *
     * @param overlayColor The overlay color to draw over the blurred background
     * @attr R.styleable#BeerGoggleLayout_overlayColor
     */
    public void setOverlayColor(int overlayColor) {
        clear();
        this.overlayColor = overlayColor;
        if (beerGoggles != null) {
            beerGoggles.setOverlayColor(overlayColor);
        }
        invalidate();
    }

    /**
     * Apply a down sample factor for the effect, clamped to 1..10. Down sampling determines the
     * degree to be resized, which directly affects the calculation speed of the blur.
     *
     * @param downSample The down sample factor.
     */
    public void setDownSample(int downSample) {
        clear();
        downSample = Math.min(10, Math.max(1, downSample));
        this.downSample = downSample;
        if (beerGoggles != null) {
            beerGoggles.setDownSampleFactor(downSample);
        }

        invalidate();
    }

    /**
     * Apply a blur radius for the effect.
     *
     * @param radius The blur radius to apply. 1 &lt;= radius &lt;= 25
     */
    public void setRadius(int radius) {
        clear();
        radius = Math.min(25, Math.max(1, radius));
        this.radius = radius;
        if (beerGoggles != null) {
            beerGoggles.setBlurRadius(radius);
        }

        invalidate();
    }

    /**
     * Manually set the background as a bitmap in the background ImageView.
     *
     * @see BeerGoggleLayout#loadBeerGoggleBackground(Loader)
     */
    public void setBeerGoggleBackground(Bitmap bitmap) {
        setBeerGoggleBackground(new BitmapDrawable(getContext().getResources(), bitmap));
    }

    /**
     * Manually set the background Drawable of the background ImageView.
     *
     * @see BeerGoggleLayout#loadBeerGoggleBackground(Loader)
     */
    public void setBeerGoggleBackground(Drawable drawable) {
        clear();
        ivBackground.setBackground(drawable);
        invalidate();
    }

    /**
     * Manually set the image resource of the background ImageView.
     *
     * @see BeerGoggleLayout#loadBeerGoggleBackground(Loader)
     */
    public void setBeerGoggleBackground(@DrawableRes int resId) {
        clear();
        ivBackground.setImageResource(resId);
        invalidate();
    }

    /**
     * Loads the background ImageView through the given Loader, then clears the foreground and
     * redraws on the main thread.
     *
     * @see Loader#load(ImageView)
     */
    public Completable loadBeerGoggleBackground(Loader loader) {
        return loader.load(ivBackground).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            clear();
            invalidate();
        });
    }

    /**
     * Immediately blur the layout.
     */
    public void blur() {
        ivForeground.setAlpha(1.0f);
    }

    /**
     * Immediately unblur the layout.
     */
    public void unblur() {
        ivForeground.setAlpha(0.0f);
    }

    /**
     * Animate the blurring effect of the background.
     */
    public void animateBlur(long duration) {
        blurAnimator.setDuration(duration).start();
    }

    /**
     * Animate the unblurring effect of the background.
     */
    public void animateUnblur(long duration) {
        unblurAnimator.setDuration(duration).start();
    }

    /**
     * Return whether the background source is blurred or not.
     */
    public boolean isBlurred() {
        return ivForeground.getAlpha() == 1.0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (beerGoggles == null) {
            beerGoggles = new BeerGoggles(ivForeground, ivBackground).withOverlayColor(overlayColor);
            if (downSample != 0) {
                beerGoggles.setDownSampleFactor(downSample);
            }
            if (radius != 0) {
                beerGoggles.setBlurRadius(radius);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        beerGoggles.dispose();
        beerGoggles = null;
    }

    private void createImageView() {
        // Background
        ivBackground = new ImageView(getContext());
        ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBackground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(ivBackground);

        // Foreground, draws the blurred background
        ivForeground = new AppCompatImageView(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                beerGoggles.draw(canvas);
            }
        };
        ivForeground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivForeground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(ivForeground);

        initAnimators();
    }

    private void initAnimators() {
        blurAnimator = ObjectAnimator.ofFloat(ivForeground, ImageView.ALPHA, 0f, 1f);
        unblurAnimator = ObjectAnimator.ofFloat(ivForeground, ImageView.ALPHA, 1f, 0f);
    }

    private void clear() {
        ivForeground.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
