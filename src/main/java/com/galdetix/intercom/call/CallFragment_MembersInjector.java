/*
 * Fills CallFragment's presenter field. injectMembers asks the provider for a CallPresenter and
 * passes it to the static injectPresenter, which writes the field directly.
 */
package com.galdetix.intercom.call;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallFragment_MembersInjector implements MembersInjector<CallFragment> {
    private final Provider<CallPresenter> presenterProvider;

    public CallFragment_MembersInjector(Provider<CallPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CallFragment> create(Provider<CallPresenter> presenterProvider) {
        return new CallFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CallFragment instance) {
        // Each injection pulls from the provider again, so whether fragments share a presenter
        // depends on how that provider is scoped.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CallFragment instance, CallPresenter presenter) {
        instance.presenter = presenter;
    }
}
