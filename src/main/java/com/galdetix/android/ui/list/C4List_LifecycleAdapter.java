/*
 * Forwards lifecycle events from a LifecycleOwner to a C4List, acting only on ON_DESTROY by
 * calling dispose(). Dispatches flagged onAny are ignored.
 */
package com.galdetix.android.ui.list;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class C4List_LifecycleAdapter implements GeneratedAdapter {
    final C4List mReceiver;

    C4List_LifecycleAdapter(C4List receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger, dispose always runs. With one, it runs only if the logger approves
            // the call for this method name and call type 1.
            if (!hasLogger || logger.approveCall("dispose", 1)) {
                mReceiver.dispose();
            }
        }
    }
}
