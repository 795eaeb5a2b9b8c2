/*
 * Holds a thermostat status snapshot read by Gson. Every value is boxed, so a field absent from
 * the JSON stays null instead of reading as zero or false. merge overlays a partial update onto a
 * stored state by copying only its non-null fields, and isEmpty reports whether an update carried
 * any field at all. Both methods name every field explicitly, so a field added to the class must
 * be added to each. HoldUntil gives the date and time parts of a hold's expiry.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Defines the thermostat status.
 */
public class ThermostatState {

    /**
     * scale has no SerializedName, so Gson reads it from the JSON key "scale"; the same holds for
     * preset, message and humidity.
     */
    public String scale;
    @SerializedName("current_temperature_f")
    public Float currentTempF;
    @SerializedName("current_temperature_c")
    public Float currentTempC;
    @SerializedName("outdoor_temperature_f")
    public Float outdoorTempF;
    @SerializedName("outdoor_temperature_c")
    public Float outdoorTempC;
    @SerializedName("setpoint_heat_f")
    public Float heatSetpointF;
    @SerializedName("setpoint_heat_c")
    public Float heatSetpointC;
    @SerializedName("setpoint_cool_f")
    public Float coolSetpointF;
    @SerializedName("setpoint_cool_c")
    public Float coolSetpointC;
    @SerializedName("setpoint_single_f")
    public Float singleSetpointF;
    @SerializedName("setpoint_single_c")
    public Float singleSetpointC;
    @SerializedName("hvac_mode")
    public String hvacMode;
    @SerializedName("fan_mode")
    public String fanMode;
    @SerializedName("hold_until")
    public HoldUntil holdUntil;
    @SerializedName("hold_mode")
    public String holdMode;
    @SerializedName("hvac_state")
    public String hvacState;
    @SerializedName("fan_state")
    public String fanState;
    public String preset;
    public String message;
    @SerializedName("buttons_locked")
    public Boolean isButtonsLocked;
    @SerializedName("using_remote_sensor")
    public Boolean isUsingRemostSensor;
    @SerializedName("vacation_mode")
    public String vacationMode;
    @SerializedName("humidity_mode")
    public String humidityMode;
    @SerializedName("humidity_state")
    public String humidityState;
    @SerializedName("setpoint_humidify")
    public Integer humidifySetpoint;
    @SerializedName("setpoint_dehumidify")
    public Integer dehumidifySetpoint;
    @SerializedName("vacation_heat_setpoint_f")
    public Float vacationHeatSetpointF;
    @SerializedName("vacation_heat_setpoint_c")
    public Float vacationHeatSetpointC;
    @SerializedName("vacation_cool_setpoint_f")
    public Float vacationCoolSetpointF;
    @SerializedName("vacation_cool_setpoint_c")
    public Float vacationCoolSetpointC;
    @SerializedName("in_drlc_event")
    public Boolean isInDRLCEvent;
    @SerializedName("is_connected")
    public Boolean isConnected;
    public Integer humidity;


