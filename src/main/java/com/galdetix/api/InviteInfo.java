/*
 * Immutable body of an invite: addressing, display name, device id, media mode and content type,
 * the remote service's name, IP and port, and the device's IP addresses grouped by key. Fields are
 * private with no accessors, so outside code reaches them only by reflection, as a Gson mapping
 * does.
 */
package com.galdetix.api;

import java.util.List;
import java.util.Map;

public final class InviteInfo {
    private final String to;
    private final String from;
    private final String displayName;
    private final String deviceUUID;
    private final String sendRecvMode;
    private final String contentType;
    private final String remoteServiceName;
    private final String remoteServicePort;
    private final String remoteServiceIP;
    private final Map<String, List<IpAddress>> deviceIPAddresses;

    /**
     * The parameters take remoteServiceIP before remoteServicePort, the reverse of the field
     * declarations; both are strings, so swapped arguments still compile.
     */
    public InviteInfo(String to, String from, String displayName, String deviceUUID, String sendRecvMode, String contentType, String remoteServiceName, String remoteServiceIP, String remoteServicePort, Map<String, List<IpAddress>> deviceIPAddresses) {
        this.to = to;
        this.from = from;
        this.displayName = displayName;
        this.deviceUUID = deviceUUID;
        this.sendRecvMode = sendRecvMode;
        this.contentType = contentType;
        this.remoteServiceName = remoteServiceName;
        this.remoteServicePort = remoteServicePort;
        this.remoteServiceIP = remoteServiceIP;
        this.deviceIPAddresses = deviceIPAddresses;
    }

    @Override
    public String toString() {
        // Values are printed unquoted, and the address map prints through its own toString, which
        // uses IpAddress.toString for each entry.
        return "InviteInfo{" +
                "to=" + to +
                ", from=" + from +
                ", displayName=" + displayName +
                ", deviceUUID=" + deviceUUID +
                ", sendRecvMode=" + sendRecvMode +
                ", contentType=" + contentType +
                ", remoteServiceName=" + remoteServiceName +
                ", remoteServicePort=" + remoteServicePort +
                ", remoteServiceIP=" + remoteServiceIP +
                ", deviceIPAddresses=" + deviceIPAddresses +
                '}';
    }
}
