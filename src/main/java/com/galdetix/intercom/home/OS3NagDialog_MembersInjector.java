/*
 * Writes OS3NagDialog's presenter field from a provider typed as Object. The value is cast on
 * assignment, so a provider that yields anything other than an OS3NagDialogPresenter throws
 * ClassCastException.
 */
package com.galdetix.intercom.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OS3NagDialog_MembersInjector implements MembersInjector<OS3NagDialog> {
  private final Provider<Object> presenterProvider;

  public OS3NagDialog_MembersInjector(Provider<Object> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OS3NagDialog> create(Provider<Object> presenterProvider) {
    return new OS3NagDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OS3NagDialog instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OS3NagDialog instance, Object presenter) {
    // The field is written directly, which works because the field is package-private and this
    // class is in the same package.
    instance.presenter = (OS3NagDialogPresenter) presenter;
  }
}
