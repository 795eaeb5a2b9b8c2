/*
 * IOException subtype for sync failures, with an optional cause, so IOException handlers also
 * catch it.
 */
package com.galdetix.core.sync;

import java.io.IOException;

public class SyncException extends IOException
{
    public SyncException(String detailMessage)
    {
        super(detailMessage);
    }

    public SyncException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
}
