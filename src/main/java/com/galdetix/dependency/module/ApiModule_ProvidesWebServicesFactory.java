/*
 * Dagger factory for the cloud WebServices binding. It holds one provider for each parameter of
 * the module method, and get() resolves them all before calling the static helper. The helper
 * invokes the module and rejects a null result. The providers are stored in the same order as the
 * module method's parameters, and get() passes them on in that order.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Environment;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

public final class ApiModule_ProvidesWebServicesFactory implements Factory<WebServices> {
  private final ApiModule module;

  private final Provider<Environment> environmentProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  /**
   * This is the only String input. The component supplies the value bound under the applicationId
   * name, and this field only holds the provider.
   */
  private final Provider<String> applicationIdProvider;

  private final Provider<UserAgentProvider> userAgentProviderProvider;

  /**
   * Only providers are stored here, so no dependency is created until get() runs.
   */
  public ApiModule_ProvidesWebServicesFactory(ApiModule module, Provider<Environment> environmentProvider, Provider<Application> applicationProvider, Provider<X509TrustManager> trustManagerProvider, Provider<String> applicationIdProvider, Provider<UserAgentProvider> userAgentProviderProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.applicationProvider = applicationProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.applicationIdProvider = applicationIdProvider;
    this.userAgentProviderProvider = userAgentProviderProvider;
  }

  @Override
  public WebServices get() {
    // Each provider is resolved in parameter order on every call. The module builds a fresh client
    // each time, so reuse across calls comes only from the component's singleton scope.
    return providesWebServices(module, environmentProvider.get(), applicationProvider.get(), trustManagerProvider.get(), applicationIdProvider.get(), userAgentProviderProvider.get());
  }

  public static ApiModule_ProvidesWebServicesFactory create(ApiModule module, Provider<Environment> environmentProvider, Provider<Application> applicationProvider, Provider<X509TrustManager> trustManagerProvider, Provider<String> applicationIdProvider, Provider<UserAgentProvider> userAgentProviderProvider) {
    return new ApiModule_ProvidesWebServicesFactory(module, environmentProvider, applicationProvider, trustManagerProvider, applicationIdProvider, userAgentProviderProvider);
  }

  public static WebServices providesWebServices(ApiModule module, Environment environment, Application application, X509TrustManager trustManager, String applicationId, UserAgentProvider userAgentProvider) {
    // A null client from the module builder fails here with a NullPointerException, before it can
    // reach any injection site.
    return Preconditions.checkNotNullFromProvides(module.providesWebServices(environment, application, trustManager, applicationId, userAgentProvider));
  }
}
