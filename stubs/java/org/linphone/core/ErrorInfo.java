// Stand-in for Linphone's error details of a call (Linphone is not served): the reason and its phrase.
package org.linphone.core;

public class ErrorInfo {
    private final Reason reason;

    ErrorInfo(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }

    public String getPhrase() {
        return reason == Reason.None ? null : reason.toString();
    }

    public String getWarnings() {
        return null;
    }
}
