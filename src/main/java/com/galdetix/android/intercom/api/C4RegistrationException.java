/*
 * Checked exception for failures while creating a SIP account; only code in this package can
 * construct it.
 */
package com.galdetix.android.intercom.api;

public class C4RegistrationException extends Exception {

    C4RegistrationException(String message, Throwable cause) {
        super(message, cause);
    }

}
