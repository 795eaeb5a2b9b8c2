/*
 * Request body naming the service to authorize, passed through Preconditions.notNull when built.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

public final class AuthorizeRequest {
    public final ServiceInfo serviceInfo;

    public AuthorizeRequest(ServiceInfo serviceInfo) {
        this.serviceInfo = Preconditions.notNull(serviceInfo);
    }
}
