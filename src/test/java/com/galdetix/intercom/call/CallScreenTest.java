/*
 * Robolectric tests drive the call screen and the incoming-call path against StandIns, a
 * LocalController and the running Linphone core. Each test begins in signInAndRegister with a
 * signed-in app whose station list is non-empty and whose SIP registration is ok. A test either
 * places a call through the call manager (callFrontDoor) or has the far end ring (frontDoorRings)
 * and then builds the CallActivity the app started (openCallScreen). The far end is steered
 * through LinphoneCall methods such as remoteAnswer and remoteHangUp, and screen taps go through
 * click. The push tests stop the user agent and rerun the application's onCreate before an FCM
 * message carries the cloud's join URL.
 */
package com.galdetix.intercom.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.StartDriver;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.app.IntercomSystemComponent;
import com.galdetix.intercom.fcm.IntercomFcmMessagingService;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.log.Level;
import com.galdetix.log.Log;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

/** The call screen and the incoming-call path, from the app to the Linphone stand-in's far end and back. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * The SIP address used both to place calls and to make the far end ring; the push test expects
     * the remote address to be "sip:" followed by this value.
     */
    private static final String FRONT_DOOR = "frontdoor@sip.home.example";
    /**
     * The controller item id whose custom button 1 the overflow item presses in
     * customButtonPressesAndReleasesTheStationsButton.
     */
    private static final long FRONT_DOOR_ID = 301;

    /**
     * Created in signInAndRegister and stopped last in shutDown; the tests also read its home and
     * cloud parts.
     */
    private StandIns standIns;
    /**
     * Started from standIns, and stopped before it in shutDown.
     */
    private LocalController lan;
    private IntercomApplication application;

    /** Signs in at home, grants the permissions, and waits until the stations are listed and the phone is registered with the SIP server. */
    @Before
    public void signInAndRegister() throws Exception {
        standIns = StandIns.start();
        lan = LocalController.start(standIns);
        // The empty lambda takes no action on the screens passed to it; the activity StartDriver
        // returns is used only to reach the IntercomApplication.
        application = IntercomApplication.from(StartDriver.start(standIns.home.account().get("userName").getAsString(),
                standIns.home.account().get("password").getAsString(), screen -> { }));
        IntercomSystemComponent system = application.getSystemComponent();
        // blockingFirst is called on each poll, so the wait ends once the first emitted station
        // list is non-empty.
        AppHost.waitFor(() -> !system.intercomProjectClient().subscribeIntercomList().blockingFirst().isEmpty());
        // Every test places or receives a call, and these need a registration state of ok.
        AppHost.waitFor(() -> system.intercomUserAgent().getC4RegistrationManager().getCurrentRegistrationState() == C4RegistrationState.ok);
    }

    /** Shuts the SIP stack and the services down, as the app's process ends. */
    @After
    public void shutDown() throws Exception {
        // The finally block stops lan and standIns even when stopping the user agent or AppHost
        // throws, so the next test can start them again.
        try {
            application.getSystemComponent().intercomUserAgent().shutdown();
            AppHost.shutDown();
            Log.setLevel(Level.WARN); // the level a new process logs at; the intercom service had set its own
        } finally {
            lan.stop();
            standIns.stop();
        }
    }

    @Test
    public void outgoingCallConnectsAndTheTimerRuns() throws Exception {
        // callFrontDoor places the call and builds the screen; until the far end answers, the call
        // timer is hidden.
        Activity screen = callFrontDoor();
        TextView callTime = screen.findViewById(R.id.call_time);
        assertEquals(View.GONE, callTime.getVisibility());

        // callFrontDoor placed exactly one call, so index 0 is that call's far end.
        LinphoneCall farEnd = LinphoneCore.running().getCalls()[0];
        farEnd.remoteRinging();
        // The far end answers and accepts with video through the custom header.
        farEnd.remoteAnswer(Collections.singletonMap("X-C4-Accept-With-Video", "true"));
        AppHost.waitFor(() -> callTime.getVisibility() == View.VISIBLE);
        assertEquals("Front Door Station", ((TextView) screen.findViewById(R.id.page_title)).getText().toString());
        // The timer is checked once it shows, before any looper time passes, so it reads zero.
        assertEquals("00:00", callTime.getText().toString());
        // The main looper's clock moves on by 3.5 s, and whole seconds show: 3500 ms reads as
        // "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", callTime.getText().toString());
    }

    @Test
    public void answerAudio() throws Exception {
        LinphoneCall farEnd = frontDoorRings();
        Activity screen = openCallScreen();
        // The window must carry the show-when-locked bit, so an incoming call can appear over the
        // lock screen.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        click(screen, R.id.button_answer_audio);
        AppHost.waitFor(() -> farEnd.getState() == LinphoneCall.State.StreamsRunning);
        // An audio answer sends the accept header as "false"; answerVideo expects "true".
        assertEquals("false", farEnd.getCurrentParams().getCustomHeader("X-C4-Accept-With-Video"));
        assertEquals(View.GONE, screen.findViewById(R.id.button_answer_audio).getVisibility());
        // After an audio answer the send-video toggle stays unselected.
        assertFalse(screen.findViewById(R.id.icon_send_video).isSelected());
    }

    @Test
    public void answerVideo() throws Exception {
        LinphoneCall farEnd = frontDoorRings();
        Activity screen = openCallScreen();
        click(screen, R.id.button_answer_video);
        AppHost.waitFor(() -> farEnd.getState() == LinphoneCall.State.StreamsRunning);
        assertEquals("true", farEnd.getCurrentParams().getCustomHeader("X-C4-Accept-With-Video"));
        assertTrue(screen.findViewById(R.id.icon_send_video).isSelected());
        // A video answer also turns on the local preview.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_preview).getVisibility());
    }

    @Test
    public void endACall() throws Exception {
        LinphoneCall farEnd = frontDoorRings();
        Activity screen = openCallScreen();
        click(screen, R.id.button_answer_audio);
        // Waiting for the timer ensures the call is connected before it is ended, so the far end
        // logs Success rather than Declined.
        AppHost.waitFor(() -> screen.findViewById(R.id.call_time).getVisibility() == View.VISIBLE);
        click(screen, R.id.button_end_call);
        AppHost.waitFor(screen::isFinishing);
        assertEquals(LinphoneCallLog.CallStatus.Success, farEnd.getCallLog().getStatus());
        // Once the screen finishes, the core holds no calls.
        assertEquals(0, LinphoneCore.running().getCallsNb());
    }

    @Test
    public void declineACall() throws Exception {
        // The ringtone is chosen before the call rings; the test then checks only the decline.
        application.getSystemComponent().intercomUserAgent().setRingtoneByFilename("ringtone_chime"); // as chosen in the settings
        LinphoneCall farEnd = frontDoorRings();
        Activity screen = openCallScreen();
        click(screen, R.id.button_end_call);
        // The test waits for the core to drop the call before it checks that the screen finishes.
        AppHost.waitFor(() -> LinphoneCore.running().getCallsNb() == 0);
        assertTrue(screen.isFinishing());
        // Ending a call that was never answered counts as a decline in the far end's log.
        assertEquals(LinphoneCallLog.CallStatus.Declined, farEnd.getCallLog().getStatus());
    }

    @Test
    public void muteAndVideoChangeTheCall() throws Exception {
        LinphoneCall farEnd = frontDoorRings();
        Activity screen = openCallScreen();
        click(screen, R.id.button_answer_video);
        AppHost.waitFor(() -> screen.findViewById(R.id.call_time).getVisibility() == View.VISIBLE);

        // Each click toggles both the core state and the icon's selected state.
        click(screen, R.id.icon_mute);
        assertTrue(LinphoneCore.running().isMicMuted());
        assertTrue(screen.findViewById(R.id.icon_mute).isSelected());
        // Turning video off stops the camera and makes the preview INVISIBLE rather than GONE; the
        // second click turns the camera back on.
        click(screen, R.id.icon_send_video);
        assertFalse(farEnd.cameraEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.video_preview).getVisibility());
        click(screen, R.id.icon_send_video);
        assertTrue(farEnd.cameraEnabled());
    }

    @Test
    public void customButtonPressesAndReleasesTheStationsButton() throws Exception {
        frontDoorRings();
        Activity screen = openCallScreen();
        click(screen, R.id.button_answer_audio);
        AppHost.waitFor(() -> screen.findViewById(R.id.call_time).getVisibility() == View.VISIBLE);
        // The overflow icon opens a dialog, and its title_text holds the station's first custom
        // button label.
        click(screen, R.id.icon_overflow);
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.title_text);
        assertEquals("Open Gate", button.getText().toString());

        // The touch is sent to the parent of the label, which is the list item that handles press
        // and release.
        View item = (View) button.getParent();
        // ACTION_DOWN at time 0 must show button 1 as pressed on the controller; the matching
        // ACTION_UP at 100 ms must release it.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppHost.waitFor(() -> standIns.home.isCustomButtonPressed(FRONT_DOOR_ID, 1));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.waitFor(() -> !standIns.home.isCustomButtonPressed(FRONT_DOOR_ID, 1));
    }

    @Test
    public void farEndHangingUpEndsTheScreen() throws Exception {
        Activity screen = callFrontDoor();
        LinphoneCall farEnd = LinphoneCore.running().getCalls()[0];
        // The far end answers with no custom headers.
        farEnd.remoteAnswer(Collections.emptyMap());
        AppHost.waitFor(() -> screen.findViewById(R.id.call_time).getVisibility() == View.VISIBLE);
        // A hang-up from the far end alone must finish the screen.
        farEnd.remoteHangUp();
        AppHost.waitFor(screen::isFinishing);
    }

    @Test
    public void pushInTheBackgroundPostsTheIncomingCallNotificationAndDismissingItDeclines() throws Exception {
        pushInTheBackground();
        // The notification is found by its text, which names the station rather than the SIP
        // address.
        Notification notification = awaitNotification("Incoming call from Front Door Station");
        // Tapping the notification opens HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The push made the app join a call, and that call's remote address is the front door.
        LinphoneCall farEnd = LinphoneCore.running().getCalls()[0];
        assertEquals("sip:" + FRONT_DOOR, farEnd.getRemoteAddress().asStringUriOnly());

        // Sending deleteIntent stands for dismissing the notification, which must decline the call
        // and leave no calls in the core.
        notification.deleteIntent.send();
        AppHost.waitFor(() -> LinphoneCore.running().getCallsNb() == 0);
        assertEquals(LinphoneCallLog.CallStatus.Declined, farEnd.getCallLog().getStatus());
    }

    @Test
    public void doNotDisturbLeavesAMissedCallNotification() throws Exception {
        // With do-not-disturb stored before the push, the same push leaves a missed-call
        // notification instead of an incoming-call one.
        application.getApplicationComponent().provider().putBooleanPreference("setting_do_not_disturb", true);
        pushInTheBackground();
        awaitNotification("Missed call from Front Door Station");
    }

    /** The app's process ends; a push from the cloud offering the front door's call starts it again, with no screen. */
    private void pushInTheBackground() throws Exception {
        // The user agent is stopped before onCreate runs again, so the new start is not joined by
        // the SIP stack from signInAndRegister.
        application.getSystemComponent().intercomUserAgent().shutdown();
        application.onCreate();
        // The cloud is told to offer a call from the front door and returns the URL that joins it.
        String joinUrl = standIns.cloud.offerCall(FRONT_DOOR);
        IntercomFcmMessagingService service = Robolectric.setupService(IntercomFcmMessagingService.class);
        // The join URL travels in the message's "alert" data entry, as a push from the cloud would
        // deliver it.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", joinUrl)));
    }

    private Notification awaitNotification(String text) throws Exception {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-slot array lets the lambda hand back the match; if several notifications match,
        // the last one scanned wins.
        Notification[] found = new Notification[1];
        AppHost.waitFor(() -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // String.valueOf turns a missing text into "null" instead of throwing, so
                // notifications without text are skipped.
                if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Calls the front door as the contact list does, and opens the call screen. */
    private Activity callFrontDoor() throws Exception {
        // The call is started first and the screen is built afterwards, from
        // CallActivity.createIntent.
        application.getSystemComponent().intercomUserAgent().getC4CallManager().startCall(FRONT_DOOR, "Front Door Station", true);
        return showing(Robolectric.buildActivity(CallActivity.class, CallActivity.createIntent(application)).setup().get());
    }

    /** The front door station calls the phone. */
    private static LinphoneCall frontDoorRings() throws Exception {
        // The far end sends an INVITE from the front door with no display name and no custom
        // headers; the returned object is that far end's view of the call.
        return LinphoneCore.running().receiveCall("<sip:" + FRONT_DOOR + ">", null, Collections.emptyMap());
    }

    /** The call screen the app opens for an incoming call. */
    private Activity openCallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the wait keeps polling until
        // the app starts an activity for the ring.
        AppHost.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // That started activity must be CallActivity; its intent, not a fresh one, builds the
        // screen.
        assertEquals(CallActivity.class.getName(), started[0].getComponent().getClassName());
        return showing(Robolectric.buildActivity(CallActivity.class, started[0]).setup().get());
    }

    /** Robolectric leaves the window hidden on SDK 35; the window manager shows it, so the call timer ticks. */
    private static Activity showing(Activity activity) {
        // handleAppVisibility(true) is called on the window's ViewRootImpl through reflection.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        return activity;
    }

    private static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The condition already holds, so this call returns at once; it only makes the click's
        // effects go through AppHost.waitFor before the caller asserts.
        AppHost.waitFor(() -> true);
    }
}
