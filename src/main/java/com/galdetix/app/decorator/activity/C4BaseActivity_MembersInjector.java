/*
 * Fills the activityDecoratorsProvider field of a C4BaseActivity from a javax.inject Provider.
 * create() and the constructor only keep the Provider. injectMembers asks the Provider for a value
 * on each call and passes it to the static injectActivityDecoratorsProvider, which assigns the
 * package-visible field directly and can also be called on its own.
 */
package com.galdetix.app.decorator.activity;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C4BaseActivity_MembersInjector implements MembersInjector<C4BaseActivity> {
  private final Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider;

  public C4BaseActivity_MembersInjector(
      Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider) {
    this.activityDecoratorsProvider = activityDecoratorsProvider;
  }

  public static MembersInjector<C4BaseActivity> create(
      Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider) {
    return new C4BaseActivity_MembersInjector(activityDecoratorsProvider);
  }

  @Override
  public void injectMembers(C4BaseActivity instance) {
    injectActivityDecoratorsProvider(instance, activityDecoratorsProvider.get());
  }

  public static void injectActivityDecoratorsProvider(C4BaseActivity instance,
      ActivityDecoratorsProvider<AppCompatActivity> activityDecoratorsProvider) {
    instance.activityDecoratorsProvider = activityDecoratorsProvider;
  }
}
