/*
 * Declares the proxy for the Yale lock device. Methods marked @VariableMethod expose device values
 * or response fields as typed Observables, and methods marked @Command send a named command whose
 * arguments are keyed by their @Param names. The command constants serve both as the names sent
 * and as the values YaleDoorLock compares against response command fields, so changing one changes
 * both what is sent and what is matched.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.LegacyYaleResponse;
import com.galdetix.api.project.data.locks.LegacyYaleUserList;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;

interface YaleDoorLockDevice extends Device
{
    String COMMAND_GET_LOGIN = "GET_LOGIN";
    String COMMAND_GET_HISTORY = "GET_HISTORY";
    String COMMAND_GET_LOCK_PROPERTIES = "GET_LOCK_PROPERTIES";
    String COMMAND_UPDATE_USER = "UPDATE_USER";
    String COMMAND_REMOVE_USER = "REMOVE_USER";
    String COMMAND_ADD_USER = "ADD_USER";
    String COMMAND_UPDATE_PROPERTY = "UPDATE_PROPERTY";
    String COMMAND_SET_LOCK_PROPERTY = "SET_LOCK_PROPERTY";
    /**
     * The value differs from the constant's name; YaleDoorLock does not filter users responses by
     * command but reads them through observeUserList.
     */
    String COMMAND_REQUEST_USERS = "GET_USERS";

    /**
     * Responses to every command arrive on this one stream, and callers tell them apart by the
     * response's command field.
     */
    @VariableMethod(dataToUi = true, unwrap = true, type = LegacyYaleResponse.class, value = "data.response")
    Observable<LegacyYaleResponse> observeCommandResponses();

    /**
     * Emits only the command field of each response; YaleDoorLock uses it to trigger user list
     * refreshes.
     */
    @VariableMethod(dataToUi = true, unwrap = true, type = String.class, value = "data.response.command")
    Observable<String> observeCommandResponseNames();

    /**
     * The users field of a response, parsed as LegacyYaleUserList but exposed as LockUserList.
     */
    @VariableMethod(dataToUi = true, unwrap = true, type = LegacyYaleUserList.class, value = "data.response.users")
    Observable<LockUserList> observeUserList();

    /**
     * Raw integer status; YaleDoorLock maps 0, 1 and 2 and treats any other value as unknown.
     */
    @VariableMethod(unwrap = true, type = Integer.class, value = "LOCK_STATUS")
    Observable<Integer> observeLockStatus();

    @VariableMethod(unwrap = true, type = String.class, value = "LAST_ACTION_DESC")
    Observable<String> observeStatusText();

    /**
     * Raw level, compared in YaleDoorLock against the thresholds 10 and 26.
     */
    @VariableMethod(unwrap = true, type = Integer.class, value = "BATTERY_LEVEL")
    Observable<Integer> observeBatteryStatus();

    @Command(name = COMMAND_REQUEST_USERS)
    void requestUsers();

    @Command(name = COMMAND_GET_HISTORY)
    void requestHistory();

    @Command(name = COMMAND_GET_LOCK_PROPERTIES)
    void requestSettings();

    @Command(name = COMMAND_GET_LOGIN)
    void requestAdminCode();

    /**
     * Used only for the login PIN; its response is matched by the name UPDATE_PROPERTY.
     */
    @Command(name = COMMAND_UPDATE_PROPERTY)
    void updateProperty(@Param("Name") String name,
                        @Param("Value") String value);

    /**
     * One named property and its string value; YaleDoorLock waits for the first SET_LOCK_PROPERTY
     * response afterwards.
     */
    @Command(name = COMMAND_SET_LOCK_PROPERTY)
    void setLockProperty(@Param("PROPERTY") String property,
                         @Param("PROPERTY_VALUE") String value);

    /**
     * Every value is a string. ALL_DAY_ACCESS receives the inverse of the user's restricted flag,
     * and DOW_MASK holds seven '0'/'1' characters or is empty.
     */
    @Command(name = COMMAND_ADD_USER)
    void addUser(@Param("LOCK_SLOT") String userId,
                 @Param("USER_NAME") String userName,
                 @Param("PIN") String userPin,
                 @Param("STATUS") String isActive,
                 @Param("ALL_DAY_ACCESS") String isRestricted,
                 @Param("DOW_MASK") String activeDays,
                 @Param("START_HOUR") String startHour,
                 @Param("START_MINUTE") String startMinute,
                 @Param("NUMBER_OF_HOURS") String numberOfHours,
                 @Param("NUMBER_OF_MINUTES") String numberOfMinutes);

    @Command(name = COMMAND_REMOVE_USER)
    void deleteUser(@Param("LOCK_SLOT") String userId);

    /**
     * Takes the same parameters as addUser under a different command name.
     */
    @Command(name = COMMAND_UPDATE_USER)
    void editUser(@Param("LOCK_SLOT") String userId,
                 @Param("USER_NAME") String userName,
                 @Param("PIN") String userPin,
                 @Param("STATUS") String isActive,
                 @Param("ALL_DAY_ACCESS") String isRestricted,
                 @Param("DOW_MASK") String activeDays,
                 @Param("START_HOUR") String startHour,
                 @Param("START_MINUTE") String startMinute,
                 @Param("NUMBER_OF_HOURS") String numberOfHours,
                 @Param("NUMBER_OF_MINUTES") String numberOfMinutes);
}
