/*
 * Describes the request sent over the control channel to ask where a remote service can be
 * reached; the channel's Gson instance serializes it to JSON. The static newRequest methods return
 * a Builder, and the Device overload just passes on the device's UUID. The Builder passes the
 * connection request and UUID through Preconditions.notNull when it is created. build copies the
 * request's type, host and port into the remote service name, IP and port. All fields are final
 * and set once, so a built request does not change afterwards.
 */
package com.galdetix.core.connection.channel;

import com.galdetix.api.Device;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.util.Preconditions;

public final class ServiceRequest {

    public static Builder newRequest(final ConnectionRequest request, final int requestId, final Device device) {
        return newRequest(request, requestId, device.deviceUUID);
    }

    public static Builder newRequest(final ConnectionRequest request, final int requestId, final String deviceUuid) {
        return new Builder(request, requestId, deviceUuid);
    }

    private final int requestId;
    private final String deviceUUID;
    private final String remoteServiceName;
    private final int remoteServicePort;
    private final String remoteServiceIP;

    public ServiceRequest(final int requestId, final String deviceUUID, final String remoteServiceName,
                          final String remoteServiceIP, final int remoteServicePort) {
        this.requestId = requestId;
        this.deviceUUID = deviceUUID;
        this.remoteServiceName = remoteServiceName;
        this.remoteServicePort = remoteServicePort;
        this.remoteServiceIP = remoteServiceIP;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public String getRemoteServiceName() {
        return remoteServiceName;
    }

    public String getRemoteServiceIP() {
        return remoteServiceIP;
    }

    public int getRemoteServicePort() {
        return remoteServicePort;
    }

    public static class Builder {
        private final int requestId;
        private final String deviceUUID;
        private final ConnectionRequest request;

        public Builder(final ConnectionRequest request, final int requestId, final String deviceUUID) {
            this.requestId = requestId;
            this.request = Preconditions.notNull(request);
            this.deviceUUID = Preconditions.notNull(deviceUUID);
        }

        public ServiceRequest build() {
            // The constructor takes the IP before the port, so host goes to remoteServiceIP and
            // port to remoteServicePort.
            return new ServiceRequest(requestId, deviceUUID, request.type, request.host, request.port);
        }
    }
}
