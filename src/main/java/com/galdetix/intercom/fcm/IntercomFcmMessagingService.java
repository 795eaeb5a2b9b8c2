/*
 * Receives push messages and passes each message's alert value to the intercom service, unless the
 * user has blocked the call notification channel. onCreate first creates that channel on Android O
 * and later, then injects the intercom service from the application's system component, stopping
 * itself when no component exists. Because a message can still arrive with the field unset,
 * onMessageReceived retries the injection and drops the message if it fails again. The channel's
 * importance is read on each message, so a user change takes effect on the next push.
 */
package com.galdetix.intercom.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.galdetix.intercom.R;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.log.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.NewRelic;

import javax.inject.Inject;

public class IntercomFcmMessagingService extends FirebaseMessagingService
{
    /**
     * Data payload key read for each message; if it is absent, register receives null.
     */
    private static final String KEY_ALERT = "alert";

    public static final String NOTIFICATION_CHANNEL_ID = "call_notification_channel";

    private static final String TAG = "IntercomFcmMessagingService";

    @Inject
    IntercomService intercomService;

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.debug(TAG, "onCreate()");

        // Create the notification channel right away, before any message arrives.
        createNotificationChannelIfNecessary();

        final IntercomApplication application = IntercomApplication.from(getApplicationContext());
        if (application.hasSystemComponent())
        {
            Log.debug(TAG, "Injecting messaging service into the system component");
            application.getSystemComponent().inject(this);
        }
        else
        {
            Log.warn(TAG, "The intercom application does not have a system component");
            // intercomService stays null here; onMessageReceived checks for that before using it.
            stopSelf();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Check if the intercom service has been injected.
        if (intercomService == null)
        {
            Log.warn(TAG, "The intercom service has not been created.");
            // Same injection as onCreate; without a component the message is dropped before the
            // analytics event below.
            final IntercomApplication application = IntercomApplication.from(getApplicationContext());
            if (application.hasSystemComponent())
            {
                Log.debug(TAG, "Injecting messaging service into the system component");
                application.getSystemComponent().inject(this);
            }
            else
            {
                Log.error(TAG, "The intercom application does not have a system component");
                return;
            }
        }

        // Counts each message that reaches this point, including ones later skipped because the
        // channel is blocked.
        NewRelic.recordCustomEvent("PushNotification", "Push Received", null);
        logDebug(remoteMessage);
        // Defaults to enabled, so below Android O, where channels do not exist, the message always
        // goes to register.
        boolean isNotificationEnabled = true;

        // Starting with Android O, an individual channel's notifications can be turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_NONE is the level a user-blocked channel reports; any other level, such
            // as the HIGH set at creation, lets the message through.
            if (notificationManager != null
                    && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).getImportance()
                    == NotificationManager.IMPORTANCE_NONE)
            {
                isNotificationEnabled = false;
            }
        }

        if (isNotificationEnabled)
            intercomService.register(remoteMessage.getData().get(KEY_ALERT));
        else
            Log.warn(TAG, "Notifications have been disabled for Intercom Anywhere.");
    }

    private void logDebug(RemoteMessage remoteMessage)
    {
        Log.debug(TAG, "Remote message received");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
            Log.debug(TAG, "Message data payload: " + remoteMessage.getData());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
            Log.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
    }

    /**
     * Creates the channel once: high importance, shown on the lock screen, lights in the accent
     * color, vibration and no sound. An existing channel with this id is left alone, and since an
     * app cannot change a created channel's behaviour settings, edits here reach only devices that
     * do not have the channel yet.
     */
    private void createNotificationChannelIfNecessary()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Log.debug(TAG, "Create notification channel");
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null
                    && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null)
            {
                String channelName = getString(R.string.notification_channel_name);
                NotificationChannel notificationChannel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.element_color_accent));
                notificationChannel.setVibrationPattern(new long[]{1000});
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setSound(null, null);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
