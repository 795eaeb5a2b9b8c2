/*
 * Builds and binds the decorator chain at the start of onCreate. The order is a portrait-lock
 * decorator, then a fragment decorator if the class has ActivityFragment, then the injected
 * provider's decorators, then any a subclass adds through the protected initDecorators hook.
 */
package com.galdetix.app.decorator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.app.C4Application;

import javax.inject.Inject;

public class C4BaseActivity extends DecoratedAppCompatActivity {
    /**
     * Stays null when the class has no ActivityFragment annotation.
     */
    protected FragmentActivityDecorator fragmentActivityDecorator;
    @SuppressWarnings({"squid:S3306", "unused"})
    @Inject ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run first because initDecorators reads activityDecoratorsProvider, and
        // the chain is bound before super.onCreate runs.
        C4Application.from(this).getApplicationComponent().injects(this);
        initDecorators();
        super.onCreate(savedInstanceState);
    }

    private void initDecorators() {
        ActivityDecorators.Builder<AppCompatActivity> decoratorBuilder = ActivityDecorators.build();

        decoratorBuilder.add(new LockOrientationActivityDecorator<>());

        if (FragmentActivityDecorator.hasActivityFragment(this)) {
            fragmentActivityDecorator = FragmentActivityDecorator.from(this);
            decoratorBuilder.add(fragmentActivityDecorator);
        }
        for (ActivityDecorator<AppCompatActivity> moreDecorators : activityDecoratorsProvider.get(this)) {
            decoratorBuilder.add(moreDecorators);
        }

        initDecorators(decoratorBuilder);

        bind(decoratorBuilder.create());
    }

    protected void initDecorators(ActivityDecorators.Builder<AppCompatActivity> builder) {}
}
