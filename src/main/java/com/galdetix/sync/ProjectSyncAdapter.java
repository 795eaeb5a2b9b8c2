/*
 * Runs project syncs for the Android sync framework. Each onPerformSync builds a fresh
 * ContentProviderProjectSync from the framework's provider client, the service and the locale
 * sync. It runs that sync on the framework's thread and reports Idle, InProgress or SyncError
 * through a status stream.
 */
package com.galdetix.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.sync.ProjectSync;
import com.galdetix.core.sync.SyncException;
import com.galdetix.log.Log;
import com.galdetix.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class ProjectSyncAdapter extends AbstractThreadedSyncAdapter
{
    private static final String TAG = "ProjectSyncAdapter";

    private final ProjectService service;
    private final ProjectLocaleSync localeSync;
    /**
     * BehaviorSubject replays the latest status to each new subscriber; the constructor seeds it
     * with Idle.
     */
    private final BehaviorSubject<SyncStatus> syncSubject = BehaviorSubject.create();

    public ProjectSyncAdapter(final Context context, final ProjectService service,
        final ProjectLocaleSync localeSync)
    {
        // true asks the framework to auto-initialize this adapter.
        super(context, true);
        this.service = Preconditions.notNull(service, "service == null");
        this.localeSync = Preconditions.notNull(localeSync, "locale sync == null");
        syncSubject.onNext(SyncStatus.Idle);
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority,
        final ContentProviderClient provider, final SyncResult syncResult)
    {
        Log.info(TAG, "onPerformSync()");
        ProjectSync projectSync = ContentProviderProjectSync.create(service, provider, localeSync);
        syncSubject.onNext(SyncStatus.InProgress);
        try
        {
            projectSync.sync();
            syncSubject.onNext(SyncStatus.Idle);
        }
        catch (final SyncException e)
        {
            Log.info(TAG, "Sync failed", e);
            // Counting an I/O exception marks the result as a soft error for the sync framework.
            syncResult.stats.numIoExceptions++;
            syncSubject.onNext(SyncStatus.SyncError);
        }
    }

    public Observable<SyncStatus> syncStatus()
    {
        // hide exposes a plain Observable, so callers cannot push statuses into the subject.
        return syncSubject.hide();
    }
}
