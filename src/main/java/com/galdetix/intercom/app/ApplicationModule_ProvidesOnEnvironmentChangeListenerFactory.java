/*
 * Builds the environment-change listener that the module derives from the application state and
 * the settings provider. get() resolves both providers, application state first by Java's
 * left-to-right argument order. It then passes them to the static helper, which calls the module
 * and rejects null. Each get() produces the module's result anew.
 */
package com.galdetix.intercom.app;

import com.galdetix.app.debug.NetworkDebugSettings;
import com.galdetix.app.util.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesOnEnvironmentChangeListenerFactory implements Factory<NetworkDebugSettings.OnEnvironmentChangedListener> {
  private final ApplicationModule module;

  private final Provider<ApplicationState> applicationStateProvider;

  /**
   * Holds a Provider of SettingsProvider, not a SettingsProvider itself. get() must call get() on
   * it to obtain the instance passed to the module.
   */
  private final Provider<SettingsProvider> settingsProvider;

  public ApplicationModule_ProvidesOnEnvironmentChangeListenerFactory(ApplicationModule module,
      Provider<ApplicationState> applicationStateProvider,
      Provider<SettingsProvider> settingsProvider) {
    this.module = module;
    this.applicationStateProvider = applicationStateProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public NetworkDebugSettings.OnEnvironmentChangedListener get() {
    // Both dependencies are resolved at call time, so a scoped binding yields the same instance
    // while an unscoped one yields a fresh one per call.
    return providesOnEnvironmentChangeListener(module, applicationStateProvider.get(), settingsProvider.get());
  }

  public static ApplicationModule_ProvidesOnEnvironmentChangeListenerFactory create(
      ApplicationModule module, Provider<ApplicationState> applicationStateProvider,
      Provider<SettingsProvider> settingsProvider) {
    return new ApplicationModule_ProvidesOnEnvironmentChangeListenerFactory(module, applicationStateProvider, settingsProvider);
  }

  public static NetworkDebugSettings.OnEnvironmentChangedListener providesOnEnvironmentChangeListener(
      ApplicationModule module, ApplicationState applicationState,
      SettingsProvider settingsProvider) {
    // Throws NullPointerException if the module returns null for the listener.
    return Preconditions.checkNotNullFromProvides(module.providesOnEnvironmentChangeListener(applicationState, settingsProvider));
  }
}
