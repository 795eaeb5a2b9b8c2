/*
 * Wraps ApplicationModule.providesErrorMessageProvider as a Dagger Factory; the module builds a
 * C4ErrorMessageProvider over the Application.
 */
package com.galdetix.intercom.app;

import com.galdetix.api.ErrorMessageProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesErrorMessageProviderFactory implements Factory<ErrorMessageProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesErrorMessageProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ErrorMessageProvider get() {
    // Delegates to the static method, so each call reaches the module again.
    return providesErrorMessageProvider(module);
  }

  public static ApplicationModule_ProvidesErrorMessageProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesErrorMessageProviderFactory(module);
  }

  public static ErrorMessageProvider providesErrorMessageProvider(ApplicationModule module) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.providesErrorMessageProvider());
  }
}
