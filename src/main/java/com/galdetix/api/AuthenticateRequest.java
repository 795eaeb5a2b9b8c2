/*
 * Request body that wraps the client and user details sent to authenticate.
 */
package com.galdetix.api;

public final class AuthenticateRequest {
    public final ClientInfo clientInfo;

    public AuthenticateRequest(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }
}
