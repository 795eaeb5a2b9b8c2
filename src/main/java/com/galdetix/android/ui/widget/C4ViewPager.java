/*
 * Lets page swiping be switched off while leaving page changes made in code untouched.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off.
 */
public class C4ViewPager extends ViewPager {

    private boolean swipingEnabled = true;

    public C4ViewPager(Context context) {
        super(context);
    }

    public C4ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipingEnabled(boolean enabled) {
        swipingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, both touch methods return false without calling the parent's
        // handler. The pager then neither takes touches from its children nor drags pages.
        return swipingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipingEnabled && super.onTouchEvent(event);
    }
}
