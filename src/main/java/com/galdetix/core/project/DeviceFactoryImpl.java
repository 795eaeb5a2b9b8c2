/*
 * Builds Device objects as dynamic proxies and caches them by item id. Each proxy routes every
 * call to a DeviceProxy that is bound to the item, to the description of the requested interface,
 * and to the shared service, executor and director client.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.ProjectService;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.project.proxy.DeviceDescription;
import com.galdetix.core.project.proxy.DeviceProxy;

import java.lang.reflect.Proxy;

public class DeviceFactoryImpl implements DeviceFactory
{
    /**
     * Runs once when the class is initialized, so forClass has already been called for Light and
     * UIButtonProxy before any create call.
     */
    static
    {
        DeviceDescription.forClass( Light.class );
        DeviceDescription.forClass( UIButtonProxy.class );
    }

    private final ProjectService service;
    private final Executor executor;
    private final DirectorClient directorClient;
    private final DeviceCache deviceCache;

    public DeviceFactoryImpl( ProjectService service, Executor executor, DirectorClient directorClient, DeviceCache deviceCache )
    {
        this.service = service;
        this.executor = executor;
        this.directorClient = directorClient;
        this.deviceCache = deviceCache;
    }

    @Override
    public <D extends Device> D create( Item item, Class<D> klass )
    {
        return create( item, klass, true );
    }

    @Override
    public <D extends Device> D create( Item item, Class<D> klass, boolean useCache )
    {
        Device device = null;
        if ( useCache )
        {
            // The cache key is the item id alone, so a hit returns whatever was stored for that
            // id, whatever klass is passed now.
            device = deviceCache.get( item.id );
        }

        if ( device == null )
        {
            device = (Device) Proxy.newProxyInstance( klass.getClassLoader(), new Class<?>[] { klass },
                    new DeviceProxy( item, DeviceDescription.forClass( klass ), service, executor, directorClient ) );

            if ( useCache )
            {
                // A bare Device proxy is never stored. If it were, a later request for a
                // subinterface on the same id would get an object that does not implement that
                // subinterface.
                if ( !klass.equals( Device.class ) )
                {
                    deviceCache.put( item.id, device );
                }
            }
        }

        //noinspection unchecked
        return (D) device;
    }
}
