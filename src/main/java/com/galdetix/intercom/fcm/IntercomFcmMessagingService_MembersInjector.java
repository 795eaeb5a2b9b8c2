/*
 * Sets IntercomFcmMessagingService's intercomService field: injectMembers asks the stored provider
 * for an instance on each call and assigns it through the static setter, which can also be called
 * with an instance already in hand.
 */
package com.galdetix.intercom.fcm;

import com.galdetix.intercom.service.IntercomService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntercomFcmMessagingService_MembersInjector implements MembersInjector<IntercomFcmMessagingService>
{
    private final Provider<IntercomService> intercomServiceProvider;

    public IntercomFcmMessagingService_MembersInjector(Provider<IntercomService> intercomServiceProvider)
    {
        this.intercomServiceProvider = intercomServiceProvider;
    }

    public static MembersInjector<IntercomFcmMessagingService> create(Provider<IntercomService> intercomServiceProvider)
    {
        return new IntercomFcmMessagingService_MembersInjector(intercomServiceProvider);
    }

    @Override
    public void injectMembers(IntercomFcmMessagingService instance)
    {
        injectIntercomService(instance, intercomServiceProvider.get());
    }

    public static void injectIntercomService(IntercomFcmMessagingService instance, IntercomService intercomService)
    {
        // Writes the field directly, so it must stay non-private.
        instance.intercomService = intercomService;
    }
}
