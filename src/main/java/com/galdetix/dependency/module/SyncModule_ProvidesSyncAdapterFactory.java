/*
 * Supplies ProjectSyncAdapter by fetching the application, the project service and the locale sync
 * from their providers and passing them to SyncModule.providesSyncAdapter, which builds the
 * adapter from them. The static method can also be called directly with ready values.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.project.ProjectService;
import com.galdetix.sync.ProjectLocaleSync;
import com.galdetix.sync.ProjectSyncAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_ProvidesSyncAdapterFactory implements Factory<ProjectSyncAdapter> {
  private final SyncModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ProjectService> serviceProvider;

  private final Provider<ProjectLocaleSync> localeSyncProvider;

  public SyncModule_ProvidesSyncAdapterFactory(SyncModule module, Provider<Application> applicationProvider, Provider<ProjectService> serviceProvider, Provider<ProjectLocaleSync> localeSyncProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
    this.localeSyncProvider = localeSyncProvider;
  }

  @Override
  public ProjectSyncAdapter get() {
    // Each call resolves the three providers anew in argument order and calls the module once.
    // Asking the locale sync provider here may in turn build the locale sync and its own five
    // dependencies if nothing has cached it yet.
    return providesSyncAdapter(module, applicationProvider.get(), serviceProvider.get(), localeSyncProvider.get());
  }

  public static SyncModule_ProvidesSyncAdapterFactory create(SyncModule module, Provider<Application> applicationProvider, Provider<ProjectService> serviceProvider, Provider<ProjectLocaleSync> localeSyncProvider) {
    return new SyncModule_ProvidesSyncAdapterFactory(module, applicationProvider, serviceProvider, localeSyncProvider);
  }

  public static ProjectSyncAdapter providesSyncAdapter(SyncModule module, Application application, ProjectService service, ProjectLocaleSync localeSync) {
    // A null adapter from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesSyncAdapter(application, service, localeSync));
  }
}
