/*
 * Dagger members injector that sets the service and syncAdapter fields of a ProjectSyncService,
 * taking their values from two providers.
 */
package com.galdetix.sync;

import com.galdetix.api.project.ProjectService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProjectSyncService_MembersInjector implements MembersInjector<ProjectSyncService> {
  private final Provider<ProjectService> serviceProvider;

  private final Provider<ProjectSyncAdapter> syncAdapterProvider;

  public ProjectSyncService_MembersInjector(Provider<ProjectService> serviceProvider, Provider<ProjectSyncAdapter> syncAdapterProvider) {
    this.serviceProvider = serviceProvider;
    this.syncAdapterProvider = syncAdapterProvider;
  }

  public static MembersInjector<ProjectSyncService> create(Provider<ProjectService> serviceProvider, Provider<ProjectSyncAdapter> syncAdapterProvider) {
    return new ProjectSyncService_MembersInjector(serviceProvider, syncAdapterProvider);
  }

  @Override
  public void injectMembers(ProjectSyncService instance) {
    // Each call asks both providers again, so whether instances are reused is up to the providers.
    // The service field is set before syncAdapter.
    injectService(instance, serviceProvider.get());
    injectSyncAdapter(instance, syncAdapterProvider.get());
  }

  /**
   * Static so that component code can set one field with a value it already holds. The field is
   * assigned directly, so it must stay visible to this package.
   */
  public static void injectService(ProjectSyncService instance, ProjectService service) {
    instance.service = service;
  }

  public static void injectSyncAdapter(ProjectSyncService instance, ProjectSyncAdapter syncAdapter) {
    instance.syncAdapter = syncAdapter;
  }
}
