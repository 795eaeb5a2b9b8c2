/*
 * Gson-mapped list of preset events from the "event" key, each naming a preset with an hour,
 * minute and weekday.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines the preset events.
 */
public class ThermostatPresetEvents {
    @SerializedName("event")
    public List<PresetEvent> events;


    public static class PresetEvent implements ScheduleEvent {
        public int hour, minute, weekday;
        public String preset;

    }
}
