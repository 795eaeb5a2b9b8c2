/*
 * Signals a command response lacking its response field; the package-private constructor confines
 * creation to this package.
 */
package com.galdetix.core.project.proxy;

public class MissingResponseException extends RuntimeException {

    MissingResponseException(String commandName) {
        super("Missing response field for Command: " + commandName);
    }
}
