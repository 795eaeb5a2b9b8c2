/*
 * Wraps ApplicationModule.providesActivityLifecycleWatcher as a Dagger Factory, resolving the
 * Application from its provider on each get(). The static method calls the module directly and
 * rejects a null result.
 */
package com.galdetix.intercom.app;

import android.app.Application;

import com.galdetix.app.util.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesActivityLifecycleWatcherFactory implements Factory<ApplicationState> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvidesActivityLifecycleWatcherFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationState get() {
    // Each call runs the module method again, which creates another ApplicationState and registers
    // another lifecycle callback, so single-instance use relies on caching outside this class.
    return providesActivityLifecycleWatcher(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvidesActivityLifecycleWatcherFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvidesActivityLifecycleWatcherFactory(module, applicationProvider);
  }

  public static ApplicationState providesActivityLifecycleWatcher(ApplicationModule module, Application application) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.providesActivityLifecycleWatcher(application));
  }
}
