/*
 * Implements field injection for IntercomApplication: injectMembers takes the current
 * SettingsProvider from its provider and writes it into the application's package-private field.
 */
package com.galdetix.intercom.app;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntercomApplication_MembersInjector implements MembersInjector<IntercomApplication> {
  private final Provider<SettingsProvider> settingsProvider;

  public IntercomApplication_MembersInjector(Provider<SettingsProvider> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<IntercomApplication> create(Provider<SettingsProvider> settingsProvider) {
    return new IntercomApplication_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(IntercomApplication instance) {
    // Resolved on every injection; IntercomApplication.onCreate calls inject once.
    injectSettingsProvider(instance, settingsProvider.get());
  }

  public static void injectSettingsProvider(IntercomApplication instance, SettingsProvider settingsProvider) {
    // A direct field write works because the field is package-private and both classes share a
    // package.
    instance.settingsProvider = settingsProvider;
  }
}
