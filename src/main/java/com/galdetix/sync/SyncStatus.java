/*
 * Names the three states a sync can report: idle, in progress, failed.
 */
package com.galdetix.sync;

public enum SyncStatus
{
    Idle,
    InProgress,
    SyncError
}
