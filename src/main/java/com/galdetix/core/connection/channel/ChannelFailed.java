/*
 * Carries the error text a failed channel reports, readable through its getter.
 */
package com.galdetix.core.connection.channel;

public final class ChannelFailed {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
