/*
 * Wires the three sync objects of one system, each made once per @SystemScope component.
 * ProjectLocaleSync comes first in the dependency chain because both the sync adapter and the sync
 * manager take it as an input, so within one system those two share the same locale sync. The
 * project repository is likewise shared between the locale sync and the sync manager.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.system.SystemProperties;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.dependency.SystemScope;
import com.galdetix.sync.ProjectLocaleSync;
import com.galdetix.sync.ProjectSyncAdapter;
import com.galdetix.sync.ProjectSyncManager;

import dagger.Module;
import dagger.Provides;

import javax.net.ssl.SSLSocketFactory;

/**
 * Provides the sync of the system's project and of its drivers' translations.
 */
@Module
public class SyncModule
{
    @Provides
    @SystemScope
    public ProjectLocaleSync providesLocaleSync(Application application, ProjectRepository projectRepository,
            com.galdetix.core.system.System system, ConnectionManager connectionManager, SSLSocketFactory sslSocketFactory)
    {
        return new ProjectLocaleSync(application, projectRepository, system, connectionManager, sslSocketFactory);
    }

    @Provides
    @SystemScope
    public ProjectSyncAdapter providesSyncAdapter(Application application, ProjectService service, ProjectLocaleSync localeSync)
    {
        return new ProjectSyncAdapter(application, service, localeSync);
    }

    @Provides
    @SystemScope
    public ProjectSyncManager providesSyncManager(DirectorClient directorClient, SystemsManager systemsManager,
            com.galdetix.core.system.System system, SystemProperties systemProperties, ProjectRepository projectRepository,
            ProjectLocaleSync localeSync)
    {
        // The manager gets the repository and the locale sync together with the director client
        // and the system properties, which SystemModule builds from a project service and a
        // director client.
        return new ProjectSyncManager(directorClient, systemsManager, system, systemProperties, projectRepository, localeSync);
    }
}
