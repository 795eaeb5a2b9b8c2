/*
 * Single IP address string, checked with Preconditions.notBlank; its toString appears inside
 * InviteInfo's address map text.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public class IpAddress {
    public final String value;

    public IpAddress(String value) {
        this.value = Preconditions.notBlank(value);
    }

    @Override
    public String toString() {
        return "IpAddress{" +
                "value='" + value + '\'' +
                '}';
    }
}
