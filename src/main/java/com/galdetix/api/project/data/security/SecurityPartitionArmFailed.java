/*
 * Gson-mapped report of a failed arm request, giving the interface and action involved.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionArmFailed {
    @SerializedName("interface_id")
    public String interfaceId;

    @SerializedName("action")
    public String action;
}
