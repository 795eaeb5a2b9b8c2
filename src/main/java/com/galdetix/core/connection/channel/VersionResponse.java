/*
 * Gson target for the controller's version reply, holding the request id and version.
 */
package com.galdetix.core.connection.channel;

public final class VersionResponse {

    private int requestId;
    private int version;

    public int getRequestId() {
        return requestId;
    }

    public int getVersion() {
        return version;
    }

}
