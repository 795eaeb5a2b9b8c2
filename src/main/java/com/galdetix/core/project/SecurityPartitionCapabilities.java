/*
 * Holds a partition's capabilities, decoded from JSON by Gson, with each field bound to a
 * snake_case key through SerializedName. It is the responseType of the GET_CAPABILITIES command. A
 * key that is absent from the reply leaves the Java default in its field: false for booleans, zero
 * for uiVersion and null for the lists and objects.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.security.SecurityPartitionAssociations;
import com.galdetix.api.project.data.security.SecurityUserButtons;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityPartitionCapabilities {

    @SerializedName("can_set_time") public boolean canSetTime;
    @SerializedName("can_activate_partitions") public boolean canActivatePartitions;
    @SerializedName("ui_version") public int uiVersion;
    @SerializedName("has_fire") public boolean hasFire;
    @SerializedName("has_medical") public boolean hasMedical;
    @SerializedName("has_police") public boolean hasPolice;
    @SerializedName("has_panic") public boolean hasPanic;
    @SerializedName("supports_virtual_keypad") public boolean supportsVirtualKeypad;
    @SerializedName("arm_types") public List<String> armTypes;
    @SerializedName("keypad") public SecurityUserButtons userButtons;
    @SerializedName("device_associations") private SecurityPartitionAssociations deviceAssociations;
    @SerializedName("functions") public List<String> functions;

}
