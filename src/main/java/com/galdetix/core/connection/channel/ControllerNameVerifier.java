/*
 * HostnameVerifier that stores a common name at construction; its verify method returns false for
 * whatever hostname and session it receives.
 */
package com.galdetix.core.connection.channel;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class ControllerNameVerifier implements HostnameVerifier {

    private final String commonName;

    public ControllerNameVerifier(final String commonName) {
        this.commonName = commonName;
    }

    @Override
    public boolean verify(final String hostname, final SSLSession sslSession) {
        return false;
    }

}
