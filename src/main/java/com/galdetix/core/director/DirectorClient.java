package com.galdetix.core.director;

import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.ItemCommand;
import com.galdetix.core.project.Item;
import com.galdetix.core.project.event.MediaSessionEvent;
import com.galdetix.core.project.event.MediaSessionMediaInfoEvent;
import com.galdetix.core.project.event.MediaSessionMuteStateEvent;
import com.galdetix.core.project.event.MediaSessionVolumeEvent;
import com.galdetix.core.project.event.MediaSessionVolumeTypeEvent;
import com.galdetix.core.project.event.RefreshNavigatorEvent;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Client-facing access to the controller. sendBulkCommand returns only each item's parsed data
 * keyed by ID. bulkCommand returns the whole response, with each item's data parsed using
 * resultKey and dataClass.
 */
public interface DirectorClient {
    /**
     * Tells the client to connect.
     */
    void connect();

    /**
     * Tells the client to disconnect.
     */
    void disconnect();

    /**
     * Returns an observable that emits events when the connection status of
     * the controller changes.
     */
    Observable<ConnectionState> connectionStateObservable();

    /**
     * Sends a command with args to an item in the project.
     * @param itemId The ID of the item to command.
     * @param command The command to send to the item.
     * @return The response from the server or an empty string if the server
     *         returns a successful response without data. This response can be
     *         inspected to verify the command succeeded.
     * @throws com.galdetix.api.ServiceException if an error occurred
     *         communicating with the controller.
     * @throws IOException if a network error occurred contacting the server.
     */
    Object sendItemCommand(long itemId, ItemCommand command) throws IOException;

    <T> Single<BulkCommandResponse<T>> bulkCommand(List<Long> itemIds, String commandName, String resultKey, Class<T> dataClass);

    /**
     * Sends a command to many items in the project.
     *
     * @param itemIds The ID of the items to command.
     * @param command The command to send to the item.
     * @return a map of item IDs to the parsed response data
     */
    <T> Single<Map<Long, T>> sendBulkCommand(List<Long> itemIds, String command, String resultKey, Class<T> dataClass);

    /**
     * Returns a observable for listening for variable updates for the given
     * items.
     * @param itemIds The controller item IDs to receive updates for.
     * @param variableName The name of the variable to receive updates for.
     */
    Observable<Variable> variableObservable(List<Long> itemIds, String variableName, Class clazz);

    /**
     * Returns a observable for listening for variable updates for the given
     * items.
     * @param itemId The controller item ID to receive updates for.
     * @param variableName The name of the variable to receive updates for.
     */
    Observable<Variable> variableObservable(long itemId, String variableName, Class clazz);

    /**
     * Like variableObservable, but through the dataToUi subscription path, which the
     * SubscriptionManager description ties to the 'ui' connection for items the user is focused
     * on.
     */
    Observable<Variable> dataToUiObservable(long itemId, String variableName, Class clazz);
    Observable<Variable> dataToUiObservable(List<Long> itemIds, String variableName, Class clazz);

    /**
     * Returns an observable for listening for navigator refresh events.
     */
    Observable<RefreshNavigatorEvent> onRefreshNavigator();

    /**
     * Each media session event type is a separate stream from SubscriptionManager.
     */
    Observable<MediaSessionEvent> onMediaSessionEvent();

    Observable<MediaSessionVolumeEvent> onMediaSessionVolumeEvent();

    Observable<MediaSessionMuteStateEvent> onMediaSessionMuteStateEvent();

    Observable<MediaSessionMediaInfoEvent> onMediaSessionMediaInfoEvent();

    Observable<MediaSessionVolumeTypeEvent> onMediaSessionVolumeTypeEvent();

    /**
     * Asks the subscription manager to send dataToUi_started for the item's ID. The Single carries
     * the result.
     */
    Single<Boolean> dataToUiStarted(Item item);

    /**
     * Returns true if the app is currently using a remote connection.
     */
    boolean isRemote();

    /**
     * Gets the url to the director, returns null or empty if there is none, an
     * example could be 'localhost:80' for the local controller.
     */
    @Deprecated
    String getUrl();
}
