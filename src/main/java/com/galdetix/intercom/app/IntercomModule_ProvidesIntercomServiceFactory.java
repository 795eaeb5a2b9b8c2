/*
 * Supplies the intercom service to Dagger. It holds the module and twelve providers, and each
 * get() takes one value from every provider and hands them all to the module's
 * providesIntercomService. The static create takes the same arguments as the constructor. The
 * static providesIntercomService can be called without a factory when the values are already at
 * hand. A null returned by the module is turned into an exception rather than passed on as the
 * service.
 */
package com.galdetix.intercom.app;

import android.app.Application;

import com.f2prateek.rx.preferences2.Preference;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntercomModule_ProvidesIntercomServiceFactory implements Factory<IntercomService> {
  /**
   * The module whose method actually builds the service; this class only gathers that method's
   * arguments.
   */
  private final IntercomModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<WebServices> webServicesProvider;

  private final Provider<IntercomUserAgent> intercomUserAgentProvider;

  private final Provider<IntercomProjectClient> intercomProjectClientProvider;

  private final Provider<SettingsProvider> settingsProviderProvider;

  private final Provider<com.galdetix.core.system.System> systemProvider;

  private final Provider<DirectorClient> directorClientProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<UserAgentProvider> userAgentProviderProvider;

  /**
   * This provider and the next have the same type, so only their position in the constructor and
   * in get() keeps the TLS and AVPF preferences from being swapped.
   */
  private final Provider<Preference<Boolean>> isTlsEnabledProvider;

  private final Provider<Preference<Boolean>> isAvpfEnabledProvider;

  private final Provider<Preference<String>> debugSipServerAddressProvider;

  /**
   * Only stores the providers. Nothing is asked of them until get() is called, so building the
   * factory builds no dependency.
   */
  public IntercomModule_ProvidesIntercomServiceFactory(IntercomModule module, Provider<Application> applicationProvider, Provider<WebServices> webServicesProvider, Provider<IntercomUserAgent> intercomUserAgentProvider, Provider<IntercomProjectClient> intercomProjectClientProvider, Provider<SettingsProvider> settingsProviderProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<DirectorClient> directorClientProvider, Provider<ApplicationState> applicationStateProvider, Provider<UserAgentProvider> userAgentProviderProvider, Provider<Preference<Boolean>> isTlsEnabledProvider, Provider<Preference<Boolean>> isAvpfEnabledProvider, Provider<Preference<String>> debugSipServerAddressProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.webServicesProvider = webServicesProvider;
    this.intercomUserAgentProvider = intercomUserAgentProvider;
    this.intercomProjectClientProvider = intercomProjectClientProvider;
    this.settingsProviderProvider = settingsProviderProvider;
    this.systemProvider = systemProvider;
    this.directorClientProvider = directorClientProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.userAgentProviderProvider = userAgentProviderProvider;
    this.isTlsEnabledProvider = isTlsEnabledProvider;
    this.isAvpfEnabledProvider = isAvpfEnabledProvider;
    this.debugSipServerAddressProvider = debugSipServerAddressProvider;
  }

  /**
   * Each call asks every provider again, in declaration order, and calls the module again; nothing
   * here keeps the result.
   */
  @Override
  public IntercomService get() {
    // The three preferences are passed as Preference objects, not as their current values, so the
    // service can read those settings as they stand later.
    return providesIntercomService(module, applicationProvider.get(), webServicesProvider.get(), intercomUserAgentProvider.get(), intercomProjectClientProvider.get(), settingsProviderProvider.get(), systemProvider.get(), directorClientProvider.get(), applicationStateProvider.get(), userAgentProviderProvider.get(), isTlsEnabledProvider.get(), isAvpfEnabledProvider.get(), debugSipServerAddressProvider.get());
  }

  public static IntercomModule_ProvidesIntercomServiceFactory create(IntercomModule module, Provider<Application> applicationProvider, Provider<WebServices> webServicesProvider, Provider<IntercomUserAgent> intercomUserAgentProvider, Provider<IntercomProjectClient> intercomProjectClientProvider, Provider<SettingsProvider> settingsProviderProvider, Provider<com.galdetix.core.system.System> systemProvider, Provider<DirectorClient> directorClientProvider, Provider<ApplicationState> applicationStateProvider, Provider<UserAgentProvider> userAgentProviderProvider, Provider<Preference<Boolean>> isTlsEnabledProvider, Provider<Preference<Boolean>> isAvpfEnabledProvider, Provider<Preference<String>> debugSipServerAddressProvider) {
    return new IntercomModule_ProvidesIntercomServiceFactory(module, applicationProvider, webServicesProvider, intercomUserAgentProvider, intercomProjectClientProvider, settingsProviderProvider, systemProvider, directorClientProvider, applicationStateProvider, userAgentProviderProvider, isTlsEnabledProvider, isAvpfEnabledProvider, debugSipServerAddressProvider);
  }

  /**
   * Same wiring as get() but with ready values. The argument order must match the module method's
   * parameters exactly, because several of them share a type.
   */
  public static IntercomService providesIntercomService(IntercomModule module, Application application, WebServices webServices, IntercomUserAgent intercomUserAgent, IntercomProjectClient intercomProjectClient, SettingsProvider settingsProvider, com.galdetix.core.system.System system, DirectorClient directorClient, ApplicationState applicationState, UserAgentProvider userAgentProvider, Preference<Boolean> isTlsEnabled, Preference<Boolean> isAvpfEnabled, Preference<String> debugSipServerAddress) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a provides method that yields no service fails here instead of injecting null.
    return Preconditions.checkNotNullFromProvides(module.providesIntercomService(application, webServices, intercomUserAgent, intercomProjectClient, settingsProvider, system, directorClient, applicationState, userAgentProvider, isTlsEnabled, isAvpfEnabled, debugSipServerAddress));
  }
}
