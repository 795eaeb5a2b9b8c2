package com.galdetix.core.connection.channel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

/**
 * Writes the link key of an invite or a service connection as one header line, "LinkKey: key",
 * to a control channel socket, an http request or a url connection.
 */
public final class AuthUtils {
    public static final String LINK_KEY_HEADER = "LinkKey";

    public static void writeLinkKeyToSocket(Socket socket, String linkKey) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((LINK_KEY_HEADER + ": " + linkKey + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public static Request.Builder writeLinkKeyToHttpGet(Request.Builder builder, String linkKey) {
        return linkKey != null ? builder.header(LINK_KEY_HEADER, linkKey) : builder;
    }

    public static void writeLinkKeyToUrlConnection(HttpURLConnection connection, String linkKey) {
        if (linkKey != null) {
            connection.setRequestProperty(LINK_KEY_HEADER, linkKey);
        }
    }

    private AuthUtils() {
    }
}
