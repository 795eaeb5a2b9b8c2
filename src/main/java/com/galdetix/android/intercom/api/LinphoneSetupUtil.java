/*
 * Applies a fixed intercom configuration to a LinphoneCore and sets its user agent. initialize()
 * is the entry point: it binds the Android context and CPU count, then runs the private steps in
 * turn for audio, video, timeouts, transports, multicast and DNS, and finishes with NAT,
 * reachability, call limit and encryption. Each step only calls setters on the given core and
 * keeps no state of its own. setupIntercomDnsServers and setUserAgent can also be called on their
 * own, for example to refresh DNS servers after the network changes.
 */
package com.galdetix.android.intercom.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.galdetix.log.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneNatPolicy;
import org.linphone.core.PayloadType;
import org.linphone.core.Reason;
import org.linphone.core.ToneID;
import org.linphone.core.VideoSize;

/**
 * Holds only static helpers and constants, and no per-instance state.
 */
class LinphoneSetupUtil{
    private static final String TAG = LinphoneSetupUtil.class.getSimpleName();
    /**
     * Given in milliseconds because setSipTransportTimeout takes milliseconds; the log below
     * converts it to seconds.
     */
    private static final int DEFAULT_SIP_TIMEOUT_MILLISECONDS = 7000;
    /**
     * Given in seconds, the unit setIncomingTimeout takes.
     */
    private static final int DEFAULT_RING_TIMEOUT_SECONDS = 40;
    private static final int DEFAULT_MAX_CALLS = 1;

    /* Initializes linphone core settings */
    static void initialize(Context context, LinphoneCore core, String certificatesDir) {
        core.setContext(context);
        // Tells the core how many processor cores it can use for media work.
        core.setCpuCount(Runtime.getRuntime().availableProcessors());

        // audio
        setupIntercomAudio(core);

        // video
        setupIntercomVideo(core);

        // timeouts
        setupIntercomTimeouts(core);

        // transports
        setupIntercomTransports(core, certificatesDir);

        // multicast
        setupIntercomMulticast(core);

        // dns servers
        setupIntercomDnsServers(context, core);

        // NAT policy
        final LinphoneNatPolicy policy = core.createNatPolicy();
        // The policy is created with its defaults and installed without any changes.
        core.setNatPolicy(policy);

        // Marks the network as up so the core begins SIP activity without waiting for a
        // reachability update.
        core.setNetworkReachable(true);
        // Limits the core to a single call at a time.
        core.setMaxCalls(DEFAULT_MAX_CALLS);

        // SRTP preferred but not mandatory
        core.setMediaEncryption(LinphoneCore.MediaEncryption.SRTP);
        // SRTP is offered, but a call whose peer does not support it still goes ahead unencrypted.
        core.setMediaEncryptionMandatory(false);
    }

    /* Log intercom audio codecs and tune related settings */
    private static void setupIntercomAudio(LinphoneCore core) {
        // Only logs each codec and whether it is enabled; no codec is enabled or disabled here.
        for (final PayloadType payloadType : core.getAudioCodecs())
            Log.info(TAG, "Audio Codec: " + payloadType.toString() + ", enabled = " + core.isPayloadTypeEnabled(payloadType) + System.lineSeparator());

        Log.info(TAG,"This device " + (core.hasBuiltInEchoCanceler() ? "has" : "does not have") + " built in echo cancellation, " + (core.hasBuiltInEchoCanceler() ? "disabling" : "enabling") + " software echo cancellation.");
        // Software echo cancellation is on exactly when the device has no built-in canceller, so
        // the two never run together.
        core.enableEchoCancellation(!core.hasBuiltInEchoCanceler());

        // Audio jitter buffer compensation of 250 ms.
        core.setAudioJittcomp(250);

        // RTP audio ports stay in 40000–49000, which does not overlap the video range of
        // 50000–59000.
        core.setAudioPortRange(40000, 49000);

        // no ring, ringback or tones from the core
        core.setRing(null);
        core.setRingback(null);
        core.setRemoteRingbackTone(null);
        core.setTone(ToneID.Busy, null);
        core.setTone(ToneID.CallLost, null);
        core.setTone(ToneID.CallOnHold, null);
        core.setTone(ToneID.CallWaiting, null);
        core.setTone(ToneID.Undefined, null);

        // no call error tones from the core
        core.setCallErrorTone(Reason.None, null);
        core.setCallErrorTone(Reason.NoResponse, null);
        core.setCallErrorTone(Reason.BadCredentials, null);
        core.setCallErrorTone(Reason.Declined, null);
        core.setCallErrorTone(Reason.NotFound, null);
        core.setCallErrorTone(Reason.NotAnswered, null);
        core.setCallErrorTone(Reason.Busy, null);
        core.setCallErrorTone(Reason.Media, null);
        core.setCallErrorTone(Reason.IOError, null);
        core.setCallErrorTone(Reason.DoNotDisturb, null);
        core.setCallErrorTone(Reason.Unauthorized, null);
        core.setCallErrorTone(Reason.NotAcceptable, null);
        core.setCallErrorTone(Reason.NoMatch, null);
        core.setCallErrorTone(Reason.MovedPermanently, null);
        core.setCallErrorTone(Reason.Gone, null);
        core.setCallErrorTone(Reason.TemporarilyUnavailable, null);
        core.setCallErrorTone(Reason.AddressIncomplete, null);
        core.setCallErrorTone(Reason.NotImplemented, null);
        core.setCallErrorTone(Reason.BadGateway, null);
        core.setCallErrorTone(Reason.ServerTimeout, null);
        core.setCallErrorTone(Reason.Unknown, null);
    }

