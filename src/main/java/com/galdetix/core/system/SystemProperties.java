/*
 * Holds the latest system Properties in a BehaviorSubject. On each CONNECTED state from the
 * DirectorClient, it fetches properties from the project service on the io scheduler and pushes
 * them. A new subscriber to get therefore receives the last loaded value at once, then every later
 * load.
 */
package com.galdetix.core.system;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.system.Properties;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.log.Log;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Manages system properties.
 *
 * Loads the properties from an api call on connect.
 */

public class SystemProperties
{
    private static final String TAG = SystemProperties.class.getSimpleName();
    private final ProjectService service;
    private final BehaviorSubject<Properties> properties = BehaviorSubject.create();

    public SystemProperties(ProjectService service, DirectorClient client)
    {
        this.service = service;

        // The subscription lasts as long as the client's state stream, so each reconnect triggers
        // a fresh load.
        client.connectionStateObservable()
                .observeOn(Schedulers.io())
                .subscribe(this::onConnectionStateChange);
    }

    public Observable<Properties> get()
    {
        return properties;
    }

    private void onConnectionStateChange(ConnectionState state)
    {
        if (state.is(ConnectionState.CONNECTED))
        {
            Observable.fromCallable(service::getProperties)
                    .subscribeOn(Schedulers.io())
                    .subscribe(properties::onNext,
                            e -> {
                                Log.error(TAG, "Unable to load system properties", e);
                            });
        }
    }
}
