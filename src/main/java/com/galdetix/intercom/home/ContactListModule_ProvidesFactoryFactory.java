/*
 * Supplies IntercomItemPresenterFactory values: get() takes a DeviceFactory from its provider and
 * calls the module's providesFactory through the static helper, which rejects a null result; each
 * get yields a new lambda.
 */
package com.galdetix.intercom.home;

import com.galdetix.core.project.DeviceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactListModule_ProvidesFactoryFactory implements Factory<IntercomItemPresenterFactory>
{
    private final ContactListModule module;
    private final Provider<DeviceFactory> deviceFactoryProvider;

    public ContactListModule_ProvidesFactoryFactory(ContactListModule module, Provider<DeviceFactory> deviceFactoryProvider)
    {
        this.module = module;
        this.deviceFactoryProvider = deviceFactoryProvider;
    }

    @Override
    public IntercomItemPresenterFactory get()
    {
        return providesFactory(module, deviceFactoryProvider.get());
    }

    public static ContactListModule_ProvidesFactoryFactory create(ContactListModule module, Provider<DeviceFactory> deviceFactoryProvider)
    {
        return new ContactListModule_ProvidesFactoryFactory(module, deviceFactoryProvider);
    }

    public static IntercomItemPresenterFactory providesFactory(ContactListModule instance, DeviceFactory factory)
    {
        // The module returns a lambda expression, which is never null, so this check always
        // passes.
        return Preconditions.checkNotNullFromProvides(instance.providesFactory(factory));
    }
}
