// Stand-in for Linphone's call log (Linphone is not served): Call-ID, direction, start, duration, from, to and status.
package org.linphone.core;

import java.util.Date;
import java.util.UUID;

public class LinphoneCallLog {
    public enum CallStatus {
        Success, Aborted, Missed, Declined, EarlyAborted, AcceptedElsewhere, DeclinedElsewhere;

        public int toInt() {
            return ordinal();
        }
    }

    /**
     * A random UUID in this stub, whereas in Linphone the Call-ID comes from the call's SIP
     * dialog.
     */
    private final String callId = UUID.randomUUID().toString();
    private final CallDirection direction;
    private final String startDate = new Date().toString();
    private final LinphoneAddress from;
    private final LinphoneAddress to;
    int duration;
    CallStatus status = CallStatus.Aborted;

    LinphoneCallLog(CallDirection direction, LinphoneAddress from, LinphoneAddress to) {
        this.direction = direction;
        this.from = from;
        this.to = to;
    }

    public String getCallId() {
        return callId;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getCallDuration() {
        return duration;
    }

    public LinphoneAddress getFrom() {
        return from;
    }

    public LinphoneAddress getTo() {
        return to;
    }

    public CallStatus getStatus() {
        return status;
    }
}
