/*
 * Supplies SharedPreferences by fetching the Application from its provider and passing it to
 * PersistenceModule.providesSharedPreferences, which asks PreferenceManager for the application's
 * default preferences.
 */
package com.galdetix.dependency.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PersistenceModule module;

  private final Provider<Application> applicationProvider;

  public PersistenceModule_ProvidesSharedPreferencesFactory(PersistenceModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each get() does a new Application lookup and a new module call. Since the default
    // preferences belong to the application's package, repeated calls still reach the same stored
    // values.
    return providesSharedPreferences(module, applicationProvider.get());
  }

  public static PersistenceModule_ProvidesSharedPreferencesFactory create(PersistenceModule module, Provider<Application> applicationProvider) {
    return new PersistenceModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences providesSharedPreferences(PersistenceModule module, Application application) {
    // Null is refused with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesSharedPreferences(application));
  }
}
