/*
 * Supplies the project repository by fetching the Application and the DeviceFactory from their
 * providers and passing them to ProjectRepositoryModule.providersProjectRepository, which wraps
 * them in a ContentProviderProjectRepository.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.repository.ProjectRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectRepositoryModule_ProvidersProjectRepositoryFactory implements Factory<ProjectRepository> {
  private final ProjectRepositoryModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public ProjectRepositoryModule_ProvidersProjectRepositoryFactory(ProjectRepositoryModule module, Provider<Application> applicationProvider, Provider<DeviceFactory> deviceFactoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public ProjectRepository get() {
    // The factory holds no instance, so each get() asks the module for a new repository; keeping
    // one per system under @SystemScope is not done in this class.
    return providersProjectRepository(module, applicationProvider.get(), deviceFactoryProvider.get());
  }

  public static ProjectRepositoryModule_ProvidersProjectRepositoryFactory create(ProjectRepositoryModule module, Provider<Application> applicationProvider, Provider<DeviceFactory> deviceFactoryProvider) {
    return new ProjectRepositoryModule_ProvidersProjectRepositoryFactory(module, applicationProvider, deviceFactoryProvider);
  }

  public static ProjectRepository providersProjectRepository(ProjectRepositoryModule module, Application application, DeviceFactory deviceFactory) {
    // A null repository from the module becomes a NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(module.providersProjectRepository(application, deviceFactory));
  }
}
