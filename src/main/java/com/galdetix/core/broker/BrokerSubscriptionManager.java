/*
 * Hands out reactive streams of item variables, data-to-UI payloads and system events, each backed
 * by a broker subscription that is opened over a socket and ended once it is no longer observed.
 * Variable and data-to-UI requests first look for an open bulk subscription whose members cover
 * the request, then a per-item cache, and only otherwise open a new BrokerVariableOnSubscribe
 * stream. Each new stream is given an Action that removes its own registry entry when it is
 * cleaned up. System event streams are built lazily, one per event family, and the field holding
 * each is cleared on dispose so the next call builds a fresh one. The registries are plain
 * collections shared by all callers, and only the data-to-UI methods are synchronized.
 */
package com.galdetix.core.broker;

import android.util.LongSparseArray;
import android.util.Pair;

import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.Subscription;
import com.galdetix.core.director.SubscriptionManager;
import com.galdetix.core.project.event.MediaSessionEvent;
import com.galdetix.core.project.event.MediaSessionMediaInfoEvent;
import com.galdetix.core.project.event.MediaSessionMuteStateEvent;
import com.galdetix.core.project.event.MediaSessionVolumeEvent;
import com.galdetix.core.project.event.MediaSessionVolumeTypeEvent;
import com.galdetix.core.project.event.RefreshNavigatorEvent;
import com.galdetix.core.project.event.SystemEvent;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.util.Quadruple;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerSubscriptionManager implements SubscriptionManager {

    /**
     * Grace period after the last observer leaves before the broker subscription is ended, so a
     * quick resubscribe reuses it; passed to every BrokerVariableOnSubscribe created here.
     */
    static final long UNSUBSCRIBE_DELAY = 5;
    static final TimeUnit UNSUBSCRIBE_DELAY_UNIT = TimeUnit.SECONDS;

    /**
     * Per-item streams keyed by item id, variable name, variable class and a flag that is true for
     * data-to-UI streams and false for variable streams, so the same item and name are cached once
     * per kind and class.
     */
    final Map<Quadruple<Long, String, Class, Boolean>, Observable<Variable>> observableCache = new HashMap<>();
    /**
     * Open multi-item variable subscriptions, searched in list order; each one removes itself when
     * its broker subscription is cleaned up.
     */
    final List<BulkVariableSubscription> bulkVariableSubscriptions = new ArrayList<>();
    /**
     * Open multi-item data-to-UI subscriptions, searched in list order before
     * individualDataToUiMap; each one removes itself on cleanup.
     */
    final List<DataToUiSubscription> bulkDataToUiSubscriptions = new ArrayList<>();
    /**
     * Single-item data-to-UI subscriptions by item id, consulted only for one-item lookups and
     * only after the bulk list.
     */
    final LongSparseArray<DataToUiSubscription> individualDataToUiMap = new LongSparseArray<>();

    private final Observable<String> clientIdStream;
    private final Observable<Socket> socket;
    private final ProjectService service;
    private final JsonVariableParser variableParser;

    private Observable<RefreshNavigatorEvent> navigatorRefreshEventObservable;
    private Observable<MediaSessionEvent> mediaSessionEventObservable;
    private Observable<MediaSessionVolumeEvent> mediaSessionVolumeEventObservable;
    private Observable<MediaSessionMuteStateEvent> mediaSessionMuteEventObservable;
    private Observable<MediaSessionMediaInfoEvent> mediaSessionMediaInfoEventObservable;
    private Observable<MediaSessionVolumeTypeEvent> mediaSessionVolumeTypeEventObservable;

    public BrokerSubscriptionManager(
            Observable<String> clientIdStream,
            Observable<Socket> socket,
            ProjectService service,
            JsonVariableParser variableParser) {
        this.clientIdStream = clientIdStream;
        this.socket = socket;
        this.service = service;
        this.variableParser = variableParser;
    }

    @Override
    public Observable<Variable> subscribe(List<Long> itemIds, String variableName, Class variableClass) {
        // Any open bulk subscription whose (item, name) pairs cover every requested item is
        // reused; the class is not part of the match, so the reused stream keeps the mapping for
        // the class it was first created with.
        BulkVariableSubscription subscription = findExistingSubscription(itemIds, variableName);

        // If subscription is null create a new bulk subscription otherwise use the existing one
        if (subscription == null) {
            subscription = createBulkSubscription(itemIds, variableName, variableClass);
        }

        return subscription.observable;
    }

    @Override
    public Observable<Variable> subscribe(long itemId, String variableName, Class variableClass) {
        Quadruple<Long, String, Class, Boolean> cacheId = new Quadruple<>(itemId, variableName, variableClass, false);
        if (observableCache.containsKey(cacheId)) {
            return observableCache.get(cacheId);
        }

        // A bulk subscription that already carries this item and name is narrowed to this item's
        // values instead of opening a second broker subscription.
        Observable<Variable> subscriber = getSubscriptionFromBulkSubscriptions(new Pair<>(itemId, variableName));
        if (subscriber == null) {
            // The cache remover goes to the new broker stream, so the entry is dropped when that
            // stream is cleaned up after its delay.
            subscriber = subscribeToVariable(Collections.singletonList(itemId), variableName, variableClass, generateCacheRemover(cacheId));
            observableCache.put(cacheId, subscriber);
        } else {
            // Here the broker stream belongs to the bulk subscription, so the cache entry is
            // dropped when a subscriber of this narrowed stream disposes.
            subscriber = subscriber.doOnDispose(generateCacheRemover(cacheId));
            observableCache.put(cacheId, subscriber);
        }
        return subscriber;
    }

    @Override
    public synchronized Observable<Variable> subscribeDataToUi(List<Long> itemIds, String variableName, Class variableClass) {
        DataToUiSubscription subscription = findExistingDataToUiSubscription(itemIds);

        // If subscription is null create a new bulk subscription otherwise use the existing one
        if (subscription == null) {
            subscription = createBulkDataToUiSubscription(itemIds);
        }

        // Each caller gets its own mapping of the shared raw payloads to the requested name and
        // class; payloads the mapper marks invalid are dropped.
        return subscription.observable
                .map(new DataToUIMapFunc(variableParser, variableName, variableClass))
                .filter(variable -> variable != DataToUIMapFunc.INVALID_VARIABLE);
    }

    @Override
    public synchronized Observable<Variable> subscribeDataToUi(long itemId, String variableName, Class variableClass) {
        // The true flag keeps this key apart from the variable-stream key for the same item, name
        // and class.
        Quadruple<Long, String, Class, Boolean> cacheId = new Quadruple<>(itemId, variableName, variableClass, true);
        if (observableCache.containsKey(cacheId)) {
            return observableCache.get(cacheId);
        }

        // The cache entry is removed on dispose of this stream, while the per-item broker stream
        // underneath removes itself from individualDataToUiMap on its own cleanup.
        Observable<Variable> subscriber = getDataToUiSubscription(itemId, variableName, variableClass).doOnDispose(generateCacheRemover(cacheId));
        observableCache.put(cacheId, subscriber);
        return subscriber;
    }

    @Override
    public synchronized Single<Boolean> dataToUiStarted(long itemId) {
        // The answer comes from DataToUiSubscription.started, which becomes true once a first
        // payload is seen.
        DataToUiSubscription subscription = findExistingDataToUiSubscription(Collections.singletonList(itemId));
        if (subscription != null) {
            return subscription.started;
        } else {
            // Wait for 100ms
            return Single.timer(100, TimeUnit.MILLISECONDS)
                    .flatMap(ignored ->
                            {
                                // Looked up again after the wait because a subscription may have
                                // been registered in the meantime; this lambda runs later on the
                                // timer's thread.
                                DataToUiSubscription data = findExistingDataToUiSubscription(Collections.singletonList(itemId));
                                // If data is still null assume that it didn't start
                                return (data != null) ? data.started : Single.just(false);
                            }
                    );
        }
    }

    @Override
    public Observable<RefreshNavigatorEvent> subscribeToNavigatorRefreshEvent() {
        // Built lazily and shared; the doOnDispose clears the field, so the first call after a
        // dispose builds a new stream.
        if (navigatorRefreshEventObservable == null) {
            navigatorRefreshEventObservable = createSystemEventObservable(Collections.singletonList("OnPIP"))
                    .filter(systemEvent -> systemEvent instanceof RefreshNavigatorEvent)
                    .map(systemEvent -> (RefreshNavigatorEvent) systemEvent)
                    .doOnDispose(() -> navigatorRefreshEventObservable = null);
        }

        return navigatorRefreshEventObservable;
    }

    @Override
    public Observable<MediaSessionEvent> subscribeToMediaSessionEvent() {
        if (mediaSessionEventObservable == null) {
            // The changed and removed event names are requested together and both arrive as
            // MediaSessionEvent.
            mediaSessionEventObservable = createSystemEventObservable(
                    Arrays.asList("OnMediaSessionChanged", "OnMediaSessionRemoved")
            ).filter(systemEvent -> systemEvent instanceof MediaSessionEvent)
                    .map(systemEvent -> (MediaSessionEvent) systemEvent)
                    .doOnDispose(() -> mediaSessionEventObservable = null);
        }

        return mediaSessionEventObservable;
    }

    @Override
    public Observable<MediaSessionVolumeEvent> subscribeToMediaSessionVolumeEvent() {
        if (mediaSessionVolumeEventObservable == null) {
            // Same lazy build and reset as the navigator refresh stream, for the volume level
            // event only.
            mediaSessionVolumeEventObservable = createSystemEventObservable(Collections.singletonList("OnMediaSessionVolumeLevelChanged"))
                    .filter(systemEvent -> systemEvent instanceof MediaSessionVolumeEvent)
                    .map(systemEvent -> (MediaSessionVolumeEvent) systemEvent)
                    .doOnDispose(() -> mediaSessionVolumeEventObservable = null);
        }

        return mediaSessionVolumeEventObservable;
    }

    @Override
    public Observable<MediaSessionMuteStateEvent> subscribeToMediaSessionMuteStateEvent() {
        if (mediaSessionMuteEventObservable == null) {
            mediaSessionMuteEventObservable = createSystemEventObservable(Collections.singletonList("OnMediaSessionMuteStateChanged"))
                    .filter(systemEvent -> systemEvent instanceof MediaSessionMuteStateEvent)
                    .map(systemEvent -> (MediaSessionMuteStateEvent) systemEvent)
                    .doOnDispose(() -> mediaSessionMuteEventObservable = null);
        }

        return mediaSessionMuteEventObservable;
    }

    @Override
    public Observable<MediaSessionMediaInfoEvent> subscribeToMediaSessionMediaInfoEvent() {
        if (mediaSessionMediaInfoEventObservable == null) {
            mediaSessionMediaInfoEventObservable = createSystemEventObservable(Collections.singletonList("OnMediaSessionMediaInfoChanged"))
                    .filter(systemEvent -> systemEvent instanceof MediaSessionMediaInfoEvent)
                    .map(systemEvent -> (MediaSessionMediaInfoEvent) systemEvent)
                    .doOnDispose(() -> mediaSessionMediaInfoEventObservable = null);
        }

        return mediaSessionMediaInfoEventObservable;
    }

    @Override
    public Observable<MediaSessionVolumeTypeEvent> subscribeToMediaSessionVolumeTypeEvent() {
        if (mediaSessionVolumeTypeEventObservable == null) {
            mediaSessionVolumeTypeEventObservable = createSystemEventObservable(Collections.singletonList("OnMediaSessionDiscreteVolumeChanged"))
                    .filter(systemEvent -> systemEvent instanceof MediaSessionVolumeTypeEvent)
                    .map(systemEvent -> (MediaSessionVolumeTypeEvent) systemEvent)
                    .doOnDispose(() -> mediaSessionVolumeTypeEventObservable = null);
        }

        return mediaSessionVolumeTypeEventObservable;
    }

    private BulkVariableSubscription createBulkSubscription(List<Long> itemIds, String variableName, Class variableClass) {
        // The record is created first so the removal action can capture it; its observable is
        // filled in before it is added to the list.
        BulkVariableSubscription bulkSubscription = BulkVariableSubscription.create(itemIds, variableName);
        Observable<Variable> subscriber = subscribeToVariable(itemIds, variableName, variableClass, () -> bulkVariableSubscriptions.remove(bulkSubscription));
        bulkSubscription.observable = subscriber;

        bulkVariableSubscriptions.add(bulkSubscription);
        return bulkSubscription;
    }

    private Observable<Variable> getSubscriptionFromBulkSubscriptions(Pair<Long, String> subscription) {
        for (BulkVariableSubscription existing: bulkVariableSubscriptions) {
            if (existing.includes(subscription)) {
                // The bulk stream carries every member item, so values are narrowed to this item
                // id and name; the first listed bulk subscription that includes the pair wins.
                return existing.observable.filter(variable -> variable.id == subscription.first && variable.varName.equals(subscription.second));
            }
        }

        return null;
    }

    private Observable<Variable> getDataToUiSubscription(long itemId, String variableName, Class variableClass) {
        // The per-item raw stream is mapped for this name and class, invalid results are dropped,
        // and only values whose id equals the requested item pass.
        return getDataToUiSubscription(itemId).observable
                .map(new DataToUIMapFunc(variableParser, variableName, variableClass))
                .filter(variable -> variable != DataToUIMapFunc.INVALID_VARIABLE)
                .filter(variable -> variable.id == itemId);
    }

    private DataToUiSubscription getDataToUiSubscription(long itemId) {
        // Any bulk subscription containing the item is reused before a per-item one is created; a
        // new per-item one removes itself from individualDataToUiMap on cleanup.
        DataToUiSubscription existing = findExistingDataToUiSubscription(Collections.singletonList(itemId));
        if (existing == null) {
            Observable<Object> observable = subscribeToDataToUi(Collections.singletonList(itemId), generateCacheRemover(itemId));
            existing = DataToUiSubscription.create(Collections.singletonList(itemId), observable);
            individualDataToUiMap.put(itemId, existing);
        }

        return existing;
    }

    private Observable<Variable> subscribeToVariable(List<Long> itemIds, String variableName, Class variableClass,
                                                     Action removeFromCache) {
        // Latest value per item id for this stream, written by every subscriber's pipeline after
        // mapping, so a later subscriber is first given the current values.
        LongSparseArray<Variable> latestValues = new LongSparseArray<>(itemIds.size());
        // share keeps one broker connection for all concurrent subscribers, and Observable.create
        // reuses the same BrokerVariableOnSubscribe instance on each reconnect, which lets its
        // unsubscribe delay carry a subscription over.
        return Observable.create(new BrokerVariableOnSubscribe(
                false,
                clientIdStream,
                itemIds,
                Collections.singletonList(variableName),
                socket,
                service,
                removeFromCache,
                UNSUBSCRIBE_DELAY,
                UNSUBSCRIBE_DELAY_UNIT))
                .share()
                .map(new VariableMapFunc(variableParser, variableClass))
                .filter(variable -> variable != VariableMapFunc.INVALID_VARIABLE)
                .doOnNext(variable -> latestValues.put(variable.id, variable))
                .startWith(subscriber -> {
                    // Runs at each subscription before the live values: with items 7 and 9 already
                    // seen, the subscriber gets those two stored values, then onComplete hands
                    // over to the shared live stream.
                    for (int index = 0; index < latestValues.size(); index++) {
                        subscriber.onNext(latestValues.valueAt(index));
                    }

                    subscriber.onComplete();
                });
    }

    private Observable<Object> subscribeToDataToUi(List<Long> itemIds, Action removeFromCache) {
        // Data-to-UI payloads are passed on unparsed and with no variable names; callers map them
        // per name and class.
        return Observable.create(new BrokerVariableOnSubscribe(
                true,
                clientIdStream,
                itemIds,
                null,
                socket,
                service,
                removeFromCache,
                UNSUBSCRIBE_DELAY,
                UNSUBSCRIBE_DELAY_UNIT))
                .share();
    }

    private Observable<SystemEvent> createSystemEventObservable(List<String> eventNames) {
        // Each upstream subscription follows the client id stream on the io scheduler; for every
        // id it requests an event subscription for the given names, then on the first available
        // socket starts it, routes its messages into this emitter and arranges for the end event
        // on cancel.
        return Observable.create((ObservableOnSubscribe<SystemEvent>) e ->
                clientIdStream
                        .observeOn(Schedulers.io())
                        .subscribe(clientId -> {
                            // An exception from this service call or from the socket stream
                            // reaches the emitter as an error.
                            Subscription subscription = service.getSystemEventSubscription(clientId, eventNames);

                            socket.take(1)
                                    .observeOn(Schedulers.io())
                                    .subscribe(activeSocket -> {

                                        activeSocket.emit(BrokerVariableOnSubscribe.EVENT_START_SUBSCRIPTION, subscription.subscriptionId);

                                        activeSocket.on(subscription.subscriptionId,
                                                callObjs -> BrokerSubscriptionManager.emitNextEvent(e, callObjs, variableParser));
                                        // Runs when the shared stream loses its last subscriber,
                                        // ending the broker-side event subscription.
                                        e.setCancellable(
                                                () -> activeSocket.emit(BrokerVariableOnSubscribe.EVENT_END_SUBSCRIPTION, subscription.subscriptionId));
                                    }, e::onError);
                        }, e::onError))
                .share();
    }

    private static void emitNextEvent(ObservableEmitter<SystemEvent> emitter,
                                      Object[] evtObj, JsonVariableParser parser) {
        // OnPIP is checked first; any other message goes to the media parser, which emits nothing
        // for names it does not handle.
        if (eventMatches(evtObj, "OnPIP")) {
            emitter.onNext(new RefreshNavigatorEvent());
        } else {
            // It could be a media session event, so attempt to parse that
            emitMediaEvent(emitter, evtObj, parser);
        }
    }

    private static boolean eventMatches(Object[] evtObj, String eventName) {
        try {
            // False for an empty array, a first element that is not a JSONObject, or one without
            // evtName; a JSONException from getString also yields false.
            return evtObj.length > 0
                    && evtObj[0] instanceof JSONObject
                    && ((JSONObject) evtObj[0]).has("evtName")
                    && ((JSONObject) evtObj[0]).getString("evtName").equals(eventName);
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean emitMediaEvent(ObservableEmitter<SystemEvent> emitter,
                                          Object[] evtObj, JsonVariableParser parser) {
        try {
            if (evtObj.length != 0
                && evtObj[0] instanceof JSONObject) {

                final JSONObject jsonObject = (JSONObject) evtObj[0];
                // Messages without evtName and names not listed below fall through to the final
                // false without emitting.
                if (jsonObject.has("evtName")) {
                    String evtName = jsonObject.getString("evtName");
                    switch (evtName) {
                        case "OnMediaSessionChanged":
                        case "OnMediaSessionRemoved": {
                            // Both names share one event type; the subscribeTo methods then split
                            // the shared streams by instanceof.
                            emitter.onNext(new MediaSessionEvent((JSONObject) evtObj[0], parser));
                            }
                            // Each handled name returns true right after its single emission.
                            return true;
                        case "OnMediaSessionVolumeLevelChanged":
                            {
                                emitter.onNext(new MediaSessionVolumeEvent((JSONObject) evtObj[0], parser));
                            }
                            return true;
                        case "OnMediaSessionMuteStateChanged":
                            {
                                emitter.onNext(new MediaSessionMuteStateEvent((JSONObject) evtObj[0], parser));
                            }
                            return true;
                        case "OnMediaSessionMediaInfoChanged":
                            {
                                emitter.onNext(new MediaSessionMediaInfoEvent((JSONObject) evtObj[0], parser));
                            }
                            return true;
                        case "OnMediaSessionDiscreteVolumeChanged":
                            {
                                emitter.onNext(new MediaSessionVolumeTypeEvent(jsonObject, parser));
                            }
                            return true;
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException thrown inside the try is reported as false and nothing further is
            // emitted.
            return false;
        }
        return false;
    }

    private void removeFromCache(Quadruple<Long, String, Class, Boolean> id) {
        observableCache.remove(id);
    }

    // Use the following function to create the cache access functions so that when a pair that matches one should equal
    // This is needed so when the remove function is fired it will match the value it is supposed to remove
    private Action generateCacheRemover(Quadruple<Long, String, Class, Boolean> pair) {
        return () -> removeFromCache(pair);
    }

    private Action generateCacheRemover(long itemId) {
        // Used as the per-item data-to-UI stream's cleanup action, so the next lookup for that
        // item creates a fresh subscription.
        return () -> individualDataToUiMap.remove(itemId);
    }

    private BulkVariableSubscription findExistingSubscription(List<Long> itemIds, String variableName) {
        // A probe record with no stream, built only to get the requested (item, name) pairs: an
        // existing [1, 2, 3] for name "level" matches a request for [2, 3] but not one for [3, 4].
        BulkVariableSubscription variableSubscription = BulkVariableSubscription.create(itemIds, variableName);

        for (BulkVariableSubscription existing: bulkVariableSubscriptions) {
            if (existing.members.containsAll(variableSubscription.members)) {
                return existing;
            }
        }

        return null;
    }

    private DataToUiSubscription createBulkDataToUiSubscription(List<Long> itemIds) {
        DataToUiSubscription subscription = DataToUiSubscription.create(itemIds);
        subscription.setSubscription(subscribeToDataToUi(itemIds, () -> bulkDataToUiSubscriptions.remove(subscription)));
        bulkDataToUiSubscriptions.add(subscription);
        return subscription;
    }

    private DataToUiSubscription findExistingDataToUiSubscription(List<Long> itemIds) {
        for (DataToUiSubscription subscription : bulkDataToUiSubscriptions) {
            // The first bulk subscription whose members include every requested id wins; an empty
            // id list matches the first bulk entry, since containsAll of nothing is true.
            if (subscription.members.containsAll(itemIds)) {
                return subscription;
            }
        }

        if (itemIds.size() == 1) {
            // Only single-id lookups reach the per-item map; LongSparseArray.get returns null when
            // the id is absent.
            return individualDataToUiMap.get(itemIds.get(0));
        }

        return null;
    }

    /**
     * Records which (item id, variable name) pairs one multi-item stream carries so later requests
     * can reuse it.
     */
    private static class BulkVariableSubscription {

        Observable<Variable> observable;
        /**
         * Pair equality compares both fields, so membership needs the same id and the same name.
         */
        private HashSet<Pair<Long, String>> members;

        /**
         * observable may be null, as for lookup probes or when it is assigned after creation.
         */
        public static BulkVariableSubscription create(List<Long> itemIds, String variableName, Observable<Variable> observable) {
            BulkVariableSubscription subscription = new BulkVariableSubscription();
            subscription.observable = observable;
            subscription.members = new HashSet<>(itemIds.size());

            for (long itemId: itemIds) {
                subscription.members.add(new Pair<>(itemId, variableName));
            }

            return subscription;
        }

        public static BulkVariableSubscription create(List<Long> itemIds, String variableName) {
            return create(itemIds, variableName, null);
        }

        boolean includes(Pair<Long, String> subscription) {
            return members.contains(subscription);
        }
    }

    /**
     * Tracks one data-to-UI stream, the item ids it covers, the last payload seen and whether any
     * payload has arrived.
     */
    private static class DataToUiSubscription {

        private Observable<Object> observable;
        private HashSet<Long> members;
        /**
         * Stays false for a record whose stream was never set.
         */
        private Single<Boolean> started = Single.just(false);

        /**
         * Written by every payload passing through observable and replayed first when started is
         * evaluated.
         */
        private Object lastObject;

        public static DataToUiSubscription create(List<Long> itemIds, Observable<Object> observable) {
            DataToUiSubscription subscription = new DataToUiSubscription();
            // A null stream leaves observable unset and started false until setSubscription is
            // called.
            if (observable != null) {
                subscription.setSubscription(observable);
            }
            subscription.setMembers(itemIds);
            return subscription;
        }

        public static DataToUiSubscription create(List<Long> itemIds) {
            return create(itemIds, null);
        }

        private void setMembers(List<Long> members) {
            this.members = new HashSet<>(members.size());
            this.members.addAll(members);
        }

        private void setSubscription(Observable<Object> observable) {
            // Remember the latest value
            this.observable = observable.doOnNext(nextObject -> this.lastObject = nextObject);

            // started resolves to true from the remembered payload if one exists, otherwise from
            // the first live payload, and subscribing to it also subscribes to the shared broker
            // stream; cache keeps that first result for later callers, and singleOrError turns a
            // stream that completes empty into an error.
            this.started = this.observable
                // Start off with the last variable which could be null
                .startWith(Observable.create(emitter -> {
                    // With nothing remembered, this source completes at once so the live stream
                    // takes over; with a payload it emits it without completing, and take(1) ends
                    // the chain after that one item.
                    if (lastObject == null) {
                        emitter.onComplete();
                    } else {
                        emitter.onNext(lastObject);
                    }
                }))
                .take(1)
                .map(object -> true)
                .singleOrError()
                .cache();
        }
    }
}
