/*
 * Holds a thermostat's reported capabilities and setpoint limits as Gson-mapped public fields,
 * each boxed or a list so that a key missing from the JSON stays null rather than taking a
 * primitive default. merge overlays one instance onto another, copying only the fields the other
 * side actually has, so partial updates can be layered onto a known setup. isEmpty reports whether
 * any field was ever set, and equals and hashCode compare and hash every field with null-aware
 * logic. Because the same field list is walked in merge, isEmpty, equals and hashCode, a field
 * added to the class but left out of one of them is silently ignored by that method.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no explicit constructor, so a new instance, or one Gson builds from an empty JSON object,
 * starts with every field null; null here means "not reported", not false or zero.
 */
public class ThermostatSetup {

    /**
     * Gson fills this list from the JSON key in the annotation rather than from the Java name;
     * list order is kept, and equals compares lists in that order.
     */
    @SerializedName("hvac_modes")
    public List<String> hvacModes;

    @SerializedName("fan_modes")
    public List<String> fanModes;

    @SerializedName("hold_modes")
    public List<String> holdModes;

    @SerializedName("hvac_states")
    public List<String> hvacStates;

    @SerializedName("fan_states")
    public List<String> fanStates;

    /**
     * A Boolean rather than boolean so that an absent key (null) stays distinguishable from an
     * explicit false, which merge and isEmpty both depend on.
     */
    @SerializedName("can_heat")
    public Boolean canHeat;

    @SerializedName("can_cool")
    public Boolean canCool;

    @SerializedName("can_lock_buttons")
    public Boolean canLockButtons;

    @SerializedName("can_calibrate")
    public Boolean canCalibrate;

    @SerializedName("has_remote_sensor")
    public Boolean hasRemoteSensor;

    @SerializedName("has_vacation_mode")
    public Boolean hasVacationMode;

    @SerializedName("has_temperature")
    public Boolean hasTemperature;

    @SerializedName("has_outdoor_temperature")
    public Boolean hasOutdoorTemperature;

    @SerializedName("has_connection_status")
    public Boolean hasConnectionStatus;

    @SerializedName("can_change_scale")
    public Boolean canChangeScale;

    @SerializedName("has_humidity")
    public Boolean hasHumidity;

    @SerializedName("can_humidify")
    public Boolean canHumidify;

    @SerializedName("can_dehumidify")
    public Boolean canDehumidify;

    @SerializedName("humidity_modes")
    public List<String> humidityModes;

    @SerializedName("humidity_states")
    public List<String> humidityStates;

    /**
     * The JSON key here is "can_preset_schedule" while the Java name reorders the words, so JSON
     * text must use the annotated key to reach this field.
     */
    @SerializedName("can_preset")
    public Boolean canPreset;

    @SerializedName("can_preset_schedule")
    public Boolean canSchedulePreset;

    @SerializedName("has_extras")
    public Boolean hasExtras;

    @SerializedName("has_single_setpoint")
    public Boolean hasSingleSetpoint;

    /**
     * Temperature-related values are paired as F and C fields; each is read from its own key, and
     * nothing in this class converts one to the other or checks that a pair agrees.
     */
    @SerializedName("current_temperature_res_f")
    public Float currentTempResF;

    @SerializedName("current_temperature_res_c")
    public Float currentTempResC;

    @SerializedName("setpoint_heat_min_f")
    public Float heatSetpointMinF;

    @SerializedName("setpoint_heat_min_c")
    public Float heatSetpointMinC;

    @SerializedName("setpoint_heat_max_f")
    public Float heatSetpointMaxF;

    @SerializedName("setpoint_heat_max_c")
    public Float heatSetpointMaxC;

    /**
     * Gson reads either the long "resolution" key or the short "res" alternate into this field,
     * but writes only the long primary name when serializing.
     */
    @SerializedName(value = "setpoint_heat_resolution_f", alternate = {"setpoint_heat_res_f"})
    public Float heatSetpointResolutionF;

