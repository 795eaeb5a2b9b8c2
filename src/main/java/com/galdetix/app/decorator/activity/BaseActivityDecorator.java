/*
 * Stores the bound activity and implements every callback as a no-op, so concrete decorators
 * override only the callbacks they need. The boolean callbacks return false, which
 * ActivityDecorators reads as "content view not set" and "key not handled", leaving those to the
 * other decorators.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galdetix.util.Preconditions;

public class BaseActivityDecorator<D extends Activity> implements ActivityDecorator<D> {

    /**
     * Non-null only between bind and unbind; isBound and decorated both read it.
     */
    private D activity;

    /** {@inheritDoc} */
    @Override
    public void bind(D decorated) {
        this.activity = Preconditions.notNull(decorated, "activity == null");
    }

    /** {@inheritDoc} */
    @Override
    public void unbind() {
        // After this, decorated() returns null for subclasses that still call it.
        this.activity = null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isBound() {
        return activity != null;
    }
    
    /** {@inheritDoc} */
    @Override
    public D decorated() {
        return activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onContentViewSet() {
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /** {@inheritDoc} */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    }

    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
    }

    /** {@inheritDoc} */
    @Override
    public boolean setContentLayout(int layoutResId) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False lets ActivityDecorators offer the key event to the next decorator.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

}
