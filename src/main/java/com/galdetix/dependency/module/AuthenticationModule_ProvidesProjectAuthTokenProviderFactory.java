/*
 * Dagger factory for the project auth token manager binding. get() resolves the web services
 * client and the current system from their providers, then calls the static helper. The helper
 * calls the module and rejects a null result. The static create method builds the factory from the
 * same inputs.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.WebServices;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvidesProjectAuthTokenProviderFactory implements Factory<ProjectAuthTokenManager> {
  private final AuthenticationModule module;

  private final Provider<WebServices> webServicesProvider;

  /**
   * The project System type is written with its full package name because the simple name would
   * clash with java.lang.System.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  public AuthenticationModule_ProvidesProjectAuthTokenProviderFactory(AuthenticationModule module, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider) {
    this.module = module;
    this.webServicesProvider = webServicesProvider;
    this.systemProvider = systemProvider;
  }

  @Override
  public ProjectAuthTokenManager get() {
    // Both providers are resolved on every call. Sharing within a system depends on the component
    // applying SystemScope.
    return providesProjectAuthTokenProvider(module, webServicesProvider.get(), systemProvider.get());
  }

  public static AuthenticationModule_ProvidesProjectAuthTokenProviderFactory create(AuthenticationModule module, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider) {
    return new AuthenticationModule_ProvidesProjectAuthTokenProviderFactory(module, webServicesProvider, systemProvider);
  }

  public static ProjectAuthTokenManager providesProjectAuthTokenProvider(AuthenticationModule module, WebServices webServices, com.galdetix.core.system.System system) {
    // A null manager from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesProjectAuthTokenProvider(webServices, system));
  }
}
