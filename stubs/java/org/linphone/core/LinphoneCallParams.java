// Stand-in for Linphone's call parameters (Linphone is not served): media flags and directions, session name, custom headers.
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinphoneCallParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String sessionName;
    private boolean lowBandwidth;
    private boolean video;
    private boolean audioMulticast;
    private boolean videoMulticast;
    private LinphoneCore.MediaDirection audioDirection = LinphoneCore.MediaDirection.SendRecv;
    private LinphoneCore.MediaDirection videoDirection = LinphoneCore.MediaDirection.SendRecv;

    LinphoneCallParams(boolean video, Map<String, String> headers) {
        this.video = video;
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    LinphoneCallParams copy() {
        LinphoneCallParams copy = new LinphoneCallParams(video, headers);
        copy.sessionName = sessionName;
        copy.lowBandwidth = lowBandwidth;
        copy.audioMulticast = audioMulticast;
        copy.videoMulticast = videoMulticast;
        copy.audioDirection = audioDirection;
        copy.videoDirection = videoDirection;
        return copy;
    }

    public void setSessionName(String name) {
        sessionName = name;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void addCustomHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getCustomHeader(String name) {
        return headers.get(name);
    }

    public boolean isLowBandwidthEnabled() {
        return lowBandwidth;
    }

    public void enableLowBandwidth(boolean enable) {
        lowBandwidth = enable;
    }

    public boolean getVideoEnabled() {
        return video;
    }

    public void setVideoEnabled(boolean enable) {
        video = enable;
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

    public LinphoneCore.MediaDirection getAudioDirection() {
        return audioDirection;
    }

    public void setAudioDirection(LinphoneCore.MediaDirection direction) {
        audioDirection = direction;
    }

    public LinphoneCore.MediaDirection getVideoDirection() {
        return videoDirection;
    }

    public void setVideoDirection(LinphoneCore.MediaDirection direction) {
        videoDirection = direction;
    }

    // No media flows through this stand-in: no codec is used and no video size is sent or received.

    public PayloadType getUsedAudioCodec() {
        return null;
    }

    public PayloadType getUsedVideoCodec() {
        return null;
    }

    public VideoSize getReceivedVideoSize() {
        return null;
    }

    public VideoSize getSentVideoSize() {
        return null;
    }
}
