/*
 * Combines a list of activity decorators into a single decorator. Each lifecycle call first checks
 * that an activity is bound, then goes to every decorator in the order it was added to the
 * Builder. An activity builds it with build(), add() and create(), calls bind() with itself, and
 * then forwards its own callbacks here. The content layout is offered to every decorator, while
 * key events stop at the first decorator that handles them.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galdetix.app.decorator.BaseDecorators;

import java.util.ArrayList;
import java.util.List;

public class ActivityDecorators<D extends Activity>
        extends BaseDecorators<D, ActivityDecorator<D>> implements ActivityDecorator<D> {

    private ActivityDecorators(final List<ActivityDecorator<D>> decorators) {
        super(decorators);
    }

    public static <A extends Activity> Builder<A> build() {
        return new Builder<>();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onPostCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onSaveInstanceState(outState);
        }
    }
    
    @Override
    public boolean setContentLayout(final int layoutResId) {
        validateIsBound();
        // Every decorator is asked, even after one has returned true, and the result is true if
        // any of them set the content view; for example, answers false, true, false give true.
        boolean wasSet = false;
        for (ActivityDecorator<D> d : decorators) {
            if (d.setContentLayout(layoutResId)) {
                wasSet = true;
            }
        }
        return wasSet;
    }
    
    @Override
    public void onContentViewSet() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onContentViewSet();
        }
    }

    @Override
    public void onResume() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onResume();
        }
    }

    @Override
    public void onStart() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onStart();
        }
    }

    @Override
    public void onPause() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onPause();
        }
    }

    @Override
    public void onStop() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onStop();
        }
    }

    @Override
    public void onDestroy() {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            d.onDestroy();
        }
    }

    /**
     * The first decorator that returns true ends the loop, so later decorators never see the
     * event; when no decorator handles it the result is false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            if (d.onKeyUp(keyCode, event)) {
                // Only one will handle the key
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same first-handler-wins rule as onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        validateIsBound();
        for (ActivityDecorator<D> d : decorators) {
            if (d.onKeyDown(keyCode, event)) {
                // Only one will handle the key
                return true;
            }
        }
        return false;
    }

    /**
     * Every forwarded callback starts here, so calling any lifecycle method before bind() or after
     * unbind() throws IllegalStateException.
     */
    private void validateIsBound() {
        if (!isBound()) {
            throw new IllegalStateException(
                    "Call bind() with a valid activity instance before calling lifecycle methods!"
            );
        }
    }


    public static final class Builder<D extends Activity> {

        /**
         * Collects decorators in insertion order, which becomes the dispatch order; duplicates are
         * kept and each copy will be called.
         */
        private final List<ActivityDecorator<D>> decorators = new ArrayList<>();

        public Builder add(ActivityDecorator<D> decorator) {
            decorators.add(decorator);
            return this;
        }

        public Builder add(List<ActivityDecorator<D>> decorator) {
            decorators.addAll(decorator);
            return this;
        }

        public ActivityDecorators<D> create() {
            return new ActivityDecorators<>(decorators);
        }
    }
}
