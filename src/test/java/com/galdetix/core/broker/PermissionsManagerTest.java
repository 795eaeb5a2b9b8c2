/*
 * Checks that a PermissionsManager built with the name "RemoteAccess" grants remote access only to
 * a token that holds a permission of that name with its granted flag set to true.
 */
package com.galdetix.core.broker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Permission;
import com.galdetix.api.Permissions;

import org.junit.Test;

import java.util.Arrays;

/**
 * The remote-access gate: only a token that holds the permission, granted, passes.
 */
public class PermissionsManagerTest {
    private final PermissionsManager permissions = new PermissionsManager("RemoteAccess");

    @Test
    public void onlyAGrantedRemotePermissionPasses() {
        // The four cases: a granted RemoteAccess passes even when an ungranted Video sits beside
        // it. RemoteAccess that is held but not granted fails. A granted permission of another
        // name fails. A token built without any Permissions list fails.
        assertTrue(permissions.hasRemotePermission(token(new Permission("Video", false), new Permission("RemoteAccess", true))));
        assertFalse(permissions.hasRemotePermission(token(new Permission("RemoteAccess", false))));
        assertFalse(permissions.hasRemotePermission(token(new Permission("Video", true))));
        assertFalse(permissions.hasRemotePermission(new AuthToken("realm", "secret", "token", 60)));
    }

    private static AuthToken token(Permission... granted) {
        return new AuthToken("realm", "secret", "token", 60, new Permissions(Arrays.asList(granted)));
    }
}
