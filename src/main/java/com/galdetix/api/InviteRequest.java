/*
 * Wraps an InviteInfo under the JSON key InviteRequest, so Gson writes the invite as one nested
 * object.
 */
package com.galdetix.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public final class InviteRequest {
    @SerializedName("InviteRequest")
    private final InviteInfo inviteRequest;

    /**
     * Arguments are forwarded in the same order, with remoteServiceIP before remoteServicePort.
     */
    public InviteRequest(String to, String from, String displayName, String deviceUUID, String sendRecvMode, String contentType,
                         String remoteServiceName, String remoteServiceIP, String remoteServicePort, Map<String, List<IpAddress>> deviceIPAddresses) {
        this.inviteRequest = new InviteInfo(to, from, displayName, deviceUUID, sendRecvMode, contentType, remoteServiceName, remoteServiceIP, remoteServicePort, deviceIPAddresses);
    }

    @Override
    public String toString() {
        return "InviteRequest {" + inviteRequest + "}";
    }
}
