/*
 * Maintains one broker connection by running up to two BrokerSession objects, a local one and a
 * remote one, and merging their states into a single published ConnectionState. connect fetches an
 * auth token on an io thread, then doConnect chooses which sessions to start from the network type
 * last reported by the connectivity monitor. resolveAndConnect folds each session's state stream
 * into this manager's state. The first session to report CONNECTED becomes the active session and
 * feeds the socket and client-id streams, and a local success stops the remote session.
 * getConnection blocks callers on connectionLock until newConnectionEvent signals a connected or
 * error state.
 */
package com.galdetix.core.broker;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.core.connection.channel.ControlChannel;
import com.galdetix.core.connection.channel.ControlChannelException;
import com.galdetix.core.director.AddressResolver;
import com.galdetix.core.director.ConnectionError;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.network.ConnectivityMonitor;
import com.galdetix.core.network.NetworkType;
import com.galdetix.log.Log;
import com.galdetix.rx.DisposableHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.socket.client.Socket;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;

public class BrokerConnectionManager implements ConnectionManager {

    private static final String TAG = BrokerConnectionManager.class.getSimpleName();
    private final PermissionsManager permissionsManager;
    private final Environment environment;

    private AddressResolver addressResolver;
    private final Observable<AuthToken> authTokenStream;
    private final ProjectAuthTokenManager authTokenManager;
    private ControlChannel controlChannel;
    /**
     * Each of these is replaced by createNewBrokerSession after the previous session of the same
     * kind is stopped. Each is nulled by stopLocalSession or stopRemoteSession.
     */
    private BrokerSession localSession;
    private BrokerSession remoteSession;
    private Disposable connectivityDisposable;
    private BehaviorSubject<ConnectionState> connectionStateStream;
    private BehaviorSubject<Socket> socketStream;
    private BehaviorSubject<String> clientIdStream;

    private Disposable localSessionStateDisposable;
    private Disposable remoteSessionStateDisposable;

    private final X509TrustManager trustManager;
    private final ConnectivityMonitor connectivityMonitor;
    /**
     * Starts as DISCONNECTED and is changed only in the connectivity monitor callback, so a
     * connect call made before the monitor reports a network only starts the monitor.
     */
    private NetworkType currentNetworkType = NetworkType.DISCONNECTED;

    /**
     * Monitor object on which getConnection waits and on which newConnectionEvent calls notifyAll.
     */
    private final Object connectionLock = new Object();

    /**
     * Set only when a session reports CONNECTED and not cleared when sessions stop, so isRemote
     * compares identity and getUrl checks isConnected before using it.
     */
    private BrokerSession session; // Can be local or remote.

    // Keep track of current connection state to send to new subscribers.
    private ConnectionState currentConnectionState = ConnectionState.disconnected();
    /**
     * Allows one token renewal per run of UNAUTHORIZED errors. It is reset to 0 whenever any
     * session reports CONNECTED.
     */
    private int authErrorCount;
    private Disposable authTokenDisposable;

    public BrokerConnectionManager(AddressResolver addressResolver, ControlChannel controlChannel,
            ProjectAuthTokenManager authTokenManager, ConnectivityMonitor connectivityMonitor, X509TrustManager trustManager,
            Environment environment, PermissionsManager permissionsManager) {
        this.addressResolver = addressResolver;
        this.controlChannel = controlChannel;
        this.connectivityMonitor = connectivityMonitor;
        this.trustManager = trustManager;
        this.environment = environment;
        this.permissionsManager = permissionsManager;

        // fromCallable defers getAuthToken until subscription, so each connect call fetches the
        // token again on the io scheduler.
        authTokenStream = Observable.fromCallable(authTokenManager::getAuthToken)
                .subscribeOn(Schedulers.io());
        this.authTokenManager = authTokenManager;
        connectionStateStream = BehaviorSubject.create();
        // Seeding the subject means a new subscriber immediately receives the disconnected state.
        connectionStateStream.onNext(currentConnectionState);
        clientIdStream = BehaviorSubject.create();
        socketStream = BehaviorSubject.create();
    }

