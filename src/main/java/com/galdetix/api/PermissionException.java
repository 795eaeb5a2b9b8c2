/*
 * Unchecked exception carrying the name of the permission that was not granted.
 */
package com.galdetix.api;

public class PermissionException extends RuntimeException {
    public final String permission;

    public PermissionException(String permission) {
        this.permission = permission;
    }
}
