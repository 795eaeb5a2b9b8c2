/*
 * Binds ProjectRepository to a ContentProviderProjectRepository built from the application and the
 * device factory, one per @SystemScope component, so each system's graph keeps its own repository.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.core.repository.ContentProviderProjectRepository;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the system's project as the content provider holds it.
 */
@Module
public class ProjectRepositoryModule
{
    @Provides
    @SystemScope
    public ProjectRepository providersProjectRepository(Application application, DeviceFactory deviceFactory)
    {
        return new ContentProviderProjectRepository(application, deviceFactory);
    }
}
