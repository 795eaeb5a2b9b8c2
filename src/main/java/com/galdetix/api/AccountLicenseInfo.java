/*
 * Immutable pair of an account's license counts, allocated and available.
 */
package com.galdetix.api;

public final class AccountLicenseInfo {
    public final int allocated;
    public final int available;

    public AccountLicenseInfo(int allocated, int available) {
        this.allocated = allocated;
        this.available = available;
    }
}
