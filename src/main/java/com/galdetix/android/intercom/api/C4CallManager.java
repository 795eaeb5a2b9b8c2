/*
 * Wraps a LinphoneCore to place, accept, decline and end SIP intercom calls, and turns the core's
 * call-state callbacks into C4CallListener events and RxJava streams. After startListening
 * registers callStateListener and a phone-state receiver, each state change passes through
 * callState. That method declines or early-accepts incoming calls, starts and stops ringing, sets
 * audio mode, focus and routing, and notifies listeners. Toggling the local camera sends a
 * plain-text INFO message to the peer, and the peer's messages arrive in infoReceived, which
 * updates the remote-camera stream and starts or stops a per-second bandwidth monitor that feeds
 * bandwidthStateObservable. The flags isRinging and isAudioFocused and the incomingCall field are
 * shared across these paths.
 */
package com.galdetix.android.intercom.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.galdetix.log.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.linphone.core.CallDirection;
import org.linphone.core.ErrorInfo;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;
import org.linphone.mediastream.Version;
import org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration;

public class C4CallManager {

    private static final String TAG = "C4CallManager";
    private static final String REGULAR_CALL = "Regular";
    /**
     * Session name set on outgoing monitor calls by startCall and compared by isMonitoringCall.
     */
    private static final String MONITORING_CALL = "Monitoring";
    /**
     * Display name that marks a call as forking; isForkingCall compares the To display name, or
     * the From one when To has none, against it.
     */
    private static final String FORKING_CALL = "Forking";
    private static final String EXTERNAL_CALL = "External";
    /**
     * For a forking call, startCall turns on audio multicast only when the user part of the
     * address equals this value exactly.
     */
    public static final String CUSTOM_CALL_GROUP = "C0nTr0L4_HIdDeN_gROup";

    /**
     * Bodies of the text/plain INFO message that enableCamera sends; infoReceived treats only an
     * exact VIDEO_ENABLED body as camera on, so any other body counts as off.
     */
    private static final String VIDEO_ENABLED = "video_enabled";
    private static final String VIDEO_DISABLED = "video_disabled";

    /**
     * Result of getEarlyMediaType; none covers both a missing header and a value other than
     * sendvideo or sendaudio.
     */
    public enum C4EarlyMediaType {none, audio, video};
    /**
     * Header read from the caller's remote params; isEarlyMedia checks only whether it is present,
     * getEarlyMediaType checks its value.
     */
    protected static final String HEADER_EARLY_MEDIA_IDENTIFIER = "X-Early-Media";
    protected static final String HEADER_LOCAL_EARLY_MEDIA_IDENTIFIER = "X-Local-Early-Media";
    protected static final String HEADER_GROUP_IDENTIFIER = "X-C4-Group";
    protected static final String HEADER_C4_CONTROLLER_COMMON_NAME = "X-C4-Controller-Common-Name";
    /**
     * startCall sets this header to the text "true" or "false"; acceptCall sets the accept header
     * below the same way.
     */
    protected static final String HEADER_C4_START_WITH_VIDEO = "X-C4-Start-With-Video";
    protected static final String HEADER_C4_ACCEPT_WITH_VIDEO = "X-C4-Accept-With-Video";



    /**
     * When set, incoming calls that are not forking are typed as monitor, and monitor calls do not
     * ring.
     */
    private boolean monitorMode;
    /**
     * Only suppresses ringing in callState; it does not accept calls by itself.
     */
    private boolean autoAnswerMode;
    /**
     * Incoming calls are declined with DoNotDisturb while this is set, unless a GSM call is
     * active, which gives Busy instead.
     */
    private boolean isDndMode;
    /**
     * Set at the end of startRinging and cleared by stopRinging; a later state of the incoming
     * call stops ringing only while this is true.
     */
    private boolean isRinging;
    /**
     * Keeps requestAudioFocus from asking twice; cleared when focus is abandoned after the last
     * call ends and by autoDeclineCall.
     */
    private boolean isAudioFocused;
    /**
     * Starts true so wasCameraEnabled() reports true before the app has ever gone to the
     * background.
     */
    private boolean wasCameraEnabled;

    private float averageCallQuality;
    private float cameraWidth, cameraHeight;

    private String controllerCommonName;

    private List<Float> videoBandwidth;

    private final Context context;
    private final LinphoneCore linphoneCore;
    private final TelephonyManager telephonyManager;
    private final AudioManager audioManager;
    private final C4AudioRouteManager c4AudioRouteManager;
    private final Vibrator vibrator;
    /**
     * Set when an incoming call rings; cleared when a single call connects, when a call with the
     * same id is released, or by stopListening.
     */
    private C4Call incomingCall;
    private final C4Ringtone defaultRingtone;
    /**
     * startRinging reads this ringtone's filename, so it must be set before an incoming call
     * rings.
     */
    private C4Ringtone currentRingtone;
    /**
     * A HashSet, so adding the same listener twice still notifies it once per event.
     */
    private final Set<C4CallListener> callListeners;
    /**
     * A PublishSubject, so a subscriber sees only the low-bandwidth results emitted after it
     * subscribes.
     */
    private final PublishSubject<Boolean> bandwidthStateStream;
    /**
     * Replaced by a new BehaviorSubject when the current call is released, so a later subscriber
     * does not get the previous call's last camera state.
     */
    private Subject<Boolean> remoteCameraStateStream;
    /**
     * Emits whether the core reports zero calls, on Connected and on CallReleased; as a
     * BehaviorSubject it replays the latest value.
     */
    private Subject<Boolean> intercomStateStream;
    /**
     * Shared by playRingtone and startRinging; whichever creates it, stopRinging stops and
     * releases it.
     */
    private MediaPlayer ringerPlayer;
    /**
     * Pending 500 ms update that renegotiates a call with multicast off; disposed before a new one
     * is scheduled and on release.
     */
    private Disposable callStateDisposable;
    /**
     * Per-second bandwidth sampling subscription; at most one runs, since createBandwidthTimer
     * disposes the previous one first.
     */
    private Disposable lowBandwidthTimer;
    private Disposable callQualityTimer;

