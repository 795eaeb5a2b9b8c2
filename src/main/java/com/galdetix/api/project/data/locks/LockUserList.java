/*
 * Read-only view of a list of lock users, exposed only through LockUser.
 */
package com.galdetix.api.project.data.locks;

import java.util.List;

public interface LockUserList {
    List<? extends LockUser> getUsers();
}
