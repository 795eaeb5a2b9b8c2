/*
 * Supplies the project service by drawing eight dependencies from their providers and passing them
 * to ProjectServiceModule.providesProjectService. The eight are the environment, web services,
 * system, auth token manager, application, connection manager, user agent provider and X509 trust
 * manager. Instances come from create or from the public constructor with the module and the eight
 * providers. The static providesProjectService lets a caller skip the providers and pass ready
 * values, and both paths reject a null service.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Environment;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.core.director.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

public final class ProjectServiceModule_ProvidesProjectServiceFactory implements Factory<ProjectService> {
  private final ProjectServiceModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<WebServices> webServicesProvider;

  /**
   * Without an import, the simple name System would mean java.lang.System, hence the full name
   * here and in the signatures below.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<ProjectAuthTokenManager> authTokenManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UserAgentProvider> userAgentProviderProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  /**
   * Stores the providers without calling them; no dependency is resolved until get().
   */
  public ProjectServiceModule_ProvidesProjectServiceFactory(ProjectServiceModule module, Provider<Environment> environmentProvider, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<ProjectAuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<UserAgentProvider> userAgentProviderProvider, Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.webServicesProvider = webServicesProvider;
    this.systemProvider = systemProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userAgentProviderProvider = userAgentProviderProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public ProjectService get() {
    // Every call asks all eight providers left to right in argument order, then calls the module
    // once; a provider that throws stops the later ones and the module call. Nothing is cached
    // here, so reuse of one service per system depends on how the component scopes this binding.
    return providesProjectService(module, environmentProvider.get(), webServicesProvider.get(), systemProvider.get(), authTokenManagerProvider.get(), applicationProvider.get(), connectionManagerProvider.get(), userAgentProviderProvider.get(), trustManagerProvider.get());
  }

  public static ProjectServiceModule_ProvidesProjectServiceFactory create(ProjectServiceModule module, Provider<Environment> environmentProvider, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<ProjectAuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<UserAgentProvider> userAgentProviderProvider, Provider<X509TrustManager> trustManagerProvider) {
    return new ProjectServiceModule_ProvidesProjectServiceFactory(module, environmentProvider, webServicesProvider, systemProvider, authTokenManagerProvider, applicationProvider, connectionManagerProvider, userAgentProviderProvider, trustManagerProvider);
  }

  public static ProjectService providesProjectService(ProjectServiceModule module, Environment environment, WebServices webServices, com.galdetix.core.system.System system, ProjectAuthTokenManager authTokenManager, Application application, ConnectionManager connectionManager, UserAgentProvider userAgentProvider, X509TrustManager trustManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(module.providesProjectService(environment, webServices, system, authTokenManager, application, connectionManager, userAgentProvider, trustManager));
  }
}
