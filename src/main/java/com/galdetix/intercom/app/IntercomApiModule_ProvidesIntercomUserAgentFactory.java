/*
 * Wraps IntercomApiModule.providesIntercomUserAgent as a Dagger Factory. Each get() resolves the
 * Application and asks the module for a user agent built for the mobile device type.
 */
package com.galdetix.intercom.app;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntercomApiModule_ProvidesIntercomUserAgentFactory implements Factory<IntercomUserAgent> {
  private final IntercomApiModule module;

  private final Provider<Application> applicationProvider;

  public IntercomApiModule_ProvidesIntercomUserAgentFactory(IntercomApiModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IntercomUserAgent get() {
    // No caching happens here; every call without an outer scope wrapper would construct another
    // IntercomUserAgent.
    return providesIntercomUserAgent(module, applicationProvider.get());
  }

  public static IntercomApiModule_ProvidesIntercomUserAgentFactory create(IntercomApiModule module, Provider<Application> applicationProvider) {
    return new IntercomApiModule_ProvidesIntercomUserAgentFactory(module, applicationProvider);
  }

  /**
   * Static entry point for direct module calls.
   */
  public static IntercomUserAgent providesIntercomUserAgent(IntercomApiModule module, Application application) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesIntercomUserAgent(application));
  }
}
