/*
 * Provides the contact list screen's presenter and item presenter factory, both in the activity
 * scope the component also carries, so one component instance hands out the same objects.
 */
package com.galdetix.intercom.home;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.app.SettingsProvider;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.Module;
import dagger.Provides;

@Module
class ContactListModule
{
    @Provides
    @ActivityScope
    ContactListPresenter providesContactListPresenter(IntercomProjectClient intercomProjectClient, IntercomUserAgent userAgent, SettingsProvider settingsProvider)
    {
        return new ContactListPresenter(intercomProjectClient, userAgent, settingsProvider);
    }

    @Provides
    @ActivityScope
    IntercomItemPresenterFactory providesFactory(DeviceFactory factory)
    {
        // Each call of the returned factory builds a new IntercomItemPresenter, and all of them
        // share this DeviceFactory.
        return () -> new IntercomItemPresenter(factory);
    }
}
