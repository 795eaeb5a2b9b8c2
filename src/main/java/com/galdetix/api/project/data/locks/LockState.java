/*
 * Holds a lock's status, battery status and last action description as raw text, and parses status
 * and battery into enums on each read. The constructor stores a status as its lowercase constant
 * name, which LockStatus.parse maps back: LOCKED is stored as "locked" and read back as LOCKED.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class LockState
{
    @SerializedName("lock_status")
    private String lockStatus = "";

    @SerializedName("lock_battery_status")
    private String batteryStatus = "";

    @SerializedName("last_action_description")
    private String lastActionDescription = "";

    public LockState(LockStatus status)
    {
        lockStatus = status.toString().toLowerCase(Locale.US);
    }

    public LockStatus getLockStatus()
    {
        return LockStatus.parse(lockStatus);
    }

    public String getStatusText()
    {
        return lastActionDescription;
    }

    public BatteryStatus getBatteryStatus()
    {
        return BatteryStatus.parse(batteryStatus);
    }
}
