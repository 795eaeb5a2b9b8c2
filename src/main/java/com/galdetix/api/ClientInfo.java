/*
 * Immutable pairing of the device and user details sent when authenticating; toString shows both,
 * and UserInfo masks the password in its part.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public final class ClientInfo {
    public final Device device;
    public final UserInfo userInfo;

    public ClientInfo(Device device, UserInfo userInfo) {
        this.device = Preconditions.notNull(device);
        this.userInfo = Preconditions.notNull(userInfo);
    }

    @Override
    public String toString() {
        return "ClientInfo{" +
                "device=" + device +
                ", userInfo=" + userInfo +
                '}';
    }
}
