/*
 * Gson-filled list of Spectrum lock users read from the JSON key "user" and exposed through
 * LockUserList.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LegacySpectrumUserList implements LockUserList {

    /**
     * Starts empty, so a response without the key gives an empty list.
     */
    @SerializedName("user")
    private List<LegacySpectrumUser> users = Collections.emptyList();

    @Override@SuppressWarnings("unchecked")
    public List<? extends LockUser> getUsers() {
        return users;
    }
}
