package com.galdetix.api.project.data.thermostat;

/**
 * A single event in the schedule
 */
public interface ScheduleEvent{
}
