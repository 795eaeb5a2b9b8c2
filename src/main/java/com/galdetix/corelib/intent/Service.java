package com.galdetix.corelib.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Methods for starting or stopping services
 * */
public final class Service {
    /**
     * An explicit component names the target package and class directly, so the intent needs no
     * action or intent filter to resolve.
     */
    static final ComponentName SERVICE_INTERCOM = new ComponentName("com.galdetix.app",
        "com.galdetix.intercom.service.IntercomClient");

    public static final String SERVICE_NAME_INTERCOM = "intercomclient";

    private Service() {
        // Empty
    }

    /**
     * Starts a service whose intent is listed here
     */
    public static void startC4Service(Context context, String service) {
        // Only SERVICE_NAME_INTERCOM is recognised; any other name does nothing, and a null name
        // throws.
        if (service.equals(SERVICE_NAME_INTERCOM)) {
            Intent intent = new Intent();
            intent.setComponent(SERVICE_INTERCOM);

            context.startService(intent);
        }
    }

    /**
     * Stops a service whose intent is listed here
     */
    public static void stopC4Service(Context context, String service) {
        // This is the same explicit component used by startC4Service, so stop reaches the same
        // service instance.
        if (service.equals(SERVICE_NAME_INTERCOM)) {
            Intent intent = new Intent();
            intent.setComponent(SERVICE_INTERCOM);

            context.stopService(intent);
        }
    }
}
