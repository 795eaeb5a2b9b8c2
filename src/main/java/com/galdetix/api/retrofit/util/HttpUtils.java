package com.galdetix.api.retrofit.util;

/**
 * HTTP helpers shared by the cloud and controller clients.
 */
public final class HttpUtils {
    private static final String AUTH_SCHEME = "Bearer ";

    private HttpUtils() {
    }

    /**
     * The Authorization header value for a token, or null (no header) for no token.
     */
    public static String getAuthHeaderValue(String token) {
        return token == null ? null : AUTH_SCHEME + token;
    }

    /**
     * True for a status that means the token was refused, so a new token may help.
     */
    public static boolean isAuthException(int statusCode) {
        return statusCode == 401;
    }

    /**
     * True for a status that is a service's error answer (4xx or 5xx).
     */
    public static boolean isWebServicesException(int statusCode) {
        return statusCode >= 400 && statusCode < 600;
    }
}
