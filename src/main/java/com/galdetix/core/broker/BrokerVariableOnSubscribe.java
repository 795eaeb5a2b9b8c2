/*
 * Bridges one broker subscription on a socket to an RxJava emitter, and is reused by its shared
 * Observable each time observers return. On subscribe it follows the client id stream, and for
 * each new non-null id it requests a subscription from the service on the io scheduler, listens
 * for the socket event named by that id and emits startSubscription. Incoming arrays are emitted
 * element by element, other non-null payloads as one value. Disposing only schedules cleanup after
 * the configured delay; subscribing again first cancels that delay and, while the client id is
 * unchanged, keeps the broker subscription.
 */
package com.galdetix.core.broker;

import com.galdetix.api.ServiceException;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.item.Subscription;
import com.galdetix.log.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.Socket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

class BrokerVariableOnSubscribe implements ObservableOnSubscribe<Object>, Disposable {

    public static final String TAG = BrokerVariableOnSubscribe.class.getSimpleName();

    static final String EVENT_START_SUBSCRIPTION = "startSubscription";
    static final String EVENT_END_SUBSCRIPTION = "endSubscription";

    /**
     * The emitter of the latest subscription; replaced on each subscribe.
     */
    private ObservableEmitter<Object> subscriber;
    /**
     * True between subscribe and dispose or error; gates emission and makes dispose act only once.
     */
    private boolean isSubscribed;

    private final Observable<String> clientIdStream;

    private Disposable clientIdSubscription;
    private Disposable brokerUnsubscribeDelay;

    /**
     * Client id the current broker subscription was requested for; kept across dispose, so an
     * unchanged id does not trigger a new request.
     */
    private String clientId;
    /**
     * Non-null once a subscription id was obtained; cleared when the client id changes and on
     * cleanup.
     */
    private Subscription brokerSubscription;

    private final long cacheRemoveDelay;
    private final TimeUnit cacheRemoveUnit;

    private final List<Long> itemIds;
    private final List<String> variableNames;
    private final Observable<Socket> socketStream;
    private final boolean isDataToUI;

    private final ProjectService service;
    private final Action removeFromCache;

    BrokerVariableOnSubscribe(
            boolean isDataToUI,
            Observable<String> clientIdStream,
            List<Long> itemIds,
            List<String> variableNames,
            Observable<Socket> socketStream,
            ProjectService service,
            Action removeFromCache,
            long cacheRemoveDelay,
            TimeUnit cacheRemoveUnit) {

        this.isDataToUI = isDataToUI;
        this.clientIdStream = clientIdStream;
        this.itemIds = new ArrayList<>(itemIds);
        // Names are only used for variable subscriptions, so the data-to-UI mode keeps none.
        this.variableNames = (!isDataToUI) ? new ArrayList<>(variableNames) : null;
        this.socketStream = socketStream;
        this.service = service;
        this.removeFromCache = removeFromCache;
        this.cacheRemoveDelay = cacheRemoveDelay;
        this.cacheRemoveUnit = cacheRemoveUnit;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
        isSubscribed = true;
        this.subscriber = subscriber;
        // Registers this object as the emitter's disposable so a downstream dispose reaches
        // dispose() here.
        subscriber.setDisposable(this);
        subscribe();
    }

    private void subscribe() {
        // Stops a pending delayed cleanup from the previous dispose, so the old broker
        // subscription survives a quick resubscribe.
        cancelUnsubscribeDelay();

        // The previous client id listener is replaced rather than stacked.
        if (clientIdSubscription != null && !clientIdSubscription.isDisposed()) {
            clientIdSubscription.dispose();
        }
        clientIdSubscription = clientIdStream
                .filter(this::clientIdChanged)
                .subscribe(clientId -> {
                    if (clientId != null) {
                        this.clientId = clientId;
                        this.brokerSubscription = null;
                        subscribeToBroker();
                    }
                });
    }

    @Override
    public void dispose() {
        // Only the first dispose after a subscribe schedules cleanup; later calls do nothing.
        if (isSubscribed) {
            onUnsubscribe();
            isSubscribed = false;
        }
    }

    @Override
    public boolean isDisposed() {
        return !isSubscribed;
    }

    // Delays the unsubscribe by an amount of time,
    // so that if subscribing again before the delay finishes,
    // we will continue our existing broker subscription
    private void onUnsubscribe() {
        brokerUnsubscribeDelay =
                Completable.timer(cacheRemoveDelay, cacheRemoveUnit)
                .subscribe(this::cleanupSubscription);
    }

