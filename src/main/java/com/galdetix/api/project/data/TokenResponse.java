/*
 * Holds the token string read from a token response.
 */
package com.galdetix.api.project.data;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TokenResponse {
    public String token;
}
