/*
 * Fills LoginActivity's injected fields from two providers: first the base class's activity
 * decorators provider, through C4BaseActivity_MembersInjector, then its own settings provider.
 * Each call to injectMembers pulls new values from both providers.
 */
package com.galdetix.intercom.login;

import android.support.v7.app.AppCompatActivity;

import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity_MembersInjector;
import com.galdetix.intercom.app.SettingsProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider;

  private final Provider<SettingsProvider> settingsProvider;

  public LoginActivity_MembersInjector(Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider, Provider<SettingsProvider> settingsProvider) {
    this.activityDecoratorsProvider = activityDecoratorsProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider, Provider<SettingsProvider> settingsProvider) {
    return new LoginActivity_MembersInjector(activityDecoratorsProvider, settingsProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The base class field is set before the activity's own field.
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, activityDecoratorsProvider.get());
    injectSettingsProvider(instance, settingsProvider.get());
  }

  public static void injectSettingsProvider(LoginActivity instance, SettingsProvider settingsProvider) {
    // The field is written directly, which needs the settingsProvider field to stay
    // package-private and this class to stay in the same package.
    instance.settingsProvider = settingsProvider;
  }
}
