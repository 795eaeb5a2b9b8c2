/*
 * Dagger module that builds the client of the system's director from the connection manager, the
 * subscription manager and the project service. It is SystemScope, so there is one instance per
 * system.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.director.DirectorClientImpl;
import com.galdetix.core.director.SubscriptionManager;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the client of the system's director.
 */
@Module
public class DirectorClientModule
{
    @Provides
    @SystemScope
    public DirectorClient providesDirectorClient(ConnectionManager connectionManager, SubscriptionManager subscriptionManager, ProjectService projectService)
    {
        return new DirectorClientImpl(connectionManager, subscriptionManager, projectService);
    }
}
