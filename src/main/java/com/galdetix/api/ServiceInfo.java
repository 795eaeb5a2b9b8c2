/*
 * Names a service by common name and a services string, both checked with Preconditions.notNull;
 * AuthorizeRequest wraps it.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public final class ServiceInfo {
    public final String commonName;
    public final String services;

    public ServiceInfo(String commonName, String services) {
        this.commonName = Preconditions.notNull(commonName);
        this.services = Preconditions.notNull(services);
    }
}
