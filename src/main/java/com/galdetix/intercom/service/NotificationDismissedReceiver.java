/*
 * Handles the broadcast sent when the incoming-call notification is dismissed: it injects the user
 * agent on first use, records an "ignore" response event, and rejects the call manager's pending
 * incoming call if there is one.
 */
package com.galdetix.intercom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.log.Log;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationDismissedReceiver.class.getSimpleName();

    @Inject
    IntercomUserAgent userAgent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android creates receivers itself, so injection happens lazily on the first broadcast.
        if (userAgent == null) {
            IntercomApplication.from(context).getSystemComponent().inject(this);
        }
        Log.debug(TAG, "Call dismissed.");

        Map<String, Object> customEventAttributes = new HashMap<>();
        customEventAttributes.put("responseType", "ignore");
        NewRelic.recordCustomEvent("PushNotification", "UserResponse", customEventAttributes);

        // With no pending incoming call, for example after it was answered or ended, only the
        // event is recorded.
        if (userAgent.getC4CallManager().getIncomingCall() != null) {
            userAgent.getC4CallManager().rejectCall(userAgent.getC4CallManager().getIncomingCall());
        }
    }
}
