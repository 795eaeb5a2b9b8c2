/*
 * Wraps ApplicationModule.providesEnvironment as a Dagger Factory. Each get() resolves the
 * EnvironmentPreference and has the module turn its stored name into an Environment constant.
 */
package com.galdetix.intercom.app;

import com.galdetix.api.Environment;
import com.galdetix.app.debug.EnvironmentPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesEnvironmentFactory implements Factory<Environment> {
  private final ApplicationModule module;

  private final Provider<EnvironmentPreference> environmentPreferenceProvider;

  public ApplicationModule_ProvidesEnvironmentFactory(ApplicationModule module, Provider<EnvironmentPreference> environmentPreferenceProvider) {
    this.module = module;
    this.environmentPreferenceProvider = environmentPreferenceProvider;
  }

  @Override
  public Environment get() {
    // The module's Environment.valueOf can throw IllegalArgumentException here when the stored
    // name matches no constant.
    return providesEnvironment(module, environmentPreferenceProvider.get());
  }

  public static ApplicationModule_ProvidesEnvironmentFactory create(ApplicationModule module, Provider<EnvironmentPreference> environmentPreferenceProvider) {
    return new ApplicationModule_ProvidesEnvironmentFactory(module, environmentPreferenceProvider);
  }

  /**
   * Static entry point used to build the value without a factory instance.
   */
  public static Environment providesEnvironment(ApplicationModule module, EnvironmentPreference environmentPreference) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesEnvironment(environmentPreference));
  }
}
