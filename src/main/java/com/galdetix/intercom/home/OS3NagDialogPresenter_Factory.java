/*
 * Builds an OS3NagDialogPresenter from four providers: get resolves each provider once and passes
 * the values to the constructor in its order of application, system, user agent and web services.
 * Both get and newInstance return Object, so callers cast, as OS3NagDialog_MembersInjector does.
 */
package com.galdetix.intercom.home;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OS3NagDialogPresenter_Factory implements Factory<Object> {
  private final Provider<Application> applicationProvider;

  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<IntercomUserAgent> userAgentProvider;

  private final Provider<WebServices> webServicesProvider;

  /**
   * Only the providers are stored; their values are resolved on each get.
   */
  public OS3NagDialogPresenter_Factory(Provider<Application> applicationProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<IntercomUserAgent> userAgentProvider, Provider<WebServices> webServicesProvider) {
    this.applicationProvider = applicationProvider;
    this.systemProvider = systemProvider;
    this.userAgentProvider = userAgentProvider;
    this.webServicesProvider = webServicesProvider;
  }

  @Override
  public Object get() {
    // Nothing is held here, so each get builds a new presenter from fresh provider values.
    return newInstance(applicationProvider.get(), systemProvider.get(), userAgentProvider.get(), webServicesProvider.get());
  }

  public static OS3NagDialogPresenter_Factory create(Provider<Application> applicationProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<IntercomUserAgent> userAgentProvider, Provider<WebServices> webServicesProvider) {
    return new OS3NagDialogPresenter_Factory(applicationProvider, systemProvider, userAgentProvider, webServicesProvider);
  }

  /**
   * Builds a presenter from values the caller already has, without going through any provider.
   */
  public static Object newInstance(Application application, com.galdetix.core.system.System system, IntercomUserAgent userAgent, WebServices webServices) {
    return new OS3NagDialogPresenter(application, system, userAgent, webServices);
  }
}