    @SerializedName(value = "setpoint_heat_resolution_c", alternate = {"setpoint_heat_res_c"})
    public Float heatSetpointResolutionC;

    /**
     * Held as a list of floats rather than one number; merge replaces the whole list by reference
     * and never combines elements from both sides.
     */
    @SerializedName("setpoint_heatcool_deadband_f")
    public List<Float> heatCoolSetpointDeadbandF;

    @SerializedName("setpoint_heatcool_deadband_c")
    public List<Float> heatCoolSetpointDeadbandC;

    @SerializedName("setpoint_cool_min_f")
    public Float coolSetpointMinF;

    @SerializedName("setpoint_cool_min_c")
    public Float coolSetpointMinC;

    @SerializedName("setpoint_cool_max_f")
    public Float coolSetpointMaxF;

    @SerializedName("setpoint_cool_max_c")
    public Float coolSetpointMaxC;

    @SerializedName(value = "setpoint_cool_resolution_f", alternate = {"setpoint_cool_res_f"})
    public Float coolSetpointResolutionF;

    @SerializedName(value = "setpoint_cool_resolution_c", alternate = {"setpoint_cool_res_c"})
    public Float coolSetpointResolutionC;

    @SerializedName("setpoint_single_min_f")
    public Float singleSetpointMinF;

    @SerializedName("setpoint_single_min_c")
    public Float singleSetpointMinC;

    @SerializedName("setpoint_single_max_f")
    public Float singleSetpointMaxF;

    @SerializedName("setpoint_single_max_c")
    public Float singleSetpointMaxC;

    @SerializedName(value = "setpoint_single_resolution_f", alternate = {"setpoint_single_res_f"})
    public Float singleSetpointResolutionF;

    @SerializedName(value = "setpoint_single_resolution_c", alternate = {"setpoint_single_res_c"})
    public Float singleSetpointResolutionC;

    @SerializedName("outdoor_temperature_res_f")
    public Float outdoorTempResF;

    @SerializedName("outdoor_temperature_res_c")
    public Float outdoorTempResC;

    /**
     * Humidity limits are Integer, unlike the Float temperature fields, so JSON values with a
     * fractional part cannot be stored here as they are.
     */
    @SerializedName("setpoint_humidify_min")
    public Integer humidifySetpointMin;

    @SerializedName("setpoint_humidify_max")
    public Integer humidifySetpointMax;

    @SerializedName("setpoint_humidify_res")
    public Integer humidifySetpointRes;

    @SerializedName("setpoint_humidity_deadband")
    public Integer humiditySetpointDeadband;

    @SerializedName("setpoint_dehumidify_min")
    public Integer dehumidifySetpointMin;

    @SerializedName("setpoint_dehumidify_max")
    public Integer dehumidifySetpointMax;

    @SerializedName("setpoint_dehumidify_res")
    public Integer dehumidifySetpointRes;

    @SerializedName("schedule_entries_per_day")
    public Integer scheduleEntriesPerDay;

    @SerializedName("preset_names")
    public List<String> presetNames;

    /**
     * A nested object whose own equals and hashCode decide how this field takes part in this
     * class's equality and hash.
     */
    @SerializedName("preset_fields")
    public ThermostatPresetFields presetFields;

