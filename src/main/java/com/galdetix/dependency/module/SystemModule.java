/*
 * Holds the one System object passed to its constructor and returns it as the @SystemScope
 * binding. Alongside it, the module binds the remote-access capability string and SystemProperties
 * built from the project service and the director client.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.Capabilities;
import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the system a system component is made for.
 */
@Module
public class SystemModule
{
    private final com.galdetix.core.system.System system;

    public SystemModule(com.galdetix.core.system.System system)
    {
        this.system = system;
    }

    @Provides
    @SystemScope
    public com.galdetix.core.system.System providesSystem()
    {
        return system;
    }

    @Provides
    @SystemScope
    public String providesRemotePermission()
    {
        // The String binding is unqualified, so any unqualified String injected from this graph
        // receives this capability constant.
        return Capabilities.CAPABILITY_REMOTE_ACCESS;
    }

    @Provides
    @SystemScope
    public SystemProperties providesSystemProperties(ProjectService service, DirectorClient client)
    {
        return new SystemProperties(service, client);
    }
}
