/*
 * Robolectric tests of the home screen's settings page, run against StandIns and a LocalController
 * after StartDriver has signed in and SIP registration is ok. setUp also gives ShadowMediaPlayer
 * media info, opens the page with the settings button and waits for its list. Tests open rows and
 * click their switches or radio buttons, go back with image_view_left, and then check the user
 * agent, notifications, the logger or the StandIns' home and cloud state. row polls the list's
 * visible children for a matching title_text, and settingText reads the value shown beside that
 * title. tearDown shuts AppHost down, then stops lan when it was started and standIns.
 */
package com.galdetix.intercom.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetix.android.intercom.api.C4RegistrationState;
import com.galdetix.android.intercom.api.C4VideoParameters;
import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.android.ui.list.view.C4ListView;
import com.galdetix.app.view.LogViewer;
import com.galdetix.intercom.AppHost;
import com.galdetix.intercom.R;
import com.galdetix.intercom.StartDriver;
import com.galdetix.intercom.app.IntercomApplication;
import com.galdetix.intercom.eula.EulaActivity;
import com.galdetix.intercom.home.HomeActivity;
import com.galdetix.intercom.login.LoginActivity;
import com.galdetix.intercom.privacypolicy.PrivacyPolicyActivity;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.log.C4Logger;
import com.galdetix.standin.LocalController;
import com.galdetix.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.Reason;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

