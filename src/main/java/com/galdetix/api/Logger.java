/*
 * Single-method sink for log messages; implementations decide where the text goes.
 */
package com.galdetix.api;

public interface Logger {
    void log(final String message);
}
