/*
 * Declares the thermostat device contract as an interface over Device whose methods carry
 * annotations instead of bodies: @Command gives a command name, @Param gives each argument's name,
 * and @VariableMethod gives a dotted variable path and value type. Most setters return void, while
 * the GET_ queries are marked async = false and return a Single of the class named in
 * responseType, read from the reply field named in responseField. The observe methods return
 * streams of Variable wrappers. Only getCapabilities has no annotation.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.thermostat.ThermostatPresetEvents;
import com.galdetix.api.project.data.thermostat.ThermostatPresets;
import com.galdetix.api.project.data.thermostat.ThermostatScheduleEntries;
import com.galdetix.api.project.data.thermostat.ThermostatSetup;
import com.galdetix.api.project.data.thermostat.ThermostatState;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface Thermostat extends Device {


    /**
     * Capability flags for the thermostat; scheduling is a public mutable field and reads false
     * until something sets it.
     */
    class Capabilities {
        public boolean scheduling;
    }

    /**
     * Scale names whose text matches the CELSIUS and FAHRENHEIT parameter names used by the
     * setpoint commands below.
     */
    String SCALE_CELSIUS = "CELSIUS";
    String SCALE_FAHRENHEIT = "FAHRENHEIT";

    /**
     * Mode values are plain strings, so their spelling and case must match exactly wherever they
     * are passed or compared.
     */
    String MODE_ON = "On";
    String MODE_OFF = "Off";
    String MODE_HOLD_UNTIL = "Hold Until";


    @Command(name = "SET_SCALE")
    void setScale(@Param("SCALE") String scale);

    @Command(name = "SET_MODE_HVAC")
    void setHvacMode(@Param("MODE") String mode);

    @Command(name = "SET_MODE_FAN")
    void setFanMode(@Param("MODE") String mode);

    @Command(name = "SET_MODE_HOLD")
    void setHoldMode(@Param("MODE") String mode);

    /**
     * Shares the SET_MODE_HOLD command name with setHoldMode; this variant adds YEAR through
     * SECOND, so the two calls differ only in which named arguments go with MODE.
     */
    @Command(name = "SET_MODE_HOLD")
    void setHoldUntilMode(@Param("MODE") String mode, @Param("YEAR") int year, @Param("MONTH") int month, @Param("DAY") int day,
                          @Param("HOUR") int hour, @Param("MINUTE") int minute, @Param("SECOND") int second);

    @Command(name = "SET_VACATION_MODE")
    void setVacationMode(@Param("MODE") String mode);

    @Command(name = "SET_MODE_HUMIDITY")
    void setHumidityMode(@Param("MODE") String mode);

    //celsius
    @Command(name = "SET_SETPOINT_HEAT")
    void setHeatSetpointC(@Param("CELSIUS") String setpoint);


    //fahrenheit
    @Command(name = "SET_SETPOINT_HEAT")
    void setHeatSetpointF(@Param("FAHRENHEIT") String setpoint);

    //celsius
    @Command(name = "SET_SETPOINT_COOL")
    void setCoolSetpointC(@Param("CELSIUS") String setpoint);

    //fahrenheit
    @Command(name = "SET_SETPOINT_COOL")
    void setCoolSetpointF(@Param("FAHRENHEIT") String setpoint);

    //celsius
    @Command(name = "SET_SETPOINT_SINGLE")
    void setSingleSetpointC(@Param("CELSIUS") String setpoint);

    //fahrenheit
    @Command(name = "SET_SETPOINT_SINGLE")
    void setSingleSetpointF(@Param("FAHRENHEIT") String setpoint);

    /**
     * Humidity setpoints take an int SETPOINT, whereas the temperature setpoints above take a
     * String under a parameter named after the scale, each command name being shared by a Celsius
     * and a Fahrenheit variant.
     */
    @Command(name = "SET_SETPOINT_HUMIDIFY")
    void setHumidifySetpoint(@Param("SETPOINT") int setpoint);

    @Command(name = "SET_SETPOINT_DEHUMIDIFY")
    void setDehumidifySetpoint(@Param("SETPOINT") int setpoint);

    @Command(name = "SET_PRESET")
    void setPreset(@Param("NAME") String name);

    /**
     * Marked async = false; the reply field thermostat_state is mapped to ThermostatState and
     * delivered once through the Single.
     */
    @Command(name = "GET_STATE", responseField = "thermostat_state", responseType = ThermostatState.class, async = false)
    Single<ThermostatState> getState();

    @Command(name = "GET_SETUP", responseField = "thermostat_setup", responseType = ThermostatSetup.class, async = false)
    Single<ThermostatSetup> getSetup();

    @Command(name = "GET_PRESETS", responseField = "presets", responseType = ThermostatPresets.class, async = false)
    Single<ThermostatPresets> getPresets();

    /**
     * All preset fields travel as one PRESET_FIELDS string, so callers must encode them into that
     * text before calling.
     */
    @Command(name = "PRESET_ADD")
    void addNewPreset(@Param("NAME") String name, @Param("PRESET_FIELDS") String presetFields);

    @Command(name = "PRESET_MODIFY")
    void modifyPresetFields(@Param("NAME") String name, @Param("PRESET_FIELDS") String presetFields);

    /**
     * Same PRESET_MODIFY command as modifyPresetFields, with an extra NEW_NAME argument added to
     * the call.
     */
    @Command(name = "PRESET_MODIFY")
    void modifyAndRenamePreset(@Param("NAME") String name, @Param("PRESET_FIELDS") String presetFields, @Param("NEW_NAME") String newName);

    @Command(name = "PRESET_DELETE")
    void deletePreset(@Param("NAME") String name);

    /**
     * The preset, weekday, hour and minute quadruple appears in add, modify and delete; modify
     * passes it along with NEW_WEEKDAY, NEW_HOUR and NEW_MINUTE.
     */
    @Command(name = "PRESET_EVENT_ADD")
    void addPresetSchedulingEvent(@Param("PRESET") String preset, @Param("WEEKDAY") int weekday, @Param("HOUR") int hour, @Param("MINUTE") int minute);

    @Command(name = "PRESET_EVENT_MODIFY")
    void modifyPresetSchedulingEvent(@Param("PRESET") String preset, @Param("WEEKDAY") int weekday, @Param("HOUR") int hour, @Param("MINUTE") int minute, @Param("NEW_WEEKDAY") int weekday2, @Param("NEW_HOUR") int hour2, @Param("NEW_MINUTE") int minute2);

    /**
     * Unlike the other setters this returns a Completable, so the caller receives a completion or
     * error signal.
     */
    @Command(name = "PRESET_EVENT_DELETE")
    Completable deletePresetSchedulingEvent(@Param("PRESET") String preset, @Param("WEEKDAY") int weekday, @Param("HOUR") int hour, @Param("MINUTE") int minute);

    @Command(name = "GET_PRESET_EVENTS", responseField = "events", responseType = ThermostatPresetEvents.class, async = false)
    Single<ThermostatPresetEvents> getPresetEvents();

    /**
     * Entries go out as one pre-serialised string rather than a typed list.
     */
    @Command(name = "UPDATE_SCHEDULE_ENTRIES")
    void updateScheduleEntries(@Param("ENTRIES") String entriesJson);

    /**
     * Reads the scheduleV2 reply field, whereas observeLegacyScheduleEntries watches a
     * single-entry path under data.
     */
    @Command(name = "GET_SCHEDULE", responseField = "scheduleV2", responseType = ThermostatScheduleEntries.class, async = false)
    Single<ThermostatScheduleEntries> getSchedule();

    /**
     * observeState and observeSetup both watch the same root path data but decode it as different
     * types.
     */
    @VariableMethod(value = "data", type = ThermostatState.class, dataToUi = true)
    Observable<Variable<ThermostatState>> observeState();

    @VariableMethod(value = "data", type = ThermostatSetup.class, dataToUi = true)
    Observable<Variable<ThermostatSetup>> observeSetup();

    /**
     * Deeper paths pick out one nested object, for example data.hold_mode.hold_until yields only
     * the HoldUntil part of the data.
     */
    @VariableMethod(value = "data.hold_mode.hold_until", type = ThermostatState.HoldUntil.class, dataToUi = true)
    Observable<Variable<ThermostatState.HoldUntil>> observeHoldUntil();

    @VariableMethod(value = "data.presets", type = ThermostatPresets.class, dataToUi = true)
    Observable<Variable<ThermostatPresets>> observePresets();

    @VariableMethod(value = "data.events", type = ThermostatPresetEvents.class, dataToUi = true)
    Observable<Variable<ThermostatPresetEvents>> observePresetScheduleEntries();

    @VariableMethod(value = "data.single_schedule_entry.schedule_entry", type = ThermostatScheduleEntries.LegacyScheduleEvent.class, dataToUi = true)
    Observable<Variable<ThermostatScheduleEntries.LegacyScheduleEvent>> observeLegacyScheduleEntries();


    /**
     * Carries no annotation, so it is declared neither as a command nor as a variable;
     * Thermostat$_CC delegates to it.
     */
    Capabilities getCapabilities();
}
