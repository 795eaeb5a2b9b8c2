/*
 * Dagger factory for the address resolver binding. get() resolves the web services client and the
 * current system from their providers. The static helper passes them to the module and rejects a
 * null result.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.WebServices;
import com.galdetix.core.director.AddressResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectorConnectionModule_ProvidesAddressResolverFactory implements Factory<AddressResolver> {
  private final DirectorConnectionModule module;

  private final Provider<WebServices> webServicesProvider;

  /**
   * The project System type is written with its full package name to avoid a clash with
   * java.lang.System.
   */
  private final Provider<com.galdetix.core.system.System> systemProvider;

  public DirectorConnectionModule_ProvidesAddressResolverFactory(DirectorConnectionModule module, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider) {
    this.module = module;
    this.webServicesProvider = webServicesProvider;
    this.systemProvider = systemProvider;
  }

  @Override
  public AddressResolver get() {
    // Both providers are resolved on each call. Sharing within a system depends on the component
    // applying SystemScope.
    return providesAddressResolver(module, webServicesProvider.get(), systemProvider.get());
  }

  public static DirectorConnectionModule_ProvidesAddressResolverFactory create(DirectorConnectionModule module, Provider<WebServices> webServicesProvider, Provider<com.galdetix.core.system.System> systemProvider) {
    return new DirectorConnectionModule_ProvidesAddressResolverFactory(module, webServicesProvider, systemProvider);
  }

  public static AddressResolver providesAddressResolver(DirectorConnectionModule module, WebServices webServices, com.galdetix.core.system.System system) {
    // A null resolver from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesAddressResolver(webServices, system));
  }
}
