/*
 * Wraps the user array of a JSON object. When the user key is absent, the list stays the empty
 * immutable list instead of null.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LegacyYaleUserList implements LockUserList
{
    @SerializedName("user")
    private List<LegacyYaleUser> users = Collections.emptyList();

    @Override
    public List<? extends LockUser> getUsers()
    {
        return users;
    }
}
