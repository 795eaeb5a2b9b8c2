/*
 * Supplies the SystemsManager built by the module from the Application and SharedPreferences.
 * get() resolves the application provider and then the preferences provider. It passes both to the
 * static helper, which calls the module and rejects null. Callers holding both objects can call
 * the helper directly.
 */
package com.galdetix.intercom.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.galdetix.core.system.SystemsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSystemsManagerFactory implements Factory<SystemsManager> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesSystemsManagerFactory(ApplicationModule module,
      Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SystemsManager get() {
    // No caching here: every get() resolves both providers and invokes the module method again, so
    // scoping belongs to the component.
    return providesSystemsManager(module, applicationProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesSystemsManagerFactory create(ApplicationModule module,
      Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesSystemsManagerFactory(module, applicationProvider, preferencesProvider);
  }

  public static SystemsManager providesSystemsManager(ApplicationModule module,
      Application application, SharedPreferences preferences) {
    // Throws NullPointerException when the module returns null, so callers never receive a null
    // SystemsManager.
    return Preconditions.checkNotNullFromProvides(module.providesSystemsManager(application, preferences));
  }
}
