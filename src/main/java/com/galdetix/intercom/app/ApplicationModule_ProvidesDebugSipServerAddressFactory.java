/*
 * Wraps ApplicationModule.providesDebugSipServerAddress as a Dagger Factory. Each get() resolves
 * the RxSharedPreferences and asks the module for the "sip_server_address" string preference,
 * whose default is an empty value.
 */
package com.galdetix.intercom.app;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesDebugSipServerAddressFactory implements Factory<Preference<String>> {
  private final ApplicationModule module;

  private final Provider<RxSharedPreferences> preferencesProvider;

  public ApplicationModule_ProvidesDebugSipServerAddressFactory(ApplicationModule module, Provider<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<String> get() {
    // The preferences object is fetched from its provider on every call before the module is asked
    // for the preference.
    return providesDebugSipServerAddress(module, preferencesProvider.get());
  }

  public static ApplicationModule_ProvidesDebugSipServerAddressFactory create(ApplicationModule module, Provider<RxSharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvidesDebugSipServerAddressFactory(module, preferencesProvider);
  }

  /**
   * Lets a component obtain the preference without a factory instance; a null result throws
   * NullPointerException.
   */
  public static Preference<String> providesDebugSipServerAddress(ApplicationModule module, RxSharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(module.providesDebugSipServerAddress(preferences));
  }
}
