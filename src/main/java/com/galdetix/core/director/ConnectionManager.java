/*
 * Declares a connection lifecycle: connect and disconnect, a stream and a snapshot of
 * ConnectionState, connection details for a request (which may throw IOException), and whether the
 * connection is remote.
 */
package com.galdetix.core.director;

import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.ConnectionRequest;

import io.reactivex.Observable;

import java.io.IOException;

public interface ConnectionManager {
    Observable<ConnectionState> connectionStateObservable();

    void connect();

    void disconnect();

    ConnectionInfo getConnection(ConnectionRequest connectionRequest) throws IOException;

    ConnectionState getCurrentConnectionState();

    boolean isRemote();

    /**
     * Returns the URL that was last used to try to connect.
     */
    @Deprecated
    String getUrl();
}
