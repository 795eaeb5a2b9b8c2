package com.galdetix.core.network;

/**
 * Possible network types
 */
public enum NetworkType {
    /**
     * Also reported when there is no active network info at all.
     */
    DISCONNECTED,
    WIFI,
    MOBILE
}
