package com.galdetix.core.connection;

import java.net.URL;

/**
 * Where a controller service is reached: host and port, the link key that opens it, and the url of a
 * broker session.
 */
public final class ConnectionInfo {
    public final String host;
    public final int port;
    public final String linkKey;
    public final String url;

    public ConnectionInfo(String host, int port, String linkKey) {
        this.host = host;
        this.port = port;
        this.linkKey = linkKey;
        this.url = null;
    }

    public ConnectionInfo(URL url) {
        this.host = url.getHost();
        this.port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        this.linkKey = null;
        this.url = url.toString();
    }

    @Override
    public String toString() {
        return "ConnectionInfo{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", url='" + url + '\'' +
                '}';
    }
}
