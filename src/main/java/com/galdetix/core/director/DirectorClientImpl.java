/*
 * Implements DirectorClient by delegation. Connection lifecycle and state go to the
 * ConnectionManager, single and bulk item commands go to the ProjectService, and variable,
 * dataToUi, navigator refresh and media session streams go to the SubscriptionManager. Its own
 * logic is limited to two things. A guard lets connect act only from DISCONNECTED. The
 * bulk-command path parses every response on the computation scheduler and then reshapes the
 * result into a map keyed by item ID.
 */
package com.galdetix.core.director;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.event.MediaSessionEvent;
import com.galdetix.core.project.event.MediaSessionMediaInfoEvent;
import com.galdetix.core.project.event.MediaSessionMuteStateEvent;
import com.galdetix.core.project.event.MediaSessionVolumeEvent;
import com.galdetix.core.project.event.MediaSessionVolumeTypeEvent;
import com.galdetix.core.project.event.RefreshNavigatorEvent;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DirectorClientImpl implements DirectorClient
{
    private final ConnectionManager connectionManager;
    private final SubscriptionManager subscriptionManager;

    private final ProjectService projectService;

    public DirectorClientImpl(
        ConnectionManager connectionManager,
        SubscriptionManager subscriptionManager,
        ProjectService projectService
    )
    {
        // Each dependency passes through Preconditions.notNull before it is stored. The methods
        // below then call these fields without further null checks.
        this.connectionManager = Preconditions.notNull(connectionManager);
        this.subscriptionManager = Preconditions.notNull(subscriptionManager);
        this.projectService = Preconditions.notNull(projectService);
    }

    @Override
    public void connect()
    {
        // Only a DISCONNECTED manager is told to connect. While the state is CONNECTING, CONNECTED
        // or ERROR, this call does nothing.
        if (connectionManager.getCurrentConnectionState().is(ConnectionState.DISCONNECTED))
        {
            connectionManager.connect();
        }
    }

    @Override
    public void disconnect()
    {
        connectionManager.disconnect();
    }

    @Override
    public Observable<ConnectionState> connectionStateObservable() {
        return connectionManager.connectionStateObservable();
    }

    @Override
    public Object sendItemCommand(long itemId, ItemCommand command) throws IOException {
        // Returns the service's result directly, so the calling thread waits for it. An
        // IOException from the service passes through unchanged.
        return projectService.sendItemCommand(itemId, command);
    }

    @Override
    public Observable<Variable> variableObservable(List<Long> itemIds, String variableName, Class clazz)
    {
        return subscriptionManager.subscribe(itemIds, variableName, clazz);
    }

    @Override
    public Observable<Variable> variableObservable(long itemId, String variableName, Class clazz)
    {
        return subscriptionManager.subscribe(itemId, variableName, clazz);
    }

    public Observable<Variable> dataToUiObservable(long itemId, String variableName, Class clazz)
    {
        return subscriptionManager.subscribeDataToUi(itemId, variableName, clazz);
    }

    public Observable<Variable> dataToUiObservable(List<Long> itemIds, String variableName, Class clazz)
    {
        return subscriptionManager.subscribeDataToUi(itemIds, variableName, clazz);
    }

    @Override
    public Observable<RefreshNavigatorEvent> onRefreshNavigator()
    {
        return subscriptionManager.subscribeToNavigatorRefreshEvent();
    }

    @Override
    public Observable<MediaSessionEvent> onMediaSessionEvent()
    {
        return subscriptionManager.subscribeToMediaSessionEvent();
    }

    public Observable<MediaSessionVolumeEvent> onMediaSessionVolumeEvent()
    {
        return subscriptionManager.subscribeToMediaSessionVolumeEvent();
    }

    @Override
    public Observable<MediaSessionMuteStateEvent> onMediaSessionMuteStateEvent()
    {
        return subscriptionManager.subscribeToMediaSessionMuteStateEvent();
    }

    @Override
    public Observable<MediaSessionMediaInfoEvent> onMediaSessionMediaInfoEvent()
    {
        return subscriptionManager.subscribeToMediaSessionMediaInfoEvent();
    }

    @Override
    public Observable<MediaSessionVolumeTypeEvent> onMediaSessionVolumeTypeEvent()
    {
        return subscriptionManager.subscribeToMediaSessionVolumeTypeEvent();
    }

    public Single<Boolean> dataToUiStarted(Item item)
    {
        // Reads item.id here, so a null item throws NullPointerException before the subscription
        // manager is reached.
        return subscriptionManager.dataToUiStarted(item.id);
    }

    @Override
    public boolean isRemote()
    {
        return connectionManager.isRemote();
    }

    @Override
    @Deprecated
    public String getUrl()
    {
        return connectionManager.getUrl();
    }

    @Override
    public <T> Single<Map<Long, T>> sendBulkCommand(List<Long> itemIds, String command, String resultKey, Class<T> dataClass)
    {
        // Builds the result from itemIds rather than from the response keys. For ids [5, 7] it
        // emits {5 -> data of 5, 7 -> data of 7}, and a duplicate id collapses to one key. Each
        // data value is what bulkCommand's parse step stored for that item.
        return bulkCommand(itemIds, command, resultKey, dataClass)
                .flatMap(itemCommandResponseMap -> Observable.fromIterable(itemIds)
                        .toMap(id -> id, id -> itemCommandResponseMap.responseMap.get((long) id).data));
    }

    /**
     * Parses the responses in place. After the service's Single succeeds, observeOn moves work to
     * the computation scheduler. Each value in responseMap is then visited by index from 0 to
     * size-1 and given parseResponseData(resultKey, dataClass). blockingLast holds the map step
     * until every entry is parsed. With an empty responseMap, blockingLast throws
     * NoSuchElementException and the Single fails.
     */
    @Override
    public <T> Single<BulkCommandResponse<T>> bulkCommand(List<Long> itemIds, String command, String resultKey, Class<T> dataClass) {
        // send the bulk command request
        return projectService.bulkCommand(itemIds, command)
                // parse the returned JSON and return the results
                .observeOn(Schedulers.computation())
                .map(itemCommandResponseMap -> {
                    // parse all the response data
                    Observable.range(0, itemCommandResponseMap.responseMap.size())
                            .map(index -> (ItemCommandResponse) itemCommandResponseMap.responseMap.valueAt(index))
                            .doOnNext(itemCommandResponse -> itemCommandResponse.parseResponseData(resultKey, dataClass))
                            .blockingLast(); // wait for completion

                    // Returns the same response object, whose entries now hold the parsed data
                    // that sendBulkCommand reads.
                    return itemCommandResponseMap;
                });
    }
}
