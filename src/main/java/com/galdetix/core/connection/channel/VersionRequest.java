/*
 * Message asking the controller for its version, carrying a request id and the version number
 * sent; Gson serializes it.
 */
package com.galdetix.core.connection.channel;

public final class VersionRequest {

    private final int requestId;
    private final int version;

    public VersionRequest(final int requestId, final int version) {
        this.requestId = requestId;
        this.version = version;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getVersion() {
        return version;
    }

}
