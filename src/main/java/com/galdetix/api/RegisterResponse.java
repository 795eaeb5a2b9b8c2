/*
 * Immutable registration result holding a status string and the returned endpointArn value.
 */
package com.galdetix.api;

public final class RegisterResponse {
    public final String status;
    public final String endpointArn;

    public RegisterResponse(String status, String endpointArn) {
        this.status = status;
        this.endpointArn = endpointArn;
    }
}
