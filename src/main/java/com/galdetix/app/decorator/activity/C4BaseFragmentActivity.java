/*
 * For a plain Activity, builds its decorator chain in onCreate and binds it: orientation lock
 * first, then the annotated fragment decorator when present, then provider decorators, then
 * whatever a subclass adds in the protected initDecorators hook.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galdetix.app.C4Application;

import javax.inject.Inject;

public class C4BaseFragmentActivity extends DecoratedFragmentActivity {
    /**
     * Stays null unless the class has an ActivityFragment annotation.
     */
    protected FragmentActivityDecorator fragmentActivityDecorator;
    @SuppressWarnings({"squid:S3306", "unused"})
    @Inject ActivityDecoratorsProvider<Activity> activityDecoratorsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The provider must be injected before initDecorators uses it, and binding happens before
        // super.onCreate.
        C4Application.from(this).getApplicationComponent().injects(this);
        initDecorators();
        super.onCreate(savedInstanceState);
    }

    private void initDecorators() {
        ActivityDecorators.Builder<Activity> decoratorBuilder = ActivityDecorators.build();

        decoratorBuilder.add(new LockOrientationActivityDecorator<>());

        if (FragmentActivityDecorator.hasActivityFragment(this)) {
            fragmentActivityDecorator = FragmentActivityDecorator.from(this);
            decoratorBuilder.add(fragmentActivityDecorator);
        }
        for (ActivityDecorator<Activity> moreDecorators : activityDecoratorsProvider.get(this)) {
            decoratorBuilder.add(moreDecorators);
        }

        initDecorators(decoratorBuilder);

        bind(decoratorBuilder.create());
    }

    protected void initDecorators(ActivityDecorators.Builder<Activity> builder) {}
}
