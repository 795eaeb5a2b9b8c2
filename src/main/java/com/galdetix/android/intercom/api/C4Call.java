/*
 * Wraps one LinphoneCall and exposes its state, direction, caller name, parameters, error details
 * and media statistics in the package's own types. Nearly every getter reads the wrapped call at
 * the moment it is called. Several return a fresh C4CallParameters, C4CallLog or C4Address
 * wrapper, or null when the library has no such object yet. Video and early-media behaviour is
 * decided from custom headers in the remote call parameters. The call type is the one piece of
 * state held here, and it stays null until a setC4CallType overload is called.
 */
package com.galdetix.android.intercom.api;

import android.text.TextUtils;

import com.galdetix.log.Log;

import java.util.Locale;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.PayloadType;
import org.linphone.core.VideoSize;

public class C4Call {
	private static final String TAG = "C4Call";
    float averageCallQuality = -1.0f;

	/**
	 * Set once by the constructor. Every getter below queries it live, so results track the call
	 * as it changes.
	 */
	protected LinphoneCall call;
	/**
	 * Null until set, and also null after setC4CallType(int) is given an id that matches no
	 * constant.
	 */
	private C4CallType c4CallType;

	/**
	 * Ids are not contiguous (1 and 4 are unused), so lookups go through getValue and never
	 * through ordinal: monitor has ordinal 1 but id 2.
	 */
	public enum C4CallType {
		regular         (0),
		monitor         (2),
		forking         (3),
		external        (5);
	    
		private final int id;
		
		private C4CallType(int id) {
			this.id = id;
		}
		
	    public int getValue() { return id; }
		
		/**
		 * Linear search over the constants. A miss, for example id 1, logs an error and returns
		 * null instead of throwing.
		 */
		public static C4CallType getCallTypeById(int id) {
            for (C4CallType callType: values()) {
                if (id == callType.getValue()) {
                    return callType;
                }
            }

			RuntimeException e = new NullPointerException("Cannot find C4CallType: " + id);
			Log.error(TAG, "C4CallType Exception: ", new Throwable(e));
	        return null;
		}
        
    }
    
	/**
	 * Values skip 6, so an input of 6 reaches the throw in fromInt rather than mapping to a
	 * status.
	 */
	public enum C4CallStatus {
	    success(0),
	    aborted(1),
        missed(2),
	    declined(3),
        earlyAborted(4),
	    acceptedElsewhere(5),
        declinedElsewhere(7),
	    unknown(8);
        
        private final int value;

        private C4CallStatus(int value) {
            this.value = value;
        }

        /**
         * Unlike C4CallType.getCallTypeById, a miss here throws a RuntimeException instead of
         * returning null.
         */
        public static C4CallStatus fromInt(int state) {
            for (C4CallStatus callState : C4CallStatus.values()) {
                if (state == callState.value) {
                    return callState;
                }
            }

            throw(new RuntimeException("status not found [" + state + "]"));
        }
	}

	public enum C4CallDirection {
	    incoming,
	    outgoing
	}

	/**
	 * Package-private, so calls are wrapped only by code in this package.
	 */
	C4Call(LinphoneCall call) {
		this.call = call;
	}

	// Public methods
	
	public String getCallId() {
	  // Returns null when the library has not created a call log for this call.
	  if (this.call.getCallLog() != null)
        return this.call.getCallLog().getCallId();
     else
       return null;
	}

	/**
	 * Reads the remote side from the call log: the From address for incoming calls, and the To
	 * address for all other directions. The display name is preferred, and the user name is used
	 * when it is null or empty; the chosen value then passes through extractNameFromDisplayName.
	 */
	public String getCallerId() {
		final CallDirection callDir = call.getDirection();
		Log.debug(TAG, "Call direction: " + callDir);

		LinphoneCallLog log = call.getCallLog();
		LinphoneAddress address = callDir == CallDirection.Incoming ? log.getFrom() : log.getTo();
		String remoteDisplayName = address.getDisplayName();
		Log.debug(TAG, "Remote display name: " + remoteDisplayName);
		String remoteUserName = address.getUserName();
		Log.debug(TAG, "Remote user name: " + remoteUserName);
		return extractNameFromDisplayName(TextUtils.isEmpty(remoteDisplayName) ? remoteUserName : remoteDisplayName);
	}