    /**
     * Merges the given thermostat into this object
     * @param ts the other thermostat
     * @return this object.
     */
    public ThermostatState merge(ThermostatState ts){
        if(ts.scale != null){
            this.scale = ts.scale;
        }
        if(ts.currentTempF != null){
            this.currentTempF = ts.currentTempF;
        }
        if(ts.currentTempC != null){
            this.currentTempC = ts.currentTempC;
        }
        if(ts.outdoorTempF != null){
            this.outdoorTempF = ts.outdoorTempF;
        }
        if(ts.outdoorTempC != null){
            this.outdoorTempC = ts.outdoorTempC;
        }
        if(ts.heatSetpointF != null){
            this.heatSetpointF = ts.heatSetpointF;
        }
        if(ts.heatSetpointC != null){
            this.heatSetpointC = ts.heatSetpointC;
        }
        if(ts.coolSetpointF != null){
            this.coolSetpointF = ts.coolSetpointF;
        }
        if(ts.coolSetpointC != null){
            this.coolSetpointC = ts.coolSetpointC;
        }
        if(ts.singleSetpointF != null){
            this.singleSetpointF = ts.singleSetpointF;
        }
        if(ts.singleSetpointC != null){
            this.singleSetpointC = ts.singleSetpointC;
        }
        if(ts.hvacMode != null){
            this.hvacMode = ts.hvacMode;
        }
        if(ts.fanMode != null){
            this.fanMode = ts.fanMode;
        }
        if(ts.holdMode != null){
            this.holdMode = ts.holdMode;
        }
        // Runs after the holdMode step, so whenever ts carries a holdUntil, holdMode ends as "Hold
        // Until" even if ts also set a different holdMode.
        if(ts.holdUntil != null){
            this.holdMode = "Hold Until";
            // The HoldUntil object is shared with ts, not copied, so later changes to it show
            // through both states.
            this.holdUntil = ts.holdUntil;
        }
        if(ts.hvacState != null){
            this.hvacState = ts.hvacState;
        }
        if(ts.fanState != null){
            this.fanState = ts.fanState;
        }
        if(ts.preset != null){
            this.preset = ts.preset;
        }
        if(ts.message != null){
            this.message = ts.message;
        }
        if(ts.humidity != null){
            this.humidity = ts.humidity;
        }
        if(ts.humidityMode != null){
            this.humidityMode = ts.humidityMode;
        }
        if(ts.humidityState != null){
            this.humidityState = ts.humidityState;
        }
        if(ts.humidifySetpoint != null){
            this.humidifySetpoint = ts.humidifySetpoint;
        }
        if(ts.dehumidifySetpoint != null){
            this.dehumidifySetpoint = ts.dehumidifySetpoint;
        }
        if(ts.isButtonsLocked != null){
            this.isButtonsLocked = ts.isButtonsLocked;
        }
        if(ts.isUsingRemostSensor != null){
            this.isUsingRemostSensor = ts.isUsingRemostSensor;
        }
        if(ts.vacationMode != null){
            this.vacationMode = ts.vacationMode;
        }
        if(ts.vacationHeatSetpointF != null){
            this.vacationHeatSetpointF = ts.vacationHeatSetpointF;
        }
        if(ts.vacationHeatSetpointC != null){
            this.vacationHeatSetpointC = ts.vacationHeatSetpointC;
        }
        if(ts.vacationCoolSetpointF != null){
            this.vacationCoolSetpointF = ts.vacationCoolSetpointF;
        }
        if(ts.vacationCoolSetpointC != null){
            this.vacationCoolSetpointC = ts.vacationCoolSetpointC;
        }
        if(ts.isInDRLCEvent != null){
            this.isInDRLCEvent = ts.isInDRLCEvent;
        }
        if(ts.isConnected != null){
            this.isConnected = ts.isConnected;
        }

        return this;
    }

    /**
     * Returns true if this object is "empty".
     * @return true if all of the object's fields are null
     */
    public boolean isEmpty(){
        // True only when all fields are null. A zero, false or empty string counts as set, so an
        // update carrying only isConnected=false is not empty.
        return scale == null
                && currentTempF == null
                && currentTempC == null
                && outdoorTempF == null
                && outdoorTempC == null
                && heatSetpointF == null
                && heatSetpointC == null
                && coolSetpointF == null
                && coolSetpointC == null
                && singleSetpointF == null
                && singleSetpointC == null
                && hvacMode == null
                && fanMode == null
                && holdMode == null
                && holdUntil == null
                && hvacState == null
                && fanState == null
                && preset == null
                && message == null
                && humidity == null
                && humidityMode == null
                && humidityState == null
                && humidifySetpoint == null
                && dehumidifySetpoint == null
                && isButtonsLocked == null
                && isUsingRemostSensor == null
                && vacationMode == null
                && vacationHeatSetpointF == null
                && vacationHeatSetpointC == null
                && vacationCoolSetpointF == null
                && vacationCoolSetpointC == null
                && isInDRLCEvent == null
                && isConnected == null;
    }

    /**
     * Defines the date when the hold will expire
     */
    public static class HoldUntil{
        /**
         * Primitive ints, so parts missing from the JSON read as 0.
         */
        public int year, month, day, hour, minute, second;

        @Override
        public boolean equals(Object o) {

            // Uses instanceof, so an instance of a subclass can equal a HoldUntil. Objects.equals
            // boxes each int and compares by value, so two holds match only when all six parts
            // match.
            if (o == null || !(o instanceof HoldUntil)) return false;
            HoldUntil hu = (HoldUntil)o;
            return  Objects.equals(hu.year, this.year)
                    && Objects.equals(hu.month, this.month)
                    && Objects.equals(hu.day, this.day)
                    && Objects.equals(hu.hour, this.hour)
                    && Objects.equals(hu.minute, this.minute)
                    && Objects.equals(hu.second, this.second);
        }

        @Override
        public int hashCode() {
            // Folds the same six parts that equals compares, multiplying by 31 each step, and
            // overflow simply wraps. For example, year 1 with every other part 0 gives 31^5 =
            // 28629151.
            int result = year;
            result = 31 * result + month;
            result = 31 * result + day;
            result = 31 * result + hour;
            result = 31 * result + minute;
            result = 31 * result + second;
            return result;
        }
    }
}
