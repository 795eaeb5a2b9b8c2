/*
 * Supplies the Rx preferences wrapper by pulling the shared preferences from its provider and
 * passing them to PersistenceModule.providesRxSharedPreferences, which wraps them with
 * RxSharedPreferences.create.
 */
package com.galdetix.dependency.module;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvidesRxSharedPreferencesFactory implements Factory<RxSharedPreferences> {
  private final PersistenceModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public PersistenceModule_ProvidesRxSharedPreferencesFactory(PersistenceModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // The preferences provider is read on each call, and this class keeps no wrapper; when that
    // provider is the singleton binding, every wrapper made here sits over the same preferences
    // object.
    return providesRxSharedPreferences(module, preferencesProvider.get());
  }

  public static PersistenceModule_ProvidesRxSharedPreferencesFactory create(PersistenceModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PersistenceModule_ProvidesRxSharedPreferencesFactory(module, preferencesProvider);
  }

  public static RxSharedPreferences providesRxSharedPreferences(PersistenceModule module, SharedPreferences preferences) {
    // A null return from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesRxSharedPreferences(preferences));
  }
}
