/*
 * Immutable record of one configured system: account username, AuthToken, controller name and
 * environment.
 */
package com.galdetix.core.system;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;

public class System {
    public final String username;
    public final AuthToken authToken;
    public final String controllerName;
    public final Environment environment;

    public System(String username, AuthToken authToken, String controllerName, Environment environment) {
        this.username = username;
        this.authToken = authToken;
        this.controllerName = controllerName;
        this.environment = environment;
    }

    @Override
    public String toString() {
        return "System{" +
                "username='" + username + '\'' +
                ", authToken='" + authToken + '\'' +
                ", controllerName='" + controllerName + '\'' +
                ", environment='" + environment + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares usernames only, so two Systems with different tokens or environments
        // are equal when their usernames match; a null username on this object throws
        // NullPointerException.
        return o != null && (o instanceof System) && this.username.equals(((System) o).username);
    }
}
