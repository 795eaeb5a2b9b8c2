/*
 * Declares what a security partition device offers, as annotations from the proxy package instead
 * of method bodies. Each VariableMethod binds an observer to a named data-to-UI variable and its
 * payload type. Each Command binds a method to a command name, and its Param annotations give the
 * name under which each argument is sent. Void commands return nothing. The Single-returning ones
 * are marked async = false and name the reply field to decode and the type to decode it into. The
 * constants keep these names in one place.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.security.SecurityPartitionArmFailed;
import com.galdetix.api.project.data.security.SecurityPartitionRequestAdditionalInfo;
import com.galdetix.api.project.data.security.SecurityPartitionSetup;
import com.galdetix.api.project.data.security.SecurityPartitionState;
import com.galdetix.api.project.data.security.SecurityPartitionZoneState;
import com.galdetix.api.project.data.security.SecurityPartitionZones;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;
import com.galdetix.core.project.variable.Variable;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface SecurityPartition extends Device {

    /**
     * These values, not the constant names, appear in the Command annotations, and several differ
     * from their constants: COMMAND_PARTITION_ARM_CANCEL is "ARM_CANCEL", COMMAND_KEYPRESS is
     * "KEY_PRESS", and the state and setup getters use "GET_STATE" and "GET_SETUP".
     */
    String COMMAND_PARTITION_DISARM = "PARTITION_DISARM";
    String COMMAND_PARTITION_ARM = "PARTITION_ARM";
    String COMMAND_PARTITION_ARM_CANCEL = "ARM_CANCEL";
    String COMMAND_GET_ZONE_LIST = "GET_ZONE_LIST";
    String COMMAND_GET_OPEN_ZONE_LIST = "GET_OPEN_ZONE_LIST";
    String COMMAND_TOGGLE_ZONE_CONTROL = "TOGGLE_ZONE_CONTROL";
    String COMMAND_BYPASS_ZONE = "BYPASS_ZONE";
    String COMMAND_EXECUTE_EMERGENCY = "EXECUTE_EMERGENCY";
    String COMMAND_EXECUTE_FUNCTION = "EXECUTE_FUNCTION";
    String COMMAND_UI_ASSOCIATION = "UI_ASSOCIATION";
    String COMMAND_SEND_CONFIRMATION = "SEND_CONFIRMATION";
    String COMMAND_KEYPRESS = "KEY_PRESS";
    String COMMAND_GET_PARTITION_STATE = "GET_STATE";
    String COMMAND_GET_PARTITION_SETUP = "GET_SETUP";
    String COMMAND_GET_PARTITION_CAPABILITIES = "GET_CAPABILITIES";
    String COMMAND_ADDITIONAL_INFO = "ADDITIONAL_INFO";

    /**
     * Each data-to-UI variable name is used by exactly one VariableMethod below.
     */
    String DATATOUI_VAR_PARTITION_STATE = "data.partition_state";
    String DATATOUI_VAR_REQUEST_MORE_INFO = "data.request_additional_info";
    String DATATOUI_VAR_ZONE_STATE = "data.zone_state";
    String DATATOUI_VAR_ARM_FAILED = "data.arm_failed";
    String DATATOUI_VAR_DISPLAY_TEXT = "data.text";

    /**
     * This is the only observer here without unwrap = true, and its return type keeps the Variable
     * wrapper around each SecurityPartitionState.
     */
    @VariableMethod(value = DATATOUI_VAR_PARTITION_STATE, type = SecurityPartitionState.class, dataToUi = true)
    Observable<Variable<SecurityPartitionState>> observePartitionState();

    @VariableMethod(value = DATATOUI_VAR_REQUEST_MORE_INFO, type = SecurityPartitionRequestAdditionalInfo.class, unwrap = true, dataToUi = true)
    Observable<SecurityPartitionRequestAdditionalInfo> observeRequestAdditionalInfo();

    @VariableMethod(value = DATATOUI_VAR_ZONE_STATE, type = SecurityPartitionZoneState.class, unwrap = true, dataToUi = true)
    Observable<SecurityPartitionZoneState> observeZoneState();

    @VariableMethod(value = DATATOUI_VAR_ARM_FAILED, type = SecurityPartitionArmFailed.class, unwrap = true, dataToUi = true)
    Observable<SecurityPartitionArmFailed> observeArmFailed();

    @VariableMethod(value = DATATOUI_VAR_DISPLAY_TEXT, type = String.class, unwrap = true, dataToUi = true)
    Observable<String> observeDisplayText();

    @Command(name = COMMAND_PARTITION_DISARM)
    void sendDisarm(@Param("UserCode") String userCode, @Param("InterfaceID") String deviceId);

    @Command(name = COMMAND_PARTITION_ARM)
    void sendArm(@Param("ArmType") String armType, @Param("InterfaceID") String deviceId);

    /**
     * Same PARTITION_ARM command as sendArm, but this one adds UserCode and Bypass, so the command
     * goes out with either two or four named parameters.
     */
    @Command(name = COMMAND_PARTITION_ARM)
    void sendArmWithBypass(@Param("ArmType") String armType, @Param("UserCode") String userCode, @Param("Bypass") String bypass, @Param("InterfaceID") String deviceId);


    @Command(name = COMMAND_PARTITION_ARM_CANCEL)
    void sendArmCancel(@Param("InterfaceID") String deviceId);

    @Command(name = COMMAND_TOGGLE_ZONE_CONTROL)
    void sendZoneToggle(@Param("ZoneID") int id);

    /**
     * Bound to BYPASS_ZONE with ZoneID and DoBypass. It shares its name with the one-argument
     * overload below, which is bound to SEND_CONFIRMATION, so the argument list decides which
     * command is sent.
     */
    @Command(name = COMMAND_BYPASS_ZONE)
    void sendConfirmation(@Param("ZoneID") int id, @Param("DoBypass") boolean doBypass);

    @Command(name = COMMAND_SEND_CONFIRMATION)
    void sendConfirmation(@Param("InterfaceID") String deviceId);

    @Command(name = COMMAND_KEYPRESS)
    void sendKeypress(@Param("KeyName") String button);

    @Command(name = COMMAND_EXECUTE_EMERGENCY)
    void executeEmergency(@Param("EmergencyType") String type);

    @Command(name = COMMAND_EXECUTE_FUNCTION)
    void executeFunction(@Param("Function") String name);

    /**
     * Unlike the other parameter names, these are upper case with underscores, and the emulator
     * flag is sent under the name SHOW_PANEL.
     */
    @Command(name = COMMAND_UI_ASSOCIATION)
    void sendAssociation(@Param("DEVICE_ID") String associationId, @Param("SHOW_PANEL") boolean emulator, @Param("ENTRY_EXIT_CHIME") boolean entryExitChime, @Param("PANEL_CHIME") boolean panelChime);

    @Command(name = COMMAND_ADDITIONAL_INFO)
    void sendAdditionalInfo(@Param("InfoString") String infoString, @Param("FunctionName") String function, @Param("NewInfo") String newInfo, @Param("InterfaceID") String deviceId);

    /**
     * The synchronous getters read the reply fields partition_state, setup, zones and
     * capabilities.
     */
    @Command(name = COMMAND_GET_PARTITION_STATE, async = false, responseField = "partition_state", responseType = SecurityPartitionState.class)
    Single<SecurityPartitionState> getState();

    @Command(name = COMMAND_GET_PARTITION_SETUP, async = false, responseField = "setup", responseType = SecurityPartitionSetup.class)
    Single<SecurityPartitionSetup> getSetup();

    @Command(name = COMMAND_GET_ZONE_LIST, async = false, responseField = "zones", responseType = SecurityPartitionZones.class)
    Single<SecurityPartitionZones> getZones();

    /**
     * Decodes the same "zones" field into the same type as getZones; only the command name
     * differs.
     */
    @Command(name = COMMAND_GET_OPEN_ZONE_LIST, async = false, responseField = "zones", responseType = SecurityPartitionZones.class)
    Single<SecurityPartitionZones> getOpenZones();

    @Command(name = COMMAND_GET_PARTITION_CAPABILITIES, async = false, responseField = "capabilities", responseType = SecurityPartitionCapabilities.class)
    Single<SecurityPartitionCapabilities> getCapabilities();

}
