/*
 * Wraps ApplicationModule.providesEnvironmentPreference as a Dagger Factory. The binding needs
 * both the SharedPreferences and the SettingsProvider, because the module passes the currently
 * selected system into the preference along with the "debug_environment" key and the PRODUCTION
 * default.
 */
package com.galdetix.intercom.app;

import android.content.SharedPreferences;

import com.galdetix.app.debug.EnvironmentPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesEnvironmentPreferenceFactory implements Factory<EnvironmentPreference> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SettingsProvider> settingsProviderProvider;

  public ApplicationModule_ProvidesEnvironmentPreferenceFactory(ApplicationModule module, Provider<SharedPreferences> preferencesProvider, Provider<SettingsProvider> settingsProviderProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.settingsProviderProvider = settingsProviderProvider;
  }

  @Override
  public EnvironmentPreference get() {
    // The two providers are resolved in parameter order; the SettingsProvider is asked for the
    // selected system inside the module method, so its value at that moment is what the preference
    // receives.
    return providesEnvironmentPreference(module, preferencesProvider.get(), settingsProviderProvider.get());
  }

  public static ApplicationModule_ProvidesEnvironmentPreferenceFactory create(ApplicationModule module, Provider<SharedPreferences> preferencesProvider, Provider<SettingsProvider> settingsProviderProvider) {
    return new ApplicationModule_ProvidesEnvironmentPreferenceFactory(module, preferencesProvider, settingsProviderProvider);
  }

  /**
   * Static entry point for components that call the module directly.
   */
  public static EnvironmentPreference providesEnvironmentPreference(ApplicationModule module, SharedPreferences preferences, SettingsProvider settingsProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.providesEnvironmentPreference(preferences, settingsProvider));
  }
}
