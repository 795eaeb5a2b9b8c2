/*
 * Supplies the TLS Boolean preference through the module's providesIsTlsEnabled. get() resolves
 * RxSharedPreferences and delegates to the static helper. The helper can also be called directly
 * with an instance already in hand.
 */
package com.galdetix.intercom.app;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesIsTlsEnabledFactory implements Factory<Preference<Boolean>> {
  private final ApplicationModule module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesIsTlsEnabledFactory(ApplicationModule module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // Each get() resolves the preferences provider and calls the module again. Reuse of a single
    // Preference depends only on the component's scoping.
    return providesIsTlsEnabled(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesIsTlsEnabledFactory create(ApplicationModule module,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesIsTlsEnabledFactory(module, preferencesProvider);
  }

  public static Preference<Boolean> providesIsTlsEnabled(ApplicationModule module,
      RxSharedPreferences preferences) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesIsTlsEnabled(preferences));
  }
}
