/*
 * Dagger members injector that sets ConnectionService's package-private directorClient field from
 * a provider.
 */
package com.galdetix.core.service;

import com.galdetix.core.director.DirectorClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionService_MembersInjector implements MembersInjector<ConnectionService> {
  private final Provider<DirectorClient> directorClientProvider;

  public ConnectionService_MembersInjector(
      Provider<DirectorClient> directorClientProvider) {
    this.directorClientProvider = directorClientProvider;
  }

  public static MembersInjector<ConnectionService> create(
      Provider<DirectorClient> directorClientProvider) {
    return new ConnectionService_MembersInjector(directorClientProvider);
  }

  @Override
  public void injectMembers(ConnectionService instance) {
    // Takes a client from the provider on every injection, so injecting the same service again
    // replaces the field with whatever the provider returns at that time.
    injectDirectorClient(instance, directorClientProvider.get());
  }

  public static void injectDirectorClient(ConnectionService instance,
      DirectorClient directorClient) {
    instance.directorClient = directorClient;
  }
}
