/*
 * Builds the subscription manager for injection from three dependencies: the project service, the
 * JSON variable parser and the connection manager. Each comes from its own provider and is handed
 * to the director connection module's providesSubscriptionManager. The static create and
 * providesSubscriptionManager let a caller either keep a factory or call the module method
 * directly with ready values. Both paths refuse a null result.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.SubscriptionManager;
import com.galdetix.core.project.variable.JsonVariableParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectorConnectionModule_ProvidesSubscriptionManagerFactory implements Factory<SubscriptionManager> {
  private final DirectorConnectionModule module;

  private final Provider<ProjectService> serviceProvider;

  private final Provider<JsonVariableParser> variableParserProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public DirectorConnectionModule_ProvidesSubscriptionManagerFactory(DirectorConnectionModule module, Provider<ProjectService> serviceProvider, Provider<JsonVariableParser> variableParserProvider, Provider<ConnectionManager> connectionManagerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.variableParserProvider = variableParserProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public SubscriptionManager get() {
    // Java evaluates the arguments left to right, so the service provider is asked first, then the
    // parser, then the connection manager; if any provider throws, the later ones are not asked
    // and the module is not called.
    return providesSubscriptionManager(module, serviceProvider.get(), variableParserProvider.get(), connectionManagerProvider.get());
  }

  public static DirectorConnectionModule_ProvidesSubscriptionManagerFactory create(DirectorConnectionModule module, Provider<ProjectService> serviceProvider, Provider<JsonVariableParser> variableParserProvider, Provider<ConnectionManager> connectionManagerProvider) {
    return new DirectorConnectionModule_ProvidesSubscriptionManagerFactory(module, serviceProvider, variableParserProvider, connectionManagerProvider);
  }

  public static SubscriptionManager providesSubscriptionManager(DirectorConnectionModule module, ProjectService service, JsonVariableParser variableParser, ConnectionManager connectionManager) {
    return Preconditions.checkNotNullFromProvides(module.providesSubscriptionManager(service, variableParser, connectionManager));
  }
}
