package com.galdetix.core.connection;

import com.galdetix.core.connection.channel.AuthUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class ConnectionUtils {

    /**
     * Points the request at the connection's host and port, with its link key.
     */
    public static Request getRequest(Request original, ConnectionInfo connectionInfo) {
        // Only host and port change; the scheme, path and query of the original are kept.
        HttpUrl url = original.url().newBuilder()
                .host(connectionInfo.host)
                .port(connectionInfo.port)
                .build();
        // Built from the original's builder, so its method and headers carry over besides the link
        // key.
        return AuthUtils.writeLinkKeyToHttpGet(original.newBuilder(), connectionInfo.linkKey)
                .url(url)
                .build();
    }

    private ConnectionUtils() {
    }
}