    /**
     * Copies each non-null field of other over this one and leaves a field unchanged where other
     * has null, so merge can add or replace values but can never clear one back to null. For
     * example, with this.canHeat = true and this.canCool = true, merging an other holding canHeat
     * = null and canCool = false leaves canHeat true and sets canCool false. Lists and
     * presetFields are assigned by reference, so both instances then share those objects and a
     * later change to one list shows in the other. A null other throws NullPointerException on the
     * first field read.
     */
    public ThermostatSetup merge(ThermostatSetup other) {
        // Each line touches a single field independently of the others, so the order of these
        // statements has no effect on the result.
        if (other.hvacModes != null) hvacModes = other.hvacModes;
        if (other.fanModes != null) fanModes = other.fanModes;
        if (other.holdModes != null) holdModes = other.holdModes;
        if (other.hvacStates != null) hvacStates = other.hvacStates;
        if (other.fanStates != null) fanStates = other.fanStates;
        if (other.canHeat != null) canHeat = other.canHeat;
        if (other.canCool != null) canCool = other.canCool;
        if (other.canLockButtons != null) canLockButtons = other.canLockButtons;
        if (other.canCalibrate != null) canCalibrate = other.canCalibrate;
        if (other.hasRemoteSensor != null) hasRemoteSensor = other.hasRemoteSensor;
        if (other.hasVacationMode != null) hasVacationMode = other.hasVacationMode;
        if (other.hasTemperature != null) hasTemperature = other.hasTemperature;
        if (other.hasOutdoorTemperature != null) hasOutdoorTemperature = other.hasOutdoorTemperature;
        if (other.hasConnectionStatus != null) hasConnectionStatus = other.hasConnectionStatus;
        if (other.canChangeScale != null) canChangeScale = other.canChangeScale;
        if (other.hasHumidity != null) hasHumidity = other.hasHumidity;
        if (other.canHumidify != null) canHumidify = other.canHumidify;
        if (other.canDehumidify != null) canDehumidify = other.canDehumidify;
        if (other.humidityModes != null) humidityModes = other.humidityModes;
        if (other.humidityStates != null) humidityStates = other.humidityStates;
        if (other.canPreset != null) canPreset = other.canPreset;
        if (other.canSchedulePreset != null) canSchedulePreset = other.canSchedulePreset;
        if (other.hasExtras != null) hasExtras = other.hasExtras;
        if (other.hasSingleSetpoint != null) hasSingleSetpoint = other.hasSingleSetpoint;
        if (other.currentTempResF != null) currentTempResF = other.currentTempResF;
        if (other.currentTempResC != null) currentTempResC = other.currentTempResC;
        if (other.heatSetpointMinF != null) heatSetpointMinF = other.heatSetpointMinF;
        if (other.heatSetpointMinC != null) heatSetpointMinC = other.heatSetpointMinC;
        if (other.heatSetpointMaxF != null) heatSetpointMaxF = other.heatSetpointMaxF;
        if (other.heatSetpointMaxC != null) heatSetpointMaxC = other.heatSetpointMaxC;
        if (other.heatSetpointResolutionF != null) heatSetpointResolutionF = other.heatSetpointResolutionF;
        if (other.heatSetpointResolutionC != null) heatSetpointResolutionC = other.heatSetpointResolutionC;
        if (other.heatCoolSetpointDeadbandF != null) heatCoolSetpointDeadbandF = other.heatCoolSetpointDeadbandF;
        if (other.heatCoolSetpointDeadbandC != null) heatCoolSetpointDeadbandC = other.heatCoolSetpointDeadbandC;
        if (other.coolSetpointMinF != null) coolSetpointMinF = other.coolSetpointMinF;
        if (other.coolSetpointMinC != null) coolSetpointMinC = other.coolSetpointMinC;
        if (other.coolSetpointMaxF != null) coolSetpointMaxF = other.coolSetpointMaxF;
        if (other.coolSetpointMaxC != null) coolSetpointMaxC = other.coolSetpointMaxC;
        if (other.coolSetpointResolutionF != null) coolSetpointResolutionF = other.coolSetpointResolutionF;
        if (other.coolSetpointResolutionC != null) coolSetpointResolutionC = other.coolSetpointResolutionC;
        if (other.singleSetpointMinF != null) singleSetpointMinF = other.singleSetpointMinF;
        if (other.singleSetpointMinC != null) singleSetpointMinC = other.singleSetpointMinC;
        if (other.singleSetpointMaxF != null) singleSetpointMaxF = other.singleSetpointMaxF;
        if (other.singleSetpointMaxC != null) singleSetpointMaxC = other.singleSetpointMaxC;
        if (other.singleSetpointResolutionF != null) singleSetpointResolutionF = other.singleSetpointResolutionF;
        if (other.singleSetpointResolutionC != null) singleSetpointResolutionC = other.singleSetpointResolutionC;
        if (other.outdoorTempResF != null) outdoorTempResF = other.outdoorTempResF;
        if (other.outdoorTempResC != null) outdoorTempResC = other.outdoorTempResC;
        if (other.humidifySetpointMin != null) humidifySetpointMin = other.humidifySetpointMin;
        if (other.humidifySetpointMax != null) humidifySetpointMax = other.humidifySetpointMax;
        if (other.humidifySetpointRes != null) humidifySetpointRes = other.humidifySetpointRes;
        if (other.humiditySetpointDeadband != null) humiditySetpointDeadband = other.humiditySetpointDeadband;
        if (other.dehumidifySetpointMin != null) dehumidifySetpointMin = other.dehumidifySetpointMin;
        if (other.dehumidifySetpointMax != null) dehumidifySetpointMax = other.dehumidifySetpointMax;
        if (other.dehumidifySetpointRes != null) dehumidifySetpointRes = other.dehumidifySetpointRes;
        if (other.scheduleEntriesPerDay != null) scheduleEntriesPerDay = other.scheduleEntriesPerDay;
        if (other.presetNames != null) presetNames = other.presetNames;
        if (other.presetFields != null) presetFields = other.presetFields;
        // Returns this instance, now changed in place, rather than a new object, which allows
        // chained calls such as a.merge(b).merge(c), where c's non-null values win over b's.
        return this;
    }