    /**
     * Non-null exactly while the receiver is registered with the context.
     */
    private PhoneStateReceiver phoneStateReceiver;


    /**
     * Package-private. Gets the telephony, audio and vibrator services from the context and builds
     * the audio route manager. No callbacks arrive until startListening is called.
     */
    C4CallManager(final Context context, final LinphoneCore linphoneCore) {
        this.wasCameraEnabled = true;
        this.videoBandwidth = new ArrayList<>();
        this.context = context;
        this.linphoneCore = linphoneCore;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.c4AudioRouteManager = new C4AudioRouteManager(context, linphoneCore, audioManager);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.defaultRingtone = new C4Ringtone();
        this.defaultRingtone.setName("default");
        this.defaultRingtone.setFilename(Settings.System.DEFAULT_RINGTONE_URI.toString());
        this.callListeners = new HashSet<>();

        this.bandwidthStateStream = PublishSubject.create();
        this.remoteCameraStateStream = BehaviorSubject.create();
        this.intercomStateStream = BehaviorSubject.create();
    }


    public void setAutoAnswerMode(final boolean autoAnswer) {
        this.autoAnswerMode = autoAnswer;
    }

    public void setMonitorMode(final boolean monitorMode) {
        this.monitorMode = monitorMode;
    }



    /**
     * Removing before adding keeps repeated calls from registering the listener twice; the
     * receiver is created only on the first call or after stopListening.
     */
    public void startListening() {
        linphoneCore.removeListener(callStateListener);
        linphoneCore.addListener(callStateListener);
        if (phoneStateReceiver == null) {
            createPhoneStateReceiver();
        }
    }

