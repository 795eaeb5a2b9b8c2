package com.galdetix.android.intercom.api;

/** Registration states.
 */
public enum C4RegistrationState {

    /*
    * Default State.
    */
    none,

    /*
     * Starting Registration.
     */
    started,

    /*
    * After Starting Registration, getting registration response, but not done.
    */
    progress,

    /*
    * Registration Successful
    */
    ok,

    /*
    * Registration is being cleared
    */
    clearing,

    /*
    * Registration has been cleared
    */
    cleared,

    /*
     * Registration Failed
     */
    failed;

    /**
     * Stays remote until the manager sets a location. Each constant is a single shared instance,
     * so these fields hold the last values set on it.
     */
    private IntercomUserAgent.C4Location location = IntercomUserAgent.C4Location.remote;

    private C4Reason error;
    private String errorMessage;

    /**
     * These setters are package-private, so only code in this package writes them.
     */
    void setLocation(IntercomUserAgent.C4Location location) {
        this.location = location;
    }

    public IntercomUserAgent.C4Location getLocation() {
        return this.location;
    }

    void setError(C4Reason reason) {
        this.error = reason;
    }

    public C4Reason getError() {
        return this.error;
    }

    void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
