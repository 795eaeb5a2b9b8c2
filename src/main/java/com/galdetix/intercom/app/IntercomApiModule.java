package com.galdetix.intercom.app;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the SIP call layer of the app: a mobile user agent.
 */
@dagger.Module
public class IntercomApiModule
{
    @Provides
    @Singleton
    IntercomUserAgent providesIntercomUserAgent(Application application)
    {
        return new IntercomUserAgent(application, IntercomUserAgent.C4DeviceType.mobile);
    }
}
