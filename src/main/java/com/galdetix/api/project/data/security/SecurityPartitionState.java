/*
 * Gson-mapped live state of a partition: alarm and armed types, state and display text, trouble
 * text, entry or exit delay counters, code requirements and silence. Fresh updates are folded into
 * a kept instance through merge, which also stamps the time of the update.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionState {

    @SerializedName("alarm_type")
    public String alarmType;

    @SerializedName("armed_type")
    public String armedType;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("state")
    public String currentState;

    @SerializedName("text")
    public String displayText;

    @SerializedName("trouble")
    public String troubleText;

    /**
     * Total delay is mapped from "delay_time_total" and paired with delayTimeRemaining below.
     */
    @SerializedName("delay_time_total")
    public int timeTotal;

    @SerializedName("delay_time_remaining")
    public int delayTimeRemaining;

    @SerializedName("code_required_to_clear")
    public boolean codeRequiredToClear;

    @SerializedName("code_required_to_arm")
    public boolean codeRequiredToArm;

    @SerializedName("silent")
    public boolean silent;

    /**
     * Has no annotation, so a "timeStamp" key in the payload would also fill it; otherwise it
     * stays 0 until the first merge.
     */
    public long timeStamp; // Updated on merge


    /**
     * String fields are copied only when the source has them, but every primitive field is
     * overwritten. A source parsed without delay counters therefore resets them: if
     * delayTimeRemaining was 30 and the update lacks "delay_time_remaining", it becomes 0. Returns
     * this.
     */
    public SecurityPartitionState merge(SecurityPartitionState source) {
        String value;
        if ((value = source.alarmType) != null) {
            this.alarmType = value;
        }
        if ((value = source.armedType) != null) {
            this.armedType = value;
        }
        this.enabled = source.enabled;
        if ((value = source.currentState) != null) {
            this.currentState = value;
        }
        if ((value = source.displayText) != null) {
            this.displayText = value;
        }
        if ((value = source.troubleText) != null) {
            this.troubleText = value;
        }
        this.timeTotal = source.timeTotal;
        this.delayTimeRemaining = source.delayTimeRemaining;
        this.codeRequiredToClear = source.codeRequiredToClear;
        this.codeRequiredToArm = source.codeRequiredToArm;
        this.silent = source.silent;
        // Stamped with the wall-clock time of the merge, not a time from the payload.
        this.timeStamp = System.currentTimeMillis();
        return this;
    }
}
