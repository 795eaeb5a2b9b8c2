/*
 * Holds the account type and auth token type strings as constants; the class cannot be
 * instantiated.
 */
package com.galdetix.core.account;

public final class C4Account {
    private C4Account() {

    }

    public static final String AUTH_TOKEN_TYPE = "General";
    public static final String ACCOUNT_TYPE = "com.galdetix.phoenix";
}
