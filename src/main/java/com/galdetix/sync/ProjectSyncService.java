/*
 * Android service that gives the sync framework the binder of an injected ProjectSyncAdapter;
 * injection in onCreate fills the fields before onBind reads syncAdapter.
 */
package com.galdetix.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdetix.api.project.ProjectService;
import com.galdetix.app.C4Application;

import javax.inject.Inject;

public class ProjectSyncService extends Service
{
    @Inject ProjectService service;
    @Inject ProjectSyncAdapter syncAdapter;

    @Override
    public void onCreate()
    {
        C4Application.from(this).getSystemComponent().injects(this);
    }

    @Override
    public IBinder onBind(final Intent intent)
    {
        return syncAdapter.getSyncAdapterBinder();
    }
}
