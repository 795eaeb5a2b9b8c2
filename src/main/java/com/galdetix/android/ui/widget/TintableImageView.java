/*
 * Tints the drawable with a color taken from the tintColor styled attribute, and picks that color
 * again whenever the view's drawable state changes. The XML constructors read the attribute once
 * into the tint field, and drawableStateChanged applies it as a multiply color filter.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.galdetix.android.ui.R;

/**
 * Image view that tints its drawable with a color state list, picking the color for the current drawable state.
 */

public class TintableImageView extends AppCompatImageView
{
    /**
     * Stays null when the view is built from code or when the attribute is absent, and then no
     * color filter is ever set.
     */
    private ColorStateList tint;

    public TintableImageView( Context context )
    {
        super( context );
    }

    public TintableImageView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init( context, attrs, 0 );
    }

    public TintableImageView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init( context, attrs, defStyle );
    }

    private void init( Context context, AttributeSet attrs, int defStyle )
    {
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.TintableImageView, defStyle, 0 );
        tint = typedArray.getColorStateList( R.styleable.TintableImageView_tintColor );
        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if ( tint != null )
        {
            // Uses the state list's color for the current drawable state, or its default color if
            // no state matches, and multiplies that color into the drawable's pixels.
            setColorFilter( tint.getColorForState( getDrawableState(), tint.getDefaultColor() ), PorterDuff.Mode.MULTIPLY );
        }
    }
}
