/*
 * Unchecked failure of a service call, carrying the cause, the status code and the Error object,
 * if any.
 */
package com.galdetix.api;

public final class ServiceException extends RuntimeException {
    public final int statusCode;
    public final Error error;

    public ServiceException(Throwable cause, int statusCode, Error error) {
        super(cause);
        this.statusCode = statusCode;
        this.error = error;
    }
}