    /**
     * True only when every field is null, as for a fresh instance or one parsed from an empty JSON
     * object. An empty list or a Boolean false counts as set, so a setup with hvacModes = [] or
     * canHeat = false is not empty.
     */
    public boolean isEmpty() {
        return hvacModes == null && fanModes == null && holdModes == null && hvacStates == null && fanStates == null && canHeat == null && canCool == null && canLockButtons == null && canCalibrate == null && hasRemoteSensor == null && hasVacationMode == null && hasTemperature == null && hasOutdoorTemperature == null && hasConnectionStatus == null && canChangeScale == null && hasHumidity == null && canHumidify == null && canDehumidify == null && humidityModes == null && humidityStates == null && canPreset == null && canSchedulePreset == null && hasExtras == null && hasSingleSetpoint == null && currentTempResF == null && currentTempResC == null && heatSetpointMinF == null && heatSetpointMinC == null && heatSetpointMaxF == null && heatSetpointMaxC == null && heatSetpointResolutionF == null && heatSetpointResolutionC == null && heatCoolSetpointDeadbandF == null && heatCoolSetpointDeadbandC == null && coolSetpointMinF == null && coolSetpointMinC == null && coolSetpointMaxF == null && coolSetpointMaxC == null && coolSetpointResolutionF == null && coolSetpointResolutionC == null && singleSetpointMinF == null && singleSetpointMinC == null && singleSetpointMaxF == null && singleSetpointMaxC == null && singleSetpointResolutionF == null && singleSetpointResolutionC == null && outdoorTempResF == null && outdoorTempResC == null && humidifySetpointMin == null && humidifySetpointMax == null && humidifySetpointRes == null && humiditySetpointDeadband == null && dehumidifySetpointMin == null && dehumidifySetpointMax == null && dehumidifySetpointRes == null && scheduleEntriesPerDay == null && presetNames == null && presetFields == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means an instance of a subclass never equals a plain
        // ThermostatSetup, even with identical fields, and keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ThermostatSetup that = (ThermostatSetup) o;

        // Each check means: when this side is non-null, compare with equals; when it is null, the
        // other side must be null too. Two nulls count as equal, and null never equals a value.
        if (hvacModes != null ? !hvacModes.equals(that.hvacModes) : that.hvacModes != null) return false;
        if (fanModes != null ? !fanModes.equals(that.fanModes) : that.fanModes != null) return false;
        if (holdModes != null ? !holdModes.equals(that.holdModes) : that.holdModes != null) return false;
        if (hvacStates != null ? !hvacStates.equals(that.hvacStates) : that.hvacStates != null) return false;
        if (fanStates != null ? !fanStates.equals(that.fanStates) : that.fanStates != null) return false;
        // Boolean.equals compares values, so two separately created Boolean objects holding true
        // are still equal here.
        if (canHeat != null ? !canHeat.equals(that.canHeat) : that.canHeat != null) return false;
        if (canCool != null ? !canCool.equals(that.canCool) : that.canCool != null) return false;
        if (canLockButtons != null ? !canLockButtons.equals(that.canLockButtons) : that.canLockButtons != null)
            return false;
        if (canCalibrate != null ? !canCalibrate.equals(that.canCalibrate) : that.canCalibrate != null) return false;
        if (hasRemoteSensor != null ? !hasRemoteSensor.equals(that.hasRemoteSensor) : that.hasRemoteSensor != null)
            return false;
        if (hasVacationMode != null ? !hasVacationMode.equals(that.hasVacationMode) : that.hasVacationMode != null)
            return false;
        if (hasTemperature != null ? !hasTemperature.equals(that.hasTemperature) : that.hasTemperature != null)
            return false;
        if (hasOutdoorTemperature != null ? !hasOutdoorTemperature.equals(that.hasOutdoorTemperature) : that.hasOutdoorTemperature != null)
            return false;
        if (hasConnectionStatus != null ? !hasConnectionStatus.equals(that.hasConnectionStatus) : that.hasConnectionStatus != null)
            return false;
        if (canChangeScale != null ? !canChangeScale.equals(that.canChangeScale) : that.canChangeScale != null)
            return false;
        if (hasHumidity != null ? !hasHumidity.equals(that.hasHumidity) : that.hasHumidity != null) return false;
        if (canHumidify != null ? !canHumidify.equals(that.canHumidify) : that.canHumidify != null) return false;
        if (canDehumidify != null ? !canDehumidify.equals(that.canDehumidify) : that.canDehumidify != null)
            return false;
        if (humidityModes != null ? !humidityModes.equals(that.humidityModes) : that.humidityModes != null)
            return false;
        if (humidityStates != null ? !humidityStates.equals(that.humidityStates) : that.humidityStates != null)
            return false;
        if (canPreset != null ? !canPreset.equals(that.canPreset) : that.canPreset != null) return false;
        if (canSchedulePreset != null ? !canSchedulePreset.equals(that.canSchedulePreset) : that.canSchedulePreset != null)
            return false;
        if (hasExtras != null ? !hasExtras.equals(that.hasExtras) : that.hasExtras != null) return false;
        if (hasSingleSetpoint != null ? !hasSingleSetpoint.equals(that.hasSingleSetpoint) : that.hasSingleSetpoint != null)
            return false;
        // Float.equals compares through floatToIntBits, so NaN equals NaN here while 0.0f and
        // -0.0f are treated as different, unlike the == operator on float.
        if (currentTempResF != null ? !currentTempResF.equals(that.currentTempResF) : that.currentTempResF != null)
            return false;
        if (currentTempResC != null ? !currentTempResC.equals(that.currentTempResC) : that.currentTempResC != null)
            return false;
        if (heatSetpointMinF != null ? !heatSetpointMinF.equals(that.heatSetpointMinF) : that.heatSetpointMinF != null)
            return false;
        if (heatSetpointMinC != null ? !heatSetpointMinC.equals(that.heatSetpointMinC) : that.heatSetpointMinC != null)
            return false;
        if (heatSetpointMaxF != null ? !heatSetpointMaxF.equals(that.heatSetpointMaxF) : that.heatSetpointMaxF != null)
            return false;
        if (heatSetpointMaxC != null ? !heatSetpointMaxC.equals(that.heatSetpointMaxC) : that.heatSetpointMaxC != null)
            return false;
        if (heatSetpointResolutionF != null ? !heatSetpointResolutionF.equals(that.heatSetpointResolutionF) : that.heatSetpointResolutionF != null)
            return false;
        if (heatSetpointResolutionC != null ? !heatSetpointResolutionC.equals(that.heatSetpointResolutionC) : that.heatSetpointResolutionC != null)
            return false;
        // List.equals requires the same size and equal elements at each position, so the same
        // values in a different order make the setups unequal.
        if (heatCoolSetpointDeadbandF != null ? !heatCoolSetpointDeadbandF.equals(that.heatCoolSetpointDeadbandF) : that.heatCoolSetpointDeadbandF != null)
            return false;
        if (heatCoolSetpointDeadbandC != null ? !heatCoolSetpointDeadbandC.equals(that.heatCoolSetpointDeadbandC) : that.heatCoolSetpointDeadbandC != null)
            return false;
        if (coolSetpointMinF != null ? !coolSetpointMinF.equals(that.coolSetpointMinF) : that.coolSetpointMinF != null)
            return false;
        if (coolSetpointMinC != null ? !coolSetpointMinC.equals(that.coolSetpointMinC) : that.coolSetpointMinC != null)
            return false;
        if (coolSetpointMaxF != null ? !coolSetpointMaxF.equals(that.coolSetpointMaxF) : that.coolSetpointMaxF != null)
            return false;
        if (coolSetpointMaxC != null ? !coolSetpointMaxC.equals(that.coolSetpointMaxC) : that.coolSetpointMaxC != null)
            return false;
        if (coolSetpointResolutionF != null ? !coolSetpointResolutionF.equals(that.coolSetpointResolutionF) : that.coolSetpointResolutionF != null)
            return false;
        if (coolSetpointResolutionC != null ? !coolSetpointResolutionC.equals(that.coolSetpointResolutionC) : that.coolSetpointResolutionC != null)
            return false;
        if (singleSetpointMinF != null ? !singleSetpointMinF.equals(that.singleSetpointMinF) : that.singleSetpointMinF != null)
            return false;
        if (singleSetpointMinC != null ? !singleSetpointMinC.equals(that.singleSetpointMinC) : that.singleSetpointMinC != null)
            return false;
        if (singleSetpointMaxF != null ? !singleSetpointMaxF.equals(that.singleSetpointMaxF) : that.singleSetpointMaxF != null)
            return false;
        if (singleSetpointMaxC != null ? !singleSetpointMaxC.equals(that.singleSetpointMaxC) : that.singleSetpointMaxC != null)
            return false;
        if (singleSetpointResolutionF != null ? !singleSetpointResolutionF.equals(that.singleSetpointResolutionF) : that.singleSetpointResolutionF != null)
            return false;
        if (singleSetpointResolutionC != null ? !singleSetpointResolutionC.equals(that.singleSetpointResolutionC) : that.singleSetpointResolutionC != null)
            return false;
        if (outdoorTempResF != null ? !outdoorTempResF.equals(that.outdoorTempResF) : that.outdoorTempResF != null)
            return false;
        if (outdoorTempResC != null ? !outdoorTempResC.equals(that.outdoorTempResC) : that.outdoorTempResC != null)
            return false;
        // Integer.equals compares numeric value, so boxed values such as 40 and 40 match even when
        // they are distinct Integer objects.
        if (humidifySetpointMin != null ? !humidifySetpointMin.equals(that.humidifySetpointMin) : that.humidifySetpointMin != null)
            return false;
        if (humidifySetpointMax != null ? !humidifySetpointMax.equals(that.humidifySetpointMax) : that.humidifySetpointMax != null)
            return false;
        if (humidifySetpointRes != null ? !humidifySetpointRes.equals(that.humidifySetpointRes) : that.humidifySetpointRes != null)
            return false;
        if (humiditySetpointDeadband != null ? !humiditySetpointDeadband.equals(that.humiditySetpointDeadband) : that.humiditySetpointDeadband != null)
            return false;
        if (dehumidifySetpointMin != null ? !dehumidifySetpointMin.equals(that.dehumidifySetpointMin) : that.dehumidifySetpointMin != null)
            return false;
        if (dehumidifySetpointMax != null ? !dehumidifySetpointMax.equals(that.dehumidifySetpointMax) : that.dehumidifySetpointMax != null)
            return false;
        if (dehumidifySetpointRes != null ? !dehumidifySetpointRes.equals(that.dehumidifySetpointRes) : that.dehumidifySetpointRes != null)
            return false;
        if (scheduleEntriesPerDay != null ? !scheduleEntriesPerDay.equals(that.scheduleEntriesPerDay) : that.scheduleEntriesPerDay != null)
            return false;
        if (presetNames != null ? !presetNames.equals(that.presetNames) : that.presetNames != null) return false;
        // The last field's comparison is returned directly instead of tested, since it alone
        // decides the result once every earlier field has matched.
        return presetFields != null ? presetFields.equals(that.presetFields) : that.presetFields == null;
    }

