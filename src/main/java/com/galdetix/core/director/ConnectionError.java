/*
 * Turns a failure into an immutable pair of a numeric type code and an optional server message, so
 * callers can branch on the type constants. ConnectionState.error carries one of these for its
 * ERROR state.
 */
package com.galdetix.core.director;

import com.galdetix.api.ServiceException;
import com.galdetix.api.retrofit.util.HttpUtils;

import java.io.IOException;

/**
 * Represents a service error.
 */
public final class ConnectionError {
    public static final int NETWORK_ERROR = 0;
    public static final int UNAUTHORIZED = 1;
    public static final int NO_REMOTE_PERMISSION = 2;
    public static final int WEBSERVICE_EXCEPTION = 3;

    public static final int WTF_ERROR = -1;

    public final int type;
    public final String message;

    /**
     * Classifies t. A ServiceException is tested first for an auth status and then for a
     * web-service status, so a code matching both becomes UNAUTHORIZED, and it keeps its error
     * message when one is present. An IOException becomes NETWORK_ERROR. Anything else, including
     * null, stays WTF_ERROR with a null message.
     */
    public static ConnectionError get(Throwable t) {
        // get never yields NO_REMOTE_PERMISSION; only the constructor can set it.
        int type = WTF_ERROR;
        String message = null;

        if (t instanceof ServiceException) {
            ServiceException serviceException = ((ServiceException) t);
            if (HttpUtils.isAuthException(serviceException.statusCode)) {
                type = UNAUTHORIZED;
            } else if (HttpUtils.isWebServicesException(serviceException.statusCode)) {
                type = WEBSERVICE_EXCEPTION;
            }
            com.galdetix.api.Error error = serviceException.error;
            if (error != null) {
                message = error.message;
            }
        } else if (t instanceof IOException) {
            type = NETWORK_ERROR;
        }

        return new ConnectionError(type, message);
    }

    public ConnectionError(int type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ConnectionError{" +
            "type=" + type +
            ", message='" + message + '\'' +
            '}';
    }
}
