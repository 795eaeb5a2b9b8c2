package com.galdetix.core.director;

import com.galdetix.core.project.event.MediaSessionEvent;
import com.galdetix.core.project.event.MediaSessionMediaInfoEvent;
import com.galdetix.core.project.event.MediaSessionMuteStateEvent;
import com.galdetix.core.project.event.MediaSessionVolumeEvent;
import com.galdetix.core.project.event.MediaSessionVolumeTypeEvent;
import com.galdetix.core.project.event.RefreshNavigatorEvent;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Manages variable subscriptions for a project.
 * <p>
 * Variables can be subscribed to on "controller" or "ui" connection types. The
 * "ui" connection is used to subscribe to variables on items that are actively
 * the focus of the user's attention. The "controller" connection is intended to
 * be used to subscribe to all relevant variables with which the UI is concerned
 * <p>
 * If an item is dataToUi subscribed to, all variable subscriptions on that item
 * should be made on the 'ui' connection.
 */
public interface SubscriptionManager {

    /**
     * Single-item and list forms exist for both plain and dataToUi subscriptions.
     * DirectorClientImpl forwards its variableObservable overloads here unchanged.
     */
    Observable<Variable> subscribe(List<Long> itemIds, String variableName, Class clazz);
    Observable<Variable> subscribe(long itemId, String variableName, Class clazz);

    /**
     * Per the rule above, once an item is subscribed this way, its other variable subscriptions
     * should also use the 'ui' connection.
     */
    Observable<Variable> subscribeDataToUi(long itemId, String variableName, Class clazz);
    Observable<Variable> subscribeDataToUi(List<Long> itemIds, String variableName, Class clazz);

    /**
     * Returns an observable for listening for navigator refresh events.  These
     * events are sent when the project changes.
     */
    Observable<RefreshNavigatorEvent> subscribeToNavigatorRefreshEvent();

    /**
     * Tells the subscription manager to send a dataToUi_started message for
     * the project item given. @param projectItemId Project item to send
     * dataToUi_started commands for.
     */
    Single<Boolean> dataToUiStarted(long projectItemId);

    /**
     * Returns MediaSessionEvent
     */
    Observable<MediaSessionEvent> subscribeToMediaSessionEvent();

    /**
     * Returns MediaSessionVolumeEvent
     */
    Observable<MediaSessionVolumeEvent> subscribeToMediaSessionVolumeEvent();

    /**
     * Returns MediaSessionMuteStateEvent
     */
    Observable<MediaSessionMuteStateEvent> subscribeToMediaSessionMuteStateEvent();

    /**
     * Returns MediaSessionMediaInfoEvent
     */
    Observable<MediaSessionMediaInfoEvent> subscribeToMediaSessionMediaInfoEvent();

    /**
     * Returns MediaSessionVolumeTypeEvent
     */
    Observable<MediaSessionVolumeTypeEvent> subscribeToMediaSessionVolumeTypeEvent();
}
