/*
 * Wraps ApplicationModule.providesEndpointsRepo as a Dagger Factory that yields a Cache built over
 * the injected SharedPreferences. Each get() resolves the preferences and asks the module for a
 * new Cache.
 */
package com.galdetix.intercom.app;

import android.content.SharedPreferences;

import com.galdetix.intercom.model.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesEndpointsRepoFactory implements Factory<Cache> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesEndpointsRepoFactory(ApplicationModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Cache get() {
    // No caching happens here: without an outer scope wrapper, every call would create a separate
    // Cache over the same preferences.
    return providesEndpointsRepo(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesEndpointsRepoFactory create(ApplicationModule module, Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesEndpointsRepoFactory(module, preferencesProvider);
  }

  public static Cache providesEndpointsRepo(ApplicationModule module, SharedPreferences preferences) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesEndpointsRepo(preferences));
  }
}
