/*
 * Fills the three @Inject fields of an UnregisterReceiver. injectMembers takes one value from each
 * provider and assigns it through the static inject methods. Those methods write the
 * package-private fields directly, which works because this class is in the same package.
 */
package com.galdetix.intercom.app;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnregisterReceiver_MembersInjector implements MembersInjector<UnregisterReceiver> {
  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<IntercomUserAgent> userAgentProvider;

  private final Provider<WebServices> webServicesProvider;

  /**
   * Keeps the providers without calling them.
   */
  public UnregisterReceiver_MembersInjector(Provider<com.galdetix.core.system.System> systemProvider, Provider<IntercomUserAgent> userAgentProvider, Provider<WebServices> webServicesProvider) {
    this.systemProvider = systemProvider;
    this.userAgentProvider = userAgentProvider;
    this.webServicesProvider = webServicesProvider;
  }

  public static MembersInjector<UnregisterReceiver> create(Provider<com.galdetix.core.system.System> systemProvider, Provider<IntercomUserAgent> userAgentProvider, Provider<WebServices> webServicesProvider) {
    return new UnregisterReceiver_MembersInjector(systemProvider, userAgentProvider, webServicesProvider);
  }

  /**
   * Values are taken from the providers only here, when a receiver is injected, not when this
   * injector is built.
   */
  @Override
  public void injectMembers(UnregisterReceiver instance) {
    injectSystem(instance, systemProvider.get());
    injectUserAgent(instance, userAgentProvider.get());
    injectWebServices(instance, webServicesProvider.get());
  }

  /**
   * Each setter works on its own, without any provider.
   */
  public static void injectSystem(UnregisterReceiver instance, com.galdetix.core.system.System system) {
    instance.system = system;
  }

  public static void injectUserAgent(UnregisterReceiver instance, IntercomUserAgent userAgent) {
    instance.userAgent = userAgent;
  }

  public static void injectWebServices(UnregisterReceiver instance, WebServices webServices) {
    instance.webServices = webServices;
  }
}