    @Override
    public void connect() {
        // Published even when there is no network, so the state reads CONNECTING while the monitor
        // waits for one.
        newConnectionEvent(ConnectionState.connecting());

        if (currentNetworkType == null || currentNetworkType == NetworkType.DISCONNECTED) {
            startConnectivityMonitor(); // Don't start connecting yet.
            return;
        }

        // takeLast(1) on the single-item callable yields that one token. On failure, disconnect
        // runs first because it publishes disconnected itself, and the error event published
        // afterwards must be the final state.
        authTokenDisposable = authTokenStream.takeLast(1)
                .observeOn(Schedulers.io())
                .subscribe(
                        this::doConnect,
                        throwable -> {
                            disconnect();
                            Log.error(TAG, "Could not get authtoken. Unable to connect.", throwable);
                            newConnectionEvent(ConnectionState.error(ConnectionError.get(throwable)));
                        });

        // startConnectivityMonitor does nothing if the monitor is already running. A later
        // network-type change calls connect again from the monitor.
        startConnectivityMonitor();
    }

    @Override
    public void disconnect() {
        // The connectivity monitor is also stopped here, so after disconnect a network change no
        // longer triggers a reconnect. disconnected is published last so it is the final state.
        if (controlChannel != null) {
            controlChannel.disconnectAsync();
        }
        stopSessions();
        stopConnectivityMonitor();
        DisposableHelper.dispose(authTokenDisposable);
        newConnectionEvent(ConnectionState.disconnected());
    }

    @Override
    public ConnectionState getCurrentConnectionState() {
        return currentConnectionState;
    }

    @Override
    public Observable<ConnectionState> connectionStateObservable() {
        return connectionStateStream.hide();
    }

    @Override
    public boolean isRemote() {
        // Identity comparison: once the remote session is stopped, remoteSession is null and this
        // returns false even though session still references it.
        return session != null && session == remoteSession;
    }

    @Override
    public String getUrl() {
        return session != null && session.isConnected() ? session.getUrl() : null;
    }

    @Override
    public ConnectionInfo getConnection(ConnectionRequest connectionRequest) throws IOException {
        // Block until a connection is established.
        if (!isConnected()) {
            Log.debug(ControlChannel.class.getSimpleName(), "connectionRequest before we're connected: " + connectionRequest);
            synchronized (connectionLock) {
                while (!isConnected()) {
                    // An ERROR state ends the wait with an IOException that carries the current
                    // state.
                    if (currentConnectionState.is(ConnectionState.ERROR)) {
                        throw new IOException("Unable to connect: " + currentConnectionState);
                    }
                    try {
                        connectionLock.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before converting the interruption into an
                        // InterruptedIOException.
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException("Interrupted while waiting for a connection");
                    }
                }
            }
        }

        // Remote requests go through the control channel, which is connected first if needed. A
        // "broker" request or a ControlChannelException results in null.
        if (isRemote()) {
            if (controlChannel != null && !controlChannel.isConnected()) {
                controlChannel.connect();
            }
            try {
                if (!connectionRequest.type.equals("broker")) {
                    return controlChannel != null ? controlChannel.getServiceConnection(connectionRequest) : null;
                }
            } catch (ControlChannelException e) {
                e.printStackTrace();
            }

            return null;
        }

        HttpUrl url = HttpUrl.parse(session.getUrl());

        if (url == null) {
            throw new IllegalStateException("Unable to parse URL!");
        }

        if (connectionRequest.type.equals("image") || connectionRequest.type.equals("locale")) {
            return new ConnectionInfo(url.host(), connectionRequest.port, null);
        }
        else if (connectionRequest.type.equals("director") || connectionRequest.type.equals("broker")) {
            return new ConnectionInfo(url.host(), url.port(), null);
        }

        return new ConnectionInfo(connectionRequest.host, connectionRequest.port, null);
    }

    public Observable<Socket> socketObservable() {
        return socketStream.hide();
    }

    public Observable<String> clientIdObservable() {
        return clientIdStream.hide();
    }

    /**
     * On Wi-Fi, local and remote sessions start together and the first to connect wins; a local
     * success later stops the remote one. On mobile, any leftover local session is stopped.
     */
    protected void doConnect(AuthToken authToken) {
        switch (currentNetworkType) {
            case WIFI:
                connectLocal(authToken); // Start trying to connect to local broker first.
                connectRemote(authToken);
                break;
            case MOBILE:
                stopLocalSession();
                connectRemote(authToken);
                break;
            case DISCONNECTED:
            default:
                newConnectionEvent(ConnectionState.disconnected());
                break;
        }
    }

