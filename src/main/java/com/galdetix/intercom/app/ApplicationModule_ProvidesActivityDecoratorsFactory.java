/*
 * Adapts ApplicationModule.providesActivityDecorators to Dagger's Factory interface. It keeps the
 * module plus one Provider per parameter of that method; each get() pulls a current value from
 * every provider and hands them to the module. The static providesActivityDecorators lets a
 * component call the module method directly without a factory instance. The class does no caching
 * itself, so single-instance behaviour for the @Singleton binding has to come from whatever wraps
 * it.
 */
package com.galdetix.intercom.app;

import android.support.v7.app.AppCompatActivity;

import com.f2prateek.rx.preferences2.Preference;
import com.galdetix.api.Device;
import com.galdetix.app.debug.EnvironmentPreference;
import com.galdetix.app.debug.NetworkDebugSettings;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesActivityDecoratorsFactory implements Factory<ActivityDecoratorsProvider<AppCompatActivity>> {
  private final ApplicationModule module;

  /**
   * Each provider field matches, in order, one parameter of the module method.
   */
  private final Provider<EnvironmentPreference> environmentPreferenceProvider;

  private final Provider<NetworkDebugSettings.OnEnvironmentChangedListener> environmentChangedListenerProvider;

  private final Provider<BooleanPreference> isDebugSettingsEnabledProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<Device> deviceProvider;

  /**
   * Supplies the preference bound as "debug_logs_show"; the qualifier is applied where the
   * component builds this provider.
   */
  private final Provider<Preference<Boolean>> showDebugLogsProvider;

  public ApplicationModule_ProvidesActivityDecoratorsFactory(ApplicationModule module, Provider<EnvironmentPreference> environmentPreferenceProvider, Provider<NetworkDebugSettings.OnEnvironmentChangedListener> environmentChangedListenerProvider, Provider<BooleanPreference> isDebugSettingsEnabledProvider, Provider<ApplicationState> applicationStateProvider, Provider<Device> deviceProvider, Provider<Preference<Boolean>> showDebugLogsProvider) {
    this.module = module;
    this.environmentPreferenceProvider = environmentPreferenceProvider;
    this.environmentChangedListenerProvider = environmentChangedListenerProvider;
    this.isDebugSettingsEnabledProvider = isDebugSettingsEnabledProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.deviceProvider = deviceProvider;
    this.showDebugLogsProvider = showDebugLogsProvider;
  }

  @Override
  public ActivityDecoratorsProvider<AppCompatActivity> get() {
    // All six providers are resolved on every get(), in the module method's parameter order; an
    // unscoped provider would build a new object each time.
    return providesActivityDecorators(module, environmentPreferenceProvider.get(), environmentChangedListenerProvider.get(), isDebugSettingsEnabledProvider.get(), applicationStateProvider.get(), deviceProvider.get(), showDebugLogsProvider.get());
  }

  /**
   * Static construction entry point taking the same arguments as the constructor.
   */
  public static ApplicationModule_ProvidesActivityDecoratorsFactory create(ApplicationModule module, Provider<EnvironmentPreference> environmentPreferenceProvider, Provider<NetworkDebugSettings.OnEnvironmentChangedListener> environmentChangedListenerProvider, Provider<BooleanPreference> isDebugSettingsEnabledProvider, Provider<ApplicationState> applicationStateProvider, Provider<Device> deviceProvider, Provider<Preference<Boolean>> showDebugLogsProvider) {
    return new ApplicationModule_ProvidesActivityDecoratorsFactory(module, environmentPreferenceProvider, environmentChangedListenerProvider, isDebugSettingsEnabledProvider, applicationStateProvider, deviceProvider, showDebugLogsProvider);
  }

  public static ActivityDecoratorsProvider<AppCompatActivity> providesActivityDecorators(ApplicationModule module, EnvironmentPreference environmentPreference, NetworkDebugSettings.OnEnvironmentChangedListener environmentChangedListener, BooleanPreference isDebugSettingsEnabled, ApplicationState applicationState, Device device, Preference<Boolean> showDebugLogs) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null; the module
    // always returns a lambda, so this check passes.
    return Preconditions.checkNotNullFromProvides(module.providesActivityDecorators(environmentPreference, environmentChangedListener, isDebugSettingsEnabled, applicationState, device, showDebugLogs));
  }
}
