/*
 * Dagger factory for the control channel binding. It resolves the current system, the device, the
 * web services client and the SSL socket factory from their providers. get() passes them in the
 * module method's parameter order, which is system, device, web services, then socket factory. The
 * module then reorders them for the ControlChannel constructor.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.Device;
import com.galdetix.api.WebServices;
import com.galdetix.core.connection.channel.ControlChannel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class DirectorConnectionModule_ProvidesControlChannelFactory implements Factory<ControlChannel> {
  private final DirectorConnectionModule module;

  /**
   * The project System type is written with its full package name to avoid a clash with
   * java.lang.System.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<WebServices> webServicesProvider;

  /**
   * This provider is expected to supply the singleton SSL socket factory, which is built on the
   * shared trust manager.
   */
  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  public DirectorConnectionModule_ProvidesControlChannelFactory(DirectorConnectionModule module, Provider<com.galdetix.core.system.System> systemProvider, Provider<Device> deviceProvider, Provider<WebServices> webServicesProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    this.module = module;
    this.systemProvider = systemProvider;
    this.deviceProvider = deviceProvider;
    this.webServicesProvider = webServicesProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public ControlChannel get() {
    // The four providers are resolved on every call. Each call to the module creates a new
    // ControlChannel, so one channel per system depends on the component applying SystemScope.
    return providesControlChannel(module, systemProvider.get(), deviceProvider.get(), webServicesProvider.get(), sslSocketFactoryProvider.get());
  }

  public static DirectorConnectionModule_ProvidesControlChannelFactory create(DirectorConnectionModule module, Provider<com.galdetix.core.system.System> systemProvider, Provider<Device> deviceProvider, Provider<WebServices> webServicesProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    return new DirectorConnectionModule_ProvidesControlChannelFactory(module, systemProvider, deviceProvider, webServicesProvider, sslSocketFactoryProvider);
  }

  public static ControlChannel providesControlChannel(DirectorConnectionModule module, com.galdetix.core.system.System system, Device device, WebServices webServices, SSLSocketFactory sslSocketFactory) {
    // A null channel from the module is turned into a NullPointerException here, before it can
    // reach the connection manager.
    return Preconditions.checkNotNullFromProvides(module.providesControlChannel(system, device, webServices, sslSocketFactory));
  }
}
