/*
 * Dagger factory for the SSL socket factory binding. get() takes the X509 trust manager from its
 * provider and hands it, with the module, to the static helper. The helper calls the module method
 * and turns a null result into a NullPointerException. The static create method builds the factory
 * from the same two inputs.
 */
package com.galdetix.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ApiModule_ProvidesSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final ApiModule module;

  private final Provider<X509TrustManager> trustManagerProvider;

  public ApiModule_ProvidesSSLSocketFactoryFactory(ApiModule module, Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // The trust manager is resolved when get() is called, not when the factory is built. Any
    // caching of the result depends on how the component wraps this factory.
    return providesSSLSocketFactory(module, trustManagerProvider.get());
  }

  public static ApiModule_ProvidesSSLSocketFactoryFactory create(ApiModule module, Provider<X509TrustManager> trustManagerProvider) {
    return new ApiModule_ProvidesSSLSocketFactoryFactory(module, trustManagerProvider);
  }

  /**
   * This helper is static, so code that already holds a trust manager can call the binding
   * directly without going through a provider.
   */
  public static SSLSocketFactory providesSSLSocketFactory(ApiModule module, X509TrustManager trustManager) {
    return Preconditions.checkNotNullFromProvides(module.providesSSLSocketFactory(trustManager));
  }
}
