/*
 * Produces the SettingsProvider by handing the module a SharedPreferences and a Cache. get()
 * resolves the preferences provider, then the cache provider, and delegates to the static helper.
 * The helper calls the module and turns a null result into a NullPointerException.
 */
package com.galdetix.intercom.app;

import android.content.SharedPreferences;

import com.galdetix.intercom.model.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSettingsProviderFactory implements Factory<SettingsProvider> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Cache> cacheProvider;

  public ApplicationModule_ProvidesSettingsProviderFactory(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public SettingsProvider get() {
    // Arguments are evaluated left to right, so the preferences provider is resolved before the
    // cache provider. Both are resolved again on every get().
    return providesSettingsProvider(module, preferencesProvider.get(), cacheProvider.get());
  }

  public static ApplicationModule_ProvidesSettingsProviderFactory create(ApplicationModule module,
      Provider<SharedPreferences> preferencesProvider, Provider<Cache> cacheProvider) {
    return new ApplicationModule_ProvidesSettingsProviderFactory(module, preferencesProvider, cacheProvider);
  }

  public static SettingsProvider providesSettingsProvider(ApplicationModule module,
      SharedPreferences preferences, Cache cache) {
    // The null check ensures injected SettingsProvider values are never null.
    return Preconditions.checkNotNullFromProvides(module.providesSettingsProvider(preferences, cache));
  }
}
