/*
 * Assigns a CustomCallPresenter to a fragment's presenter field. The value comes either from a
 * stored provider via injectMembers or directly through the static injectPresenter that the
 * component calls.
 */
package com.galdetix.intercom.customcall;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomCallFragment_MembersInjector implements MembersInjector<CustomCallFragment>
{
    private final Provider<CustomCallPresenter> presenterProvider;

    public CustomCallFragment_MembersInjector(Provider<CustomCallPresenter> presenterProvider)
    {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CustomCallFragment> create(Provider<CustomCallPresenter> presenterProvider)
    {
        return new CustomCallFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CustomCallFragment instance)
    {
        // Each injectMembers call asks the provider again, so whether the same presenter comes
        // back depends on how that provider caches.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CustomCallFragment instance, CustomCallPresenter presenter)
    {
        instance.presenter = presenter;
    }
}
