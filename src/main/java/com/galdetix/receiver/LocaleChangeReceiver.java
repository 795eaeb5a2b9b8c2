package com.galdetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.app.C4Application;
import com.galdetix.sync.ProjectLocaleSync;

import javax.inject.Inject;

/**
 * On a change of the device's language, loads the selected system's driver translations for the new one.
 */
public class LocaleChangeReceiver extends BroadcastReceiver
{
    @Inject
    ProjectLocaleSync projectSync;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        C4Application<?> application = C4Application.from(context);
        if (application.hasSystemComponent())
        {
            application.getSystemComponent().injects(this);
            projectSync.sync();
        }
    }
}
