/*
 * Immutable token from authentication, carrying realm, secret, token text, lifetime in seconds and
 * optional permissions; equals and hashCode compare only realm, secret, token and validSeconds, so
 * two tokens that differ just in permissions are equal.
 */
package com.galdetix.api;

public final class AuthToken {
    public final String realm;
    public final String secret;
    public final String token;
    public final int validSeconds;
    public final Permissions permissions;

    /**
     * This form leaves permissions null, so code reading them must allow for null.
     */
    public AuthToken(String realm, String secret, String token, int validSeconds) {
        this(realm, secret, token, validSeconds, null);
    }

    public AuthToken(String realm, String secret, String token, int validSeconds, Permissions permissions) {
        this.realm = realm;
        this.secret = secret;
        this.token = token;
        this.validSeconds = validSeconds;
        this.permissions = permissions;
    }

    @Override
    public String toString() {
        // Permissions are left out of the text.
        return "AuthToken{" +
                "realm='" + realm + '\'' +
                ", secret='" + secret + '\'' +
                ", token='" + token + '\'' +
                ", validSeconds=" + validSeconds +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthToken authToken = (AuthToken) o;

        if (validSeconds != authToken.validSeconds) return false;
        if (!realm.equals(authToken.realm)) return false;
        if (!secret.equals(authToken.secret)) return false;
        return token.equals(authToken.token);
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, using the usual multiplier 31, so equal
        // tokens get equal hash codes.
        int result = realm.hashCode();
        result = 31 * result + secret.hashCode();
        result = 31 * result + token.hashCode();
        result = 31 * result + validSeconds;
        return result;
    }
}
