/*
 * Sets the activityDecoratorsProvider field of a C4BaseFragmentActivity. The constructor and
 * create() only store a javax.inject Provider. Each injectMembers call takes a fresh value from
 * that Provider and passes it to the static injectActivityDecoratorsProvider, which writes the
 * package-visible field directly and can also be called without an injector instance.
 */
package com.galdetix.app.decorator.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C4BaseFragmentActivity_MembersInjector implements MembersInjector<C4BaseFragmentActivity> {
  private final Provider<ActivityDecoratorsProvider<Activity>> activityDecoratorsProvider;

  public C4BaseFragmentActivity_MembersInjector(
      Provider<ActivityDecoratorsProvider<Activity>> activityDecoratorsProvider) {
    this.activityDecoratorsProvider = activityDecoratorsProvider;
  }

  public static MembersInjector<C4BaseFragmentActivity> create(
      Provider<ActivityDecoratorsProvider<Activity>> activityDecoratorsProvider) {
    return new C4BaseFragmentActivity_MembersInjector(activityDecoratorsProvider);
  }

  @Override
  public void injectMembers(C4BaseFragmentActivity instance) {
    injectActivityDecoratorsProvider(instance, activityDecoratorsProvider.get());
  }

  public static void injectActivityDecoratorsProvider(C4BaseFragmentActivity instance,
      ActivityDecoratorsProvider<Activity> activityDecoratorsProvider) {
    instance.activityDecoratorsProvider = activityDecoratorsProvider;
  }
}
