package com.galdetix.core.executor;

import com.galdetix.core.action.Action;

/**
 * Executes actions
 */
public interface Executor {
    // Executes an action, and notifies the callback with result or error.
    <R> void execute(Action<R> action, Callback<R> callback);
}
