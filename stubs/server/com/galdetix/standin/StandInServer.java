// Shared HTTP(S) transport of the stand-in servers (cloud, controller REST, weather) on this machine's loopback.
package com.galdetix.standin;

import java.io.IOException;
import java.net.InetAddress;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A server on 127.0.0.1 whose answers {@link #handle} works out from each request.
 */
public abstract class StandInServer extends Dispatcher {

    /** An answer: status, body and its content type. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final String contentType;

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, Home.gson().toJson(body), "application/json");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private boolean https;

    void start(SSLSocketFactory sslSocketFactory) throws IOException {
        if (sslSocketFactory != null) {
            server.useHttps(sslSocketFactory, false);
            https = true;
        }
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public int port() {
        return server.getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:40123 */
    public String url() {
        return (https ? "https" : "http") + "://127.0.0.1:" + server.getPort();
    }

    protected abstract Reply handle(RecordedRequest request);

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Reply reply;
        try {
            reply = handle(request);
        } catch (RuntimeException e) {
            reply = new Reply(500, String.valueOf(e), "text/plain");
        }
        MockResponse response = new MockResponse().setResponseCode(reply.status);
        if (reply.body != null) {
            response.setHeader("Content-Type", reply.contentType).setBody(reply.body);
        }
        return response;
    }
}
