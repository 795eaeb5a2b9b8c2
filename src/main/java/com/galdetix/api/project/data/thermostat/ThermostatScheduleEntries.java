/*
 * Gson-mapped schedule entries from the "schedule_entry" key, each keyed by day of week and entry
 * index and carrying a name, time, enabled flag and heat and cool setpoints. merge copies another
 * entry's values in only when both keys match, and clone gives a shallow copy of an entry.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines the event data.
 */
public class ThermostatScheduleEntries {
    @SerializedName("schedule_entry")
    public List<LegacyScheduleEvent> entries;


    public  static class LegacyScheduleEvent implements ScheduleEvent, Cloneable {
        @SerializedName("EntryIndex")
        public int index;
        @SerializedName("DayOfWeek")
        public int dayOfWeek;
        @SerializedName("EntryName")
        public String name;
        @SerializedName("EntryTime")
        public int time;
        @SerializedName("IsEnabled")
        public boolean isEnabled;
        @SerializedName("HeatSetpoint")
        public int heatSetpoint;
        @SerializedName("CoolSetpoint")
        public int coolSetpoint;


        /**
         * A mismatch on dayOfWeek or index leaves this entry untouched. Unlike
         * ThermostatState.merge, every value is copied, including a null name.
         */
        public void merge(LegacyScheduleEvent other) {
            if (dayOfWeek == other.dayOfWeek && index == other.index) {
                name = other.name;
                time = other.time;
                isEnabled = other.isEnabled;
                heatSetpoint = other.heatSetpoint;
                coolSetpoint = other.coolSetpoint;

            }
        }

        @Override
        public LegacyScheduleEvent clone() throws CloneNotSupportedException {
            return (LegacyScheduleEvent) super.clone();
        }
    }
}
