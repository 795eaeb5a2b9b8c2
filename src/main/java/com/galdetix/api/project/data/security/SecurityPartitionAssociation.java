/*
 * Gson-mapped link from a partition to a device, with that device's chime and panel-display flags.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionAssociation {
    @SerializedName("device_id")
    public int deviceId;

    @SerializedName("panel_chime")
    public boolean panelChime;

    @SerializedName("entry_exit_chime")
    public boolean entryExitChime;

    @SerializedName("show_panel")
    public boolean showPanel;
}
