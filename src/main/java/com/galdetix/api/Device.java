/*
 * Immutable description of the client device, sent inside ClientInfo and read by UserAgentProvider
 * to build the user agent; each field goes through Preconditions.notNull in the constructor.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

@SuppressWarnings("UnusedDeclaration")
public final class Device {
    public final String os;
    public final String model;
    public final String osVersion;
    public final String deviceName;
    public final String make;
    public final String deviceUUID;

    /**
     * Parameter order is os, model, osVersion, deviceName, make, deviceUUID;
     * ClientInfoBuilder.create follows this order, so change both together.
     */
    public Device(String os, String model, String osVersion, String deviceName, String make, String deviceUUID) {
        this.os = Preconditions.notNull(os);
        this.model = Preconditions.notNull(model);
        this.osVersion = Preconditions.notNull(osVersion);
        this.deviceName = Preconditions.notNull(deviceName);
        this.make = Preconditions.notNull(make);
        this.deviceUUID = Preconditions.notNull(deviceUUID);
    }

    @Override
    public String toString() {
        return "Device{" +
                "os='" + os + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", make='" + make + '\'' +
                ", deviceUUID='" + deviceUUID + '\'' +
                '}';
    }
}
