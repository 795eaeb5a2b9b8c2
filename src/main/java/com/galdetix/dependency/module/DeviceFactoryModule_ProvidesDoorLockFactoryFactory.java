/*
 * Dagger factory for the door lock factory binding. It resolves the general device factory and the
 * project repository from their providers. The static helper passes them to the module and rejects
 * a null result.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.DoorLockFactory;
import com.galdetix.core.project.repository.ProjectRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceFactoryModule_ProvidesDoorLockFactoryFactory implements Factory<DoorLockFactory> {
  private final DeviceFactoryModule module;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<ProjectRepository> repositoryProvider;

  public DeviceFactoryModule_ProvidesDoorLockFactoryFactory(DeviceFactoryModule module, Provider<DeviceFactory> deviceFactoryProvider, Provider<ProjectRepository> repositoryProvider) {
    this.module = module;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DoorLockFactory get() {
    // The device factory is resolved before the repository, matching the parameter order of the
    // module method.
    return providesDoorLockFactory(module, deviceFactoryProvider.get(), repositoryProvider.get());
  }

  public static DeviceFactoryModule_ProvidesDoorLockFactoryFactory create(DeviceFactoryModule module, Provider<DeviceFactory> deviceFactoryProvider, Provider<ProjectRepository> repositoryProvider) {
    return new DeviceFactoryModule_ProvidesDoorLockFactoryFactory(module, deviceFactoryProvider, repositoryProvider);
  }

  public static DoorLockFactory providesDoorLockFactory(DeviceFactoryModule module, DeviceFactory deviceFactory, ProjectRepository repository) {
    // A null result from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesDoorLockFactory(deviceFactory, repository));
  }
}