    /**
     * Hashes the same fields equals compares, so equal setups always share a hash code. The result
     * changes whenever a field is reassigned or a held list is changed, so an instance used as a
     * HashMap key or HashSet element should not be changed, for example by merge, while stored
     * there.
     */
    @Override
    public int hashCode() {
        // A null field adds 0, and each step multiplies the running value by 31 before adding the
        // next field's hash. For an instance whose only set field is canHeat = true, the result is
        // 0 up to fanStates, becomes 1231 (Boolean.TRUE's hash) at canHeat, and is then multiplied
        // by 31 once for each later field.
        int result = hvacModes != null ? hvacModes.hashCode() : 0;
        // The multiply-then-add step makes the hash depend on field order, so swapping the values
        // of two fields usually changes it; int overflow simply wraps around and is harmless here.
        result = 31 * result + (fanModes != null ? fanModes.hashCode() : 0);
        result = 31 * result + (holdModes != null ? holdModes.hashCode() : 0);
        result = 31 * result + (hvacStates != null ? hvacStates.hashCode() : 0);
        result = 31 * result + (fanStates != null ? fanStates.hashCode() : 0);
        result = 31 * result + (canHeat != null ? canHeat.hashCode() : 0);
        result = 31 * result + (canCool != null ? canCool.hashCode() : 0);
        result = 31 * result + (canLockButtons != null ? canLockButtons.hashCode() : 0);
        result = 31 * result + (canCalibrate != null ? canCalibrate.hashCode() : 0);
        result = 31 * result + (hasRemoteSensor != null ? hasRemoteSensor.hashCode() : 0);
        result = 31 * result + (hasVacationMode != null ? hasVacationMode.hashCode() : 0);
        result = 31 * result + (hasTemperature != null ? hasTemperature.hashCode() : 0);
        result = 31 * result + (hasOutdoorTemperature != null ? hasOutdoorTemperature.hashCode() : 0);
        result = 31 * result + (hasConnectionStatus != null ? hasConnectionStatus.hashCode() : 0);
        result = 31 * result + (canChangeScale != null ? canChangeScale.hashCode() : 0);
        result = 31 * result + (hasHumidity != null ? hasHumidity.hashCode() : 0);
        result = 31 * result + (canHumidify != null ? canHumidify.hashCode() : 0);
        result = 31 * result + (canDehumidify != null ? canDehumidify.hashCode() : 0);
        result = 31 * result + (humidityModes != null ? humidityModes.hashCode() : 0);
        result = 31 * result + (humidityStates != null ? humidityStates.hashCode() : 0);
        result = 31 * result + (canPreset != null ? canPreset.hashCode() : 0);
        result = 31 * result + (canSchedulePreset != null ? canSchedulePreset.hashCode() : 0);
        result = 31 * result + (hasExtras != null ? hasExtras.hashCode() : 0);
        result = 31 * result + (hasSingleSetpoint != null ? hasSingleSetpoint.hashCode() : 0);
        // Float.hashCode is floatToIntBits of the value, which keeps the hash consistent with
        // Float.equals, including the NaN and signed-zero cases.
        result = 31 * result + (currentTempResF != null ? currentTempResF.hashCode() : 0);
        result = 31 * result + (currentTempResC != null ? currentTempResC.hashCode() : 0);
        result = 31 * result + (heatSetpointMinF != null ? heatSetpointMinF.hashCode() : 0);
        result = 31 * result + (heatSetpointMinC != null ? heatSetpointMinC.hashCode() : 0);
        result = 31 * result + (heatSetpointMaxF != null ? heatSetpointMaxF.hashCode() : 0);
        result = 31 * result + (heatSetpointMaxC != null ? heatSetpointMaxC.hashCode() : 0);
        result = 31 * result + (heatSetpointResolutionF != null ? heatSetpointResolutionF.hashCode() : 0);
        result = 31 * result + (heatSetpointResolutionC != null ? heatSetpointResolutionC.hashCode() : 0);
        // List.hashCode is built from element hashes in order, matching List.equals, so equal
        // lists hash alike whatever their List class.
        result = 31 * result + (heatCoolSetpointDeadbandF != null ? heatCoolSetpointDeadbandF.hashCode() : 0);
        result = 31 * result + (heatCoolSetpointDeadbandC != null ? heatCoolSetpointDeadbandC.hashCode() : 0);
        result = 31 * result + (coolSetpointMinF != null ? coolSetpointMinF.hashCode() : 0);
        result = 31 * result + (coolSetpointMinC != null ? coolSetpointMinC.hashCode() : 0);
        result = 31 * result + (coolSetpointMaxF != null ? coolSetpointMaxF.hashCode() : 0);
        result = 31 * result + (coolSetpointMaxC != null ? coolSetpointMaxC.hashCode() : 0);
        result = 31 * result + (coolSetpointResolutionF != null ? coolSetpointResolutionF.hashCode() : 0);
        result = 31 * result + (coolSetpointResolutionC != null ? coolSetpointResolutionC.hashCode() : 0);
        result = 31 * result + (singleSetpointMinF != null ? singleSetpointMinF.hashCode() : 0);
        result = 31 * result + (singleSetpointMinC != null ? singleSetpointMinC.hashCode() : 0);
        result = 31 * result + (singleSetpointMaxF != null ? singleSetpointMaxF.hashCode() : 0);
        result = 31 * result + (singleSetpointMaxC != null ? singleSetpointMaxC.hashCode() : 0);
        result = 31 * result + (singleSetpointResolutionF != null ? singleSetpointResolutionF.hashCode() : 0);
        result = 31 * result + (singleSetpointResolutionC != null ? singleSetpointResolutionC.hashCode() : 0);
        result = 31 * result + (outdoorTempResF != null ? outdoorTempResF.hashCode() : 0);
        result = 31 * result + (outdoorTempResC != null ? outdoorTempResC.hashCode() : 0);
        result = 31 * result + (humidifySetpointMin != null ? humidifySetpointMin.hashCode() : 0);
        result = 31 * result + (humidifySetpointMax != null ? humidifySetpointMax.hashCode() : 0);
        result = 31 * result + (humidifySetpointRes != null ? humidifySetpointRes.hashCode() : 0);
        result = 31 * result + (humiditySetpointDeadband != null ? humiditySetpointDeadband.hashCode() : 0);
        result = 31 * result + (dehumidifySetpointMin != null ? dehumidifySetpointMin.hashCode() : 0);
        result = 31 * result + (dehumidifySetpointMax != null ? dehumidifySetpointMax.hashCode() : 0);
        result = 31 * result + (dehumidifySetpointRes != null ? dehumidifySetpointRes.hashCode() : 0);
        result = 31 * result + (scheduleEntriesPerDay != null ? scheduleEntriesPerDay.hashCode() : 0);
        result = 31 * result + (presetNames != null ? presetNames.hashCode() : 0);
        // presetFields comes last in both equals and hashCode; a field added to the class needs a
        // matching step here and in equals, or setups that differ only in that field would compare
        // and hash as equal.
        result = 31 * result + (presetFields != null ? presetFields.hashCode() : 0);
        // The result is an ordinary int that may be negative after overflow, which hash-based
        // collections accept.
        return result;
    }
}
