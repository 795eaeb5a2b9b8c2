/*
 * Logging verbosity levels, declared in order from NONE up to BODY.
 */
package com.galdetix.api;

public enum LogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
