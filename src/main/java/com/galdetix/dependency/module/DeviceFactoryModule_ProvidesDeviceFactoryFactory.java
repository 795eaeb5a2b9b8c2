/*
 * Dagger factory for the device factory binding. It holds providers for the project service, the
 * executor, the director client and the device cache. get() resolves them in the order of the
 * module method's parameters and passes them through the static helper. The helper calls the
 * module and rejects a null result.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.DeviceCache;
import com.galdetix.core.project.DeviceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceFactoryModule_ProvidesDeviceFactoryFactory implements Factory<DeviceFactory> {
  private final DeviceFactoryModule module;

  private final Provider<ProjectService> serviceProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<DirectorClient> directorClientProvider;

  /**
   * The device cache provider comes last, to match the module method's last parameter.
   */
  private final Provider<DeviceCache> deviceCacheProvider;

  public DeviceFactoryModule_ProvidesDeviceFactoryFactory(DeviceFactoryModule module, Provider<ProjectService> serviceProvider, Provider<Executor> executorProvider, Provider<DirectorClient> directorClientProvider, Provider<DeviceCache> deviceCacheProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.executorProvider = executorProvider;
    this.directorClientProvider = directorClientProvider;
    this.deviceCacheProvider = deviceCacheProvider;
  }

  @Override
  public DeviceFactory get() {
    // All four providers are resolved on every call, and the module creates a new
    // DeviceFactoryImpl each time. One instance per system depends on the component applying
    // SystemScope.
    return providesDeviceFactory(module, serviceProvider.get(), executorProvider.get(), directorClientProvider.get(), deviceCacheProvider.get());
  }

  public static DeviceFactoryModule_ProvidesDeviceFactoryFactory create(DeviceFactoryModule module, Provider<ProjectService> serviceProvider, Provider<Executor> executorProvider, Provider<DirectorClient> directorClientProvider, Provider<DeviceCache> deviceCacheProvider) {
    return new DeviceFactoryModule_ProvidesDeviceFactoryFactory(module, serviceProvider, executorProvider, directorClientProvider, deviceCacheProvider);
  }

  public static DeviceFactory providesDeviceFactory(DeviceFactoryModule module, ProjectService service, Executor executor, DirectorClient directorClient, DeviceCache deviceCache) {
    // A null device factory from the module becomes a NullPointerException here, before any door
    // lock factory receives it.
    return Preconditions.checkNotNullFromProvides(module.providesDeviceFactory(service, executor, directorClient, deviceCache));
  }
}
