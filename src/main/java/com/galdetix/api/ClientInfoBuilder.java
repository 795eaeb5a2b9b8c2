/*
 * Fluent builder that collects device and user strings; create then splits them into a Device and
 * a UserInfo and wraps both in a ClientInfo.
 */
package com.galdetix.api;

public final class ClientInfoBuilder {

    /**
     * Fields stay null until set, and each setter returns this for chaining.
     */
    private String applicationKey;
    private String password;
    private String userName;
    private String os;
    private String model;
    private String osVersion;
    private String deviceName;
    private String make;
    private String deviceUUID;

    public ClientInfoBuilder setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
        return this;
    }

    public ClientInfoBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ClientInfoBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ClientInfoBuilder setOs(String os) {
        this.os = os;
        return this;
    }

    public ClientInfoBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    public ClientInfoBuilder setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public ClientInfoBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public ClientInfoBuilder setMake(String make) {
        this.make = make;
        return this;
    }

    public ClientInfoBuilder setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
        return this;
    }

    /**
     * Call every setter first: unset fields stay null, and each is passed through
     * Preconditions.notNull in the Device and UserInfo constructors. The builder keeps its values,
     * so create can be called again to build another object from the same settings.
     */
    public ClientInfo create() {
        Device device = new Device(os, model, osVersion, deviceName, make, deviceUUID);
        UserInfo userInfo = new UserInfo(applicationKey, password, userName);
        return new ClientInfo(device, userInfo);
    }
}
