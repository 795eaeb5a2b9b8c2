/*
 * Exposes the app's package name, which ApplicationModule.providesApplicationId reads from the
 * Application, as a Dagger Factory for the "applicationId" String binding.
 */
package com.galdetix.intercom.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApplicationIdFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationIdFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return providesApplicationId(module);
  }

  public static ApplicationModule_ProvidesApplicationIdFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationIdFactory(module);
  }

  public static String providesApplicationId(ApplicationModule module) {
    // The package name comes from the Application and is not expected to be null; a null value
    // would throw NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesApplicationId());
  }
}
