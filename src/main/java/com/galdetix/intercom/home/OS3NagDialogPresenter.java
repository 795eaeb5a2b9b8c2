/*
 * Signs out of the current system: it unregisters it through the web services, then clears it from
 * the application.
 */
package com.galdetix.intercom.home;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.UnregisterReceiver;

import javax.inject.Inject;

/**
 * Signs out of a system whose controller runs OS 3, as the OS 3 advisory offers.
 */
class OS3NagDialogPresenter
{
    private final Application application;
    private final com.galdetix.core.system.System system;
    private final IntercomUserAgent userAgent;
    private final WebServices webServices;

    @Inject
    OS3NagDialogPresenter(Application application, com.galdetix.core.system.System system, IntercomUserAgent userAgent, WebServices webServices)
    {
        this.application = application;
        this.system = system;
        this.userAgent = userAgent;
        this.webServices = webServices;
    }

    void logout()
    {
        // Unregistering needs the system, user agent and web services, so it runs before the
        // application's system is cleared.
        UnregisterReceiver.unregister(system, userAgent, webServices);
        IntercomApplication.from(application).clearSystem();
    }
}
