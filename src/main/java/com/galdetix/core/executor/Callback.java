package com.galdetix.core.executor;

/**
 * Used to receive the result of an action executed by an executor
 *
 * @param <R> The result type from the action
 */
public interface Callback<R> {
    // Action was successful with result r
    void onResult(R r);

    // Action had an error or failed
    void onError(Throwable error);
}
