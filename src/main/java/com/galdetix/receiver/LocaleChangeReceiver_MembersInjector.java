/*
 * Sets a LocaleChangeReceiver's locale sync field from a provider, asking the provider with get()
 * on each injectMembers call.
 */
package com.galdetix.receiver;

import com.galdetix.sync.ProjectLocaleSync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleChangeReceiver_MembersInjector implements MembersInjector<LocaleChangeReceiver> {
  private final Provider<ProjectLocaleSync> projectSyncProvider;

  public LocaleChangeReceiver_MembersInjector(Provider<ProjectLocaleSync> projectSyncProvider) {
    this.projectSyncProvider = projectSyncProvider;
  }

  public static MembersInjector<LocaleChangeReceiver> create(Provider<ProjectLocaleSync> projectSyncProvider) {
    return new LocaleChangeReceiver_MembersInjector(projectSyncProvider);
  }

  @Override
  public void injectMembers(LocaleChangeReceiver instance) {
    injectProjectSync(instance, projectSyncProvider.get());
  }

  /**
   * Writes the receiver's package-private field directly, so the field must stay non-private and
   * in this package.
   */
  public static void injectProjectSync(LocaleChangeReceiver instance, ProjectLocaleSync projectSync) {
    instance.projectSync = projectSync;
  }
}
