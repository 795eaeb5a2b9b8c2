/*
 * Mutable license record with expiration text, href and name, all null by default.
 */
package com.galdetix.api;

@SuppressWarnings("UnusedDeclaration")
public final class License {
    public String expiration;
    public String href;
    public String name;
}
