/*
 * One sync operation that returns a boolean or fails with SyncException.
 */
package com.galdetix.core.sync;

public interface ProjectSync
{
    boolean sync() throws SyncException;
}
