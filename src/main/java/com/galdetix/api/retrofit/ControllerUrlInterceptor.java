/*
 * Rewrites outgoing OkHttp requests that target a camera or the director so they travel over a
 * connection obtained from the ConnectionManager. A request carrying an "ipcamera" header asks for
 * an IP-camera connection to the URL's host. A request whose host is the DIRECTOR_NAME placeholder
 * asks for an image connection to the loopback address. That request is rebuilt by ConnectionUtils
 * when the director client is remote, or redirected to the invite's host and port when it is
 * local. Any other request passes through unchanged.
 */
package com.galdetix.api.retrofit;

import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.core.connection.ConnectionUtils;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.log.Log;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor that checks to see if the request has a special header,
 * indicating if we are making an HTTP request to a camera, or to the director.
 * Using the connection manager, we request a new connection to the camera,
 * and then go make the request.
 */
public class ControllerUrlInterceptor implements Interceptor {
    /**
     * Placeholder host that callers put in URLs to mean the director; intercept matches it by
     * exact string equality.
     */
    public static final String DIRECTOR_NAME = "__c4_director__";
    private static final String TAG = "ControllerUrlInterceptor";

    private DirectorClient directorClient;
    private final ConnectionManager connectionManager;

    public ControllerUrlInterceptor(DirectorClient directorClient, ConnectionManager connectionManager) {
        this.directorClient = directorClient;
        this.connectionManager = connectionManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl originalUrl = request.url();
        // The camera header is checked first, so a request with both the header and the director
        // host takes the camera path.
        if (request.header("ipcamera") != null) {
            request = getRemoteRequest(true, request, originalUrl.host());
        } else if (originalUrl.host().equals(DIRECTOR_NAME)) {
            if (directorClient.isRemote()) {
                request = getRemoteRequest(false, request, "127.0.0.1");
            } else {
                // HttpUrl.port() reports the scheme default when the URL names no port, for
                // example 443 for https, so the invite is requested for that port.
                ConnectionInfo invite = getInvite("127.0.0.1", originalUrl.port());
                if (invite == null) {
                    throw new IOException("Unable to get invite");
                }
                // Only the host and port change; the scheme, path and query of the original URL
                // are kept.
                HttpUrl url = originalUrl.newBuilder().host(invite.host).port(invite.port).build();
                request = OkHttp3Instrumentation.build(request.newBuilder().url(url));
            }

        }
        return chain.proceed(request);
    }

    private Request getRemoteRequest(boolean isCamera, Request request, String host) throws IOException {
        Log.debug(TAG, "getRemoteRequest(" + isCamera + ", " + host);
        String cameraUri = request.header("ipcamera");
        int imageServerPort =  request.url().port();
        // Built from the header value. On the director path the header is absent, so this reads
        // "_snapshot_null", but getInvite ignores it.
        String credentialsType = "_snapshot_" + cameraUri;
        ConnectionInfo cameraConnection = isCamera ? getCameraInvite(credentialsType, host, imageServerPort) : getInvite(host, imageServerPort);
        // A null connection from the manager becomes an IOException, which OkHttp reports as a
        // failed call.
        if (cameraConnection == null) {
            throw new IOException("Unable to get camera invite");
        }
        Log.debug(TAG, "connectionInfo for " + request.url());
        return ConnectionUtils.getRequest(request, cameraConnection);
    }

    private ConnectionInfo getInvite(String host, int port) throws IOException {
        ConnectionRequest connectionRequest = ConnectionRequest.getImageRequest(host, port);
        return connectionManager.getConnection(connectionRequest);
    }

    private ConnectionInfo getCameraInvite(String credentialsType, String host, int port) throws IOException {
        Log.debug(TAG, "getCameraInvite(" + host + "," + port + ")");
        ConnectionRequest connectionRequest = ConnectionRequest.getIpCameraRequest(host, port, credentialsType);
        Log.debug(TAG, "connectionRequest is " + connectionRequest);
        return connectionManager.getConnection(connectionRequest);
    }
}
