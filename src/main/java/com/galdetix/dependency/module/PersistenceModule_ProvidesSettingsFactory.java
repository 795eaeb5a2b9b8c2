/*
 * Supplies C4Settings by taking the shared preferences and the systems manager from their
 * providers and passing both to PersistenceModule.providesSettings, which builds a
 * SharedPreferencesC4Settings over them.
 */
package com.galdetix.dependency.module;

import android.content.SharedPreferences;

import com.galdetix.core.settings.C4Settings;
import com.galdetix.core.system.SystemsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesSettingsFactory implements Factory<C4Settings> {
  private final PersistenceModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SystemsManager> systemsManagerProvider;

  public PersistenceModule_ProvidesSettingsFactory(PersistenceModule module, Provider<SharedPreferences> preferencesProvider, Provider<SystemsManager> systemsManagerProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.systemsManagerProvider = systemsManagerProvider;
  }

  @Override
  public C4Settings get() {
    // Preferences are fetched before the systems manager because Java evaluates arguments left to
    // right, and a failure in the first stops the second from being asked. No instance is cached
    // by this class.
    return providesSettings(module, preferencesProvider.get(), systemsManagerProvider.get());
  }

  public static PersistenceModule_ProvidesSettingsFactory create(PersistenceModule module, Provider<SharedPreferences> preferencesProvider, Provider<SystemsManager> systemsManagerProvider) {
    return new PersistenceModule_ProvidesSettingsFactory(module, preferencesProvider, systemsManagerProvider);
  }

  public static C4Settings providesSettings(PersistenceModule module, SharedPreferences preferences, SystemsManager systemsManager) {
    // Rejects a null settings object with a NullPointerException instead of injecting it.
    return Preconditions.checkNotNullFromProvides(module.providesSettings(preferences, systemsManager));
  }
}
