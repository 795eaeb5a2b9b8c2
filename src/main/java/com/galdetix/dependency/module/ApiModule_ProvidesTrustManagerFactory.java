/*
 * Dagger factory for the trust manager binding. get() resolves the Application from its provider
 * and passes it through the static helper to the module method.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

public final class ApiModule_ProvidesTrustManagerFactory implements Factory<X509TrustManager> {
  private final ApiModule module;

  private final Provider<Application> applicationProvider;

  public ApiModule_ProvidesTrustManagerFactory(ApiModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public X509TrustManager get() {
    return providesTrustManager(module, applicationProvider.get());
  }

  public static ApiModule_ProvidesTrustManagerFactory create(ApiModule module, Provider<Application> applicationProvider) {
    return new ApiModule_ProvidesTrustManagerFactory(module, applicationProvider);
  }

  public static X509TrustManager providesTrustManager(ApiModule module, Application application) {
    // An IllegalStateException thrown by the module, such as when no X509 manager is found, passes
    // through unchanged. Only a null return is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.providesTrustManager(application));
  }
}