    private void subscribeToBroker() {
        // Skips a second request while a broker subscription is already held.
        if (brokerSubscription != null) {
            return;
        }

        socketStream
                .take(1)
                .observeOn(Schedulers.io())
                .doOnError(e -> Log.error(TAG, "Unable to get valid socket", e))
                .subscribe(this::subscribeToBroker, this::emitOnError);
    }

    // Can throw a service exception when compiling the subscription request
    private void subscribeToBroker(Socket socket) {
        try {
            // The listener is registered before startSubscription is emitted, so it is in place
            // when the broker starts sending.
            brokerSubscription = getSubscription();
            String subscriptionId = brokerSubscription.subscriptionId;
            socket.on(subscriptionId, this::emitValues);
            socket.emit(EVENT_START_SUBSCRIPTION, subscriptionId);
            Log.debug(TAG, "Starting subscription with id " + subscriptionId);
        } catch (ServiceException | IOException e) {
            emitOnError(e);
        }
    }

    private Subscription getSubscription() throws IOException {
        // One id uses the per-item service call, more ids use the list call; isDataToUI picks
        // between the variable and data-to-UI requests.
        if (itemIds.size() == 1) {
            return !isDataToUI
                    ? service.getItemVariableSubscription(itemIds.get(0), clientId, variableNames)
                    : service.getItemDataToUiSubscription(itemIds.get(0), clientId);
        }

        return !isDataToUI
                ? service.getVariableSubscription(itemIds, clientId, variableNames)
                : service.getDataToUiSubscription(itemIds, clientId);
    }

    private void emitValues(Object[] objs) {
        // Arrays are split into single values; a null first element is dropped.
        if (objs[0] instanceof JSONArray) {
            emitArray((JSONArray) objs[0]);
        } else if (objs[0] != null) {
            emitOnNext(objs[0]);
        }
    }

    private void emitArray(JSONArray messages) {
        for (int index = 0; index < messages.length(); index++) {
            try {
                emitOnNext(messages.get(index));
            } catch (JSONException e) {
                // An element that cannot be read is logged and skipped, and the remaining elements
                // are still emitted.
                Log.debug(TAG, "Error processing variable array: " + e.getMessage());
            }
        }
    }

    private void emitOnNext(Object nextObject) {
        if (isSubscribed) {
            subscriber.onNext(nextObject);
        }
    }

    private void emitOnError(Throwable throwable) {
        // The error reaches the subscriber at most once; the broker subscription is then ended at
        // once, without the delay.
        if (isSubscribed && !subscriber.isDisposed()) {
            subscriber.onError(throwable);
        }
        isSubscribed = false;
        cleanupSubscription();
    }

    // Ends the broker subscription and removes it from the cache
    private void cleanupSubscription() {
        if (clientIdSubscription != null && !clientIdSubscription.isDisposed()) {
            clientIdSubscription.dispose();
            clientIdSubscription = null;
        }
        if (brokerSubscription != null) {
            final String subscriptionId = brokerSubscription.subscriptionId;
            // endSubscription goes to the first available socket; the id is copied first because
            // brokerSubscription is cleared right after.
            socketStream
                    .take(1)
                    .subscribe(
                            socket -> socket.emit(EVENT_END_SUBSCRIPTION, subscriptionId),
                            throwable -> Log.error(TAG, "Cannot unsubscribe from broker", throwable));
            brokerSubscription = null;
        }
        try {
            // Runs the creator's removal Action so the manager drops this stream from its
            // registries; a failure there is only logged.
            removeFromCache.run();
        } catch (Exception e) {
            Log.error(TAG, "Failed to remove from cache.", e);
        }

        // Also covers cleanup triggered by an error while a delayed cleanup is still pending.
        cancelUnsubscribeDelay();
    }

    private void cancelUnsubscribeDelay() {
        if (brokerUnsubscribeDelay != null && !brokerUnsubscribeDelay.isDisposed()) {
            brokerUnsubscribeDelay.dispose();
        }
        brokerUnsubscribeDelay = null;
    }

    private boolean clientIdChanged(String newClientId) {
        // True for the first id and for any different id, so repeated emissions of the same id are
        // ignored.
        return clientId == null || !clientId.equals(newClientId);
    }
}
