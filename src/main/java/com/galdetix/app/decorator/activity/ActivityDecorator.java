package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galdetix.app.decorator.Decorator;

/**
 * Activity lifecycle and key hooks that a decorator receives from its host activity. For the key
 * hooks, returning true means the event was consumed.
 */
public interface ActivityDecorator<D extends Activity>
        extends Decorator<D> {

    /**
     * ActivityDecorator's can optionally call setContentView
     * to provide a default layout. Activities may also call setContentView
     * themselves.
     * 
     * The base implementation of this method should return false, which
     * flags that this decorator did not call setContentView. 
     *
     * @param layoutResId
     * @return true if setContentView was called with the layoutResId
     */
    boolean setContentLayout(int layoutResId);
    
    void onContentViewSet();
    
    void onSaveInstanceState(Bundle outState);

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onResume();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Returning true here can stop later decorators in an ActivityDecorators from seeing the
     * event.
     */
    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

}
