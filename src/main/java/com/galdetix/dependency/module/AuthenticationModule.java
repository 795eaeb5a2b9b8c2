/*
 * Dagger module that builds the project auth token manager from the shared web services client and
 * the current system. SystemScope gives each system component its own instance.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.WebServices;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the director token of the system.
 */
@Module
public class AuthenticationModule
{
    @Provides
    @SystemScope
    public ProjectAuthTokenManager providesProjectAuthTokenProvider(WebServices webServices, com.galdetix.core.system.System system)
    {
        return new ProjectAuthTokenManager(webServices, system);
    }
}