    protected void connectLocal(AuthToken authToken) {
        resolveAndConnect(authToken, true);
    }

    private void connectRemote(AuthToken authToken) {
        // Without permission no remote session starts. On Wi-Fi the local attempt continues on its
        // own.
        if (!permissionsManager.hasRemotePermission(authToken)) {
            Log.info(TAG, "Unable to connect remote. User does not have permission");
            return;
        }
        resolveAndConnect(authToken, false);
    }

    private void resolveAndConnect(AuthToken authToken, boolean localConnection) {
        Log.info(TAG, "Starting " + (localConnection ? "local" : "remote") + " connect.");

        // Create new session.
        final BrokerSession session = createNewBrokerSession(addressResolver, authToken, localConnection);

        // Start session.
        session.start();

        // Schedulers.single() is one shared thread, so state callbacks from both sessions are
        // handled one at a time in order.
        Disposable sessionStateDisposable = session.connectionStateObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(
                        connectionState -> {
                            Log.debug(TAG, "BrokerSession - > ConnectionState == " + connectionState);
                            // Events from a session whose socket was cleared by stop are ignored.
                            if (session.isStopped()) {
                                return;
                            }
                            switch (connectionState.state) {
                                default:
                                    // DISCONNECTED and other states publish disconnected only if
                                    // neither session is connected. For example, losing the remote
                                    // session while the local one is up keeps the manager
                                    // connected.
                                    if (!isRemoteConnected() && !isLocalConnected()) {
                                        newConnectionEvent(ConnectionState.disconnected());
                                    }
                                    break;
                                case ConnectionState.CONNECTING:
                                    // Connecting is reported only while no session is connected,
                                    // so a reconnecting backup session does not downgrade the
                                    // state.
                                    if (!isConnected()) {
                                        newConnectionEvent(ConnectionState.connecting());
                                    }
                                    break;
                                case ConnectionState.CONNECTED:
                                    authErrorCount = 0;
                                    // The winning session becomes active, and its socket and
                                    // client id are pushed before CONNECTED is published.
                                    this.session = session;
                                    socketStream.onNext(session.getSocket());
                                    clientIdStream.onNext(session.getClientId());
                                    newConnectionEvent(ConnectionState.connected());

                                    // Only a local success stops the other session; a remote
                                    // success leaves the local attempt running.
                                    if (localConnection) {
                                        stopRemoteSession();
                                    }
                                    break;
                                case ConnectionState.ERROR:
                                    int errorCode = connectionState.error.type;
                                    // Example: with authErrorCount 0 and a successful renewal, the
                                    // count becomes 1 and connect fetches a fresh token. A second
                                    // UNAUTHORIZED before any CONNECTED, or a failed renewal,
                                    // disconnects and publishes the error.
                                    if(errorCode == ConnectionError.UNAUTHORIZED){
                                        if(authErrorCount == 0 && authTokenManager.renewAuthToken()) {
                                            authErrorCount++;
                                            this.connect();
                                        } else {
                                            disconnect();
                                            newConnectionEvent(ConnectionState.error(ConnectionError.UNAUTHORIZED));
                                        }
                                        
                                    } else if(errorCode == ConnectionError.NO_REMOTE_PERMISSION){
                                        disconnect();
                                        newConnectionEvent(ConnectionState.error(errorCode));
                                    } else {
                                        // Any other error restarts the whole connect sequence,
                                        // which replaces both sessions.
                                        this.connect();
                                    }
                                    break;
                            }
                        },
                        throwable -> {
                            // Reached when the session's stream errors, for example when address
                            // resolution fails. If the local session failed and the user lacks
                            // remote permission, no remote attempt exists, so the state becomes
                            // NO_REMOTE_PERMISSION rather than disconnected.
                            session.stop();
                            if (!isConnected()) {
                                if (localConnection && !permissionsManager.hasRemotePermission(authToken)) {
                                    newConnectionEvent(ConnectionState.error(ConnectionError.NO_REMOTE_PERMISSION));
                                }
                                else {
                                    newConnectionEvent(ConnectionState.disconnected());
                                }
                            }
                        });

        // Stored so that stopLocalSession or stopRemoteSession can dispose this subscription
        // together with the session.
        if (localConnection) {
            localSessionStateDisposable = sessionStateDisposable;
        }
        else {
            remoteSessionStateDisposable = sessionStateDisposable;
        }
    }