	/**
	 * Takes the second backtick-separated token when there are at least two, and turns underscores
	 * into spaces. For example, "x`Front_Door`y" gives "Front Door", while "Front_Door" with no
	 * backtick gives "Front Door" from the whole string. Null or empty input returns null.
	 */
	private String extractNameFromDisplayName(String displayName) {
		if (TextUtils.isEmpty(displayName)) return null;

		String[] tokens = displayName.split("`");
		if (tokens.length >= 2) {
			return tokens[1].replace("_", " ");
		} else {
			return displayName.replace("_", " ");
		}
	}

	/**
	 * Any direction other than Incoming is reported as outgoing.
	 */
	public C4CallDirection getCallDirection() {
		return call.getDirection() == CallDirection.Incoming ? C4CallDirection.incoming : C4CallDirection.outgoing;
	}

    public boolean isCameraEnabled() {
        return call.cameraEnabled();
    }
	
    /**
     * Answers true when the remote parameters or the header are absent, or when the header equals
     * "true" in any letter case. Any other value, such as "no", gives false.
     */
    public boolean callAnsweredWithVideo() {

        // If there are no remote call params, default to true.
        if (this.getRemoteCallParameters() == null) {
            return true;
        }

        // Use the custom header, if specified, otherwise default to true.
        String acceptWithVideo = this.getRemoteCallParameters().getCustomHeader( "X-C4-Accept-With-Video" );
        return (acceptWithVideo == null || acceptWithVideo.equalsIgnoreCase( Boolean.toString( true ) ));
    }

    /**
     * Follows the same rule as callAnsweredWithVideo for its own header: missing parameters leave
     * the value null, which counts as true.
     */
    public boolean callStartedWithVideo() {

        // Use the custom header, if specified, otherwise default to true.
        String startWithVideo = null;
        if (this.getRemoteCallParameters() != null) {
            startWithVideo = this.getRemoteCallParameters().getCustomHeader("X-C4-Start-With-Video" );
        }
        return (startWithVideo == null || startWithVideo.equalsIgnoreCase( Boolean.toString( true ) ));
    }

    public C4CallManager.C4EarlyMediaType getEarlyMediaType() {
        // The IP gateway header takes precedence; the internal gateway header is used when it is empty.
        C4CallManager.C4EarlyMediaType result = C4CallManager.C4EarlyMediaType.none;
        // Each call to getRemoteCallParameters builds a new wrapper, so it is read once here and
        // reused.
        final C4CallParameters remoteParams = getRemoteCallParameters();
        if (remoteParams == null)
            return result;
        final String earlyMediaDirectionIpGateway = remoteParams.getCustomHeader("X-Early-Media");
        final String earlyMediaDirectionInternalGateway = remoteParams.getCustomHeader("X-Local-Early-Media");

        // Example: with X-Early-Media absent and X-Local-Early-Media set to "sendvideo", the
        // result is video; an X-Early-Media of "sendaudio" wins whatever the local header says.
        // Matching is case-sensitive, and any other value leaves none.
        String earlyMediaDirection = earlyMediaDirectionIpGateway;
        if (TextUtils.isEmpty(earlyMediaDirectionIpGateway))
            earlyMediaDirection = earlyMediaDirectionInternalGateway;
        if (!TextUtils.isEmpty(earlyMediaDirection))
            switch (earlyMediaDirection) {
                case "sendaudio":
                    result = C4CallManager.C4EarlyMediaType.audio;
                    break;
                case "sendvideo":
                    result = C4CallManager.C4EarlyMediaType.video;
                    break;
            }

        return result;
    }

	public C4CallType getC4CallType() {
		return c4CallType;
	}

	/**
	 * This int overload may store null when the id is unknown; see getCallTypeById.
	 */
	public void setC4CallType(int id) {
		c4CallType = C4CallType.getCallTypeById(id);
	}

	public void setC4CallType(C4CallType type) {
		c4CallType = type;
	}

