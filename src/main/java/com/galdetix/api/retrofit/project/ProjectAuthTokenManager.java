/*
 * Caches one director token for a system, fetched from the cloud on first use by presenting the
 * system's own token and its controller name. invalidate drops the cached token so the next
 * getAuthToken fetches again; renewAuthToken does both. All three methods lock the manager, so
 * while a token is cached callers get it without a network call.
 */
package com.galdetix.api.retrofit.project;

import com.galdetix.api.AuthToken;
import com.galdetix.api.AuthorizationService;
import com.galdetix.api.AuthorizeRequest;
import com.galdetix.api.ServiceException;
import com.galdetix.api.ServiceInfo;
import com.galdetix.api.WebServices;
import com.galdetix.log.Log;

import java.io.IOException;

/**
 * Holds the director token of the selected system: got from the cloud on first use, kept until invalidated.
 */
public class ProjectAuthTokenManager {
    private static final String TAG = ProjectAuthTokenManager.class.getSimpleName();

    private final WebServices webServices;
    private final com.galdetix.core.system.System system;
    private AuthToken authToken;

    public ProjectAuthTokenManager(WebServices webServices, com.galdetix.core.system.System system) {
        this.webServices = webServices;
        this.system = system;
    }

    /**
     * The lock is held across the network call, so other threads wait for the result rather than
     * start a request of their own.
     */
    public synchronized AuthToken getAuthToken() throws ServiceException, IOException {
        if (authToken == null) {
            AuthorizeRequest request = new AuthorizeRequest(new ServiceInfo(system.controllerName, AuthorizationService.DIRECTOR));
            authToken = webServices.authorize(system.authToken.token, request).authToken;
        }
        return authToken;
    }

    public synchronized void invalidate() {
        authToken = null;
    }

    /**
     * Gets a new director token; false if the cloud gave none.
     */
    public synchronized boolean renewAuthToken() {
        invalidate();
        try {
            // A null token from the cloud returns false and leaves the cache empty. A failure is
            // logged and also returns false, with the cache still cleared.
            return getAuthToken() != null;
        } catch (ServiceException | IOException e) {
            Log.error(TAG, "Unable to renew the director token", e);
            return false;
        }
    }
}
