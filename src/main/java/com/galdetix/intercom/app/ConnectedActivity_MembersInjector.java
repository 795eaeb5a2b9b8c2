/*
 * Fills ConnectedActivity's injected fields from five providers. injectMembers first sets the base
 * class's decorators provider through C4BaseActivity's injector. It then sets the director client,
 * user agent, intercom service and project client, resolving each provider at that moment. The
 * static inject methods each write a single field. They can assign the fields directly because
 * those fields are package-private and this class shares their package.
 */
package com.galdetix.intercom.app;

import android.support.v7.app.AppCompatActivity;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.decorator.activity.C4BaseActivity_MembersInjector;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectedActivity_MembersInjector implements MembersInjector<ConnectedActivity> {
  /**
   * Typed for AppCompatActivity decorators, matching the builder type passed to
   * initSystemActivityDecorators.
   */
  private final Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider;

  private final Provider<DirectorClient> directorClientProvider;

  private final Provider<IntercomUserAgent> intercomUserAgentProvider;

  private final Provider<IntercomService> intercomServiceProvider;

  private final Provider<IntercomProjectClient> projectClientProvider;

  public ConnectedActivity_MembersInjector(
      Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider,
      Provider<DirectorClient> directorClientProvider,
      Provider<IntercomUserAgent> intercomUserAgentProvider,
      Provider<IntercomService> intercomServiceProvider,
      Provider<IntercomProjectClient> projectClientProvider) {
    this.activityDecoratorsProvider = activityDecoratorsProvider;
    this.directorClientProvider = directorClientProvider;
    this.intercomUserAgentProvider = intercomUserAgentProvider;
    this.intercomServiceProvider = intercomServiceProvider;
    this.projectClientProvider = projectClientProvider;
  }

  /**
   * Returns a new injector over the given providers on every call. No providers are resolved until
   * injectMembers runs.
   */
  public static MembersInjector<ConnectedActivity> create(
      Provider<ActivityDecoratorsProvider<AppCompatActivity>> activityDecoratorsProvider,
      Provider<DirectorClient> directorClientProvider,
      Provider<IntercomUserAgent> intercomUserAgentProvider,
      Provider<IntercomService> intercomServiceProvider,
      Provider<IntercomProjectClient> projectClientProvider) {
    return new ConnectedActivity_MembersInjector(activityDecoratorsProvider, directorClientProvider, intercomUserAgentProvider, intercomServiceProvider, projectClientProvider);
  }

  @Override
  public void injectMembers(ConnectedActivity instance) {
    // The superclass member is set before the subclass fields, and each provider's get() runs
    // exactly once per injectMembers call.
    C4BaseActivity_MembersInjector.injectActivityDecoratorsProvider(instance, activityDecoratorsProvider.get());
    injectDirectorClient(instance, directorClientProvider.get());
    injectIntercomUserAgent(instance, intercomUserAgentProvider.get());
    injectIntercomService(instance, intercomServiceProvider.get());
    injectProjectClient(instance, projectClientProvider.get());
  }

  public static void injectDirectorClient(ConnectedActivity instance,
      DirectorClient directorClient) {
    // Plain field write with no check, so a null argument is stored as is.
    instance.directorClient = directorClient;
  }

  public static void injectIntercomUserAgent(ConnectedActivity instance,
      IntercomUserAgent intercomUserAgent) {
    instance.intercomUserAgent = intercomUserAgent;
  }

  public static void injectIntercomService(ConnectedActivity instance,
      IntercomService intercomService) {
    instance.intercomService = intercomService;
  }

  public static void injectProjectClient(ConnectedActivity instance,
      IntercomProjectClient projectClient) {
    instance.projectClient = projectClient;
  }
}