    /**
     * Detaches from the core and unregisters the phone-state receiver; a later startListening
     * registers both again.
     */
    public void stopListening() {
        linphoneCore.removeListener(callStateListener);
        incomingCall = null;
        if (phoneStateReceiver != null) {
            context.unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    public void addListener(C4CallListener listener) {
        callListeners.add(listener);
    }

    public void removeListener(C4CallListener listener) {
        callListeners.remove(listener);
    }

    /**
     * hide() gives callers a read-only Observable, so only this class can push values.
     */
    public Observable<Boolean> bandwidthStateObservable() {
        return bandwidthStateStream.hide();
    }

    public Observable<Boolean> remoteCameraStateObservable() {
        return remoteCameraStateStream.hide();
    }

    public Observable<Boolean> intercomStateObservable() { return intercomStateStream.hide(); }

    public void setCurrentRingtone(C4Ringtone ringtone) {
        currentRingtone = ringtone;
    }

    public C4Ringtone getCurrentRingtone() {
        return currentRingtone;
    }

    public C4Ringtone getDefaultRingtone() {
        return defaultRingtone;
    }

    /**
     * Plays a ringtone once, for example as a preview. Any existing player is stopped and released
     * first, including one started by startRinging.
     */
    public void playRingtone(C4Ringtone ringtone) {

        if (ringerPlayer != null) {
            ringerPlayer.stop();
            ringerPlayer.reset();
            ringerPlayer.release();
            ringerPlayer = null;
        }


        // A content URI is played directly; any other filename is looked up as a raw resource
        // name, and getIdentifier returns 0 when none matches, which leaves the player null.
        if (ringtone.getFilename().startsWith("content://")) {
            ringerPlayer = MediaPlayer.create(context, Uri.parse(ringtone.getFilename()));
        } else {
            int resource = context.getResources().getIdentifier(ringtone.getFilename(), "raw", context.getPackageName());
            ringerPlayer = resource != 0 ? MediaPlayer.create(context, resource) : null;
        }
        if (ringerPlayer == null) {
            Log.error(TAG, "Cannot play ringtone.");
            return;
        }
        ringerPlayer.setLooping(false);
        // On completion stopRinging releases the player, cancels any vibration and clears
        // isRinging.
        ringerPlayer.setOnCompletionListener(mediaPlayer -> stopRinging());
        ringerPlayer.start();
    }

    public void stopRingtone() {
        stopRinging();
    }

    /**
     * Both ringing and off-hook count as being in a GSM call.
     */
    public boolean isInGSMCall() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public C4Call getIncomingCall() {
        return incomingCall;
    }

    /**
     * Wraps the core's current call in a new C4Call on every invocation; returns null when there
     * is none.
     */
    public C4Call getCurrentCall() {
        LinphoneCall linphoneCall = linphoneCore.getCurrentCall();
        C4Call call = null;
        if (linphoneCall != null) {
            call = new C4Call(linphoneCall);
        }
        return call;
    }

    public List<C4Call> getCalls() {
        List<C4Call> calls = new ArrayList<>();
        for (LinphoneCall linphoneCall : linphoneCore.getCalls()) {
            calls.add(new C4Call(linphoneCall));
        }
        return calls;
    }

    /**
     * Starts a regular call with video as the default.
     */
    public C4Call startCall(String address, String name) throws C4CallException {
        return startCall(address, name, true);
    }


    public C4Call startCall(String address, String name, boolean startWithVideo) throws C4CallException {
        return startCall(address, name, C4Call.C4CallType.regular, C4CallParameters.C4MediaDirection.sendReceive, C4CallParameters.C4MediaDirection.sendReceive, startWithVideo);
    }

    /**
     * resetCamera picks the video device before anything else. Params for a new outgoing call come
     * from createCallParams(null), and video is always enabled in them. The startWithVideo choice
     * reaches the peer only as a custom header. Returns null when the address cannot be
     * normalized, and wraps a LinphoneCoreException in a C4CallException that keeps the message
     * and cause.
     */
    public C4Call startCall(String sipAddress, String displayName, C4Call.C4CallType callType, C4CallParameters.C4MediaDirection audioDirection, C4CallParameters.C4MediaDirection videoDirection, boolean startWithVideo) throws C4CallException {
        LinphoneCall call;
        LinphoneCallParams callParams;

        resetCamera();

        callParams = linphoneCore.createCallParams(null);

        C4CallParameters params = new C4CallParameters(callParams);
        if (controllerCommonName != null) {
            params.addCustomHeader(HEADER_C4_CONTROLLER_COMMON_NAME, controllerCommonName);
        }
        params.addCustomHeader(HEADER_C4_START_WITH_VIDEO, Boolean.toString(startWithVideo));

        params.enableVideo(true);

        if (callType == C4Call.C4CallType.forking) {
            // Determine if this is a group call.
            Log.debug(TAG, "This is a group call to " + sipAddress);
            // The user part is everything before the first "@", e.g. "group@host" gives "group";
            // an address without "@" is used whole.
            String remoteUsername = sipAddress;
            if (sipAddress.contains("@")) {
                remoteUsername = sipAddress.substring(0, sipAddress.indexOf("@"));
            }
            boolean enableMulticast = remoteUsername.equals(CUSTOM_CALL_GROUP);
            // Multicast is set on both the params and the core; non-forking calls leave the core's
            // multicast setting as it was.
            params.enableAudioMulticast(enableMulticast);
            linphoneCore.enableAudioMulticast(enableMulticast);
        }

        if (callType == C4Call.C4CallType.monitor) {
            // Indicate it`s not a regular call.
            params.params.setSessionName(MONITORING_CALL);
        }

        try {
            // With a default proxy the address is normalized; a null result means it could not be
            // turned into a SIP URI.
            C4Address c4Address = getAddressFromString(sipAddress);
            if (c4Address == null) {
                Log.error(TAG, "Unable to start call to: (" +sipAddress + "). Invalid SIP address");
                return null;
            } else {
                c4Address.setDisplayName(displayName);
                call = linphoneCore.inviteAddressWithParams(c4Address.linphoneAddress, params.params);
            }
        } catch (LinphoneCoreException e) {
            Log.error(TAG, "Error initiating call. " + e);
            e.printStackTrace();
            throw new C4CallException(e.getMessage(), e.getCause());
        }
        // The type is set on the returned wrapper for the caller's use.
        C4Call c4Call = new C4Call(call);
        c4Call.setC4CallType(callType);
        return c4Call;
    }

    /**
     * Accepts with audio and video both send-receive and tells the caller that video is accepted.
     */
    public void acceptCall(C4Call call) throws C4CallException {
        acceptCall(call, C4CallParameters.C4MediaDirection.sendReceive, C4CallParameters.C4MediaDirection.sendReceive, true);
    }

    public void acceptCall(C4Call call, boolean acceptWithVideo) throws C4CallException {
        acceptCall(call, C4CallParameters.C4MediaDirection.sendReceive, C4CallParameters.C4MediaDirection.sendReceive, acceptWithVideo);
    }

    /**
     * resetCamera runs first, as in startCall. Params are created from the incoming call so they
     * start from its settings, then the accept-with-video header and media directions are applied.
     * A LinphoneCoreException is rethrown as a C4CallException.
     */
    public void acceptCall(C4Call call, C4CallParameters.C4MediaDirection audioDirection, C4CallParameters.C4MediaDirection videoDirection, boolean acceptWithVideo) throws C4CallException {
        C4CallParameters c4CallParameters;
        LinphoneCallParams params;

        resetCamera();


        params = linphoneCore.createCallParams(call.call);
        c4CallParameters = new C4CallParameters(params);
        c4CallParameters.addCustomHeader(HEADER_C4_ACCEPT_WITH_VIDEO, Boolean.toString(acceptWithVideo));


        // Video is enabled unless its direction is none.
        c4CallParameters.enableVideo(videoDirection != C4CallParameters.C4MediaDirection.none);
        c4CallParameters.setAudioDirection(audioDirection);
        c4CallParameters.setVideoDirection(videoDirection);

        try {
            linphoneCore.acceptCallWithParams(call.call, c4CallParameters.params);
        } catch (LinphoneCoreException e) {
            Log.error(TAG, "Could not accept call." + e);
            e.printStackTrace();
            throw new C4CallException(e.getMessage(), e.getCause());
        }
    }

    public void pauseCall(C4Call call) {
        linphoneCore.pauseCall(call.call);
    }

    public void resumeCall(C4Call call) {
        linphoneCore.resumeCall(call.call);
    }

    /**
     * Mutes or unmutes the core's microphone, which applies to every call, not one call.
     */
    public void muteCall(boolean isMuted) {
        linphoneCore.muteMic(isMuted);
    }

    public boolean isCallMuted() {
        return linphoneCore.isMicMuted();
    }

    /**
     * Records the camera state before turning it off, so the app can restore it later through
     * wasCameraEnabled(). Calling it twice in a row records false the second time, because the
     * first call already turned the camera off.
     */
    public void disableCameraForBackgroundState() {
        wasCameraEnabled = isCameraEnabled();
        enableCamera(false);
    }

    /**
     * Does nothing without a current call. The INFO message goes out before the local camera is
     * toggled; the peer's infoReceived uses its body to update its remote-camera stream and to
     * start or stop its bandwidth monitor.
     */
    public void enableCamera(final boolean enable) {
        if (linphoneCore.getCurrentCall() != null) {
            final LinphoneCall call = linphoneCore.getCurrentCall();


            LinphoneInfoMessage message = linphoneCore.createInfoMessage();
            message.setContent(LinphoneCoreFactory.instance()
                    .createLinphoneContent("text", "plain", enable ? VIDEO_ENABLED : VIDEO_DISABLED));
            call.sendInfoMessage(message);

            call.enableCamera(enable);
        }
    }

    /**
     * False when there is no current call.
     */
    public boolean isCameraEnabled() {
        return linphoneCore.getCurrentCall() != null && linphoneCore.getCurrentCall().cameraEnabled();
    }

    public boolean wasCameraEnabled() {
        return wasCameraEnabled;
    }

    public void endCall(C4Call c4Call) {
        linphoneCore.terminateCall(c4Call.call);
    }

    /**
     * Declines with Reason.Declined; this is the user's rejection, unlike autoDeclineCall, which
     * passes Busy or DoNotDisturb.
     */
    public void rejectCall(C4Call c4Call) {
        Log.debug(TAG, "Decline call.");
        linphoneCore.declineCall(c4Call.call, Reason.Declined);
    }

    public void setDndMode(boolean dndMode) {
        isDndMode = dndMode;
    }

    /**
     * The remote view shows the peer's video and the local view shows the camera preview.
     */
    public void setVideoWindows(TextureView remote, TextureView local) {
        linphoneCore.setVideoWindow(remote);
        linphoneCore.setPreviewWindow(local);
    }

    public void clearVideoWindows() {
        linphoneCore.setVideoWindow(null);
        linphoneCore.setPreviewWindow(null);
    }

    /**
     * Package-private and registered with the core by startListening; both callbacks read and
     * update the manager's shared fields.
     */
    final LinphoneCoreListenerBase callStateListener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall linphoneCall, LinphoneCall.State state, String message) {
            // The call id is only used for logging and falls back to a fixed text when the call
            // log or its id is missing.
            final String callId = linphoneCall.getCallLog() != null &&
                    linphoneCall.getCallLog().getCallId() != null ? linphoneCall.getCallLog().getCallId()
                    : "Unknown Call Id";

            Log.debug(TAG, "Call state: " + state + "(" + message + ") <" + callId + ">");
            boolean isGSMCall = telephonyManager != null &&
                    telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

            // Only IncomingReceived is auto-declined. With DND on and a GSM call active, the
            // reason is Busy, because the GSM check is made first.
            if ((isDndMode || isGSMCall) && (state == LinphoneCall.State.IncomingReceived)) {
                Reason reason = isGSMCall ? Reason.Busy : Reason.DoNotDisturb;
                autoDeclineCall(linphoneCall, reason);
            } else {

                final C4Call c4Call = new C4Call(linphoneCall);

                // Forking and early-media calls are accepted as early media straight away, so they
                // neither ring nor reach callIncoming.
                if ((state == LinphoneCall.State.IncomingReceived) &&
                        (isForkingCall(linphoneCall) || isEarlyMedia(linphoneCall))) {
                    acceptEarlyMediaCall(linphoneCall);
                } else if (state == LinphoneCall.State.IncomingReceived ||
                        state == LinphoneCall.State.CallIncomingEarlyMedia) {
                    // Only handled while the number of calls is within the core's limit.
                    if (linphoneCore.getCallsNb() > 0 && linphoneCore.getCallsNb() <= linphoneCore.getMaxCalls()) {
                        incomingCall = c4Call;
                        C4Call.C4CallType c4CallType = getCallType(incomingCall.call);
                        c4Call.setC4CallType(c4CallType);
                        // Rings only for the single call, not in auto-answer, and not for forking
                        // or monitor types. With monitorMode on, a normal incoming call is typed
                        // monitor, so it does not ring, but listeners still get callIncoming.
                        if (linphoneCore.getCallsNb() <= 1 && !autoAnswerMode && c4CallType != C4Call.C4CallType.forking && c4CallType != C4Call.C4CallType.monitor) {
                            Log.debug(TAG, "Start ringing.");
                            startRinging();
                        }
                        for (C4CallListener l : callListeners) {
                            l.callIncoming(incomingCall);
                        }
                    }
                } else if (incomingCall != null && c4Call.call == incomingCall.call &&
                        isRinging) {
                    stopRinging();
                }


                // Outgoing calls set up audio as soon as they start; incoming calls do it at
                // Connected.
                if (state == LinphoneCall.State.OutgoingInit) {
                    setAudioManagerInCallMode();
                    requestAudioFocus(AudioManager.STREAM_VOICE_CALL);
                    c4AudioRouteManager.routeAudio();
                }

                else if (state == LinphoneCall.State.Connected) {
                    // Emits whether the core reports zero calls at this point.
                    intercomStateStream.onNext(linphoneCore.getCallsNb() == 0);
                    // Listeners hear callConnected only when this is the only call; with two or
                    // more calls no callConnected is sent.
                    if (linphoneCore.getCallsNb() == 1) {
                        incomingCall = null;
                        if (c4Call.getCallDirection() == C4Call.C4CallDirection.incoming) {
                            setAudioManagerInCallMode();
                            requestAudioFocus(AudioManager.STREAM_VOICE_CALL);
                            c4AudioRouteManager.routeAudio();
                        }
                        for (C4CallListener l : callListeners) {
                            l.callConnected(c4Call);
                        }
                    }

                } else if (state == LinphoneCall.State.StreamsRunning) {
                    c4AudioRouteManager.routeAudio();
                    setAudioManagerInCallMode();

                    // The call direction decides which of C4Call's two video flags is checked
                    // before the bandwidth monitor starts for this call.
                    if (c4Call.getCallDirection() == C4Call.C4CallDirection.incoming ? c4Call.callStartedWithVideo() : c4Call.callAnsweredWithVideo()) {
                        createBandwidthTimer(c4Call);
                    }

                    // Once streams run, a multicast call is renegotiated with audio and video
                    // multicast off. The update runs 500 ms later on the main thread, and
                    // disposing the earlier pending update means only the latest one runs.
                    if (c4Call.getCallParameters().isMulticastEnabled()) {
                        Log.debug(TAG, "Disabling multicast");
                        C4CallParameters callParams = new C4CallParameters(linphoneCore.createCallParams(c4Call.call));
                        callParams.enableAudioMulticast(false);
                        callParams.enableVideoMulticast(false);
                        linphoneCore.enableAudioMulticast(false);
                        linphoneCore.enableVideoMulticast(false);
                        if (callStateDisposable != null) {
                            callStateDisposable.dispose();
                        }
                        callStateDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(next -> linphoneCore.updateCall(c4Call.call, callParams.params));
                    }

                } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
                    // Audio focus and mode are reset only after the last call ends. The mode goes
                    // back to normal and Bluetooth SCO is turned off only when the phone is idle,
                    // so an active GSM call keeps its audio mode.
                    if (linphoneCore.getCallsNb() == 0) {
                        // Give up audio focus.
                        if (isAudioFocused) {
                            audioManager.abandonAudioFocus(null);
                            isAudioFocused = false;
                        }
                        if (telephonyManager != null &&
                                telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            c4AudioRouteManager.disableBluetoothSco();
                        }
                    }

                    // Each listener gets exactly one of four callbacks, chosen in this order:
                    // error, declined, GSM interruption, then plain end.
                    for (C4CallListener l : callListeners) {
                        if (state == LinphoneCall.State.Error) {
                            Log.error(TAG, constructError(c4Call.call));
                            l.callError(c4Call);
                        } else if (c4Call.getCallStatus() != null && c4Call.getCallStatus() == C4Call.C4CallStatus.declined) {
                            l.callDeclined(c4Call);
                        } else if (isGSMCall) {
                            l.callInterrupted(c4Call);
                        } else {
                            l.callEnded(c4Call);
                        }
                    }
                }
                else if (state == LinphoneCall.State.CallReleased) {
                    intercomStateStream.onNext(linphoneCore.getCallsNb() == 0);
                    // The remote-camera subject is replaced only when the released call has the
                    // same id as the core's current call.
                    if (getCurrentCall() != null && getCurrentCall().getCallId().equals(c4Call.getCallId())) {
                        remoteCameraStateStream = BehaviorSubject.create();
                    }

                    if (incomingCall != null && incomingCall.getCallId().equals(c4Call.getCallId())) {
                        incomingCall = null;
                    }

                    // Stops bandwidth sampling and any pending multicast update, and switches core
                    // multicast off before listeners hear callReleased.
                    if (lowBandwidthTimer != null) {
                        lowBandwidthTimer.dispose();
                    }
                    lowBandwidthTimer = null;

                    if (callStateDisposable != null) {
                        callStateDisposable.dispose();
                    }
                    callStateDisposable = null;

                    linphoneCore.enableAudioMulticast(false);
                    linphoneCore.enableVideoMulticast(false);

                    for (C4CallListener listener : callListeners) {
                        listener.callReleased(c4Call);
                    }
                }
            }
        }

