/*
 * Supplies ProjectLocaleSync by reading five dependencies from their providers and passing them to
 * SyncModule.providesLocaleSync, which constructs the locale sync from them. The five are the
 * application, project repository, system, connection manager and SSL socket factory. A null from
 * the module is refused with a NullPointerException.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.sync.ProjectLocaleSync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

public final class SyncModule_ProvidesLocaleSyncFactory implements Factory<ProjectLocaleSync> {
  private final SyncModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  /**
   * The full name keeps this from meaning java.lang.System, which Java imports implicitly.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Provider of the socket factory the locale sync receives; it is resolved only when get() runs,
   * not at construction.
   */
  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  public SyncModule_ProvidesLocaleSyncFactory(SyncModule module, Provider<Application> applicationProvider, Provider<ProjectRepository> projectRepositoryProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.systemProvider = systemProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
  }

  @Override
  public ProjectLocaleSync get() {
    // Providers are asked left to right in argument order on each call, and nothing is kept, so
    // two calls make two calls into the module. If the repository provider throws, the system,
    // connection manager and socket factory are never requested.
    return providesLocaleSync(module, applicationProvider.get(), projectRepositoryProvider.get(), systemProvider.get(), connectionManagerProvider.get(), sslSocketFactoryProvider.get());
  }

  public static SyncModule_ProvidesLocaleSyncFactory create(SyncModule module, Provider<Application> applicationProvider, Provider<ProjectRepository> projectRepositoryProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<SSLSocketFactory> sslSocketFactoryProvider) {
    // create does the same as the constructor; both only store the providers.
    return new SyncModule_ProvidesLocaleSyncFactory(module, applicationProvider, projectRepositoryProvider, systemProvider, connectionManagerProvider, sslSocketFactoryProvider);
  }

  public static ProjectLocaleSync providesLocaleSync(SyncModule module, Application application, ProjectRepository projectRepository, com.galdetix.core.system.System system, ConnectionManager connectionManager, SSLSocketFactory sslSocketFactory) {
    return Preconditions.checkNotNullFromProvides(module.providesLocaleSync(application, projectRepository, system, connectionManager, sslSocketFactory));
  }
}
