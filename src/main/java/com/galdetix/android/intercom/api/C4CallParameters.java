package com.galdetix.android.intercom.api;

import com.galdetix.log.Log;

import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;

/**
 * Setters write straight into the wrapped LinphoneCallParams. Changes therefore show wherever that
 * same object is held.
 */
public class C4CallParameters {
	private final static String TAG = C4CallParameters.class.getSimpleName();
	protected final LinphoneCallParams params;

	/**
	 * Ids happen to equal ordinals here, but lookup still goes by getValue().
	 */
	public enum C4MediaDirection {
	    sendReceive			(0),
	    sendOnly			(1),
	    receiveOnly			(2),
		none				(3),
		invalid				(4);
    
	    private final int id;
	    
	    private C4MediaDirection(int id) {
	        this.id = id;
	    }

	    public int getValue() { return id; }

		/**
		 * Same contract as C4CallType: an unknown id is logged and null is returned.
		 */
		public static C4MediaDirection getMediaDirectionById(int id) {
			for (C4MediaDirection direction : values()) {
				if (id == direction.getValue()) {
					return direction;
				}
			}

			RuntimeException e = new NullPointerException("Cannot find C4MediaDirection: " + id);
			Log.error(TAG, "C4MediaDirection Exception: ", new Throwable(e));
			return null;
		}
	}

	public C4CallParameters(LinphoneCallParams params) {
		this.params = params;
	}

	public boolean isLowBandwidthEnabled() {
		return params.isLowBandwidthEnabled();
	}

	/**
	 * enable low bandwidth mode
	 */
	public void enableLowBandwidth(boolean enable) {
		params.enableLowBandwidth(enable);
	}
    
    /**
     * @return boolean true if video is enabled in those call parameters
     */
    public boolean isVideoEnabled() {
      return params.getVideoEnabled();
    }

	public void enableVideo(boolean enable) {
        params.setVideoEnabled(enable);
	}

    /**
     * None, sendOnly and invalid all mean no incoming video.
     */
    public boolean canReceiveVideo() {
        return getVideoDirection() == C4MediaDirection.receiveOnly ||
            getVideoDirection() == C4MediaDirection.sendReceive;
    }
    
    /** Enable the use of multicast for both audio and video RTP streams.
     * @param enable if true, multicast RTP streams will be accepted.
     */
	public void enableMulticast(boolean enable) {
      params.enableAudioMulticast(enable);
      params.enableVideoMulticast(enable);
	}
    
    /**
     * @return boolean true if multicast of audio and video streams is enabled
     */
    public boolean isMulticastEnabled() {
        // True only when both are on. Multicast on just one stream reports false here.
        return(params.audioMulticastEnabled() && params.videoMulticastEnabled());
    }

	/** Enable multicast for audio RTP streams.
	 * @param enable if true, multicast audio RTP stream will be accepted.
	 */
	public void enableAudioMulticast(boolean enable) {
      params.enableAudioMulticast(enable);
	}

	/**
	 * @return true if multicast of audio streams is enabled
	 */
	public boolean isAudioMulticastEnabled() {
        return params.audioMulticastEnabled();
	}

	/** Enable multicast for video RTP streams.
	 * @param enable if true, multicast video RTP stream will be accepted.
	 */
	public void enableVideoMulticast(boolean enable) {
      params.enableVideoMulticast(enable);
	}

	/**
	 * @return true if multicast of video streams is enabled
	 */
	public boolean isVideoMulticastEnabled() {
        return params.videoMulticastEnabled();
	}

	/**
	 * @return current audio direction of the call
	 */
	public C4MediaDirection getAudioDirection() {
		// Any direction not listed, including null, maps to invalid.
		LinphoneCore.MediaDirection direction = params.getAudioDirection();
		if ( direction == LinphoneCore.MediaDirection.Inactive ) {
			return C4MediaDirection.none;
		} else if ( direction == LinphoneCore.MediaDirection.Invalid ) {
			return C4MediaDirection.invalid;
		} else if ( direction == LinphoneCore.MediaDirection.SendOnly ) {
			return C4MediaDirection.sendOnly;
		} else if ( direction == LinphoneCore.MediaDirection.RecvOnly ) {
			return C4MediaDirection.receiveOnly;
		} else if ( direction == LinphoneCore.MediaDirection.SendRecv ) {
			return C4MediaDirection.sendReceive;
		}
		else {
			return C4MediaDirection.invalid;
		}
	}

	/**
	 * Set type of direction for audio of call
	 */
	public void setAudioDirection(C4MediaDirection dir) {
		// A null argument throws NullPointerException from the switch. invalid falls to the
		// default branch and sets Invalid.
		switch (dir) {
		case sendOnly:
              params.setAudioDirection(LinphoneCore.MediaDirection.SendOnly);
			break;
		case receiveOnly:
              params.setAudioDirection(LinphoneCore.MediaDirection.RecvOnly);
			break;
		case sendReceive:
              params.setAudioDirection(LinphoneCore.MediaDirection.SendRecv);
			break;
		case none:
              params.setAudioDirection(LinphoneCore.MediaDirection.Inactive);
			break;
		default:
              params.setAudioDirection(LinphoneCore.MediaDirection.Invalid);
		}
	}
    
    /**
     * @return type of direction for video of call
     */
    public C4MediaDirection getVideoDirection() {
        // Same mapping as getAudioDirection: unlisted or null directions give invalid.
        LinphoneCore.MediaDirection direction = this.params.getVideoDirection();
        if ( direction == LinphoneCore.MediaDirection.Inactive ) {
            return C4MediaDirection.none;
        } else if ( direction == LinphoneCore.MediaDirection.Invalid ) {
            return C4MediaDirection.invalid;
        } else if ( direction == LinphoneCore.MediaDirection.SendOnly ) {
            return C4MediaDirection.sendOnly;
        } else if ( direction == LinphoneCore.MediaDirection.RecvOnly ) {
			return C4MediaDirection.receiveOnly;
        } else if ( direction == LinphoneCore.MediaDirection.SendRecv ) {
			return C4MediaDirection.sendReceive;
        } else {
            return C4MediaDirection.invalid;
        }
    }

	/**
	 * Set type of direction for video of call
	 */
	public void setVideoDirection(C4MediaDirection dir) {
		// Same as setAudioDirection: null throws, and invalid goes through default.
		switch (dir) {
		case sendOnly:
              params.setVideoDirection(LinphoneCore.MediaDirection.SendOnly);
			break;
		case receiveOnly:
              params.setVideoDirection(LinphoneCore.MediaDirection.RecvOnly);
			break;
		case sendReceive:
              params.setVideoDirection(LinphoneCore.MediaDirection.SendRecv);
			break;
		case none:
              params.setVideoDirection(LinphoneCore.MediaDirection.Inactive);
			break;
		default:
              params.setVideoDirection(LinphoneCore.MediaDirection.Invalid);
		}
	}

      public void addCustomHeader(String headerName, String headerValue) {
          params.addCustomHeader(headerName, headerValue);
      }

      public String getCustomHeader(String headerName) {
          return params.getCustomHeader(headerName);
      }
}