        @Override
        public void infoReceived(LinphoneCore lc, LinphoneCall call, LinphoneInfoMessage msg) {
            Log.debug(TAG, msg.getContent().getDataAsString());
            boolean cameraEnabled = msg.getContent().getDataAsString().equals(VIDEO_ENABLED);
            if (cameraEnabled) {
                createBandwidthTimer(new C4Call(call));
            } else {
                if (lowBandwidthTimer != null) {
                    lowBandwidthTimer.dispose();
                }
                lowBandwidthTimer = null;
            }
            remoteCameraStateStream.onNext(cameraEnabled);
        }
    };

    /**
     * A forking display name takes priority over monitorMode; otherwise monitorMode chooses
     * between monitor and regular.
     */
    private C4Call.C4CallType getCallType(LinphoneCall call) {
        C4Call.C4CallType c4CallType;
        if (isForkingCall(call)) {
            Log.debug(TAG, "Forking call");
            c4CallType = C4Call.C4CallType.forking;
        } else {
            Log.debug(TAG, "Standard call");
            c4CallType = monitorMode ? C4Call.C4CallType.monitor : C4Call.C4CallType.regular;
        }
        return c4CallType;
    }

    /**
     * X-Early-Media wins, and X-Local-Early-Media is used only when the first is null or empty.
     * For example, headers (null, "sendaudio") give audio, and ("other", "sendvideo") give none
     * because "other" is kept and matches no case. A null call or missing remote params give none.
     */
    private C4EarlyMediaType getEarlyMediaType(LinphoneCall call) {
        C4EarlyMediaType earlyMediaType = C4EarlyMediaType.none;
        if (call != null && call.getRemoteParams() != null) {
            String earlyMediaIndicator = call.getRemoteParams().getCustomHeader(HEADER_EARLY_MEDIA_IDENTIFIER);
            String localEarlyMedia = call.getRemoteParams().getCustomHeader(HEADER_LOCAL_EARLY_MEDIA_IDENTIFIER);

            if (TextUtils.isEmpty(earlyMediaIndicator)) {
                earlyMediaIndicator = localEarlyMedia;
            }

            if (!TextUtils.isEmpty(earlyMediaIndicator)) {
                switch(earlyMediaIndicator) {
                    case "sendvideo":
                        earlyMediaType = C4EarlyMediaType.video;
                        break;
                    case "sendaudio":
                        earlyMediaType = C4EarlyMediaType.audio;
                        break;
                }
            }
        }
        return earlyMediaType;
    }

    /**
     * Maps the display's Surface rotation constant to degrees, with any unknown value giving 0,
     * and passes it to the core, then updates the call. This only happens when the current call
     * has the camera on and video enabled.
     */
    private void setVideoOrientation(Context context) {
        C4Call c4Call = getCurrentCall();
        if (c4Call != null && c4Call.isCameraEnabled() && c4Call.getCallParameters().isVideoEnabled()) {
            int rotation = getRotation();
            int correctedRotation;
            switch(rotation) {
                case Surface.ROTATION_90:
                    correctedRotation = 90;
                    break;
                case Surface.ROTATION_270:
                    correctedRotation = 270;
                    break;
                case Surface.ROTATION_180:
                    correctedRotation = 180;
                    break;
                case Surface.ROTATION_0:
                default:
                    correctedRotation = 0;
                    break;
            }
            linphoneCore.setDeviceRotation(correctedRotation);
            linphoneCore.updateCall(c4Call.call, null);
        }
    }

    /**
     * Returns 0, the value of ROTATION_0, when no WindowManager is available.
     */
    private int getRotation() {
        int rotation = 0;
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        return rotation;
    }

    /**
     * The From display name is read only when the To name is null. So a To name of "Regular" with
     * a From name of "Forking" gives false.
     */
    private boolean isForkingCall(LinphoneCall call) {
        String value;
        value = call.getCallLog().getTo().getDisplayName();
        if (value == null) {
            value = call.getCallLog().getFrom().getDisplayName();
        }
        return FORKING_CALL.equals(value);
    }

    private boolean isMonitoringCall(LinphoneCall call) {
        // Incoming calls are judged by the caller's params and outgoing calls by the current
        // params.
        LinphoneCallParams params = call.getDirection() == CallDirection.Incoming ? call.getRemoteParams() : call.getCurrentParams();
        return MONITORING_CALL.equals(params.getSessionName());
    }

    /**
     * Checks only that either header is present, not its value. A header with an unknown value
     * still leads to acceptEarlyMediaCall, where getEarlyMediaType returns none and video is
     * enabled.
     */
    private boolean isEarlyMedia(LinphoneCall call) {
        String earlyMediaIndicator = call.getRemoteParams().getCustomHeader(HEADER_EARLY_MEDIA_IDENTIFIER);

        if (earlyMediaIndicator != null) {
            Log.debug(TAG, "Early Media: " + earlyMediaIndicator);
        }

        String localEarlyMedia = call.getRemoteParams().getCustomHeader(HEADER_LOCAL_EARLY_MEDIA_IDENTIFIER);
        if (localEarlyMedia != null) {
            Log.debug(TAG, "Local Early Media: " + localEarlyMedia);
        }

        return earlyMediaIndicator != null || localEarlyMedia != null;
    }

    /**
     * True when the group header is present, whatever its value.
     */
    private boolean isGroup(LinphoneCall call) {
        String groupFlag = call.getRemoteParams().getCustomHeader(HEADER_GROUP_IDENTIFIER);
        return groupFlag != null;
    }

    /**
     * Without a default proxy the string goes to C4Address as is. With one, phone numbers are
     * normalized as numbers before being turned into a SIP URI, and other strings are turned into
     * a URI directly. A null URI yields null, which startCall treats as an invalid address.
     */
    private C4Address getAddressFromString(String phoneNumber) throws LinphoneCoreException {
        LinphoneProxyConfig proxyConfig = linphoneCore.getDefaultProxyConfig();
        if (proxyConfig == null) {
            return new C4Address(phoneNumber);
        }
        LinphoneAddress linphoneAddress;
        if (proxyConfig.isPhoneNumber(phoneNumber)) {
            linphoneAddress = proxyConfig.normalizeSipUri(proxyConfig.normalizePhoneNumber(phoneNumber));
        } else {
            linphoneAddress = proxyConfig.normalizeSipUri(phoneNumber);
        }
        if (linphoneAddress == null) {
            return null;
        }
        return new C4Address(linphoneAddress);
    }

    /**
     * In silent mode this returns at once and isRinging stays false. Vibration runs in vibrate and
     * normal modes, and the ringtone plays only in normal mode.
     */
    private void startRinging() {

        // If phone is in silent, there is nothing to do.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Log.debug(TAG, "Phone is set to silent.");
            return;
        }

        c4AudioRouteManager.routeAudio();

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ||
                audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (vibrator != null) {
                Log.debug(TAG, "Start vibrating.");
                // Pattern values alternate off and on, starting with off: 0 ms off, 1000 on, 1000
                // off. Repeat index 1 loops from the 1000 ms on entry, giving one second on and
                // one second off until cancel().
                vibrator.vibrate(new long[]{0, 1000, 1000}, 1);
            }
        }

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // An existing player, such as a playRingtone preview, is left as is and only a warning
            // is logged.
            if (ringerPlayer == null) {
                Log.debug(TAG, "Start ringing.");
                requestAudioFocus(AudioManager.STREAM_RING);
                ringerPlayer = new MediaPlayer();
                ringerPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringerPlayer.setLooping(true);
                try {
                    AssetFileDescriptor afd = null;
                    if (currentRingtone.getFilename().startsWith("content://")) {
                        Log.debug(TAG, "Using default ringtone.");
                        ringerPlayer.setDataSource(context, Uri.parse(currentRingtone.getFilename()));
                    } else {
                        Log.debug(TAG, "Using custom ringtone.");
                        // getIdentifier returns 0 for an unknown name, and openRawResourceFd then
                        // throws Resources.NotFoundException, which the catch below logs.
                        int resourceId = context.getResources().getIdentifier(currentRingtone.getFilename(), "raw", context.getPackageName());
                        // Custom ringtones are raw resources, played through their file descriptor.
                        afd = context.getResources().openRawResourceFd(resourceId);
                        if (afd == null) {
                            Log.error(TAG, "Cannot set ringtone.");
                            return;
                        }
                        ringerPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                    }
                    ringerPlayer.setOnPreparedListener(MediaPlayer::start);
                    // prepare() is synchronous, and the prepared listener then starts looping
                    // playback.
                    ringerPlayer.prepare();
                } catch (IOException | Resources.NotFoundException e) {
                    Log.error(TAG, "Cannot set ringtone. " + e);
                }
            } else {
                Log.warn(TAG, "Already ringing.");
            }
        }
        // Reached after a caught exception too, so isRinging can be true with no sound while
        // vibration runs.
        isRinging = true;
    }

    /**
     * Releases whichever player exists, including a preview from playRingtone, cancels vibration
     * and clears isRinging.
     */
    private void stopRinging() {
        if (ringerPlayer != null) {
            Log.debug(TAG, "Stop Ringing.");
            ringerPlayer.stop();
            ringerPlayer.reset();
            ringerPlayer.release();
            ringerPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        isRinging = false;
    }

    private void setAudioManagerInCallMode() {
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    private void requestAudioFocus(int stream) {
        if (!isAudioFocused) {
            // Asks for transient focus with no focus-change listener. A denied request leaves the
            // flag false, so the next call asks again.
            int res = audioManager.requestAudioFocus(null, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Log.debug(TAG, "Audio focus requested: " + (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "Granted" : "Denied"));
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAudioFocused = true;
            }
        }
    }

    private void autoDeclineCall(LinphoneCall call, Reason reason) {
        // Clearing the flag lets the next requestAudioFocus ask again; the call is then declined
        // with the given reason.
        isAudioFocused = false;
        linphoneCore.declineCall(call, reason);
    }

    /**
     * Accepts early media as receive-only video with no audio. Video and the camera are enabled
     * unless the type is audio, so a none type keeps them on.
     */
    private void acceptEarlyMediaCall(LinphoneCall call) {

        C4CallParameters params = new C4CallParameters(linphoneCore.createCallParams(call));
        C4EarlyMediaType earlyMediaType = getEarlyMediaType(call);
        params.enableVideo(earlyMediaType != C4EarlyMediaType.audio);
        params.setVideoDirection(C4CallParameters.C4MediaDirection.receiveOnly);
        params.setAudioDirection(C4CallParameters.C4MediaDirection.none);

        linphoneCore.acceptEarlyMediaWithParams(call, params.params);
        call.enableCamera(earlyMediaType != C4EarlyMediaType.audio);
    }

    /**
     * Builds text such as "Call error (Declined) <warnings> <phrase>". The reason part appears
     * only when a reason exists, and warnings and phrase appear only when error info has them.
     * With error info but no warnings there are two spaces before the phrase.
     */
    private String constructError(LinphoneCall call) {
        final StringBuilder sb = new StringBuilder("Call error");
        final Reason reason = call.getReason();
        final ErrorInfo errorInfo = call.getErrorInfo();
        if (reason != null) {
            sb.append(" (");
            sb.append(call.getReason());
            sb.append(")");
        }
        if (errorInfo != null) {
            sb.append(" ");
            if (errorInfo.getWarnings() != null) {
                sb.append(errorInfo.getWarnings());
            }
            if (errorInfo.getPhrase() != null) {
                sb.append(" ");
                sb.append(call.getErrorInfo().getPhrase());
            }
        }
        return sb.toString();
    }

    /**
     * Listens for phone-state broadcasts; stopListening unregisters this receiver.
     */
    private void createPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        context.registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * Samples the call's download bandwidth every second on the main thread and drops negative
     * values, which mean no stats. buffer(5, 1) then emits a sliding window of the last five
     * samples for each new sample once five exist. isLowBandwidth turns each window into true or
     * false on bandwidthStateStream.
     */
    private void createBandwidthTimer(C4Call c4Call) {
        if (lowBandwidthTimer != null) {
            lowBandwidthTimer.dispose();
        }

        lowBandwidthTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> getImmediateBandwidth(c4Call))
                .filter(downloadBandwidth -> downloadBandwidth >= 0.0f)
                .buffer(5, 1)
                .flatMap(this::isLowBandwidth)
                .subscribe(bandwidthStateStream::onNext);
    }

    /**
     * Returns -1 as a marker when the call or its video stats are missing; the timer's filter
     * drops it.
     */
    private float getImmediateBandwidth(C4Call c4Call) {
        if (c4Call.call != null && c4Call.call.getVideoStats() != null) {
            return c4Call.call.getVideoStats().getDownloadBandwidth();
        } else {
            return -1.0f;
        }
    }

    /**
     * Averages the window. For example, [80, 90, 100, 110, 120] averages 100 and gives false,
     * while [50, 60, 70, 80, 90] averages 70, logs a warning with the newest sample and gives
     * true.
     */
    private Observable<Boolean> isLowBandwidth(List<Float> currentBandwidth) {
        return Observable.fromIterable(currentBandwidth)
                .reduce((sum, bandwidth) -> sum + bandwidth)
                .map(sum -> sum / currentBandwidth.size())
                .toObservable()
                .doOnNext(f -> {
                    if (f < 100.0f) {
                        final String message = "Experiencing a poor connection. Current bandwidth = " + currentBandwidth.get(4) + ", Average bandwidth = " + String.valueOf(f);
                        Log.warn(TAG, message);
                    }
                })
                .map(f -> f < 100.0f);
    }

    /**
     * Ends the current intercom call when the phone goes off-hook; ringing and idle broadcasts
     * only log. At the resulting CallEnd, listeners get callInterrupted if the telephony state is
     * still not idle.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        private final PublishSubject<Boolean> callStateStream = PublishSubject.create();

        public Observable<Boolean> callStateObservable() {
            return callStateStream.hide();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String newState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.debug(TAG, "Phone state changed to " + newState);
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(newState)) {

                    C4Call c4Call = getCurrentCall();
                    if (c4Call != null) {
                        Log.warn(TAG, "Ending intercom call.");
                        endCall(c4Call);
                    }
                }
            }
        }
    }

    /**
     * True only when both audio and video multicast are enabled on the core.
     */
    private boolean isMulticastEnabled() {
        return linphoneCore.audioMulticastEnabled() && linphoneCore.videoMulticastEnabled();
    }

    /**
     * Package-private. A non-null name is sent as a header on each outgoing call started
     * afterwards.
     */
    void setControllerCommonName(String controllerCommonName) {
        this.controllerCommonName = controllerCommonName;
    }

    /**
     * Stops at the first match and leaves the video device unchanged if there is none. When video
     * is unsupported it only logs a warning.
     */
    private void resetCamera() {
        // Select the first camera that is not reported as front facing.
        if (Version.isVideoCapable() && linphoneCore.isVideoSupported()) {
            final AndroidCameraConfiguration.AndroidCamera[] cameras = AndroidCameraConfiguration.retrieveCameras();
            Log.debug(TAG, "Found " + cameras.length + " cameras.");
            search: for (AndroidCameraConfiguration.AndroidCamera androidCamera : cameras) {
                if (!androidCamera.frontFacing) {
                    Log.debug(TAG, "Found front facing camera with id of " + androidCamera.id);
                    linphoneCore.setVideoDevice(androidCamera.id);
                    break search;
                }
                Log.debug(TAG, "Found back facing camera with id of " + androidCamera.id);
            }
        } else {
            Log.warn(TAG, "Video is not supported.");
        }
    }


    /**
     * callIncoming fires for incoming calls that are not early-accepted, and callConnected only
     * while a single call exists. Each CallEnd or Error gives exactly one of callError,
     * callDeclined, callInterrupted or callEnded, and callReleased follows at CallReleased.
     */
    public interface C4CallListener {
        void callIncoming(C4Call call);
        void callConnected(C4Call call);
        void callEnded(C4Call call);
        void callInterrupted(C4Call call);
        void callError(C4Call call);
        void callReleased(C4Call call);
        void callDeclined(C4Call call);
    }
}
