/*
 * Builds the permissions manager for injection by passing one remote-permission string, taken from
 * the supplied provider, to the director connection module's providesPermissionManager, and
 * refuses a null result.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.broker.PermissionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectorConnectionModule_ProvidesPermissionManagerFactory implements Factory<PermissionsManager> {
  private final DirectorConnectionModule module;

  private final Provider<String> remotePermissionProvider;

  public DirectorConnectionModule_ProvidesPermissionManagerFactory(DirectorConnectionModule module, Provider<String> remotePermissionProvider) {
    this.module = module;
    this.remotePermissionProvider = remotePermissionProvider;
  }

  @Override
  public PermissionsManager get() {
    // The provider is asked on every call and nothing is cached here, so each get() makes a fresh
    // call into the module.
    return providesPermissionManager(module, remotePermissionProvider.get());
  }

  public static DirectorConnectionModule_ProvidesPermissionManagerFactory create(DirectorConnectionModule module, Provider<String> remotePermissionProvider) {
    return new DirectorConnectionModule_ProvidesPermissionManagerFactory(module, remotePermissionProvider);
  }

  public static PermissionsManager providesPermissionManager(DirectorConnectionModule module, String remotePermission) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(module.providesPermissionManager(remotePermission));
  }
}
