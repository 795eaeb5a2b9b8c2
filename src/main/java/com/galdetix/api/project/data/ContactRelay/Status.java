/*
 * Holds a contact relay's status as Gson reads it from JSON, with @SerializedName mapping the
 * snake_case keys onto camelCase fields.
 */
package com.galdetix.api.project.data.ContactRelay;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess"})
public class Status {
    // Has no annotation, so Gson matches it by its field name under its naming policy.
    public int watts;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("pulse_type")
    public boolean pulseType;
    @SerializedName("pulse_length")
    public int pulseLength;
    @SerializedName("current_state")
    public String currentState;
    @SerializedName("feedback_bound")
    public boolean feedbackBound;
    @SerializedName("use_contact_sensor_feedback")
    public boolean useContactSensorFeedback;
    @SerializedName("sensor_debounce")
    public boolean sensorDebounce;
    // Package-private and unannotated, so it is matched by its name as written and cannot be read
    // outside this package.
    boolean invertsensor;
    @SerializedName("relay_inverted")
    public boolean relayInverted;
    boolean debounce;
    int debouncetime;
    @SerializedName("sensor_debounce_length")
    public int sensorDebounceLength;
}
