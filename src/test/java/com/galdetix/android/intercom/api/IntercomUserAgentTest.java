/*
 * Tests the agent's registration and call flows. Each test starts from an agent that is
 * initialized, given a listener that records call events as short tags, and registered with one
 * TCP account, waiting until registration reports ok; each ends with shutdown. The tests drive
 * calls from this side or from the far end, wait with await while the main looper runs, and
 * compare the exact tag sequence, the current or incoming call, and the call log entry. Because
 * tags are compared as whole lists, an extra or reordered callback fails a test.
 */
package com.galdetix.android.intercom.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The SIP layer as the app drives it, with the far end acted through the Linphone stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntercomUserAgentTest {
    private static final String ACCOUNT = "phone@home.example";

    private final List<C4RegistrationState> registrations = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private IntercomUserAgent userAgent;

    @Before
    public void registerAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        userAgent = new IntercomUserAgent(context, IntercomUserAgent.C4DeviceType.mobile);
        userAgent.initialize();
        // The recorder is added before any call starts, so it sees every event of each test.
        userAgent.getC4CallManager().addListener(new Recorder());
        C4RegistrationManager registration = userAgent.getC4RegistrationManager();
        // Subscribed before the account exists, so the list also holds the first state, none,
        // followed by progress and ok.
        registration.registrationStateObservable().subscribe(registrations::add);
        assertTrue(registration.createAccount(ACCOUNT, "Phone", "token", "sip.home.example", "secret", true,
                C4Address.C4TransportType.tcp, false));
        registration.register(ACCOUNT);
        // If registration is not ok in time, await fails the setup and with it every test.
        await(() -> registration.getCurrentRegistrationState() == C4RegistrationState.ok);
    }

    @After
    public void shutdown() {
        userAgent.shutdown();
    }

    @Test
    public void registersTheAccount() {
        assertEquals(Arrays.asList(C4RegistrationState.none, C4RegistrationState.progress, C4RegistrationState.ok), registrations);
        // The third recorded state, ok, also reports where the registration is: remote here.
        assertEquals(IntercomUserAgent.C4Location.remote, registrations.get(2).getLocation());
        assertTrue(userAgent.isRegistered());
    }

    @Test
    public void placesACallTheFarEndAnswersThenHangsUp() throws Exception {
        C4CallManager calls = userAgent.getC4CallManager();
        C4Call call = calls.startCall("door@home.example", "Front Door", true);
        LinphoneCall farEnd = LinphoneCore.running().getCalls()[0];
        // The video flag passed to startCall reaches the far end as a custom header on its call.
        assertEquals("true", farEnd.getCurrentParams().getCustomHeader("X-C4-Start-With-Video"));
        farEnd.remoteRinging();
        // The far end answers with its own video header; connected arrives only after the looper
        // runs, hence the await.
        farEnd.remoteAnswer(Collections.singletonMap("X-C4-Accept-With-Video", "true"));
        await(() -> events.contains("connected"));
        assertEquals(call.getCallId(), calls.getCurrentCall().getCallId());
        assertEquals("Front Door", call.getCallerId());

        calls.muteCall(true);
        assertTrue(calls.isCallMuted());

        farEnd.remoteHangUp();
        await(() -> events.contains("released"));
        // No tag is recorded for ringing or mute, so a far-end hang-up yields exactly connected,
        // ended, released.
        assertEquals(Arrays.asList("connected", "ended", "released"), events);
        assertNull(calls.getCurrentCall());
        // The entry at index 0 is matched to this call by its id; its to-address has the sip:
        // scheme put in front of the dialled user and host.
        C4CallLog log = userAgent.getCallLogs().get(0);
        assertEquals(call.getCallId(), log.getCallId());
        assertEquals(C4Call.C4CallDirection.outgoing, log.getCallDirection());
        assertEquals(C4Call.C4CallStatus.success, log.getCallStatus());
        assertEquals("sip:door@home.example", log.getToAddress().getUri());
    }

    @Test
    public void endingACallGivesBackTheAudioFocus() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        C4CallManager calls = userAgent.getC4CallManager();
        C4Call call = calls.startCall("door@home.example", "Front Door", true);
        // Polls until the call has asked for audio focus, so focus is held before the call ends.
        await(() -> shadowOf(audio).getLastAudioFocusRequest() != null);
        // the shadow keeps only the listener last given up: leave another's there, so the call's own (none) shows
        audio.abandonAudioFocus(focusChange -> { });

        calls.endCall(call);
        await(() -> events.contains("released"));
        // Null means the call gave up its focus after the listener abandoned above.
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aRingtoneThatCannotBeOpenedIsNotPlayed() {
        C4Ringtone ringtone = new C4Ringtone();
        ringtone.setFilename("content://media/internal/audio/media/404");
        // There is no assertion: the test passes as long as playing a ringtone whose file cannot
        // be opened returns without throwing.
        userAgent.getC4CallManager().playRingtone(ringtone);
    }

    @Test
    public void anAddressThatDoesNotParseStartsNoCall() throws Exception {
        // This address is rejected: startCall returns null and the core holds zero calls.
        assertNull(userAgent.getC4CallManager().startCall("front door", "Front Door", true));
        assertEquals(0, LinphoneCore.running().getCalls().length);
    }

    @Test
    public void takesAnIncomingCallAndDeclinesIt() throws Exception {
        // The quoted display name becomes the caller id, and the header set to false means the
        // call did not start with video.
        LinphoneCore.running().receiveCall("\"Kitchen\" <sip:kitchen@home.example>", null,
                Collections.singletonMap("X-C4-Start-With-Video", "false"));
        await(() -> events.contains("incoming"));
        C4CallManager calls = userAgent.getC4CallManager();
        C4Call call = calls.getIncomingCall();
        assertEquals("Kitchen", call.getCallerId());
        assertFalse(call.callStartedWithVideo());

        calls.rejectCall(call);
        await(() -> events.contains("released"));
        // Rejecting yields declined rather than ended, then released, and the log records an
        // incoming, declined call.
        assertEquals(Arrays.asList("incoming", "declined", "released"), events);
        assertNull(calls.getIncomingCall());
        C4CallLog log = userAgent.getCallLogs().get(0);
        assertEquals(C4Call.C4CallDirection.incoming, log.getCallDirection());
        assertEquals(C4Call.C4CallStatus.declined, log.getCallStatus());
    }

    /** Lets the user agent's iterate timer run on the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep and a looper pass, roughly two seconds plus looper
        // time, before the final check fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Appends one tag per callback; interrupted and error are never expected here, so either one
     * would break the list comparisons.
     */
    private class Recorder implements C4CallManager.C4CallListener {
        @Override
        public void callIncoming(C4Call call) {
            events.add("incoming");
        }

        @Override
        public void callConnected(C4Call call) {
            events.add("connected");
        }

        @Override
        public void callEnded(C4Call call) {
            events.add("ended");
        }

        @Override
        public void callInterrupted(C4Call call) {
            events.add("interrupted");
        }

        @Override
        public void callError(C4Call call) {
            events.add("error");
        }

        @Override
        public void callReleased(C4Call call) {
            events.add("released");
        }

        @Override
        public void callDeclined(C4Call call) {
            events.add("declined");
        }
    }
}
