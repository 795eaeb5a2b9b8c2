/*
 * Checked exception, with no message or cause, for failed service lookups.
 */
package com.galdetix.core.connection.channel;

public class ControlChannelException extends Exception {

}