/** The settings page of the home screen, from the app's start against the stand-ins, signed in and registered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {
    private StandIns standIns;
    private LocalController lan;
    private Activity home;
    /**
     * Taken once in setUp; the test that restarts the app reads its new user agent separately and
     * leaves this field on the first one.
     */
    private IntercomUserAgent userAgent;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
        lan = LocalController.start(standIns);
        home = StartDriver.start(standIns.home.account().get("userName").getAsString(),
                standIns.home.account().get("password").getAsString(), screen -> { });
        // A signed-in start must land on HomeActivity, since the settings button is found there.
        assertTrue(home instanceof HomeActivity);
        // Waits until this user agent's registration state is ok.
        userAgent = IntercomApplication.from(home).getApplicationComponent().userAgent();
        awaitRegistration(userAgent);
        // Robolectric's ShadowMediaPlayer needs media info for each data source; this provider
        // gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home.findViewById(R.id.button_settings).performClick();
        // The settings list view exists only after the tap, so the row helpers are used only after
        // this wait.
        AppHost.waitFor(() -> home.findViewById(R.id.settings_list) != null);
    }

    @After
    public void tearDown() throws Exception {
        try {
            AppHost.shutDown();
        } finally {
            // lan is null only when LocalController.start threw in setUp; standIns is still
            // stopped.
            if (lan != null) {
                lan.stop();
            }
            standIns.stop();
        }
    }

    @Test
    public void doNotDisturbMakesAnIncomingCallAMissedCall() throws Exception {
        // The switch sits inside the do-not-disturb row and turns the setting on.
        row(R.string.settings_do_not_disturb).findViewById(R.id.setting_switch).performClick();
        IntercomProjectClient projectClient = IntercomApplication.from(home).getSystemComponent().intercomProjectClient();
        // With the station list loaded, the caller "Kitchen" from the SIP header must show under
        // its list name, "Kitchen Touchscreen".
        AppHost.waitFor(() -> !projectClient.subscribeIntercomList().blockingFirst().isEmpty()); // the stations that may call

        LinphoneCore.running().receiveCall("\"Kitchen\" <sip:kitchen@sip.home.example>", null, Collections.emptyMap());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Do-not-disturb leaves this notification as the first one posted.
        Notification missed = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.missed_call_from, "Kitchen Touchscreen"),
                missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void startCallsWithVideoMakesTheNextCallSendVideo() throws Exception {
        row(R.string.settings_start_calls).performClick();
        // Each radio button applies at once: audio clears auto send video and video sets it.
        row(R.string.settings_start_calls_audio).findViewById(R.id.setting_radio_button).performClick();
        assertFalse(userAgent.isAutoSendVideoEnabled());
        row(R.string.settings_start_calls_video).findViewById(R.id.setting_radio_button).performClick();
        assertTrue(userAgent.isAutoSendVideoEnabled());
        home.findViewById(R.id.image_view_left).performClick();
        // After going back, the start-calls row shows the chosen option as its value.
        assertEquals(home.getString(R.string.settings_start_calls_video), settingText(R.string.settings_start_calls));
    }

    @Test
    public void videoQualityRingtoneAndLogLevelChoicesAreKeptAndApplied() throws Exception {
        row(R.string.settings_video_quality).performClick();
        row(R.string.settings_video_quality_low).findViewById(R.id.setting_radio_button).performClick();
        // The low quality choice maps to VIDEO_SIZE_LOW on the user agent straight away.
        assertEquals(C4VideoParameters.VIDEO_SIZE_LOW, userAgent.getPreferredVideoParameters());
        home.findViewById(R.id.image_view_left).performClick();
        row(R.string.settings_ringtone).performClick();
        // Ringtones are listed by display name; "Doorbell" maps to the file name
        // "ringtone_doorbell".
        row("Doorbell").findViewById(R.id.setting_radio_button).performClick();
        assertEquals("ringtone_doorbell", userAgent.getCurrentRingtone().getFilename());
        home.findViewById(R.id.image_view_left).performClick();
        row(R.string.settings_log_level).performClick();
        row("DEBUG").findViewById(R.id.setting_radio_button).performClick();

        // the app's next start registers a new user agent with the choices kept
        IntercomApplication application = IntercomApplication.from(home);
        // onCreate runs again on the same application and a new home is launched; the services it
        // starts build and register a new user agent.
        application.onCreate();
        home = AppHost.launch();
        AppHost.runStartedServices();
        IntercomUserAgent next = application.getApplicationComponent().userAgent();
        awaitRegistration(next);
        assertEquals(C4VideoParameters.VIDEO_SIZE_LOW, next.getPreferredVideoParameters());
        assertEquals("ringtone_doorbell", next.getCurrentRingtone().getFilename());
        // The DEBUG choice still holds after the restart, so the logger reports itself enabled.
        assertTrue(C4Logger.get().isEnabledObservable().blockingFirst());
    }

    @Test
    public void callHistoryListsTheCallsMade() throws Exception {
        // An outgoing call that the far end declines still leaves one call log entry, which the
        // history page lists.
        userAgent.getC4CallManager().startCall("garage@sip.home.example", "Garage Station", false);
        LinphoneCall call = LinphoneCore.running().getCalls()[0];
        call.remoteDecline(Reason.Declined);
        AppHost.waitFor(() -> userAgent.getCallLogs().size() == 1);

        row(R.string.settings_call_history).performClick();
        View entry = row("Garage Station");
        // The entry's subtitle marks the call's direction.
        assertTrue(((TextView) entry.findViewById(R.id.subtitle_text)).getText().toString().contains("outgoing"));
    }

    @Test
    public void accountControllerAndDirectorVersionShowTheStandInsValues() throws Exception {
        assertEquals(standIns.home.account().get("name").getAsString(), settingText(R.string.settings_account_name));
        assertEquals(standIns.home.account().get("userName").getAsString(), settingText(R.string.settings_email));
        assertEquals(standIns.home.account().get("controllerCommonName").getAsString(), settingText(R.string.settings_controller));
        // Each value comes from the StandIns' account or controller JSON, so the page shows what
        // the cloud and controller report.
        assertEquals(standIns.home.controller().get("version").getAsString(), settingText(R.string.settings_director_version));
    }

    @Test
    public void resetGatewaySendsTheControllerCommand() throws Exception {
        // The gateway is first marked Offline; resetting must change it to Registered on the
        // controller.
        standIns.home.controller().addProperty("gatewayStatus", "Offline");
        row(R.string.settings_gateway_status).performClick();
        row(R.string.settings_reset_gateway).performClick();
        AppHost.waitFor(() -> standIns.home.controller().get("gatewayStatus").getAsString().equals("Registered"));
    }

    @Test
    public void viewLogsListsLogEntries() throws Exception {
        // DEBUG is chosen before the log viewer opens; the wait below needs at least one entry.
        row(R.string.settings_log_level).performClick();
        row("DEBUG").findViewById(R.id.setting_radio_button).performClick();
        home.findViewById(R.id.image_view_left).performClick();
        row(R.string.settings_view_logs).performClick();

        // The LogViewer is taken as the parent of the recycler view in the latest dialog.
        LogViewer viewer = (LogViewer) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view).getParent();
        RecyclerView entries = (RecyclerView) viewer.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> entries.getVisibility() == View.VISIBLE && entries.getChildCount() > 0);
        // The dialog is dismissed so that it does not stay open at teardown.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void licenceAgreementAndPrivacyPolicyOpenTheirScreens() throws Exception {
        row(R.string.license_agreement).performClick();
        // AppHost.follow returns the activity that home started, which must be the licence screen
        // and then the privacy screen.
        assertTrue(AppHost.follow(home) instanceof EulaActivity);
        row(R.string.settings_privacy_policy).performClick();
        assertTrue(AppHost.follow(home) instanceof PrivacyPolicyActivity);
    }

    @Test
    public void signOutUnregistersSipAndPushAndReturnsToSignIn() throws Exception {
        IntercomApplication application = IntercomApplication.from(home);
        com.galdetix.core.system.System system = application.getApplicationComponent().provider().getSelectedSystem();
        // A push registration is made with the session's token, so there is one for sign-out to
        // remove.
        application.getApplicationComponent().webServices().register(system.authToken.token, "phone-uuid", "push-token");
        assertFalse(standIns.cloud.registrations().isEmpty());

        home.findViewById(R.id.button_sign_out).performClick();
        // Sign-out finishes home and opens the sign-in screen.
        AppHost.waitFor(() -> home.isFinishing());
        assertTrue(AppHost.follow(home) instanceof LoginActivity);
        // The first user agent is unregistered and the system component is gone.
        assertFalse(userAgent.isRegistered());
        assertFalse(application.hasSystemComponent());
        // Removing the cloud's push registration is waited for on its own, since it does not have
        // to be done when home finishes.
        AppHost.waitFor(() -> standIns.cloud.registrations().isEmpty());
    }

    private static void awaitRegistration(IntercomUserAgent userAgent) throws InterruptedException {
        AppHost.waitFor(() -> userAgent.getC4RegistrationManager().getCurrentRegistrationState() == C4RegistrationState.ok);
    }

    /** The settings row with the title, once it shows. */
    private View row(int titleId) throws InterruptedException {
        return row(home.getString(titleId));
    }

    private View row(String title) throws InterruptedException {
        // The RecyclerView inside the settings list; rows outside its visible children are never
        // found.
        RecyclerView list = ((C4ListView) home.findViewById(R.id.settings_list)).getRecyclerView();
        View[] found = new View[1];
        // The loop polls until a visible child's title_text equals the title exactly; the one-slot
        // array carries the match out of the lambda.
        AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView titleText = (TextView) list.getChildAt(i).findViewById(R.id.title_text);
                // Children without a title_text view are skipped.
                if (titleText != null && title.equals(titleText.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The value the settings row with the title shows. */
    private String settingText(int titleId) throws InterruptedException {
        TextView setting = (TextView) row(titleId).findViewById(R.id.setting_text);
        // Fails when the row has no setting_text view, instead of throwing a NullPointerException.
        assertNotNull(setting);
        return setting.getText().toString();
    }
}
