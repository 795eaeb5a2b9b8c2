/*
 * Dagger factory for the broker connection manager binding. It holds seven providers, one for each
 * module parameter, covering the address resolver, the control channel, the auth token manager,
 * the application, the trust manager, the environment and the permissions manager. get() resolves
 * all of them before calling the static helper, which calls the module and rejects a null result.
 * The manager it returns is the instance the subscription manager binding later casts to
 * BrokerConnectionManager.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Environment;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.core.broker.PermissionsManager;
import com.galdetix.core.connection.channel.ControlChannel;
import com.galdetix.core.director.AddressResolver;
import com.galdetix.core.director.ConnectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.X509TrustManager;

public final class DirectorConnectionModule_ProvidesConnectionManagerFactory implements Factory<ConnectionManager> {
  private final DirectorConnectionModule module;

  private final Provider<AddressResolver> addressResolverProvider;

  private final Provider<ControlChannel> controlChannelProvider;

  private final Provider<ProjectAuthTokenManager> authTokenManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  private final Provider<Environment> environmentProvider;

  /**
   * The permissions manager comes last, matching the module method's last parameter. It is itself
   * built from an unqualified String binding.
   */
  private final Provider<PermissionsManager> permissionsManagerProvider;

  /**
   * Each provider is stored in the field of the same name. The arguments must keep the module
   * method's order, because get() passes them on positionally.
   */
  public DirectorConnectionModule_ProvidesConnectionManagerFactory(DirectorConnectionModule module, Provider<AddressResolver> addressResolverProvider, Provider<ControlChannel> controlChannelProvider, Provider<ProjectAuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider, Provider<X509TrustManager> trustManagerProvider, Provider<Environment> environmentProvider, Provider<PermissionsManager> permissionsManagerProvider) {
    this.module = module;
    this.addressResolverProvider = addressResolverProvider;
    this.controlChannelProvider = controlChannelProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.applicationProvider = applicationProvider;
    this.trustManagerProvider = trustManagerProvider;
    this.environmentProvider = environmentProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  @Override
  public ConnectionManager get() {
    // All seven providers are resolved on every call, and the module builds a new connection
    // manager and connectivity monitor each time. Sharing one instance per system depends on the
    // component applying SystemScope.
    return providesConnectionManager(module, addressResolverProvider.get(), controlChannelProvider.get(), authTokenManagerProvider.get(), applicationProvider.get(), trustManagerProvider.get(), environmentProvider.get(), permissionsManagerProvider.get());
  }

  public static DirectorConnectionModule_ProvidesConnectionManagerFactory create(DirectorConnectionModule module, Provider<AddressResolver> addressResolverProvider, Provider<ControlChannel> controlChannelProvider, Provider<ProjectAuthTokenManager> authTokenManagerProvider, Provider<Application> applicationProvider, Provider<X509TrustManager> trustManagerProvider, Provider<Environment> environmentProvider, Provider<PermissionsManager> permissionsManagerProvider) {
    return new DirectorConnectionModule_ProvidesConnectionManagerFactory(module, addressResolverProvider, controlChannelProvider, authTokenManagerProvider, applicationProvider, trustManagerProvider, environmentProvider, permissionsManagerProvider);
  }

  public static ConnectionManager providesConnectionManager(DirectorConnectionModule module, AddressResolver addressResolver, ControlChannel controlChannel, ProjectAuthTokenManager authTokenManager, Application application, X509TrustManager trustManager, Environment environment, PermissionsManager permissionsManager) {
    // A null connection manager from the module is turned into a NullPointerException here.
    // Without this check, the cast in the subscription binding would receive null instead.
    return Preconditions.checkNotNullFromProvides(module.providesConnectionManager(addressResolver, controlChannel, authTokenManager, application, trustManager, environment, permissionsManager));
  }
}
