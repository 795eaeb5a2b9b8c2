/*
 * Sets a NotificationDismissedReceiver's user agent from a provider, asking the provider with
 * get() each time injectMembers runs.
 */
package com.galdetix.intercom.service;

import com.galdetix.android.intercom.api.IntercomUserAgent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDismissedReceiver_MembersInjector implements MembersInjector<NotificationDismissedReceiver> {
  private final Provider<IntercomUserAgent> userAgentProvider;

  public NotificationDismissedReceiver_MembersInjector(Provider<IntercomUserAgent> userAgentProvider) {
    this.userAgentProvider = userAgentProvider;
  }

  public static MembersInjector<NotificationDismissedReceiver> create(Provider<IntercomUserAgent> userAgentProvider) {
    return new NotificationDismissedReceiver_MembersInjector(userAgentProvider);
  }

  @Override
  public void injectMembers(NotificationDismissedReceiver instance) {
    injectUserAgent(instance, userAgentProvider.get());
  }

  /**
   * Writes the receiver's package-private field directly, so that field must stay non-private and
   * in this package.
   */
  public static void injectUserAgent(NotificationDismissedReceiver instance, IntercomUserAgent userAgent) {
    instance.userAgent = userAgent;
  }
}
