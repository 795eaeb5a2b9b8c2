/*
 * Supplies the Boolean preference from the module's providesIsAvpfEnabled. get() resolves the
 * RxSharedPreferences provider at call time and passes the result to the static helper. Callers
 * that already hold preferences can call the helper directly and skip the Provider.
 */
package com.galdetix.intercom.app;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesIsAvpfEnabledFactory implements Factory<Preference<Boolean>> {
  private final ApplicationModule module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesIsAvpfEnabledFactory(ApplicationModule module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Boolean> get() {
    // The provider is resolved on every get(), so its own scoping decides whether one
    // RxSharedPreferences instance is shared.
    return providesIsAvpfEnabled(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesIsAvpfEnabledFactory create(ApplicationModule module,
      Provider<RxSharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesIsAvpfEnabledFactory(module, preferencesProvider);
  }

  public static Preference<Boolean> providesIsAvpfEnabled(ApplicationModule module,
      RxSharedPreferences preferences) {
    // A null from the module raises NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.providesIsAvpfEnabled(preferences));
  }
}
