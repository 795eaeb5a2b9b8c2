/*
 * Fills a C4Provider's c4Settings field through Dagger. Each injectMembers call asks the held
 * provider for a C4Settings and writes it through the static helper, which can also be called
 * directly.
 */
package com.galdetix.core.provider;

import com.galdetix.core.settings.C4Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class C4Provider_MembersInjector implements MembersInjector<C4Provider> {
  private final Provider<C4Settings> c4SettingsProvider;

  public C4Provider_MembersInjector(Provider<C4Settings> c4SettingsProvider) {
    this.c4SettingsProvider = c4SettingsProvider;
  }

  public static MembersInjector<C4Provider> create(Provider<C4Settings> c4SettingsProvider) {
    return new C4Provider_MembersInjector(c4SettingsProvider);
  }

  @Override
  public void injectMembers(C4Provider instance) {
    // A fresh get is made on every call, so whether instances share one settings object depends on
    // the provider's scope.
    injectC4Settings(instance, c4SettingsProvider.get());
  }

  public static void injectC4Settings(C4Provider instance, C4Settings c4Settings) {
    instance.c4Settings = c4Settings;
  }
}
