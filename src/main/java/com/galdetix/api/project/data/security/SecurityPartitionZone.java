/*
 * Gson-mapped zone of a partition: its id, name, room, type and open, bypass and chime flags, with
 * whether it may be bypassed or controlled.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionZone {
    @SerializedName("id")
    public int zoneId;

    @SerializedName("name")
    public String name;

    /**
     * Room id and room name arrive together; the two are never checked against each other here.
     */
    @SerializedName("room_id")
    public int roomId;

    @SerializedName("room_name")
    public String roomName;

    @SerializedName("is_bypassed")
    public boolean isBypassed;

    @SerializedName("is_open")
    public boolean isOpen;

    @SerializedName("is_chimeable")
    public boolean isChimeable;

    @SerializedName("type_id")
    public int typeId;

    @SerializedName("can_bypass")
    public boolean canBypass;

    @SerializedName("can_control")
    public boolean canControl;
}
