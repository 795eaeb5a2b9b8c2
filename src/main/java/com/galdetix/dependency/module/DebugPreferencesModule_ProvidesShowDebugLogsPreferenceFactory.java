/*
 * Dagger factory for the debug-log preference binding. get() resolves the shared
 * RxSharedPreferences from its provider, and the static helper asks the module for the boolean
 * preference, rejecting a null result. The name qualifier is applied when the component wires this
 * factory in, not inside the factory.
 */
package com.galdetix.dependency.module;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory implements Factory<Preference<Boolean>> {
  private final DebugPreferencesModule module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory(DebugPreferencesModule module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // The preferences store is resolved on each call, and the module asks it for the preference
    // each time.
    return providesShowDebugLogsPreference(module, preferencesProvider.get());
  }

  public static DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory create(DebugPreferencesModule module, Provider<RxSharedPreferences> preferencesProvider) {
    return new DebugPreferencesModule_ProvidesShowDebugLogsPreferenceFactory(module, preferencesProvider);
  }

  public static Preference<Boolean> providesShowDebugLogsPreference(DebugPreferencesModule module, RxSharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(module.providesShowDebugLogsPreference(preferences));
  }
}
