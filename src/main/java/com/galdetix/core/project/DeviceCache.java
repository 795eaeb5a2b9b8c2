/*
 * Stores and returns Device instances keyed by a long item id.
 */
package com.galdetix.core.project;

public interface DeviceCache
{
    Device get( long id );
    void put( long id, Device device );
    void clear();
}
