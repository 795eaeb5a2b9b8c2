// Stand-in for Linphone's statistics of a call's stream (Linphone is not served): no media flows, so nothing is measured.
package org.linphone.core;

public class LinphoneCallStats {
    public float getDownloadBandwidth() {
        return 0;
    }

    public float getUploadBandwidth() {
        return 0;
    }

    public float getRoundTripDelay() {
        return 0;
    }

    public float getLocalLossRate() {
        return 0;
    }

    public float getLocalLateRate() {
        return 0;
    }

    public float getSenderLossRate() {
        return 0;
    }

    public float getReceiverLossRate() {
        return 0;
    }

    public long getLatePacketsCumulativeNumber() {
        return 0;
    }
}
