/*
 * Wraps ApplicationModule.providesDevice as a Dagger Factory; the module builds the Device from
 * Build fields and a persisted UUID.
 */
package com.galdetix.intercom.app;

import com.galdetix.api.Device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesDeviceFactory implements Factory<Device> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesDeviceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Device get() {
    return providesDevice(module);
  }

  public static ApplicationModule_ProvidesDeviceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesDeviceFactory(module);
  }

  public static Device providesDevice(ApplicationModule module) {
    // Repeated calls would build new Device objects, but each one carries the same stored UUID.
    return Preconditions.checkNotNullFromProvides(module.providesDevice());
  }
}
