/*
 * Runs an Action on RxJava's io scheduler and delivers its result or exception to a Callback on
 * the Android main thread. execute wraps the action in ActionObservable, which calls
 * Action.execute once per subscription and then either emits the result and completes or logs the
 * exception and emits it as an error. ActionSubscriber forwards those signals to the callback.
 * execute returns nothing and the Disposable is dropped, so a caller cannot cancel a running
 * action.
 */
package com.galdetix.core.executor;

import android.util.Log;

import com.galdetix.core.action.Action;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx implementation of executor.
 */
public final class RxExecutor implements Executor {
    private static final String TAG = "Executor";

    @Override
    public <R> void execute(Action<R> action, Callback<R> callback) {
        // subscribeOn runs the possibly blocking action.execute call on the io pool, and observeOn
        // moves every callback call to the main thread, so callbacks never run on the thread that
        // called execute.
        Observable.create(new ActionObservable<>(action))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionSubscriber<>(callback));
    }

    private static final class ActionSubscriber<R> implements Observer<R> {
        final Callback<R> callback;

        ActionSubscriber(Callback<R> callback) {
            this.callback = callback;
        }

        /**
         * The Disposable is not stored, so nothing in this class can dispose the subscription once
         * it starts.
         */
        @Override
        public void onSubscribe(Disposable d) {
            // No op
        }

        @Override
        public void onNext(R r) {
            // A null callback is allowed: the result is then dropped after the action has still
            // run.
            if (callback != null) {
                callback.onResult(r);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (callback != null) {
                callback.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // No op
        }
    }

    private static final class ActionObservable<R> implements ObservableOnSubscribe<R> {
        final Action<R> action;

        ActionObservable(Action<R> action) {
            this.action = action;
        }

        @Override
        public void subscribe(ObservableEmitter<R> emitter) {
            // Only Exception is caught here, so an Error thrown by the action is not turned into a
            // callback error.
            try {
                final R result = action.execute();
                emitter.onNext(result);
                emitter.onComplete();
            } catch (Exception e) {
                Log.e(TAG,"Exception executing action " + action, e);
                // The error is only signalled while the subscriber is still attached.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        }
    }
}
