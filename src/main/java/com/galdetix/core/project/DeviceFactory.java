/*
 * Creates typed Device instances for an Item, optionally reusing cached ones.
 */
package com.galdetix.core.project;

public interface DeviceFactory
{
    <D extends Device> D create( Item item, Class<D> klass );
    <D extends Device> D create( Item item, Class<D> klass, boolean useCache );
}
