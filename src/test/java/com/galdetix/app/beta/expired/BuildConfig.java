package com.galdetix.app.beta.expired;

/** The build fields of a beta build whose time bomb has gone off. */
public final class BuildConfig {
    public static final String BUILD_TIME = "2020-01-01T00:00Z";
    public static final int TIME_BOMB = 30;
}
