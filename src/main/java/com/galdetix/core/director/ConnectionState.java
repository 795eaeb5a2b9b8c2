/*
 * Holds one of four integer states, with a ConnectionError attached only through the error
 * factories. The constructor is private, so every instance comes from a factory and its state is
 * one of the four constants.
 */
package com.galdetix.core.director;

/**
 * Immutable class that represents a current connection state.
 */
public final class ConnectionState {
    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    public static final int ERROR = -2;

    public final int state;
    /** Set if state is ERROR. */
    public final ConnectionError error;

    public static ConnectionState disconnected() {
        return new ConnectionState(DISCONNECTED, null);
    }

    public static ConnectionState connecting() {
        return new ConnectionState(CONNECTING, null);
    }

    public static ConnectionState connected() {
        return new ConnectionState(CONNECTED, null);
    }

    /**
     * Wraps errorType in a ConnectionError with a null message, e.g.
     * error(ConnectionError.NETWORK_ERROR).
     */
    public static ConnectionState error(int errorType) {
        return error(new ConnectionError(errorType, null));
    }

    public static ConnectionState error(ConnectionError connectionError) {
        return new ConnectionState(ERROR, connectionError);
    }

    private ConnectionState(int state, ConnectionError error) {
        this.state = state;
        this.error = error;
    }

    public boolean is(int state) {
        return this.state == state;
    }

    /**
     * Compares state only and ignores error, so two ERROR states with different errors are equal.
     * It also accepts an Integer holding the same value, e.g. connected().equals(1) is true.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o instanceof Integer) {
            return state == ((int) o);
        }

        if (o == null || getClass() != o.getClass()) return false;

        ConnectionState that = (ConnectionState) o;

        return state == that.state;
    }

    /**
     * Uses state alone, matching equals, so ERROR states with different errors hash alike.
     */
    @Override
    public int hashCode() {
        return state;
    }

    @Override
    public String toString() {
        return "ConnectionState{" +
            "state=" + getConstantName(state) +
            ", error=" + error +
            '}';
    }

    /**
     * Maps a state constant to its name for toString; any other value prints as UNKNOWN.
     */
    private static String getConstantName(int state) {
        String name;
        switch (state) {
            case DISCONNECTED:
                name = "DISCONNECTED";
                break;
            case CONNECTING:
                name = "CONNECTING";
                break;
            case CONNECTED:
                name = "CONNECTED";
                break;
            case ERROR:
                name = "ERROR";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }
}
