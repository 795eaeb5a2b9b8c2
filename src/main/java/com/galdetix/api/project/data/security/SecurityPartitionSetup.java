/*
 * Gson-mapped setup of a partition: identity, proxy device, UI version, arming and clearing rules,
 * the emergency kinds it offers, arm types, linked devices, keypad buttons and functions. Several
 * fields are named differently from their JSON keys, so search by the annotation when matching a
 * payload.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityPartitionSetup {
    @SerializedName("id")
    public int id;

    @SerializedName("panel_name")
    public String name;

    @SerializedName("proxy_device_id")
    public int proxyId;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("ui_version")
    public int uiVersion;

    @SerializedName("selected")
    public boolean selected;

    @SerializedName("allow_remote_disarming")
    public boolean allowRemoteDisarming;

    @SerializedName("code_required_to_arm")
    public boolean needCodeToArm;

    @SerializedName("code_required_to_clear")
    public boolean needCodeToClear;

    /**
     * Fed by the "supports_virtual_keypad" key, not by a key-press key.
     */
    @SerializedName("supports_virtual_keypad")
    public boolean supportsKeyPress;

    @SerializedName("has_police")
    public boolean hasPolice;

    @SerializedName("has_fire")
    public boolean hasFire;

    @SerializedName("has_medical")
    public boolean hasMedical;

    @SerializedName("has_panic")
    public boolean hasPanic;

    /**
     * Arm types arrive as plain strings; nothing here limits which values are accepted.
     */
    @SerializedName("arm_types")
    public List<String> armTypes;

    /**
     * Nested wrapper object; the list itself sits inside under "association".
     */
    @SerializedName("device_associations")
    public SecurityPartitionAssociations deviceAssociations;

    /**
     * Fed by the "keypad" key.
     */
    @SerializedName("keypad")
    public SecurityUserButtons userButtons;

    @SerializedName("functions")
    public List<String> functions;
}
