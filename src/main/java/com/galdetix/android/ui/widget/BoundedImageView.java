package com.galdetix.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * {@link AppCompatImageView} with max width and height support. You can add or set "android:maxWidth" and
 * "android:maxHeight" from the layout xml file or programmatically via {@link #setMaxHeight(int)} and
 * {@link #setMaxWidth(int)}
 *
 */
public class BoundedImageView extends AppCompatImageView
{
    public BoundedImageView(Context context)
    {
        super(context);
    }

    public BoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BoundedImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clamps the offered size to maxWidth and maxHeight but keeps the parent's measure mode.
     * Example: AT_MOST 600 with maxWidth 400 becomes AT_MOST 400. With no maximum set, ImageView
     * reports Integer.MAX_VALUE, so nothing changes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = getMaxWidth();
        if (width > maxWidth)
        {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = getMaxHeight();
        if (height > maxHeight)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
