/*
 * Hands out the JSON variable parser from the director connection module, which needs no inputs; a
 * null from the module becomes a NullPointerException.
 */
package com.galdetix.dependency.module;

import com.galdetix.core.project.variable.JsonVariableParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectorConnectionModule_ProvidesVariableParserFactory implements Factory<JsonVariableParser> {
  private final DirectorConnectionModule module;

  public DirectorConnectionModule_ProvidesVariableParserFactory(DirectorConnectionModule module) {
    this.module = module;
  }

  @Override
  public JsonVariableParser get() {
    // Nothing is kept between calls, so whether one parser is shared depends on the module method,
    // not on this factory.
    return providesVariableParser(module);
  }

  public static DirectorConnectionModule_ProvidesVariableParserFactory create(DirectorConnectionModule module) {
    return new DirectorConnectionModule_ProvidesVariableParserFactory(module);
  }

  public static JsonVariableParser providesVariableParser(DirectorConnectionModule module) {
    return Preconditions.checkNotNullFromProvides(module.providesVariableParser());
  }
}
