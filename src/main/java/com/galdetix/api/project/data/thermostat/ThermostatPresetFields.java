/*
 * Holds the PresetField list read from the "field" key; equals and hashCode delegate to that list,
 * so two instances match when their fields match in order or both lists are null.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines fields that are used in the thermostat presets
 */
public class ThermostatPresetFields {
    @SerializedName("field")
    public List<PresetField> fields;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThermostatPresetFields that = (ThermostatPresetFields) o;

        return fields != null ? fields.equals(that.fields) : that.fields == null;

    }

    @Override
    public int hashCode() {
        return fields != null ? fields.hashCode() : 0;
    }
}
