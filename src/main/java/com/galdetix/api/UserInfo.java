/*
 * Immutable user credentials and application key, each checked with Preconditions.notNull.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public final class UserInfo {
    public final String applicationKey;
    public final String password;
    public final String userName;

    public UserInfo(String applicationKey, String password, String userName) {
        this.applicationKey = Preconditions.notNull(applicationKey);
        this.password = Preconditions.notNull(password);
        this.userName = Preconditions.notNull(userName);
    }

    @Override
    public String toString() {
        // The password is masked with one star per character, so abc prints as ***, and only its
        // length shows in logs.
        return "UserInfo{" +
                "applicationKey='" + applicationKey + '\'' +
                ", password='" + password.replaceAll(".", "*") + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
