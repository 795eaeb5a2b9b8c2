package com.galdetix.core.network;

import io.reactivex.Observable;

/**
 * Monitors network state for subscribers
 */
public interface ConnectivityMonitor {

    /**
     * Returns an {@link Observable} that emits network state changes
     * @see {@link NetworkType} for available network states
     */
    Observable<NetworkType> activeNetworkMonitor();
}
