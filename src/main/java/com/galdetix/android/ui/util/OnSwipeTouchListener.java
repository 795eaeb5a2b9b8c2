/*
 * Detects fling gestures on a view and turns them into left, right, top or bottom swipe callbacks
 * that subclasses override. Touch events go through a GestureDetector whose listener compares the
 * fling's distance and speed with configurable thresholds, falling back to 100 when a threshold is
 * -1.
 */
package com.galdetix.android.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener
{

    protected final GestureDetector gestureDetector;
    private final int swipeTheshold;
    private final int velocityThreshold;

    public OnSwipeTouchListener(Context ctx)
    {
        // Passing -1 selects the default of 100 for both distance and velocity.
        this(ctx,-1,-1);
    }

    public OnSwipeTouchListener(Context ctx, int swipeThreshold, int velocityThreshold)
    {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        gestureDetector.setIsLongpressEnabled(true);

        swipeTheshold = swipeThreshold;
        this.velocityThreshold = velocityThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event to the view's own handling, so this listener observes
        // touches without consuming them.
        return false;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            boolean result = false;
            // A stored -1 means the caller asked for the default, so -1 itself can never act as a
            // threshold.
            int swipeThreshold = OnSwipeTouchListener.this.swipeTheshold != -1 ? OnSwipeTouchListener.this.swipeTheshold : SWIPE_THRESHOLD;
            int finalVelocityThreshold = OnSwipeTouchListener.this.velocityThreshold != -1 ? OnSwipeTouchListener.this.velocityThreshold : SWIPE_VELOCITY_THRESHOLD;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The larger axis decides the direction; e.g. a fling 150 right and 40 down at 300
            // px/s horizontally passes the defaults and calls onSwipeRight.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > swipeThreshold && Math.abs(velocityX) > finalVelocityThreshold) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
                // Any mostly horizontal fling returns true even when it falls short of the
                // thresholds, while vertical flings always return false.
                result = true;
            }
            else if (Math.abs(diffY) > swipeThreshold && Math.abs(velocityY) > finalVelocityThreshold) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
            }
            return result;
        }
    }

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

    public void onSwipeTop() {}

    public void onSwipeBottom() {}

}
