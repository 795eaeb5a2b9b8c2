/*
 * Turns door lock items into DoorLock wrappers and keeps them in a 30-entry LRU cache keyed by
 * item id; the item's proxy string picks both the wrapper and the device interface. The id
 * overload checks that cache first. On a miss it loads the item from the repository and passes it
 * to the Item overload, which checks the cache again and builds and stores a wrapper if it is
 * still missing.
 */
package com.galdetix.core.project;

import android.util.LruCache;

import com.galdetix.core.project.repository.ProjectRepository;
import com.galdetix.util.Preconditions;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Locale;

public class DoorLockFactory
{
    private final DeviceFactory deviceFactory;
    private final ProjectRepository repository;
    private final LruCache<Long,DoorLock> doorLockCache;

    public DoorLockFactory( DeviceFactory deviceFactory, ProjectRepository repository )
    {
        this.deviceFactory = deviceFactory;
        this.repository = repository;
        this.doorLockCache = new LruCache<>( 30 );
    }

    public Single<DoorLock> createDoorLock( final long id )
    {
        // The cache is read here, when the chain is assembled, not at subscription. switchIfEmpty
        // takes an already built Single, so repository.getItem(id) is called on every request,
        // though its Single is subscribed only when the cache had no entry.
        return maybeGetFromCache( id ).switchIfEmpty( createNewDoorLock( id ) );
    }

    public DoorLock createDoorLock( Item item )
    {
        Preconditions.notNull( item );
        Preconditions.checkArg( item.type == ItemType.TYPE_DOOR_LOCK, "Item not a door lock" );

        // Reuse the cached door lock for this item if there is one
        DoorLock doorLock = doorLockCache.get( item.id );
        if ( doorLock == null )
        {
            // Grab the proxy and change everything to lowercase
            String proxy = item.proxy.toLowerCase( Locale.ROOT );

            switch ( proxy )
            {
                case "lock_zigbee_yale":
                    doorLock = new YaleDoorLock( deviceFactory.create( item, YaleDoorLockDevice.class ) );
                    break;
                case "lock_zigbee_kwikset_smartlock":
                case "lock_zigbee_baldwin_smartlock":
                    doorLock = new SpectrumDoorLock( deviceFactory.create( item, SpectrumDoorLockDevice.class ) );
                    break;
                default:
                    doorLock = new DoorLockImpl( deviceFactory.create( item, DoorLockDevice.class ) );
                    break;
            }
            doorLockCache.put( item.id, doorLock );
        }

        return doorLock;
    }

    private Maybe<DoorLock> maybeGetFromCache( final long id )
    {
        DoorLock doorLock = doorLockCache.get( id );

        if ( doorLock != null )
        {
            return Maybe.just( doorLock );
        }

        return Maybe.empty();
    }

    private Single<DoorLock> createNewDoorLock( final long id )
    {
        return repository.getItem( id )
                         .map( this::createDoorLock );
    }
}
