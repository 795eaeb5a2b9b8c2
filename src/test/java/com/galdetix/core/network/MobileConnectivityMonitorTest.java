/*
 * Checks, under Robolectric, that activeNetworkMonitor first emits the network active when it is
 * subscribed, then one value for each connectivity broadcast. It also checks that disposing the
 * subscription leaves the application with as many registered receivers as before.
 */
package com.galdetix.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class MobileConnectivityMonitorTest {

    @Test
    public void reportsTheActiveNetworkAndItsChanges() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // This count is taken before subscribing, so the last assertion shows that disposing
        // leaves no extra receiver registered.
        int manifestReceivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        // The subscription is made while Wi-Fi is the active network, which gives the first
        // expected value, WIFI.
        TestObserver<NetworkType> observer = new MobileConnectivityMonitor(context).activeNetworkMonitor().test();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is run before the next change.
        // Otherwise both broadcasts would be handled only after the active network had already
        // been set to null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No active network at all is expected to come out as DISCONNECTED, the last of the three
        // values.
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        observer.assertValues(NetworkType.WIFI, NetworkType.MOBILE, NetworkType.DISCONNECTED);
        observer.dispose();
        assertEquals(manifestReceivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
