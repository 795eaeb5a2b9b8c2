/*
 * Pairs the zone list with a single zone-state update from the same payload.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityPartitionZones {
    @SerializedName("zone")
    public List<SecurityPartitionZone> zones;

    @SerializedName("zone_state")
    public SecurityPartitionZoneState zoneState;
}
