/*
 * Mutable per-system details that AndroidSystemsManager stores as JSON. SystemDetailsUpdater
 * writes the package-private fields directly, and other code reads them through the getters.
 */
package com.galdetix.core.system;

import java.util.Date;

public class SystemDetails
{
    String systemDisplayName = "";
    /**
     * Starts at -1 until setDefaultRoom stores an id.
     */
    long defaultRoomId = -1;
    String defaultRoomName = "";
    boolean remoteAccessEnabled;
    /**
     * Epoch milliseconds; SystemDetailsUpdater stores 0 when there is no service license or the
     * license has no expiration date.
     */
    long remoteAccessExpiration;
    long lastConnectionTime;
    String directorVersion = "";
    String controllerAddress = "";
    String controllerName = "";
    String controllerPassword = "";
    boolean remoteServiceEnabled;

    public void setSystemDisplayName(String displayName)
    {
        this.systemDisplayName = displayName;
    }

    public void setDefaultRoom(long id, String name)
    {
        defaultRoomId = id;
        defaultRoomName = name;
    }

    public void setControllerPassword(String password)
    {
        controllerPassword = password;
    }

    public String getSystemDisplayName()
    {
        return systemDisplayName;
    }

    public long getDefaultRoomId()
    {
        return defaultRoomId;
    }

    public String getDefaultRoomName()
    {
        return defaultRoomName;
    }

    public boolean isRemoteServiceEnabled()
    {
        return remoteServiceEnabled;
    }

    public long getLastConnectionTime()
    {
        return lastConnectionTime;
    }

    public String getDirectorVersion()
    {
        return directorVersion;
    }

    public String getControllerAddress()
    {
        return controllerAddress;
    }

    public String getControllerName()
    {
        return controllerName;
    }

    public String getControllerPassword()
    {
        return controllerPassword;
    }

    public boolean isRemoteAccessEnabled()
    {
        return remoteAccessEnabled;
    }

    public Date getRemoteAccessExpiration()
    {
        // Wraps the stored millisecond value in a new Date each call, so a value of 0 gives a Date
        // at the epoch, not null.
        return new Date(remoteAccessExpiration);
    }
}
