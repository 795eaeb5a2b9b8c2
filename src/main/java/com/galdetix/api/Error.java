/*
 * Immutable error from the service, holding status code, optional sub-code, details and message;
 * C4ErrorMessageProvider turns it into display text.
 */
package com.galdetix.api;

public final class Error {
    public final int code;
    public final int subCode;
    public final String details;
    public final String message;

    /**
     * Sets subCode to -1 and details to null, marking both as absent.
     */
    public Error(int code, String message) {
        this(code, -1, null, message);
    }

    public Error(int code, int subCode, String details, String message) {
        this.code = code;
        this.subCode = subCode;
        this.details = details;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", subCode=" + subCode +
                ", details='" + details + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
