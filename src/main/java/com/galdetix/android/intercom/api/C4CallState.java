package com.galdetix.android.intercom.api;

/** 
 *  State of a call.
 */
public enum C4CallState {
    /** Nothing */
    idle(0),
    /** An incoming call was received */
    incomingReceived(1),
    /** An outgoing call is initiated */
    outgoingInit(2),
    /** An outgoing call is in progress */
    outgoingProgress(3),
    /** An outgoing call is ringing */
    outgoingRinging(4),
    /** Received early media and sent to the user */
    outgoingEarlyMedia(5),
    /** Connected */
    connected(6),
    /** The media (audio or video) streams are created and running */
    streamsRunning(7),
    /** Pausing the current call */
    pausing(8),
    /** The current call is paused */
    paused(9),
    /** Resuming the current call */
    resuming(10),
    /** Operation is referred */
    referred(11),
    /** Operation has resulted in an error */
    error(12),
    /** Call terminated*/
    end(13),
    /** The call is paused by remote end */
    pausedByRemote(14),
    /** The call's parameters change has been requested to be updated by remote end*/
    updatedByRemote(15),
    /** An incoming call has early media */
    incomingEarlyMedia(16),
    /** The Call is update by local*/
    updating(17),
    /** The Call object has no associated LinphoneCall in LinphoneCore */
    released(18),
    /** The early Call is update by remote*/
    earlyUpdatedByRemote(19),
    /** The early Call is update by local*/
    earlyUpdating(20)    
    ;

    /**
     * C4Call.getCallState converts LinphoneCall.State.value() through fromInt, so these numbers
     * must stay equal to Linphone's. A gap makes fromInt throw.
     */
    private final int value;

    C4CallState(int value) {
        this.value = value;
    }

    public final int value() {
    	return value;
    }

    /**
     * Throws rather than returning null when no state has the given value.
     */
    public static C4CallState fromInt(int state) {
        for (C4CallState callState : C4CallState.values()) {
            if (state == callState.value) {
            	return callState;
            }
        }

        throw(new RuntimeException("Call state not found [" + state + "]"));
    }
}
