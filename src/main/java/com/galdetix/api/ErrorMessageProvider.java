/*
 * Strategy that turns a service Error into an ErrorMessage for display.
 */
package com.galdetix.api;

public interface ErrorMessageProvider {

    ErrorMessage getErrorMessage(Error error);
}
