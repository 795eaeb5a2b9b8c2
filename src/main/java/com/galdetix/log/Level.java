package com.galdetix.log;

/**
 * Log levels of the app, in the order the settings store them (by ordinal).
 */
public enum Level {
    NONE,
    WARN,
    DEBUG,
    VERBOSE;

    public boolean canLogError() {
        return this != NONE;
    }

    public boolean canLogWarn() {
        return this != NONE;
    }

    public boolean canLogInfo() {
        return compareTo(DEBUG) >= 0;
    }

    public boolean canLogDebug() {
        return compareTo(DEBUG) >= 0;
    }

    public boolean canLogVerbose() {
        return this == VERBOSE;
    }
}
