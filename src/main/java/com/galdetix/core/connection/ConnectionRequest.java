package com.galdetix.core.connection;

/**
 * A request for a connection to a service of the controller ("director", "broker", "image", "locale", ...),
 * at host and port as seen from the controller.
 */
public final class ConnectionRequest {
    public final String type;
    public final String host;
    public final int port;

    public static ConnectionRequest getImageRequest(String host, int port) {
        return new ConnectionRequest("image", host, port);
    }

    public static ConnectionRequest getIpCameraRequest(String host, int port, String credentialsType) {
        return new ConnectionRequest("ipcamera" + credentialsType, host, port);
    }

    public static ConnectionRequest getLocaleRequest(String host, int port) {
        return new ConnectionRequest("locale", host, port);
    }

    private ConnectionRequest(String type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "ConnectionRequest{" +
                "type='" + type + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                '}';
    }
}
