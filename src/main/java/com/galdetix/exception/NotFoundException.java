/*
 * A checked exception carrying a message, given as is or built by String.format.
 */
package com.galdetix.exception;

public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }

    public NotFoundException(String format, Object... args) {
        super(String.format(format, args));
    }
}
