/*
 * Dagger module that builds the per-system device proxy factories. A device cache with a fixed
 * capacity goes into the general device factory, and that factory is then wrapped by the door lock
 * factory together with the project repository. Every binding is SystemScope, so each system gets
 * one cache that its device factory and door lock factory share.
 */
package com.galdetix.dependency.module;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.DeviceCache;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.core.project.DeviceFactoryImpl;
import com.galdetix.core.project.DoorLockFactory;
import com.galdetix.core.project.LruDeviceCache;
import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the factories of the system's device proxies.
 */
@Module
public class DeviceFactoryModule
{
    /**
     * This capacity is passed to LruDeviceCache. Changing it changes how many device proxies one
     * system can keep cached.
     */
    private static final int DEVICE_CACHE_SIZE = 100;

    @Provides
    @SystemScope
    public DeviceCache providesDeviceCache()
    {
        return new LruDeviceCache(DEVICE_CACHE_SIZE);
    }

    @Provides
    @SystemScope
    public DeviceFactory providesDeviceFactory(ProjectService service, Executor executor, DirectorClient directorClient, DeviceCache deviceCache)
    {
        return new DeviceFactoryImpl(service, executor, directorClient, deviceCache);
    }

    @Provides
    @SystemScope
    public DoorLockFactory providesDoorLockFactory(DeviceFactory deviceFactory, ProjectRepository repository)
    {
        // The door lock factory builds on the system's general device factory, so it shares that
        // factory's cache, executor and director client.
        return new DoorLockFactory(deviceFactory, repository);
    }
}
