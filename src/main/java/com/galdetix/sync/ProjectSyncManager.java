/*
 * Once started, keeps the local project in step with the controller through two subscriptions on
 * I/O threads. One watches system property updates, the other watches refresh-navigator events,
 * and each is retried after errors. A property update compares its project version with the stored
 * one and requests either a full system sync or only a locale sync. A refresh event always
 * requests a full system sync. Both subscriptions register in one CompositeDisposable, which
 * start, stop and isStarted share.
 */
package com.galdetix.sync;

import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.event.RefreshNavigatorEvent;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.system.System;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.log.Log;

import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Observes system properties to look for potential changes to the project version. This change is used
 * to determine if the project should be re-synced, or to simply update the locale data.
 *
 * <p>Also listens for {@link RefreshNavigatorEvent}s from the system.
 *
 * @see DirectorClient#onRefreshNavigator()
 */
public class ProjectSyncManager {
    private static final String TAG = ProjectSyncManager.class.getSimpleName();

    /**
     * Number of resubscriptions after an error before the error reaches the subscriber's error
     * handler.
     */
    static final long MAX_RETRIES = 3;

    private final DirectorClient directorClient;
    private final SystemsManager systemsManager;
    private final System system;
    private final SystemProperties systemProperties;
    private final ProjectRepository projectRepository;
    private final ProjectLocaleSync localeSync;
    /**
     * Receives each upstream subscription in doOnSubscribe; its size is what isStarted reads.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ProjectSyncManager(DirectorClient directorClient,
                              SystemsManager systemsManager,
                              System system,
                              SystemProperties systemProperties,
                              ProjectRepository projectRepository,
                              ProjectLocaleSync localeSync) {
        this.directorClient = directorClient;
        this.systemsManager = systemsManager;
        this.system = system;
        this.systemProperties = systemProperties;
        this.projectRepository = projectRepository;
        this.localeSync = localeSync;
    }

    public void start() {
        // Prevents a second pair of subscriptions when start is called again while listening.
        if (isStarted()) {
            return;
        }

        systemProperties
                .get()
                .compose(syncScheduleTransformer("system properties"))
                .map(it -> it.projectVersion)
                .subscribe(this::checkProjectVersionAndRequestSync,
                        error -> Log.error(TAG, "System properties subscription failed", error));

        directorClient.onRefreshNavigator()
                .compose(syncScheduleTransformer("refresh navigators"))
                .subscribe(__ -> systemsManager.syncSystem(system),
                        error -> Log.error(TAG, "Refresh navigator subscription failed", error));
    }

    public void stop() {
        if (!disposables.isDisposed()) {
            // clear rather than dispose keeps the container usable, so start can subscribe again
            // after stop.
            disposables.clear();
        }
    }

    boolean isStarted() {
        // Zero before start and after stop, since stop empties the container.
        return disposables.size() > 0 && !disposables.isDisposed();
    }

    private void checkProjectVersionAndRequestSync(int newVersion) {
        projectRepository
                .getProjectVersion()
                .subscribeOn(Schedulers.io())
                .doOnError(throwable ->
                        Log.error(TAG, "Error retrieving version from repository.", throwable))
                .onErrorResumeNext(Single.just(-1))
                .subscribe(oldVersion -> {
                    Log.debug(TAG, "oldVersion = " + oldVersion + ", newVersion = " + newVersion);

                    // Example: stored 11 and reported 12 request a full system sync, while 12 and
                    // 12 refresh only the locale data.
                    if (oldVersion != newVersion) {
                        systemsManager.syncSystem(system);
                    }
                    else if (localeSync != null) {
                        localeSync.sync();
                    }
                });
    }

    /**
     * @param details Describes the observable; used to provide slightly better error messages
     */
    private <R> ObservableTransformer<R, R> syncScheduleTransformer(String details) {
        // Each retry resubscribes, and doOnSubscribe then adds another disposable to the
        // container; retry(3) allows up to four subscriptions in all before the error is passed
        // on.
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposables::add)
                .doOnError(error -> Log.error(TAG, "Error listening for " + details, error))
                .retry(MAX_RETRIES);
    }

}
