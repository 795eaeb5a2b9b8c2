/*
 * Fills a PermissionsActivity's injected fields from two providers. The decorator provider is
 * handed to the base activity's injector, and the intercom service is written to this class's own
 * field. Each provider is asked with get() on every injectMembers call, so whether instances are
 * shared depends on the providers' own scoping.
 */
package com.galdetix.intercom.permissions;

import android.support.v7.app.AppCompatActivity;

import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity_MembersInjector;
import com.galdetix.intercom.service.IntercomService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsActivity_MembersInjector implements MembersInjector<PermissionsActivity> {
  private final Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider;

  private final Provider<IntercomService> intercomServiceProvider;

  public PermissionsActivity_MembersInjector(Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider, Provider<IntercomService> intercomServiceProvider) {
    this.activityDecoratorsProvider = activityDecoratorsProvider;
    this.intercomServiceProvider = intercomServiceProvider;
  }

  public static MembersInjector<PermissionsActivity> create(Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider, Provider<IntercomService> intercomServiceProvider) {
    return new PermissionsActivity_MembersInjector(activityDecoratorsProvider, intercomServiceProvider);
  }

  /**
   * The base class field is set first, then the subclass field, following the class hierarchy from
   * the top down.
   */
  @Override
  public void injectMembers(PermissionsActivity instance) {
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, activityDecoratorsProvider.get());
    injectIntercomService(instance, intercomServiceProvider.get());
  }

  /**
   * Static so callers can set this one field alone. It writes the package-private field directly,
   * which requires this class and PermissionsActivity to share a package.
   */
  public static void injectIntercomService(PermissionsActivity instance, IntercomService intercomService) {
    instance.intercomService = intercomService;
  }
}
