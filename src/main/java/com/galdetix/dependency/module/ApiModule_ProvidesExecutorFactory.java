/*
 * Dagger factory for the executor binding. get() delegates to the static helper, which calls the
 * module and throws a NullPointerException if the module returns null.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.executor.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvidesExecutorFactory implements Factory<Executor> {
  private final ApiModule module;

  public ApiModule_ProvidesExecutorFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return providesExecutor(module);
  }

  public static ApiModule_ProvidesExecutorFactory create(ApiModule module) {
    return new ApiModule_ProvidesExecutorFactory(module);
  }

  public static Executor providesExecutor(ApiModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesExecutor());
  }
}
