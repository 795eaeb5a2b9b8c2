// Stand-in for a Linphone call (Linphone is not served): its state, params, log and streams, and the far end's acts on it.
package org.linphone.core;

import java.util.Map;

public class LinphoneCall {
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia, Connected,
        StreamsRunning, Pausing, Paused, Resuming, Refered, Error, CallEnd, PausedByRemote, CallUpdatedByRemote,
        CallIncomingEarlyMedia, CallUpdating, CallReleased, CallEarlyUpdatedByRemote, CallEarlyUpdating;

        public int value() {
            return ordinal();
        }
    }

    private final LinphoneCore core;
    private final LinphoneCallLog log;
    LinphoneCallParams currentParams;
    private LinphoneCallParams remoteParams;
    State state = State.Idle;
    Reason reason = Reason.None;
    private boolean camera = true;
    long connectedAt;
    private long endedAt;
    private LinphoneCallStats audioStats;
    private LinphoneCallStats videoStats;

    LinphoneCall(LinphoneCore core, CallDirection direction, LinphoneAddress from, LinphoneAddress to,
                 LinphoneCallParams currentParams, LinphoneCallParams remoteParams) {
        this.core = core;
        this.log = new LinphoneCallLog(direction, from, to);
        this.currentParams = currentParams;
        this.remoteParams = remoteParams;
    }

    public LinphoneCallLog getCallLog() {
        return log;
    }

    public CallDirection getDirection() {
        return log.getDirection();
    }

    public LinphoneCallParams getRemoteParams() {
        return remoteParams;
    }

    public LinphoneCallParams getCurrentParams() {
        return currentParams;
    }

    public Reason getReason() {
        return reason;
    }

    public ErrorInfo getErrorInfo() {
        return new ErrorInfo(reason);
    }

    public LinphoneCallStats getAudioStats() {
        return audioStats;
    }

    public LinphoneCallStats getVideoStats() {
        return videoStats;
    }

    public void enableCamera(boolean enable) {
        camera = enable;
    }

    public boolean cameraEnabled() {
        return camera;
    }

    public void sendInfoMessage(LinphoneInfoMessage message) {
        // no network: the INFO reaches no far end
    }

    public State getState() {
        return state;
    }

    public LinphoneAddress getRemoteAddress() {
        return getDirection() == CallDirection.Incoming ? log.getFrom() : log.getTo();
    }

    public String getRemoteContact() {
        return getRemoteAddress().asString();
    }

    /** -1: no media, so no quality is measured. */
    public float getAverageQuality() {
        return -1;
    }

    public float getCurrentQuality() {
        return -1;
    }

    /** Seconds since the call was answered. */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) (((endedAt != 0 ? endedAt : System.currentTimeMillis()) - connectedAt) / 1000);
    }

    void startStreams() {
        audioStats = new LinphoneCallStats();
        videoStats = currentParams.getVideoEnabled() ? new LinphoneCallStats() : null;
    }

    void end(LinphoneCallLog.CallStatus status, Reason reason) {
        endedAt = System.currentTimeMillis();
        log.duration = getDuration();
        log.status = status;
        this.reason = reason;
        audioStats = null;
        videoStats = null;
    }

    // The far end, acted by a test or the start run: each act reaches the listeners from the next iterate().

    /** The called party's phone rings. */
    public void remoteRinging() {
        core.post(() -> {
            if (state == State.OutgoingProgress) {
                core.setState(this, State.OutgoingRinging, "Remote ringing");
            }
        });
    }

    /** The called party answers, with the custom headers of its answer. */
    public void remoteAnswer(Map<String, String> headers) {
        core.post(() -> {
            if (state == State.OutgoingProgress || state == State.OutgoingRinging) {
                remoteParams = new LinphoneCallParams(currentParams.getVideoEnabled(), headers);
                core.connect(this);
            }
        });
    }

    /** The called party declines: with Reason.Declined the call ends, with another reason it fails. */
    public void remoteDecline(Reason reason) {
        core.post(() -> {
            if (state == State.OutgoingProgress || state == State.OutgoingRinging) {
                boolean declined = reason == Reason.Declined;
                core.end(this, declined ? State.CallEnd : State.Error,
                        declined ? LinphoneCallLog.CallStatus.Declined : LinphoneCallLog.CallStatus.Aborted, reason,
                        declined ? "Call declined." : reason.toString());
            }
        });
    }

    /** The far end hangs up: an incoming call it hangs up before it is answered is missed. */
    public void remoteHangUp() {
        core.post(() -> core.end(this, State.CallEnd, connectedAt != 0 ? LinphoneCallLog.CallStatus.Success
                : getDirection() == CallDirection.Incoming ? LinphoneCallLog.CallStatus.Missed
                : LinphoneCallLog.CallStatus.Aborted, Reason.None, "Call terminated"));
    }
}
