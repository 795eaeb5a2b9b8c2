package com.galdetix.core.action;

/**
 * An action is a task that ends up yielding some result.
 */
public interface Action<R> {
    /**
     * Implementations may throw any exception; the caller has to handle it.
     */
    R execute() throws Exception;
}
