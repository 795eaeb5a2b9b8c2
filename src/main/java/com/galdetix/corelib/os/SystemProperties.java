package com.galdetix.corelib.os;

/**
 * Properties of the running process.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    public static void set(String key, String value) {
        System.setProperty(key, value);
    }
}