    private BrokerSession createNewBrokerSession(AddressResolver addressResolver, AuthToken authToken,
            boolean localConnection) {
        BrokerSession session;

        // The previous session of the same kind is stopped before it is replaced, so there is at
        // most one local and one remote session at a time.
        if (localConnection) {
            stopLocalSession();
        }
        else {
            stopRemoteSession();
        }

        session = newSessionInstance(localConnection ? addressResolver.getLocalAddress() : addressResolver.getRemoteAddress(), authToken,
                localConnection);

        if (localConnection) {
            localSession = session;
        }
        else {
            remoteSession = session;
        }

        return session;
    }

    /**
     * Overridable factory that passes only the token string to the session.
     */
    protected BrokerSession newSessionInstance(Observable<ConnectionInfo> addressObservable, AuthToken authToken, boolean local) {
        return new BrokerSession(addressObservable, authToken.token, local, trustManager, environment);
    }

    private void stopSessions() {
        stopLocalSession();
        stopRemoteSession();
    }

    private void stopLocalSession() {
        stopSession(localSession, localSessionStateDisposable);
        localSession = null;
        localSessionStateDisposable = null;
    }

    private void stopRemoteSession() {
        stopSession(remoteSession, remoteSessionStateDisposable);
        remoteSession = null;
        remoteSessionStateDisposable = null;
    }

    /**
     * Tolerates null for either argument, so it is safe to call when a session was never started.
     */
    private static void stopSession(BrokerSession brokerSession, Disposable stateStreamDisposable) {
        if (brokerSession != null) {
            brokerSession.stop();
        }
        if (stateStreamDisposable != null) {
            stateStreamDisposable.dispose();
        }
    }

    /**
     * Queries the sessions directly rather than currentConnectionState, so it reflects live socket
     * and client-id status.
     */
    private boolean isConnected() {
        return isLocalConnected() || isRemoteConnected();
    }

    private boolean isRemoteConnected() {
        return remoteSession != null && remoteSession.isConnected();
    }

    private boolean isLocalConnected() {
        return localSession != null && localSession.isConnected();
    }

    private void startConnectivityMonitor() {
        if (connectivityDisposable != null) {
            return;
        }

        // The filter compares each value with currentNetworkType, which is updated only in the
        // subscriber. Trampoline runs the handler on the emitting computation thread.
        connectivityDisposable = connectivityMonitor.activeNetworkMonitor()
                .filter(networkType -> networkType != currentNetworkType) // Only react to NetworkType changes.
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.trampoline())
                .subscribe(
                        networkType -> {
                            currentNetworkType = networkType;

                            // On DISCONNECTED the sessions stop but the monitor keeps running, so
                            // a later network change triggers connect.
                            if (networkType == NetworkType.DISCONNECTED) {
                                stopSessions();
                                newConnectionEvent(ConnectionState.disconnected());
                            }
                            else {
                                connect();
                            }
                        },
                        throwable -> Log.error(TAG, "Connectivity monitor failed!", throwable));
    }

    private void stopConnectivityMonitor() {
        if (connectivityDisposable != null) {
            connectivityDisposable.dispose();
            connectivityDisposable = null;
        }
    }

    private void newConnectionEvent(ConnectionState connectionState) {
        Log.debug(TAG, "newConnectionEvent(" + connectionState + ")");
        // The state is stored before it is emitted, so getCurrentConnectionState and getConnection
        // see the new state by the time subscribers and waiters react.
        currentConnectionState = connectionState; // Keep track of the state for new subscribers.
        connectionStateStream.onNext(connectionState);

        if (connectionState.is(ConnectionState.CONNECTED) || connectionState.is(ConnectionState.ERROR)) {
            // Notify other threads that we are connected or failed, incase they are waiting.
            synchronized (connectionLock) {
                connectionLock.notifyAll();
            }
        }
    }
}
