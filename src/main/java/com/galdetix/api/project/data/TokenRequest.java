/*
 * Wraps a password in one public field for a token request.
 */
package com.galdetix.api.project.data;

@SuppressWarnings("WeakerAccess")
public class TokenRequest {
    public String password;

    public TokenRequest(String password) {
        this.password = password;
    }
}
