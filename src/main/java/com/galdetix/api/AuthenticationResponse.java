/*
 * Response wrapper whose single field holds the token returned by authentication.
 */
package com.galdetix.api;

@SuppressWarnings("UnusedDeclaration")
public final class AuthenticationResponse {
    public final AuthToken authToken;

    public AuthenticationResponse(AuthToken authToken) {
        this.authToken = authToken;
    }
}
