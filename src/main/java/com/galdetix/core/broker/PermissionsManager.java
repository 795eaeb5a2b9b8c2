package com.galdetix.core.broker;

import com.galdetix.api.AuthToken;

/**
 * Tells whether a director token carries the permission that remote access needs.
 */
public class PermissionsManager {

    private final String remotePermission;

    public PermissionsManager(String remotePermission) {
        this.remotePermission = remotePermission;
    }

    public boolean hasRemotePermission(AuthToken authToken) {
        return authToken != null && authToken.permissions != null && authToken.permissions.isGranted(remotePermission);
    }
}
