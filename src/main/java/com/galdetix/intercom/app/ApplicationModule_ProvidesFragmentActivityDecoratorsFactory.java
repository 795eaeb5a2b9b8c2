/*
 * Adapts the module's activity-decorators method to Dagger's Factory interface. Both get() and the
 * static providesFragmentActivityDecorators call the module afresh on every use and reject a null
 * result.
 */
package com.galdetix.intercom.app;

import android.app.Activity;

import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesFragmentActivityDecoratorsFactory implements Factory<ActivityDecoratorsProvider<Activity>> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesFragmentActivityDecoratorsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ActivityDecoratorsProvider<Activity> get() {
    return providesFragmentActivityDecorators(module);
  }

  public static ApplicationModule_ProvidesFragmentActivityDecoratorsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesFragmentActivityDecoratorsFactory(module);
  }

  public static ActivityDecoratorsProvider<Activity> providesFragmentActivityDecorators(ApplicationModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
    // never hands out null. Nothing is cached here, so any reuse of one instance depends on the
    // component's scoping.
    return Preconditions.checkNotNullFromProvides(module.providesFragmentActivityDecorators());
  }
}
