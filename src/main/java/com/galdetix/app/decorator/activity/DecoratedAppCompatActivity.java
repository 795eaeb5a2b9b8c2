package com.galdetix.app.decorator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * An {@link AppCompatActivity} that forwards its lifecycle, content view and key events
 * to the {@link ActivityDecorators} bound with {@link #bind(ActivityDecorators)} before onCreate.
 */
public class DecoratedAppCompatActivity extends AppCompatActivity {

    private ActivityDecorators<AppCompatActivity> decorators;

    protected void bind(ActivityDecorators<AppCompatActivity> decorators) {
        this.decorators = decorators;
        decorators.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorators.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        decorators.onPostCreate(savedInstanceState);
    }

    /**
     * Lets the decorators set the content view (a decorator may wrap the layout), else sets it here.
     * setContentView(View) is not decorated: decorators call it with their own root view.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!decorators.setContentLayout(layoutResID)) {
            super.setContentView(layoutResID);
        }
        decorators.onContentViewSet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        decorators.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        decorators.onResume();
    }

    @Override
    protected void onPause() {
        decorators.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        decorators.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        decorators.onDestroy();
        decorators.unbind();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        decorators.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return decorators.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return decorators.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
