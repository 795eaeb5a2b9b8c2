/*
 * Looks up named permissions in a list; isGranted treats a missing entry as denied, and
 * isGrantedOrThrow turns denial into a PermissionException.
 */
package com.galdetix.api;

import java.util.List;

public final class Permissions {
    private final List<Permission> item;

    public Permissions(List<Permission> item) {
        this.item = item;
    }

    public Permission get(String name) {
        for (Permission permission : item) {
            if (name.equals(permission.permission)) {
                return permission;
            }
        }
        return null;
    }

    public boolean isGranted(String name) {
        final Permission permission = get(name);
        return permission != null && permission.granted;
    }

    /**
     * Never returns false: it returns true or throws with the requested name.
     */
    public boolean isGrantedOrThrow(String name) throws PermissionException {
        if (!isGranted(name)) {
            throw new PermissionException(name);
        }
        return true;
    }
}
