/*
 * Immutable result of joining a call, holding operation, status, destination address, call id and
 * message, all plain strings stored unchecked.
 */
package com.galdetix.api;

public final class JoinCallResponse {
    public final String op;
    public final String status;
    public final String toAddress;
    public final String callId;
    public final String message;

    public JoinCallResponse(String op, String status, String toAddress, String callId, String message) {
        this.op = op;
        this.status = status;
        this.toAddress = toAddress;
        this.callId = callId;
        this.message = message;
    }
}
