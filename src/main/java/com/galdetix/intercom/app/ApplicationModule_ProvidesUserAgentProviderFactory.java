/*
 * Wraps the module's providesUserAgentProvider as a Factory. get() resolves the Device provider
 * and passes the device to the static helper. The helper calls the module and rejects a null
 * result.
 */
package com.galdetix.intercom.app;

import com.galdetix.api.Device;
import com.galdetix.api.UserAgentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesUserAgentProviderFactory implements Factory<UserAgentProvider> {
  private final ApplicationModule module;

  private final Provider<Device> deviceProvider;

  public ApplicationModule_ProvidesUserAgentProviderFactory(ApplicationModule module,
      Provider<Device> deviceProvider) {
    this.module = module;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public UserAgentProvider get() {
    // The Device provider is resolved at each call, so a new device instance is used unless its
    // binding is scoped.
    return providesUserAgentProvider(module, deviceProvider.get());
  }

  public static ApplicationModule_ProvidesUserAgentProviderFactory create(
      ApplicationModule module, Provider<Device> deviceProvider) {
    return new ApplicationModule_ProvidesUserAgentProviderFactory(module, deviceProvider);
  }

  public static UserAgentProvider providesUserAgentProvider(ApplicationModule module,
      Device device) {
    // A null UserAgentProvider from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesUserAgentProvider(device));
  }
}
