// Stand-in for Linphone's core (Linphone is not served): keeps the accounts, registrations, calls and call logs the
// calls on it make and reports their changes to the listeners from iterate(), as Linphone does; no network, no media.
package org.linphone.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.linphone.mediastream.Factory;

public class LinphoneCore {
    public static class Transports {
        public int udp;
        public int tcp;
        public int tls;
    }

    public enum MediaDirection { Invalid, Inactive, SendOnly, RecvOnly, SendRecv }

    public enum MediaEncryption { None, SRTP }

    public enum RegistrationState { RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed }

    public enum GlobalState { GlobalOn, GlobalOff }

    public enum RemoteProvisioningState { }

    public enum LogCollectionUploadState { }

    public enum EcCalibratorStatus { Failed }

    public enum AuthMethod { }

    private static LinphoneCore running;

    private final List<LinphoneCoreListener> listeners = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Set<LinphoneProxyConfig> registering = new HashSet<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private final List<LinphoneCallLog> callLogs = new ArrayList<>();
    private LinphoneProxyConfig defaultProxyConfig;
    private LinphoneCall currentCall;
    private Transports transports = new Transports();
    private LinphoneNatPolicy natPolicy;
    private final Factory msFactory = new Factory();
    private int maxCalls = 5;
    private int sipTransportTimeout;
    private int videoDevice;
    private boolean micMuted;
    private boolean video = true;
    private boolean autoInitiateVideo;
    private boolean audioMulticast;
    private boolean videoMulticast;

    LinphoneCore(LinphoneCoreListener listener) {
        listeners.add(listener);
        running = this;
        listener.globalState(this, GlobalState.GlobalOn, "Ready");
    }

    /** The core created last and not destroyed: the far end (a test or the start run) reaches the calls through it. */
    public static LinphoneCore running() {
        return running;
    }

    /** The far end calls the account registered by default, or the address {@code to} when it isn't null. */
    public LinphoneCall receiveCall(String from, String to, Map<String, String> headers) throws LinphoneCoreException {
        // Linphone has no receiveCall, because there an incoming call arrives only from the
        // network. This stub adds it so that a test can act as the caller.
        LinphoneAddress caller = LinphoneCoreFactory.instance().createLinphoneAddress(from);
        LinphoneAddress callee;
        if (to != null) {
            callee = LinphoneCoreFactory.instance().createLinphoneAddress(to);
        } else if (defaultProxyConfig != null && defaultProxyConfig.isRegistered()) {
            callee = LinphoneAddress.parse(defaultProxyConfig.getAddress().asStringUriOnly());
        } else {
            throw new LinphoneCoreException("No registered account to call");
        }
        LinphoneCall call = new LinphoneCall(this, CallDirection.Incoming, caller, callee, createCallParams(null),
                new LinphoneCallParams(true, headers));
        post(() -> {
            if (calls.size() >= maxCalls) {
                call.reason = Reason.Busy; // the core answers busy itself, as no call slot is free
            } else {
                calls.add(call);
                setState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
            }
        });
        return call;
    }

    public void addListener(LinphoneCoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    /** Runs what the far end and the calls on the core have set going since the last iterate(). */
    public void iterate() {
        List<Runnable> due;
        synchronized (pending) {
            due = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable event : due) {
            event.run();
        }
    }

    void post(Runnable event) {
        synchronized (pending) {
            pending.add(event);
        }
    }

    public void destroy() {
        for (LinphoneCoreListener listener : new ArrayList<>(listeners)) {
            listener.globalState(this, GlobalState.GlobalOff, "Off");
        }
        listeners.clear();
        if (running == this) {
            running = null;
        }
    }

    // Calls

    public LinphoneCall getCurrentCall() {
        return currentCall;
    }

    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public int getMaxCalls() {
        return maxCalls;
    }

    public void setMaxCalls(int max) {
        maxCalls = max;
    }

    public LinphoneCallParams createCallParams(LinphoneCall call) {
        return call != null ? call.currentParams.copy() : new LinphoneCallParams(video && autoInitiateVideo, null);
    }

    public LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params) throws LinphoneCoreException {
        if (calls.size() >= maxCalls) {
            throw new LinphoneCoreException("No call slot free: " + calls.size() + " of " + maxCalls + " in use");
        }
        // With no default account this stub uses a fixed anonymous caller, whereas Linphone takes
        // its primary contact.
        LinphoneAddress from = defaultProxyConfig != null ? defaultProxyConfig.getAddress() : LinphoneAddress.parse("sip:anonymous@anonymous.invalid");
        LinphoneCall call = new LinphoneCall(this, CallDirection.Outgoing, from, to, params.copy(), null);
        calls.add(call);
        currentCall = call;
        post(() -> {
            setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
            setState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        });
        return call;
    }

