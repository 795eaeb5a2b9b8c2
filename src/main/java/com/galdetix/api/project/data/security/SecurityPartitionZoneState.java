/*
 * Gson-mapped short update for one zone, carrying only its id and its bypassed and open flags.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionZoneState {
    @SerializedName("id")
    public int zoneId;

    @SerializedName("is_bypassed")
    public boolean isBypassed;

    @SerializedName("is_open")
    public boolean isOpen;
}
