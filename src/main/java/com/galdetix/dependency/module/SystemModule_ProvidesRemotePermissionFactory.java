/*
 * Returns SystemModule's remote-permission string, the Capabilities.CAPABILITY_REMOTE_ACCESS
 * constant, on each get(), and throws a NullPointerException if that value is null.
 */
package com.galdetix.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemModule_ProvidesRemotePermissionFactory implements Factory<String> {
  private final SystemModule module;

  public SystemModule_ProvidesRemotePermissionFactory(SystemModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // No providers are involved, since the module method takes no arguments.
    return providesRemotePermission(module);
  }

  public static SystemModule_ProvidesRemotePermissionFactory create(SystemModule module) {
    return new SystemModule_ProvidesRemotePermissionFactory(module);
  }

  public static String providesRemotePermission(SystemModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesRemotePermission());
  }
}
