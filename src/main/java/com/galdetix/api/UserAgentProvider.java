/*
 * Builds a user-agent string from device and app details; for make A, model B, os C, osVersion 9,
 * app N and version 2 it returns (A B/C 9) N/2.
 */
package com.galdetix.api;

@SuppressWarnings("SpellCheckingInspection")
public final class UserAgentProvider {
    private final String applicationName;
    private final String applicationVersion;
    private final Device device;

    public UserAgentProvider(String applicationName, String applicationVersion, Device device) {
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.device = device;
    }

    public String getUserAgent() {
        return '(' + device.make + ' ' + device.model + '/' + device.os + ' ' + device.osVersion + ") " + applicationName + '/' + applicationVersion;
    }
}
