/*
 * Builds a CallPresenter on demand. get pulls the current client, user agent and device factory
 * from their providers. It then passes them, with the module, to the static providesCallPresenter,
 * which calls the module method and rejects a null result.
 */
package com.galdetix.intercom.call;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CallModule_ProvidesCallPresenterFactory implements Factory<CallPresenter> {
  /**
   * The module instance whose providesCallPresenter method does the actual construction.
   */
  private final CallModule module;

  private final Provider<IntercomProjectClient> intercomProjectClientProvider;

  private final Provider<IntercomUserAgent> userAgentProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public CallModule_ProvidesCallPresenterFactory(
      CallModule module,
      Provider<IntercomProjectClient> intercomProjectClientProvider,
      Provider<IntercomUserAgent> userAgentProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.module = module;
    this.intercomProjectClientProvider = intercomProjectClientProvider;
    this.userAgentProvider = userAgentProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  /**
   * Does no caching itself; each call runs the module method again and yields a new presenter.
   */
  @Override
  public CallPresenter get() {
    return providesCallPresenter(
        module,
        intercomProjectClientProvider.get(),
        userAgentProvider.get(),
        deviceFactoryProvider.get());
  }

  /**
   * Static creator, equivalent to calling the constructor.
   */
  public static CallModule_ProvidesCallPresenterFactory create(
      CallModule module,
      Provider<IntercomProjectClient> intercomProjectClientProvider,
      Provider<IntercomUserAgent> userAgentProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new CallModule_ProvidesCallPresenterFactory(
        module, intercomProjectClientProvider, userAgentProvider, deviceFactoryProvider);
  }

  public static CallPresenter providesCallPresenter(
      CallModule instance,
      IntercomProjectClient intercomProjectClient,
      IntercomUserAgent userAgent,
      DeviceFactory deviceFactory) {
    // checkNotNullFromProvides throws if the module returns null, so a null presenter never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.providesCallPresenter(intercomProjectClient, userAgent, deviceFactory));
  }
}