	/**
	 * Null when there is no call log or no status. Otherwise the library status is matched by its
	 * integer value, and a value with no C4CallStatus counterpart makes fromInt throw.
	 */
	public C4CallStatus getCallStatus() {
		LinphoneCallLog.CallStatus status = call.getCallLog() != null ? call.getCallLog().getStatus() : null;
		return status != null ? C4CallStatus.fromInt(status.toInt()) : null;
	}

	/**
	 * Maps the library state by its numeric value; a value with no matching C4CallState makes
	 * fromInt throw.
	 */
	public C4CallState getCallState() {
		return C4CallState.fromInt(call.getState().value());
	}
	
	/**
	 * This getter and the next three return a new wrapper on each call, or null when the library
	 * object is missing, so two calls never return the same instance.
	 */
	public C4CallLog getCallLog() {
	  return call.getCallLog() != null ? new C4CallLog(call.getCallLog()) : null;
	}
	
	public C4CallParameters getCallParameters() {
      return call.getCurrentParams() != null ? new C4CallParameters(call.getCurrentParams()) : null;
	}

	public C4CallParameters getRemoteCallParameters() {
      return call.getRemoteParams() != null ? new C4CallParameters(call.getRemoteParams()) : null;
    }

    public C4Address getRemoteAddress() {
      return call.getRemoteAddress() != null ? new C4Address(call.getRemoteAddress()) : null;
    }

	/**
	 * Builds a new C4ErrorInfo from the call's current error information. The reason is translated
	 * through its string form by C4Reason.fromString, and the phrase and warnings are stored as
	 * the library returns them.
	 */
	public C4ErrorInfo getErrorInfo() {
        C4ErrorInfo c4ErrorInfo = new C4ErrorInfo();
        c4ErrorInfo.setReason(C4Reason.fromString(call.getErrorInfo().getReason().toString()));
        c4ErrorInfo.setReasonPhrase(call.getErrorInfo().getPhrase());
        c4ErrorInfo.setWarning(call.getErrorInfo().getWarnings());
		return c4ErrorInfo;
	}

	public float getAverageCallQuality() {
        return call.getAverageQuality();
	}
	
    public int getCallDuration() {
        return call.getDuration();
    }
    
