/*
 * Gson target for a reply reporting that one service request failed, with its request id, service
 * name and error message.
 */
package com.galdetix.core.connection.channel;

public final class ServiceFailed {

    private int requestId;
    private String serviceName;
    private String errorMessage;

    public int getRequestId() {
        return requestId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
