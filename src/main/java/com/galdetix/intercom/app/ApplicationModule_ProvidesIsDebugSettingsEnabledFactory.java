/*
 * Wraps the module's providesIsDebugSettingsEnabled as a Factory of BooleanPreference. get() pulls
 * the plain SharedPreferences from its provider and passes it to the static helper. The helper
 * calls the module and rejects a null result.
 */
package com.galdetix.intercom.app;

import android.content.SharedPreferences;

import com.galdetix.app.preference.BooleanPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesIsDebugSettingsEnabledFactory implements Factory<BooleanPreference> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesIsDebugSettingsEnabledFactory(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BooleanPreference get() {
    // SharedPreferences is fetched anew on each call, and the module method runs each time.
    // Nothing is memoized here.
    return providesIsDebugSettingsEnabled(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesIsDebugSettingsEnabledFactory create(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesIsDebugSettingsEnabledFactory(module, preferencesProvider);
  }

  public static BooleanPreference providesIsDebugSettingsEnabled(ApplicationModule module,
      SharedPreferences preferences) {
    // Throws NullPointerException if the module returns null, so injected BooleanPreference values
    // are never null.
    return Preconditions.checkNotNullFromProvides(module.providesIsDebugSettingsEnabled(preferences));
  }
}
