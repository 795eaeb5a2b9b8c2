/*
 * Opens a TLS control connection to a controller and then exchanges JSON messages that each end in
 * a zero character. The host, port and link key come from an invite obtained through the web
 * services. connect must succeed before getVersion or getServiceConnection, because until then the
 * writer and input stream are null and every send fails with "Not connected". The socket, streams
 * and shared read buffer are only touched from synchronized methods, so each request is paired
 * with its own response even when the ping timer thread sends a version request. Any send, read or
 * protocol failure calls disconnect, which returns the channel to the disconnected state.
 */
package com.galdetix.core.connection.channel;

import com.galdetix.api.Device;
import com.galdetix.api.InviteRequest;
import com.galdetix.api.InviteResponse;
import com.galdetix.api.IpAddress;
import com.galdetix.api.ServiceException;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.parser.ListTypeAdapterFactory;
import com.galdetix.api.project.parser.NestedObjectTypeAdapterFactory;
import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.ConnectionRequest;
import com.galdetix.log.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public final class ControlChannel {

    private static final String TAG = "ControlChannel";

    /**
     * Upper bound on one response in bytes, since readResponse fills this fixed buffer and gives
     * up once it is full without a terminator.
     */
    private static final int BUFFER_SIZE = 2 * 1024;
    /**
     * Used both as the TCP connect timeout and as the longest wait for the TLS handshake callback.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 5; // 5 seconds
    /**
     * Applied as SO_TIMEOUT, so any single blocking read, including those inside readResponse, can
     * wait this long before a SocketTimeoutException.
     */
    private static final int SOCKET_READ_TIMEOUT = 1000 * 45; // 45 seconds

    /**
     * With a 10 second start, a 15 second period and the 30 second idle limit, an idle channel is
     * checked 10, 25 and 40 seconds after its last send and pinged at 40, the first check with a
     * gap above 30; after that, pings come roughly every 45 seconds.
     */
    private static final long PING_TIMER_START_DELAY = 1000 * 10; // 10 seconds
    private static final long PING_TIMER_PERIOD = 1000 * 15; // 15 seconds
    /**
     * Total time readResponse keeps reading; it is checked only between reads, so one blocked read
     * can still run to SOCKET_READ_TIMEOUT.
     */
    private static final long RESPONSE_WAIT_PERIOD = 1000 * 10; //10 seconds

    // Maximum idle time before sending a ping (timer runs more often than this)
    private static final long MAX_MILLISECONDS_UNTIL_PING_REQUIRED = 1000 * 30; // 30 seconds

    /**
     * Values of state; CONNECTING covers the whole handshake, link key and version exchange inside
     * the private connect.
     */
    private static final int DISCONNECTED = 0x00;
    private static final int CONNECTING = 0x01;
    private static final int CONNECTED = 0x02;

    private final WebServices webServices;
    private final com.galdetix.core.system.System system;
    private final Device device;
    private final SSLSocketFactory sslSocketFactory;
    private final Gson gson;

    /**
     * Null whenever disconnected; replaced on each connect.
     */
    private Socket socket = null;
    /**
     * Moves to CONNECTED only at the end of a fully successful private connect; disconnect resets
     * it before doing anything else.
     */
    private volatile int state = DISCONNECTED;

    private Timer pingTimer = null;
    private TimerTask pingTimerTask = null;

    /**
     * Wall-clock time of the last successful send; any request, not just pings, postpones the next
     * ping.
     */
    private volatile long lastCommandSent = 0;

    /**
     * Set only after the link key has been written, so JSON requests never precede it.
     */
    private BufferedWriter writer = null;
    private InputStream inStream = null;
    /**
     * Reused by every readResponse call; each response is decoded out of it before the next read
     * overwrites it.
     */
    private final byte[] buffer = new byte[BUFFER_SIZE];

    public ControlChannel(final WebServices webServices, final com.galdetix.core.system.System system, final Device device, final SSLSocketFactory sslSocketFactory) {
        this.webServices = webServices;
        this.system = system;
        this.device = device;
        this.sslSocketFactory = sslSocketFactory;

        // Each message class exchanged on the channel is registered with a name here; the Gson
        // instance built from these factories serializes every request and parses every response
        // in this class.
        final NestedObjectTypeAdapterFactory listTypeAdapterFactory = new NestedObjectTypeAdapterFactory();
        listTypeAdapterFactory.registerType(ServiceRequest.class, "ServiceRequest")
                .registerType(ServiceResponse.class, "ServiceResponse")
                .registerType(VersionRequest.class, "VersionRequest")
                .registerType(VersionResponse.class, "VersionResponse")
                .registerType(ServiceFailed.class, "ServiceFailed")
                .registerType(ChannelFailed.class, "ChannelFailed");

        final GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapterFactory(listTypeAdapterFactory)
                .registerTypeAdapterFactory(new ListTypeAdapterFactory());
        gson = gsonBuilder.create();
    }

    public synchronized boolean isConnected() {
        return state == CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == CONNECTING;
    }

    /**
     * Reentrant calls: the monitor is already held, so both checks see the same state.
     */
    public synchronized boolean isConnectedOrConnecting() {
        return isConnected() || isConnecting();
    }

    /**
     * Asks the controller where to reach the requested service and returns its address, port and
     * link key. Holding the monitor across the send and the read keeps another request, such as a
     * ping, from taking this response. A network failure has already disconnected the channel
     * before it is reported as ControlChannelException.
     */
    public synchronized ConnectionInfo getServiceConnection(final ConnectionRequest request)
            throws ControlChannelException {
        Log.debug(TAG, "getServiceConnection(" + request + ")");

        // The request id is always 0 here, as in getVersion, so a reply is paired with its request
        // only because one request is outstanding at a time.
        final ServiceRequest serviceRequest = ServiceRequest.newRequest(request, 0, device).build();

        final String serviceResponse;
        try {
            sendRequest(gson.toJson(serviceRequest));

            serviceResponse = readResponse();
        } catch (IOException e) {
            Log.error(TAG, "Unable to connect to " + system + " because of network error!");
            throw new ControlChannelException();
        }

        // The reply is tried as ServiceResponse, then ServiceFailed, then ChannelFailed, and each
        // step relies on a parse into the wrong class throwing JsonParseException. A ServiceFailed
        // reply leaves the channel connected; a ChannelFailed or unreadable reply disconnects it.
        try {
            final ServiceResponse response = gson.fromJson(serviceResponse, ServiceResponse.class);
            final ConnectionInfo serviceConnectionInfo = new ConnectionInfo(response.getServiceIP(), response.getServicePort(), response.getServiceLinkKey());

            Log.info(TAG, "Retrieved remote address(" + serviceConnectionInfo.toString() + ") for " + system);

            return serviceConnectionInfo;
        } catch (JsonParseException e) {
            Log.error(TAG, "Unable to connect to " + system + " because of service response error: " + e.getLocalizedMessage());
            try {
                final ServiceFailed serviceFailed = gson.fromJson(serviceResponse, ServiceFailed.class);
                Log.error(TAG, "Unable to connect to " + system + " because of control channel error: " + serviceFailed.getErrorMessage());
                throw new ControlChannelException();
            } catch (JsonParseException e1) {
                Log.error(TAG, "Unable to connect to " + system + " because of control channel error: " + e1.getLocalizedMessage());
                try {
                    final ChannelFailed channelFailed = gson.fromJson(serviceResponse, ChannelFailed.class);
                    Log.error(TAG, "Unable to connect to " + system + " because of control channel error: " + channelFailed.getErrorMessage());
                    disconnect();
                    throw new ControlChannelException();
                } catch (JsonParseException e2) {
                    Log.error(TAG, "Unable to connect to " + system + " because of control channel error: " + e2.getLocalizedMessage());
                    disconnect();
                    throw new ControlChannelException();
                }
            }
        }
    }

    /**
     * Sends a version request and returns the version the controller answers with. It is the first
     * JSON exchange after the link key in connect and also serves as the ping. A ChannelFailed or
     * unreadable reply disconnects and becomes an IOException carrying its message.
     */
    public synchronized int getVersion() throws IOException {
        // Request id 0 and version 1.
        final VersionRequest request = new VersionRequest(0, 1);

        sendRequest(gson.toJson(request));

        final String response = readResponse();

        try {
            return gson.fromJson(response, VersionResponse.class).getVersion();
        } catch (JsonParseException e) {
            Log.error(TAG, "Unable to retrieve the version: ", e.getLocalizedMessage());
            try {
                final ChannelFailed channelFailed = gson.fromJson(response, ChannelFailed.class);
                Log.error(TAG, "Unable to get control channel version. Error: " + channelFailed.getErrorMessage());
                disconnect();
                throw new IOException(channelFailed.getErrorMessage());
            } catch (JsonParseException e1) {
                Log.error(TAG, "Unable to get control channel version. Error: " + e1.getLocalizedMessage());
                disconnect();
                throw new IOException(e1.getMessage());
            }
        }
    }

    /**
     * Requests an invite for a control-channel session, built from the controller name, auth
     * realm, token, user and device identity, then connects to the host and port in the answer. A
     * ServiceException is wrapped as IOException, so callers see one failure type, and a false
     * result from the private connect becomes an IOException too.
     */
    public synchronized void connect()
            throws IOException {
        Log.debug(TAG, "Beginning connection to control channel");

        final Map<String, List<IpAddress>> ipAdresseses = new HashMap<>();
        ipAdresseses.put("ipAddress", Collections.singletonList(new IpAddress("0.0.0.0")));

        final InviteRequest inviteRequest = new InviteRequest(String.format("%s@%s", system.controllerName, system.authToken.realm),
                system.username, device.deviceName, device.deviceUUID, "sendrecv",
                "XML", "control-channel", "0.0.0.0", "0", ipAdresseses);
        Log.debug(TAG, "Attempting to get invite response for request: " + inviteRequest);
        try {
            final InviteResponse inviteResponse = webServices.invite(system.authToken.token, system.controllerName, inviteRequest);
            Log.debug(TAG, "Retrieved invite response: " + inviteResponse);

            if (!connect(inviteResponse.inviteAnswer)) {
                throw new IOException("Unable to connect to control channel");
            }
        } catch (ServiceException e) {
            throw new IOException(e);
        }
    }

    /**
     * Does the socket work for one invite answer and reports success only by returning
     * isConnected. Each caught exception calls disconnect, so a false return leaves the state
     * DISCONNECTED.
     */
    private synchronized boolean connect(final InviteResponse.InviteAnswer inviteAnswer) {
        Log.debug(TAG, "Beginning connection to " + inviteAnswer);

        // An existing connection is torn down first, which also cancels its ping timer before a
        // new one is started below.
        if (isConnected()) {
            Log.info(TAG, "Disconnecting from previous socket connection: " + socket.getPort());
            disconnect();
        }

        state = CONNECTING;
        try {
            // The socket is created unconnected so keep-alive and the read timeout can be set
            // before connecting.
            final SSLSocket newSocket = (SSLSocket) sslSocketFactory.createSocket();
            this.socket = newSocket;

            // Keep alive flag is requested, but if we don't support it, log it and continue
            try {
                newSocket.setKeepAlive(true);
            } catch (SocketException e) {
                Log.warn(TAG, "Device may not support setKeepAlive", e);
            }

            // If we don't get the traffic we expect on the control channel
            // in SOCKET_READ_TIMEOUT msec, throw a read timeout
            newSocket.setSoTimeout(SOCKET_READ_TIMEOUT);

            Log.info(TAG, "Attempting to connect to (" + inviteAnswer.toString() + ")");
            // Connecting is bounded by DEFAULT_TIMEOUT; a timeout surfaces as
            // SocketTimeoutException and lands in the first catch.
            newSocket.connect(new InetSocketAddress(inviteAnswer.host, inviteAnswer.port), DEFAULT_TIMEOUT);

            // The listener is added before startHandshake so its callback cannot be missed.
            final ConnectionHandshakeCompletedListener connectionHandshakeCompletedListener = new ConnectionHandshakeCompletedListener();
            newSocket.addHandshakeCompletedListener(connectionHandshakeCompletedListener);
            newSocket.startHandshake();
            // isComplete is checked under the listener's monitor before waiting, so a callback
            // that already ran on another thread does not leave this thread waiting the full 5
            // seconds; either a notify or the timeout ends the wait.
            synchronized (connectionHandshakeCompletedListener) {
                if (!connectionHandshakeCompletedListener.isComplete()) {
                    connectionHandshakeCompletedListener.wait(DEFAULT_TIMEOUT);
                }
            }

            // Re-checked after the wait because wait also returns on timeout; the SocketException
            // thrown here is handled by the IOException catch, which disconnects.
            if (!connectionHandshakeCompletedListener.isComplete()) {
                this.socket.close();
                state = DISCONNECTED;
                throw new SocketException("Controller SSL handshake timeout.");
            }

            final SSLSession connectionSession = newSocket.getSession();
            // The verifier ignores the hostname it is given and checks the session's peer
            // certificate against the configured controller name with the strict Apache verifier,
            // so the address dialled may differ from the certificate name.
            final HostnameVerifier peerVerifier = new HostnameVerifier() {
                private final StrictHostnameVerifier defaultVerifier = new StrictHostnameVerifier();
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return defaultVerifier.verify(system.controllerName, session);
                }
            };
            // A failed check closes the socket and throws UnknownHostException, which the
            // IOException catch turns into a disconnect.
            if (!peerVerifier.verify(connectionSession.getPeerHost(), connectionSession)) {
                newSocket.close();
                throw new UnknownHostException("Peer verification failed.");
            }
            Log.debug(TAG, "Socket connection completed.");

            // The link key is written straight to the socket before the writer exists, so it
            // precedes every JSON message.
            AuthUtils.writeLinkKeyToSocket(socket, inviteAnswer.linkKey);

            // This OutputStreamWriter and the new String in readResponse both use the platform
            // default charset.
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            inStream = socket.getInputStream();

            // Must come after the streams are set, because sendRequest and readResponse fail while
            // they are null; a failure here disconnects and throws, skipping the timer and the
            // CONNECTED state.
            getVersion();

            startPingTimer();

            Log.debug(TAG, "Finished connecting to " + inviteAnswer);

            // Set last, so isConnected stays false until the version exchange has succeeded.
            state = CONNECTED;
        } catch (SocketTimeoutException e) {
            Log.info(TAG, "Connection timed out", e);
            disconnect();
        } catch (IOException e) {
            Log.info(TAG, "IOException connection failed: " + e.getLocalizedMessage(), e);
            disconnect();
        } catch (InterruptedException e) {
            Log.info(TAG, "Interrupted Exception connection failed: " + e.getLocalizedMessage(), e);
            disconnect();
        }
        return isConnected();
    }

    /**
     * Runs disconnect on the RxJava io scheduler so the caller does not block on the monitor,
     * which a pending read may hold for up to SOCKET_READ_TIMEOUT; the result is ignored.
     */
    public void disconnectAsync() {
        Single.fromCallable(() -> {
            disconnect();
            return true;
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Clears state first, then stops the timer, closes the socket and drops the streams, so later
     * sends and reads fail with "Not connected". With no socket open it only resets the fields.
     */
    public synchronized void disconnect() {
        state = DISCONNECTED;
        cancelPingTimer();

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (final IOException e) {
            Log.error(TAG, "Failed to close socket", e);
        }

        writer = null;
        inStream = null;
    }

    // Start a timer who's purpose is to send a ping if our connection will idle out
    // TODO: Instead of sending a ping everyone 15 seconds, why not just send a ping when last command was sent 30 seconds?
    private void startPingTimer() {
        try {
            pingTimer = new Timer();

            // Runs on the Timer's own thread every PING_TIMER_PERIOD after PING_TIMER_START_DELAY;
            // getVersion takes this object's monitor, so a ping waits for any request in progress.
            // A failed ping has already disconnected, which cancels this timer.
            pingTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        final long msSinceLastSend = (System.currentTimeMillis() - lastCommandSent);

                        // Strictly greater: a gap of exactly 30 seconds does not ping.
                        if (msSinceLastSend > MAX_MILLISECONDS_UNTIL_PING_REQUIRED) {
                            Log.verbose(TAG, "* Sending Ping by getting the Control Channel version.  Diff: " + msSinceLastSend);
                            getVersion();
                        }
                    } catch (IOException e) {
                        Log.error(TAG, "Unable to start ping timer due to IO", e);
                    }
                }
            };

            // Start the timer
            pingTimer.schedule(pingTimerTask, PING_TIMER_START_DELAY, PING_TIMER_PERIOD);
        } catch (RuntimeException ex) {
            Log.error(TAG, "Unable to start ping timer", ex);
        }
    }

    /**
     * Cancelling the Timer as well as the task stops its thread; the fields are nulled so the next
     * connect creates fresh ones.
     */
    private void cancelPingTimer() {
        try {
            if (pingTimerTask != null) {
                pingTimerTask.cancel();
                pingTimerTask = null;
            }
            if (pingTimer != null) {
                pingTimer.cancel();
                pingTimer = null;
            }
        } catch (RuntimeException ex) {
            Log.verbose(TAG, "Unable to cancel ping timer", ex);
        }
    }

    /**
     * Writes one message followed by a zero character and flushes it. Any IOException, including
     * the one for a null writer, disconnects before being rethrown.
     */
    private void sendRequest(final String request)
            throws IOException {
        try {
            Log.verbose(TAG, "SENT: " + request);

            if (writer != null) {
                writer.write(request);
                writer.write(0); // terminate with null char
                writer.flush();

                // Stamped only after a successful flush.
                lastCommandSent = System.currentTimeMillis();
            } else {
                throw new IOException("Not connected");
            }
        } catch (IOException e) {
            disconnect();
            throw e;
        }
    }

    /**
     * Collects bytes into the shared buffer until a zero byte appears, RESPONSE_WAIT_PERIOD has
     * passed, or 2048 bytes are read; only the first of these ends in a returned string. End of
     * stream, timeout, a full buffer or a null stream all disconnect and throw.
     */
    private String readResponse() throws IOException {
        final long startTime = System.currentTimeMillis();
        try {
            if (inStream != null) {
                boolean completeResponse = false;
                int total_read = 0;

                while (!completeResponse && ((System.currentTimeMillis() - startTime) < RESPONSE_WAIT_PERIOD)
                        && total_read < BUFFER_SIZE) {
                    final int temp = inStream.read(buffer, total_read, BUFFER_SIZE - total_read);

                    if (temp == -1)
                        throw new IOException("End of stream");

                    // Only the bytes just read are scanned, from the old total up to the new one.
                    for (int i = total_read; i < total_read + temp; i++) {
                        if (buffer[i] == 0)
                            completeResponse = true;
                    }

                    total_read += temp;
                }

                if (completeResponse) {
                    // Drops the last byte read, taken as the terminator: an 11-byte JSON reply
                    // plus its zero arriving in one read gives total_read 12 and a string of bytes
                    // 0 to 10.
                    final String response = new String(buffer, 0, total_read - 1);

                    Log.verbose(TAG, "RECEIVED: " + response);

                    return response;
                }

                throw new IOException("Timeout.");
            } else {
                throw new IOException("Not connected");
            }
        } catch (IOException e) {
            disconnect();
            throw e;
        }
    }

    /**
     * Lets connect wait for the handshake callback, which may arrive on another thread;
     * isCompleted is read and written only under this object's monitor.
     */
    private static final class ConnectionHandshakeCompletedListener implements HandshakeCompletedListener {
        private boolean isCompleted = false;

        @Override
        public void handshakeCompleted(final HandshakeCompletedEvent handshakeCompletedEvent) {
            synchronized (this) {
                isCompleted = true;
                // Wakes the thread waiting in connect.
                notifyAll();
            }
        }

        synchronized boolean isComplete() {
            return isCompleted;
        }
    }

}
