/*
 * Supplies ProjectSyncManager by fetching six dependencies from their providers and passing them
 * to SyncModule.providesSyncManager, which constructs the manager. The six are the director
 * client, systems manager, system, system properties, project repository and locale sync. The
 * constructor and create only store the providers, and all resolution happens in get(). The static
 * providesSyncManager lets a caller pass ready values instead, and a null result from the module
 * is refused.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.sync.ProjectLocaleSync;
import com.galdetix.sync.ProjectSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_ProvidesSyncManagerFactory implements Factory<ProjectSyncManager> {
  private final SyncModule module;

  private final Provider<DirectorClient> directorClientProvider;

  private final Provider<SystemsManager> systemsManagerProvider;

  /**
   * Fully qualified so it does not mean java.lang.System.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  /**
   * SystemProperties is itself built in SystemModule from a project service and a director client,
   * so resolving this provider can pull in both.
   */
  private final Provider<SystemProperties> systemPropertiesProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<ProjectLocaleSync> localeSyncProvider;

  public SyncModule_ProvidesSyncManagerFactory(SyncModule module, Provider<DirectorClient> directorClientProvider, Provider<SystemsManager> systemsManagerProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<SystemProperties> systemPropertiesProvider, Provider<ProjectRepository> projectRepositoryProvider, Provider<ProjectLocaleSync> localeSyncProvider) {
    this.module = module;
    this.directorClientProvider = directorClientProvider;
    this.systemsManagerProvider = systemsManagerProvider;
    this.systemProvider = systemProvider;
    this.systemPropertiesProvider = systemPropertiesProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.localeSyncProvider = localeSyncProvider;
  }

  @Override
  public ProjectSyncManager get() {
    // Providers are called left to right in argument order on every get(), with no caching in this
    // class. An exception from any of them skips the rest and the module call, so an earlier
    // provider's work is done even when a later one fails.
    return providesSyncManager(module, directorClientProvider.get(), systemsManagerProvider.get(), systemProvider.get(), systemPropertiesProvider.get(), projectRepositoryProvider.get(), localeSyncProvider.get());
  }

  public static SyncModule_ProvidesSyncManagerFactory create(SyncModule module, Provider<DirectorClient> directorClientProvider, Provider<SystemsManager> systemsManagerProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<SystemProperties> systemPropertiesProvider, Provider<ProjectRepository> projectRepositoryProvider, Provider<ProjectLocaleSync> localeSyncProvider) {
    return new SyncModule_ProvidesSyncManagerFactory(module, directorClientProvider, systemsManagerProvider, systemProvider, systemPropertiesProvider, projectRepositoryProvider, localeSyncProvider);
  }

  public static ProjectSyncManager providesSyncManager(SyncModule module, DirectorClient directorClient, SystemsManager systemsManager, com.galdetix.core.system.System system, SystemProperties systemProperties, ProjectRepository projectRepository, ProjectLocaleSync localeSync) {
    return Preconditions.checkNotNullFromProvides(module.providesSyncManager(directorClient, systemsManager, system, systemProperties, projectRepository, localeSync));
  }
}
