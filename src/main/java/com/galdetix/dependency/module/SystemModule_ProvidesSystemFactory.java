/*
 * Returns the System held by SystemModule, which was fixed in the module's constructor. Each get()
 * hands back that same object, and a module built with null makes get() throw a
 * NullPointerException.
 */
package com.galdetix.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemModule_ProvidesSystemFactory implements Factory<com.galdetix.core.system.System> {
  private final SystemModule module;

  public SystemModule_ProvidesSystemFactory(SystemModule module) {
    this.module = module;
  }

  @Override
  public com.galdetix.core.system.System get() {
    return providesSystem(module);
  }

  public static SystemModule_ProvidesSystemFactory create(SystemModule module) {
    return new SystemModule_ProvidesSystemFactory(module);
  }

  public static com.galdetix.core.system.System providesSystem(SystemModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesSystem());
  }
}
