/*
 * Supplies the call screen's presenter: one CallPresenter per activity scope, built from the
 * project client, user agent and device factory.
 */
package com.galdetix.intercom.call;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.dependency.ActivityScope;
import com.galdetix.intercom.project.IntercomProjectClient;

import dagger.Provides;

@dagger.Module
class CallModule
{
    @Provides
    @ActivityScope
    CallPresenter providesCallPresenter(IntercomProjectClient intercomProjectClient, IntercomUserAgent userAgent, DeviceFactory deviceFactory){ return new CallPresenter(intercomProjectClient, userAgent, deviceFactory); }
}
