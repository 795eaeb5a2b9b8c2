/*
 * Reports the device's active network as a stream of NetworkType values. Each subscription emits
 * the current type at once, then registers a receiver for connectivity broadcasts that re-reads
 * the type on every broadcast, and unregisters it when the subscription is disposed. No filtering
 * is done, so the same type can be emitted several times in a row.
 */
package com.galdetix.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;

/**
 * Connectivity monitor for android connectivity manager
 */
public class MobileConnectivityMonitor implements ConnectivityMonitor {

    private final Context context;
    private final ConnectivityManager connectivityManager;

    public MobileConnectivityMonitor(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public Observable<NetworkType> activeNetworkMonitor() {
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(getActiveNetworkType());
                }
            };
            // The first value is emitted before the receiver is registered, so a subscriber gets a
            // state even if no broadcast ever arrives.
            emitter.onNext(getActiveNetworkType());
            registerReceiver(receiver);
            // Tying unregistration to disposal keeps each receiver alive exactly as long as its
            // subscription; without it the receiver would stay registered with the context.
            emitter.setCancellable(() -> unregisterReceiver(receiver));
        });
    }

    private void registerReceiver(BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    private NetworkType getActiveNetworkType() {
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network of TYPE_WIFI maps to WIFI, any other connected type maps to MOBILE,
        // and no active network or one not yet connected maps to DISCONNECTED.
        return networkInfo != null && networkInfo.isConnected()
            ? networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                ? NetworkType.WIFI
                : NetworkType.MOBILE
            : NetworkType.DISCONNECTED;
    }
}
