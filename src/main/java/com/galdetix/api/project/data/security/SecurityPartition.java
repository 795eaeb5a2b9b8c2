/*
 * Gson-mapped security partition that can absorb later partial updates through merge.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartition {
    @SerializedName("id")
    public int partitionId;

    @SerializedName("name")
    public String name;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("state")
    public String state;

    @SerializedName("selected")
    public boolean selected;

    @SerializedName("proxy_device_id")
    public int proxyId;

    @SerializedName("full_name")
    public String fullName;
    
    /**
     * Copies name, full name and state only when the source value is non-null, so a partial update
     * keeps the old text. Enabled and selected are always overwritten, even with a default false.
     * Partition id and proxy id are never changed. Returns this so calls can be chained.
     */
    public SecurityPartition merge(SecurityPartition source) {
        String value;
        if ((value = source.name) != null) {
            this.name = value;
        }
        if ((value = source.fullName) != null) {
            this.fullName = value;
        }
        if ((value = source.state) != null) {
            this.state = value;
        }
        this.enabled = source.enabled;
        this.selected = source.selected;
        return this;
    }
}
