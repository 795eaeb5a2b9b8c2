/*
 * Supplies SystemProperties by fetching the project service and the director client from their
 * providers and passing them to SystemModule.providesSystemProperties, which constructs
 * SystemProperties from the pair. A null result becomes a NullPointerException.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.system.SystemProperties;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvidesSystemPropertiesFactory implements Factory<SystemProperties> {
  private final SystemModule module;

  private final Provider<ProjectService> serviceProvider;

  private final Provider<DirectorClient> clientProvider;

  public SystemModule_ProvidesSystemPropertiesFactory(SystemModule module, Provider<ProjectService> serviceProvider, Provider<DirectorClient> clientProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public SystemProperties get() {
    // The service is resolved before the client because Java evaluates arguments left to right. In
    // this graph the service provider may itself build the whole project service with its eight
    // dependencies. Nothing is cached by the factory.
    return providesSystemProperties(module, serviceProvider.get(), clientProvider.get());
  }

  public static SystemModule_ProvidesSystemPropertiesFactory create(SystemModule module, Provider<ProjectService> serviceProvider, Provider<DirectorClient> clientProvider) {
    return new SystemModule_ProvidesSystemPropertiesFactory(module, serviceProvider, clientProvider);
  }

  public static SystemProperties providesSystemProperties(SystemModule module, ProjectService service, DirectorClient client) {
    return Preconditions.checkNotNullFromProvides(module.providesSystemProperties(service, client));
  }
}
