/*
 * Immutable pair of a permission name and whether it is granted.
 */
package com.galdetix.api;

public final class Permission {
    public final String permission;
    public final boolean granted;

    public Permission(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
