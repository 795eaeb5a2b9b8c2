/*
 * Carries the address, port and link key a service reply gives for reaching that service, all read
 * through getters.
 */
package com.galdetix.core.connection.channel;

public final class ServiceResponse {

    private String serviceIP;
    private int servicePort;
    private String serviceLinkKey;

    public String getServiceIP() {
        return serviceIP;
    }

    public int getServicePort() {
        return servicePort;
    }

    public String getServiceLinkKey() {
        return serviceLinkKey;
    }
}
