/*
 * Wraps one socket.io connection to a broker address. start subscribes to the resolver; for each
 * ConnectionInfo it receives, the session stores the URL and opens a socket whose lifecycle events
 * are translated into ConnectionState values on a BehaviorSubject. The session counts as connected
 * only after the server sends a client id, and a disconnect clears that id again. The auth token
 * travels as a jwt query parameter. The socket's HTTP and websocket traffic uses an OkHttp client
 * built with the session's trust manager and hostname verifier.
 */
package com.galdetix.core.broker;

import com.galdetix.api.Environment;
import com.galdetix.api.retrofit.util.HttpUtils;
import com.galdetix.api.retrofit.util.SSLUtils;
import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.director.ConnectionError;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.log.Log;
import com.galdetix.rx.DisposableHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Encapsulates a connection to local or remote brokers.
 *
 * Do not expose outside of package.
 */
@SuppressWarnings("WeakerAccess")
/* package */ class BrokerSession {

    private static final String TAG = BrokerSession.class.getSimpleName();
    private static final String EVENT_CLIENT_ID = "clientId";

    private final Observable<ConnectionInfo> resolver;
    private final BehaviorSubject<ConnectionState> connectionStateStream;

    private final String authToken;
    private final boolean local;

    private Disposable disposable;
    private Socket socket;
    /**
     * Null until the server emits the clientId event and reset to null on disconnect; isConnected
     * depends on it.
     */
    private String clientId;
    private String url;
    private final X509TrustManager trustManager;
    private final HostnameVerifier hostnameVerifier;

    /* package */ BrokerSession(Observable<ConnectionInfo> resolver, String authToken,
                                boolean local, X509TrustManager baseTrustManager, Environment environment) {
        connectionStateStream = BehaviorSubject.create();
        this.local = local;
        this.resolver = resolver;
        this.authToken = authToken;
        this.trustManager = new SessionTrustManager(baseTrustManager, local, environment);
        hostnameVerifier = getHostNameVerifier(local);

    }

    /**
     * Start session.
     */
    /* package */ void start() {
        // Trampoline keeps doConnect on the io thread that delivered the address.
        disposable = resolver.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.trampoline())
            .subscribe(
                connectionInfo -> {
                    logDebug("Got address, connecting...");
                    url = connectionInfo.url; // Used in getUrl().
                    doConnect(connectionInfo.url);
                },
                throwable -> {
                    logDebug("Failed to resolve address.");
                    // Terminates the state subject with an error, which the manager handles by
                    // stopping this session.
                    connectionStateStream.onError(throwable);
                });
    }

    /**
     * Stop session. Once a session is stopped, it cannot be reused.
     */
    /* package */ void stop() {
        // The resolver subscription is disposed first so that no new address can open another
        // socket during the stop.
        DisposableHelper.dispose(disposable);
        logDebug("Stop called");
        if (socket != null) {
            socket.disconnect();
            // Nulling the socket makes isStopped true, and the manager then ignores this session's
            // later events.
            socket = null;
        }
    }

    /* package */ boolean isStopped() {
        // Also true before the first address arrives, because the socket is created only in
        // doConnect.
        return socket == null;
    }

    /* package */ Observable<ConnectionState> connectionStateObservable() {
        return connectionStateStream.hide();
    }

    /* package */ boolean isConnected() {
        // All three conditions must hold: a socket exists, the transport is up, and the server has
        // sent a client id.
        return socket != null && socket.connected() && clientId != null;
    }

    /* package */ String getClientId() {
        return clientId;
    }

    /* package */ Socket getSocket() {
        return socket;
    }

    /* package */ String getUrl() {
        return url;
    }

    private void doConnect(String url) {
        socket = createSocket(url, authToken);

        socket.on("connecting", (event) -> {
            logDebug("Connecting...");
            connectionStateStream.onNext(ConnectionState.connecting());
        }).on("connect_error", (event) -> {
            // disconnected is emitted first. UNAUTHORIZED follows only when the error's cause has
            // a message that parses as a status code accepted by HttpUtils.isAuthException.
            connectionStateStream.onNext(ConnectionState.disconnected());
            if (event[0] instanceof Throwable) {
                logError((Throwable) event[0]);
                if (isAuthError(((Throwable) event[0]).getCause())) {
                    connectionStateStream.onNext(ConnectionState.error(ConnectionError.UNAUTHORIZED));
                }
            }
        }).on("reconnecting", (event) -> {
            logDebug("Reconnecting " + event[0]);
            connectionStateStream.onNext(ConnectionState.connecting());
        }).on("disconnect", (event) -> {
            logDebug("Disconnected from websocket");
            clientId = null; // Reset to null so it can be used to check connectivity.
            connectionStateStream.onNext(ConnectionState.disconnected());
        }).on(EVENT_CLIENT_ID, (event) -> {
            // The first argument of the clientId event is cast to String, and its arrival is what
            // marks the session CONNECTED.
            clientId = (String) event[0];
            connectionStateStream.onNext(ConnectionState.connected());
        });
        addAdditionalLoggingListeners(this.socket);
        socket.connect();
    }

    private boolean isAuthError(Throwable throwable) {
        return (throwable != null && throwable.getMessage() != null && HttpUtils.isAuthException(getErrorCode(throwable)));
    }

    private int getErrorCode(Throwable throwable) {
        try {
            // A non-numeric message such as "timeout" yields -1.
            return Integer.valueOf(throwable.getMessage());
        } catch (NumberFormatException ignored) {
        }
        return -1;
    }

    private void addAdditionalLoggingListeners(Socket socket) {
        socket.on("connect_timeout", event -> logDebug("Websocket connect timed out"))
                .on("reconnect_error", event -> logDebug("Error reconnecting"))
                .on("reconnect_attempt", event -> logDebug("Reconnect attempt " + event[0]))
                .on("reconnect", event -> logDebug("Reconnect attempt " + event[0]))
                .on("reconnect_failed", event -> logDebug("Reconnect Failed " + event[0]))
                .on("error", event -> logDebug("Error event " + event[0]))
                .on("connect", event -> logDebug("Connected"));
    }

    private void logError(Throwable throwable) {
        Log.error(TAG, "Error connecting, Local = " + local, throwable);
    }

    private void logDebug(String message) {
        Log.debug(TAG, message + ", Local = " + local);
    }

    Socket createSocket(String url, String authToken) {
        IO.Options options = new IO.Options();

        OkHttpClient httpClient = createHttpClient(trustManager, hostnameVerifier);

        options.callFactory = httpClient;
        options.webSocketFactory = httpClient;
        // The token is sent as a query parameter of the socket URL.
        options.query = "jwt=" + authToken;

        return IO.socket(URI.create(url), options);
    }

    protected OkHttpClient createHttpClient(X509TrustManager trustManager, HostnameVerifier hostnameVerifier) {

        return new OkHttpClient.Builder()
                .hostnameVerifier(hostnameVerifier)
                .sslSocketFactory(SSLUtils.getSocketFactory(trustManager), trustManager)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();

    }

    private static HostnameVerifier getHostNameVerifier(boolean local) {
        if (local) {
            return (hostname, session) -> true;
        } else {
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }
    }

    private static class SessionTrustManager implements X509TrustManager {

        private final X509TrustManager delegate;
        private final Environment environment;
        private final boolean local;

        SessionTrustManager(X509TrustManager delegate, boolean local, Environment environment) {
            this.delegate = delegate;
            this.local = local;
            this.environment = environment;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (environment != Environment.DEVINT && !local) {
                delegate.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
