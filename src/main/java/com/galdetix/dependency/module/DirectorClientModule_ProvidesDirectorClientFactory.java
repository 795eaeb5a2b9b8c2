/*
 * Dagger factory for the director client binding. get() resolves the connection manager, the
 * subscription manager and the project service from their providers, then calls the static helper.
 * The helper calls the module and rejects a null result. The subscription manager is itself built
 * from the connection manager, so the component must be able to supply both.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.director.SubscriptionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectorClientModule_ProvidesDirectorClientFactory implements Factory<DirectorClient> {
  private final DirectorClientModule module;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<ProjectService> projectServiceProvider;

  public DirectorClientModule_ProvidesDirectorClientFactory(DirectorClientModule module, Provider<ConnectionManager> connectionManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<ProjectService> projectServiceProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    this.projectServiceProvider = projectServiceProvider;
  }

  @Override
  public DirectorClient get() {
    // Providers are resolved in the order of the module method's parameters. The connection
    // manager is asked for first, before the subscription manager that depends on it.
    return providesDirectorClient(module, connectionManagerProvider.get(), subscriptionManagerProvider.get(), projectServiceProvider.get());
  }

  public static DirectorClientModule_ProvidesDirectorClientFactory create(DirectorClientModule module, Provider<ConnectionManager> connectionManagerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<ProjectService> projectServiceProvider) {
    return new DirectorClientModule_ProvidesDirectorClientFactory(module, connectionManagerProvider, subscriptionManagerProvider, projectServiceProvider);
  }

  public static DirectorClient providesDirectorClient(DirectorClientModule module, ConnectionManager connectionManager, SubscriptionManager subscriptionManager, ProjectService projectService) {
    // A null client from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesDirectorClient(connectionManager, subscriptionManager, projectService));
  }
}