    /* Log intercom video codecs and tune related settings */
    private static void setupIntercomVideo(LinphoneCore core) {
        for (PayloadType payload : core.getVideoCodecs())
            Log.info(TAG, "Video Codec: " + payload.toString() + ", enabled = " + core.isPayloadTypeEnabled(payload) + System.lineSeparator());

        // Turns on both video capture and video display.
        core.enableVideo(true, true); // enabled

        // Video is started automatically on outgoing calls and accepted automatically on incoming
        // ones.
        core.setVideoPolicy(true, true);
        core.setPreferredVideoSize(VideoSize.VIDEO_SIZE_VGA);
        // A value of 0 here and on the next two lines sets no upload limit, no download limit and
        // no preferred frame rate.
        core.setUploadBandwidth(0);
        core.setDownloadBandwidth(0);
        core.setPreferredFramerate(0);

        core.setVideoJittcomp(250);

        // Adaptive rate control is only reported; its setting stays as it is.
        final boolean arc = core.isAdaptiveRateControlEnabled();
        Log.info(TAG, "Adaptive rate control is " + (arc ? "ON" : "OFF"));

        // video port
        core.setVideoPortRange(50000, 59000);
    }

    /**
     * Sets how long an incoming call rings and the SIP transport timeout, then logs the value the
     * core reports back.
     */
    private static void setupIntercomTimeouts(LinphoneCore core) {
        // timeouts
        core.setIncomingTimeout(DEFAULT_RING_TIMEOUT_SECONDS);
        core.setSipTransportTimeout(DEFAULT_SIP_TIMEOUT_MILLISECONDS);
        int transportTimeout = core.getSipTransportTimeout();
        // Integer division truncates, so 7000 ms logs as 7 seconds and 7500 ms would also log 7.
        Log.info(TAG, "SIP Transport timeout is set to " + transportTimeout / 1000 + " seconds");
    }

    /**
     * Listens for SIP only on UDP port 5060; a port of -1 turns off TCP and TLS. It also points
     * the core at a root CA file.
     */
    private static void setupIntercomTransports(LinphoneCore core, String certificatesDir) {
        // transports: UDP only, TCP and TLS disabled
        final LinphoneCore.Transports transports = core.getSignalingTransportPorts();
        transports.udp = 5060;
        transports.tcp = -1;
        transports.tls = -1;
        core.setSignalingTransportPorts(transports);

        // The path is built by appending a slash and a fixed file name, so certificatesDir is
        // expected to have no trailing slash.
        core.setRootCA(certificatesDir + "/c4rootca.pem");
    }

    /* Configure audio and video multicast */
    private static void setupIntercomMulticast(LinphoneCore core) {
        // The same address is used for audio and video. If a setter throws, the rest of the block
        // is skipped; for example, a failed audio address leaves the video multicast unset. The
        // error is only logged.
        try {
            // audio multicast
            core.setAudioMulticastAddr("224.0.0.1");
            // A TTL of 1 keeps multicast packets on the local network segment.
            core.setAudioMulticastTtl(1);

            // video multicast
            core.setVideoMulticastAddr("224.0.0.1");
            core.setVideoMulticastTtl(1);
        } catch (LinphoneCoreException e) {
            Log.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /* Uses the active network's DNS servers, falling back to those of all connected networks */
    static void setupIntercomDnsServers(Context context, LinphoneCore core) {
        // Only runs on API levels above M; on older devices nothing is changed and the core keeps
        // its own DNS setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Log.info(TAG, "Setting up DNS servers.");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                List<String> dnsServers = new ArrayList<>();
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                    if (linkProperties != null) {
                        for (InetAddress addr : linkProperties.getDnsServers()) {
                            Log.debug(TAG, "Found: " + addr.getHostAddress());
                            dnsServers.add(addr.getHostAddress());
                        }
                        // On the active network path the list is applied even when it is empty.
                        core.setDnsServers(dnsServers.toArray(new String[0]));
                    }
                } else {
                    Log.warn(TAG, "Unable to find an active network through primary channel. Searching all networks.");
                    // Fallback: collects DNS servers from every network that is both available and
                    // connected, in the order the networks are returned. A server shared by two
                    // networks is added twice.
                    for (Network n : connectivityManager.getAllNetworks()) {
                        NetworkInfo info = connectivityManager.getNetworkInfo(n);
                        if (info != null && info.isAvailable() && info.isConnected()) {
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(n);
                            if (linkProperties == null) {
                                continue;
                            }
                            for (InetAddress addr : linkProperties.getDnsServers()) {
                                Log.debug(TAG, "Found: " + addr.getHostAddress());
                                dnsServers.add(addr.getHostAddress());
                            }
                        }
                    }
                    // On the fallback path the core is updated only if at least one server was
                    // found.
                    if (!dnsServers.isEmpty()) {
                        core.setDnsServers(dnsServers.toArray(new String[0]));
                    } else {
                        Log.error(TAG, "Unable to find an active network.");
                    }
                }
            }
        }
    }

    static void setUserAgent(LinphoneCore core, String serial, String version) {
        // A null serial becomes "unknown", so the user agent name is never built with the text
        // "null".
        if (serial == null) serial = "unknown";
        // The agent name is a fixed prefix followed by the serial, and version becomes the version
        // part of the agent.
        core.setUserAgent("Control4/" + serial, version);
    }
}
