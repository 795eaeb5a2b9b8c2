/*
 * Dagger factory for the device cache binding. get() calls the module through a static helper,
 * which throws a NullPointerException if the module returns null. The factory has no dependencies
 * of its own.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.project.DeviceCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceFactoryModule_ProvidesDeviceCacheFactory implements Factory<DeviceCache> {
  private final DeviceFactoryModule module;

  public DeviceFactoryModule_ProvidesDeviceCacheFactory(DeviceFactoryModule module) {
    this.module = module;
  }

  @Override
  public DeviceCache get() {
    return providesDeviceCache(module);
  }

  public static DeviceFactoryModule_ProvidesDeviceCacheFactory create(DeviceFactoryModule module) {
    return new DeviceFactoryModule_ProvidesDeviceCacheFactory(module);
  }

  public static DeviceCache providesDeviceCache(DeviceFactoryModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesDeviceCache());
  }
}
