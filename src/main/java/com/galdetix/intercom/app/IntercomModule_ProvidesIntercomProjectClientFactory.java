/*
 * Wraps IntercomModule.providesIntercomProjectClient as a Dagger Factory. It keeps the module and
 * one Provider per dependency of the client; each get() resolves all eight providers and passes
 * them to the module method. The static providesIntercomProjectClient lets a component call the
 * module without a factory instance and rejects a null result. No caching happens here, so keeping
 * one client per system component depends on whatever wraps this factory.
 */
package com.galdetix.intercom.app;

import com.galdetix.api.Device;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.intercom.model.Cache;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntercomModule_ProvidesIntercomProjectClientFactory implements Factory<IntercomProjectClient> {
  private final IntercomModule module;

  private final Provider<ProjectService> projectServiceProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  /**
   * Supplies the system bound by the SystemModule the system component was built with.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<SettingsProvider> settingsProviderProvider;

  private final Provider<WebServices> webServicesProvider;

  private final Provider<DirectorClient> directorClientProvider;

  private final Provider<Cache> cacheProvider;

  /**
   * Stores the module and the providers unchanged; no provider is called until get().
   */
  public IntercomModule_ProvidesIntercomProjectClientFactory(IntercomModule module, Provider<ProjectService> projectServiceProvider, Provider<DeviceFactory> deviceFactoryProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<Device> deviceProvider, Provider<SettingsProvider> settingsProviderProvider, Provider<WebServices> webServicesProvider, Provider<DirectorClient> directorClientProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.projectServiceProvider = projectServiceProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.systemProvider = systemProvider;
    this.deviceProvider = deviceProvider;
    this.settingsProviderProvider = settingsProviderProvider;
    this.webServicesProvider = webServicesProvider;
    this.directorClientProvider = directorClientProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public IntercomProjectClient get() {
    // Every provider is resolved on each call, in the module method's parameter order; unscoped
    // dependencies would be built fresh each time.
    return providesIntercomProjectClient(module, projectServiceProvider.get(), deviceFactoryProvider.get(), systemProvider.get(), deviceProvider.get(), settingsProviderProvider.get(), webServicesProvider.get(), directorClientProvider.get(), cacheProvider.get());
  }

  /**
   * Static construction entry point with the same arguments as the constructor.
   */
  public static IntercomModule_ProvidesIntercomProjectClientFactory create(IntercomModule module, Provider<ProjectService> projectServiceProvider, Provider<DeviceFactory> deviceFactoryProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<Device> deviceProvider, Provider<SettingsProvider> settingsProviderProvider, Provider<WebServices> webServicesProvider, Provider<DirectorClient> directorClientProvider, Provider<Cache> cacheProvider) {
    return new IntercomModule_ProvidesIntercomProjectClientFactory(module, projectServiceProvider, deviceFactoryProvider, systemProvider, deviceProvider, settingsProviderProvider, webServicesProvider, directorClientProvider, cacheProvider);
  }

  public static IntercomProjectClient providesIntercomProjectClient(IntercomModule module, ProjectService projectService, DeviceFactory deviceFactory, com.galdetix.core.system.System system, Device device, SettingsProvider settingsProvider, WebServices webServices, DirectorClient directorClient, Cache cache) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null; the module
    // always constructs a new client, so the check passes.
    return Preconditions.checkNotNullFromProvides(module.providesIntercomProjectClient(projectService, deviceFactory, system, device, settingsProvider, webServices, directorClient, cache));
  }
}
