package com.galdetix.intercom.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.WebServices;
import com.galdetix.log.Log;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Unregisters the selected system's phone: from the SIP server and from the cloud's push registrations.
 */
public class UnregisterReceiver extends BroadcastReceiver
{
    private static final String TAG = UnregisterReceiver.class.getSimpleName();

    @Inject
    com.galdetix.core.system.System system;
    @Inject
    IntercomUserAgent userAgent;
    @Inject
    WebServices webServices;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        IntercomApplication application = IntercomApplication.from(context);
        if (!application.hasSystemComponent())
        {
            return;
        }
        application.getSystemComponent().inject(this);
        unregister(system, userAgent, webServices);
    }

    /**
     * Unregisters the system's phone from the SIP server, and in the background from the cloud's push registrations.
     */
    public static void unregister(com.galdetix.core.system.System system, IntercomUserAgent userAgent, WebServices webServices)
    {
        userAgent.getC4RegistrationManager().unregister();
        Single.fromCallable(() -> {
            webServices.unregister(system.authToken.token);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(done -> Log.debug(TAG, "Unregistered"), throwable -> Log.error(TAG, "Failed to unregister", throwable));
    }
}
