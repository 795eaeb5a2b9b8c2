/*
 * Fills ContactListFragment's presenter, item factory and intercom service fields. injectMembers
 * draws one value from each provider, in that order, and hands it to the matching static setter,
 * which writes the field directly, so those fields cannot be private. Whether repeated injections
 * share objects depends on the providers passed in, not on this class.
 */
package com.galdetix.intercom.home;

import com.galdetix.intercom.service.IntercomService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactListFragment_MembersInjector implements MembersInjector<ContactListFragment>
{
    private final Provider<ContactListPresenter> presenterProvider;
    private final Provider<IntercomItemPresenterFactory> itemFactoryProvider;
    private final Provider<IntercomService> intercomServiceProvider;

    public ContactListFragment_MembersInjector(Provider<ContactListPresenter> presenterProvider, Provider<IntercomItemPresenterFactory> itemFactoryProvider, Provider<IntercomService> intercomServiceProvider)
    {
        this.presenterProvider = presenterProvider;
        this.itemFactoryProvider = itemFactoryProvider;
        this.intercomServiceProvider = intercomServiceProvider;
    }

    public static MembersInjector<ContactListFragment> create(Provider<ContactListPresenter> presenterProvider, Provider<IntercomItemPresenterFactory> itemFactoryProvider, Provider<IntercomService> intercomServiceProvider)
    {
        return new ContactListFragment_MembersInjector(presenterProvider, itemFactoryProvider, intercomServiceProvider);
    }

    @Override
    public void injectMembers(ContactListFragment instance)
    {
        injectPresenter(instance, presenterProvider.get());
        injectItemFactory(instance, itemFactoryProvider.get());
        injectIntercomService(instance, intercomServiceProvider.get());
    }

    public static void injectPresenter(ContactListFragment instance, ContactListPresenter presenter)
    {
        instance.presenter = presenter;
    }

    /**
     * The item factory arrives as Object and is cast here; a value of another type fails with
     * ClassCastException during injection.
     */
    public static void injectItemFactory(ContactListFragment instance, Object itemFactory)
    {
        instance.itemFactory = (IntercomItemPresenterFactory) itemFactory;
    }

    public static void injectIntercomService(ContactListFragment instance, IntercomService intercomService)
    {
        instance.intercomService = intercomService;
    }
}
