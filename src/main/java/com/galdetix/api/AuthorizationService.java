/*
 * Constant-only holder for the director service name; it cannot be instantiated.
 */
package com.galdetix.api;

public final class AuthorizationService {
    public static final String DIRECTOR = "director";

    private AuthorizationService() {
        // DO NOTHING
    }
}
