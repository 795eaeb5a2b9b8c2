package com.galdetix.intercom.home;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.log.Log;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Signs out of a system whose controller runs OS 3, as the OS 3 advisory offers.
 */
class OS3NagDialogPresenter
{
    private static final String TAG = OS3NagDialogPresenter.class.getSimpleName();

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
        userAgent.getC4RegistrationManager().unregister();
        Single.fromCallable(() -> {
            webServices.unregister(system.authToken.token);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(done -> Log.debug(TAG, "Unregistered"), throwable -> Log.error(TAG, "Failed to unregister", throwable));
        IntercomApplication.from(application).clearSystem();
    }
}