    public void acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) throws LinphoneCoreException {
        if (!calls.contains(call) || call.getDirection() != CallDirection.Incoming || call.connectedAt != 0) {
            throw new LinphoneCoreException("No incoming call to accept");
        }
        call.currentParams = params.copy();
        post(() -> {
            if (calls.contains(call) && call.connectedAt == 0) {
                connect(call);
            }
        });
    }

    public boolean acceptEarlyMediaWithParams(LinphoneCall call, LinphoneCallParams params) {
        if (call.state != LinphoneCall.State.IncomingReceived) {
            return false;
        }
        call.currentParams = params.copy();
        post(() -> setState(call, LinphoneCall.State.CallIncomingEarlyMedia, "Incoming call early media"));
        return true;
    }

    public void terminateCall(LinphoneCall call) {
        post(() -> {
            boolean unanswered = call.connectedAt == 0 && call.getDirection() == CallDirection.Incoming;
            end(call, LinphoneCall.State.CallEnd, call.connectedAt != 0 ? LinphoneCallLog.CallStatus.Success
                    : unanswered ? LinphoneCallLog.CallStatus.Declined : LinphoneCallLog.CallStatus.Aborted,
                    unanswered ? Reason.Declined : Reason.None, "Call terminated");
        });
    }

    public void declineCall(LinphoneCall call, Reason reason) {
        post(() -> {
            if (call.connectedAt == 0 && call.getDirection() == CallDirection.Incoming) {
                end(call, LinphoneCall.State.CallEnd, LinphoneCallLog.CallStatus.Declined, reason, "Call declined.");
            }
        });
    }

    public void pauseCall(LinphoneCall call) {
        if (call.state == LinphoneCall.State.StreamsRunning) {
            currentCall = currentCall == call ? null : currentCall;
            post(() -> {
                setState(call, LinphoneCall.State.Pausing, "Pausing call");
                setState(call, LinphoneCall.State.Paused, "Call paused");
            });
        }
    }

    public void resumeCall(LinphoneCall call) {
        if (call.state == LinphoneCall.State.Paused) {
            currentCall = call;
            post(() -> {
                setState(call, LinphoneCall.State.Resuming, "Resuming call");
                setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
            });
        }
    }

    public void updateCall(LinphoneCall call, LinphoneCallParams params) {
        if (call.state == LinphoneCall.State.StreamsRunning) {
            if (params != null) {
                call.currentParams = params.copy();
            }
            post(() -> {
                setState(call, LinphoneCall.State.CallUpdating, "Updating call");
                setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
            });
        }
    }

    public LinphoneInfoMessage createInfoMessage() {
        return new LinphoneInfoMessage();
    }

    public LinphoneCallLog[] getCallLogs() {
        return callLogs.toArray(new LinphoneCallLog[0]);
    }

    void setState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.state = state;
        LinphoneCoreFactory.instance().log(message + " <" + call.getCallLog().getCallId() + ">");
        for (LinphoneCoreListener listener : new ArrayList<>(listeners)) {
            listener.callState(this, call, state, message);
        }
    }

    void connect(LinphoneCall call) {
        call.connectedAt = System.currentTimeMillis();
        currentCall = call;
        setState(call, LinphoneCall.State.Connected, "Connected");
        call.startStreams();
        setState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    void end(LinphoneCall call, LinphoneCall.State state, LinphoneCallLog.CallStatus status, Reason reason, String message) {
        if (!calls.remove(call)) {
            return;
        }
        if (currentCall == call) {
            currentCall = null;
        }
        call.end(status, reason);
        callLogs.add(0, call.getCallLog());
        setState(call, state, message);
        post(() -> setState(call, LinphoneCall.State.CallReleased, "Call released"));
    }

    // Audio and video

    public void muteMic(boolean mute) {
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * Always false here, whereas Linphone reports whether the device offers a built-in echo
     * canceller.
     */
    public boolean hasBuiltInEchoCanceler() {
        return false;
    }

    public PayloadType[] getAudioCodecs() {
        return new PayloadType[0]; // no media stack, no codecs
    }

    public PayloadType[] getVideoCodecs() {
        return new PayloadType[0];
    }

    public boolean isPayloadTypeEnabled(PayloadType payloadType) {
        // Always false here, while Linphone reports the enabled flag of the given codec.
        return false;
    }

    public void startEchoCalibration(LinphoneCoreListener listener) throws LinphoneCoreException {
        post(() -> listener.ecCalibrationStatus(this, EcCalibratorStatus.Failed, -1, null)); // no sound card to calibrate
    }

    /**
     * Always true here, whereas Linphone answers whether it was built with video support.
     */
    public boolean isVideoSupported() {
        return true;
    }

    public void setVideoDevice(int id) {
        videoDevice = id;
    }

    public int getVideoDevice() {
        return videoDevice;
    }

    public void enableVideo(boolean capture, boolean display) {
        video = capture || display;
    }

    public boolean isVideoEnabled() {
        return video;
    }

    public void setVideoPolicy(boolean autoInitiate, boolean autoAccept) {
        // The autoAccept argument is dropped, unlike Linphone, which keeps it as the video
        // auto-accept policy alongside auto-initiate.
        autoInitiateVideo = autoInitiate;
    }

    public boolean getVideoAutoInitiatePolicy() {
        return autoInitiateVideo;
    }

    public boolean isAdaptiveRateControlEnabled() {
        // Always false here, while Linphone returns its configured setting.
        return false;
    }

    public Factory getMSFactory() {
        return msFactory;
    }

    public void enableAudioMulticast(boolean enable) {
        audioMulticast = enable;
    }

    public boolean audioMulticastEnabled() {
        return audioMulticast;
    }

    public void enableVideoMulticast(boolean enable) {
        videoMulticast = enable;
    }

    public boolean videoMulticastEnabled() {
        return videoMulticast;
    }

    // Settings of the network and media stack, which this stand-in doesn't have: taken and not used.

    public void setContext(Context context) { }
    public void setCpuCount(int count) { }
    public void enableSpeaker(boolean enable) { }
    public void setMicrophoneGain(float gain) { }
    public void setPlaybackGain(float gain) { }
    public void enableEchoCancellation(boolean enable) { }
    public void setAudioJittcomp(int milliseconds) { }
    public void setAudioPortRange(int min, int max) { }
    public void setRing(String path) { }
    public void setRingback(String path) { }
    public void setRemoteRingbackTone(String path) { }
    public void setTone(ToneID id, String path) { }
    public void setCallErrorTone(Reason reason, String path) { }
    public void setVideoWindow(Object window) { }
    public void setPreviewWindow(Object window) { }
    public void setDeviceRotation(int rotation) { }
    public void setPreferredVideoSize(VideoSize size) { }
    public void setPreferredFramerate(float fps) { }
    public void setDownloadBandwidth(int kbits) { }
    public void setUploadBandwidth(int kbits) { }
    public void setVideoJittcomp(int milliseconds) { }
    public void setVideoPortRange(int min, int max) { }
    public void setAudioMulticastAddr(String address) throws LinphoneCoreException { }
    public void setVideoMulticastAddr(String address) throws LinphoneCoreException { }
    public void setAudioMulticastTtl(int ttl) throws LinphoneCoreException { }
    public void setVideoMulticastTtl(int ttl) throws LinphoneCoreException { }
    public void setRootCA(String path) { }
    public void setDnsServers(String[] servers) { }
    public void setNetworkReachable(boolean reachable) { }
    public void setMediaEncryption(MediaEncryption encryption) { }
    public void setMediaEncryptionMandatory(boolean mandatory) { }
    public void setUserAgent(String name, String version) { }
    public void setIncomingTimeout(int seconds) { }

    public Transports getSignalingTransportPorts() {
        return transports;
    }

    public void setSignalingTransportPorts(Transports transports) {
        this.transports = transports;
    }

    public void setSipTransportTimeout(int milliseconds) {
        sipTransportTimeout = milliseconds;
    }

    public int getSipTransportTimeout() {
        return sipTransportTimeout;
    }

    public LinphoneNatPolicy getNatPolicy() {
        return natPolicy;
    }

    public LinphoneNatPolicy createNatPolicy() {
        return new LinphoneNatPolicy();
    }

    public void setNatPolicy(LinphoneNatPolicy policy) {
        natPolicy = policy;
    }

    // Accounts and registration

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) throws LinphoneCoreException {
        return new LinphoneProxyConfig(identity, proxy, route, enableRegister);
    }

    public void addProxyConfig(LinphoneProxyConfig config) throws LinphoneCoreException {
        if (proxyConfigs.contains(config)) {
            throw new LinphoneCoreException("Account already added: " + config.getIdentity());
        }
        proxyConfigs.add(config);
        config.core = this;
        updateRegistration(config);
    }

    public void removeProxyConfig(LinphoneProxyConfig config) {
        if (proxyConfigs.remove(config)) {
            if (defaultProxyConfig == config) {
                defaultProxyConfig = null;
            }
            config.registerEnabled = false;
            updateRegistration(config);
            config.core = null;
        }
    }

    public void clearProxyConfigs() {
        for (LinphoneProxyConfig config : getProxyConfigList()) {
            removeProxyConfig(config);
        }
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
    }

    public LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void setDefaultProxyConfig(LinphoneProxyConfig config) {
        defaultProxyConfig = config;
    }

    public void refreshRegisters() {
        for (LinphoneProxyConfig config : proxyConfigs) {
            if (config.registerEnabled) {
                updateRegistration(config);
            }
        }
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        authInfos.remove(info);
    }

    public void clearAuthInfos() {
        authInfos.clear();
    }

    /** The credentials of the user for the realm and domain given, else the user's only ones. */
    public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
        LinphoneAuthInfo userOnly = null;
        for (LinphoneAuthInfo info : authInfos) {
            if (info.username.equals(username)) {
                if ((realm == null || realm.equals(info.realm)) && (domain == null || domain.equals(info.getDomain()))) {
                    return info;
                }
                userOnly = info;
            }
        }
        return userOnly;
    }

    /**
     * Registers an account whose registration is on (expires above 0), or unregisters a registered one whose
     * registration is off: progress, then ok (or failed, with no credentials for its user) or cleared.
     */
    void updateRegistration(LinphoneProxyConfig config) {
        if (!registering.add(config)) {
            return;
        }
        post(() -> {
            registering.remove(config);
            boolean register = config.registerEnabled && config.expires > 0;
            if (!register && config.state != RegistrationState.RegistrationOk) {
                return;
            }
            setRegistration(config, RegistrationState.RegistrationProgress, register ? "Registration in progress" : "Unregistration in progress");
            post(() -> {
                if (!register) {
                    setRegistration(config, RegistrationState.RegistrationCleared, "Unregistration done");
                } else if (findAuthInfo(config.getAddress().getUserName(), null, null) != null) {
                    config.error = Reason.None;
                    setRegistration(config, RegistrationState.RegistrationOk, "Registration successful");
                } else {
                    config.error = Reason.Unauthorized;
                    setRegistration(config, RegistrationState.RegistrationFailed, "Unauthorized");
                }
            });
        });
    }

    private void setRegistration(LinphoneProxyConfig config, RegistrationState state, String message) {
        config.state = state;
        LinphoneCoreFactory.instance().log(message + " for " + config.getIdentity());
        for (LinphoneCoreListener listener : new ArrayList<>(listeners)) {
            listener.registrationState(this, config, state, message);
        }
    }
}