	/**
	 * Writes one line per item: the contact display name, the camera state, then the local and
	 * remote video flags, each of the last two only when those parameters exist.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

        sb.append("Contact: ")
            .append( getRemoteAddress().getDisplayName() )
            .append( System.lineSeparator() );

        sb.append("Camera enabled: ")
            .append( isCameraEnabled() );

        if (this.call.getCurrentParams() != null) {
            sb.append(System.lineSeparator())
                .append("Video enabled: ")
                .append(this.call.getCurrentParams().getVideoEnabled());
        }

        if (this.call.getRemoteParams() != null) {
            sb.append(System.lineSeparator())
                .append("Remote video enabled: ")
                .append(this.call.getRemoteParams().getVideoEnabled());
        }

		return sb.toString();
	}

	/**
	 * Builds a multi-line diagnostic report only while the call is in StreamsRunning,
	 * CallIncomingEarlyMedia or IncomingReceived; in any other state it returns null.
	 */
	public String getCallStats() {
        if (call.getState() == LinphoneCall.State.StreamsRunning ||
                call.getState() == LinphoneCall.State.CallIncomingEarlyMedia ||
                call.getState() == LinphoneCall.State.IncomingReceived) {

            StringBuilder cs = new StringBuilder();

            // Codec and video-size lines are each omitted when the current parameters or that
            // value are missing. The codec MIME type is upper-cased with the English locale so the
            // output does not depend on the device locale.
            PayloadType audioPayload = this.call.getCurrentParams() != null ? this.call.getCurrentParams().getUsedAudioCodec() : null;

            if (audioPayload != null) {
                cs.append("Audio Codec: ")
				  .append(audioPayload.getMime().toUpperCase( Locale.ENGLISH ))
				  .append(" (bitrate: ")
                  .append(audioPayload.getRate())
                  .append(")")
                  .append(System.lineSeparator());
            }

            PayloadType videoPayload = this.call.getCurrentParams() != null ? this.call.getCurrentParams().getUsedVideoCodec() : null;

            if (videoPayload != null) {
                cs.append("Video Codec: ")
				  .append(videoPayload.getMime().toUpperCase( Locale.ENGLISH ))
                  .append(" (bitrate: ")
                  .append(videoPayload.getRate())
                  .append(")")
				  .append(System.lineSeparator());
            }

            final LinphoneCallParams params = this.call.getCurrentParams();

            if (params != null) {
                final VideoSize receivedSize = params.getReceivedVideoSize();

                if (receivedSize != null) {
                    cs.append("Received Video Size: ")
                            .append("H:")
                            .append( receivedSize.height )
                            .append(" | W:")
                            .append( receivedSize.width )
                            .append( System.lineSeparator() );
                }

                final VideoSize sentSize = params.getSentVideoSize();

                if (sentSize != null) {
                    cs.append("Sent Video Size: ")
                            .append("H:")
                            .append( sentSize.height )
                            .append(" | W:")
                            .append( sentSize.width )
                            .append( System.lineSeparator() );
                }
            }

			// Quality lines always appear, on the 0 to 5 scale named in their labels.
			cs.append(System.lineSeparator())
            .append("Current Quality (0=Terrible...5=Excellent): ")
            .append(call.getCurrentQuality())
            .append(System.lineSeparator())
            .append("Average Quality (0=Terrible...5=Excellent): ")
            .append(call.getAverageQuality())
            .append(System.lineSeparator())
			.append(System.lineSeparator());

            // The stats variable is reused: video statistics come first, then audio, and each
            // block is written only when the library returns statistics for that stream.
            LinphoneCallStats stats = this.call.getVideoStats();

            if (stats != null) {
                cs.append("Video Roundtrip Delay: ")
                        .append(stats.getRoundTripDelay())
                        .append(System.lineSeparator())
                        .append("Video Local Loss Rate: ")
                        .append(stats.getLocalLossRate())
                        .append(System.lineSeparator())
                        .append("Video Local Late Rate: ")
                        .append(stats.getLocalLateRate())
                        .append(System.lineSeparator())
                        .append("Video Sender Loss Rate: ")
                        .append(stats.getSenderLossRate())
                        .append(System.lineSeparator())
                        .append("Video Receiver Loss Rate: ")
                        .append(stats.getReceiverLossRate())
                        .append(System.lineSeparator())
                        .append("Video Packets Late: ")
                        .append(stats.getLatePacketsCumulativeNumber())
                        .append(System.lineSeparator())
						.append("Video Upload Bandwidth: ")
						.append(stats.getUploadBandwidth())
						.append(" kbits/s")
						.append(System.lineSeparator())
						.append("Video Download Bandwidth: ")
						.append(stats.getDownloadBandwidth())
						.append(" kbits/s")
						.append(System.lineSeparator());
            }

			cs.append(System.lineSeparator());

            stats = this.call.getAudioStats();

            if (stats != null) {
                cs.append("Audio Roundtrip Delay: ")
                        .append(stats.getRoundTripDelay())
                        .append(System.lineSeparator())
                        .append("Audio Local Loss Rate: ")
                        .append(stats.getLocalLossRate())
                        .append(System.lineSeparator())
                        .append("Audio Local Late Rate: ")
                        .append(stats.getLocalLateRate())
                        .append(System.lineSeparator())
                        .append("Audio Sender Loss Rate: ")
                        .append(stats.getSenderLossRate())
                        .append(System.lineSeparator())
                        .append("Audio Receiver Loss Rate: ")
                        .append(stats.getReceiverLossRate())
                        .append(System.lineSeparator())
                        .append("Audio Packets Late: ")
                        .append(stats.getLatePacketsCumulativeNumber())
                        .append(System.lineSeparator())
						.append("Audio Upload Bandwidth: ")
						.append(stats.getUploadBandwidth())
						.append(" kbits/s")
						.append(System.lineSeparator())
						.append("Audio Download Bandwidth: ")
						.append(stats.getDownloadBandwidth())
						.append(" kbits/s")
						.append(System.lineSeparator());
            }

            // The duration line always closes the report.
            cs.append(System.lineSeparator())
                    .append("Duration: ")
                    .append(this.call.getDuration())
                    .append(System.lineSeparator());

            return cs.toString();
        }

        return null;
	}
}
