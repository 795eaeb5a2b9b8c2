/*
 * Declares the door lock operations as an annotated interface with no code of its own.
 * DeviceFactory turns it into a proxy whose calls go to a DeviceProxy, and the annotations are the
 * only per-method data the interface supplies. VariableMethod methods name a dotted data path and
 * the type each Observable emits. Command methods name a command string, with Param names
 * labelling each argument. Only getLockState and getLockSetup name a response field and type;
 * every other command returns void.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.LockCustomSettings;
import com.galdetix.api.project.data.locks.LockHistoryList;
import com.galdetix.api.project.data.locks.LockSetting;
import com.galdetix.api.project.data.locks.LockSettings;
import com.galdetix.api.project.data.locks.LockSettingsImpl;
import com.galdetix.api.project.data.locks.LockSetup;
import com.galdetix.api.project.data.locks.LockSetupImpl;
import com.galdetix.api.project.data.locks.LockState;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.api.project.data.locks.LockUserListImpl;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface DoorLockDevice extends Device
{
    /**
     * These are constants so that the Command annotations below can refer to them. Each value
     * equals its constant name, for example COMMAND_GET_LOCK_STATE is "GET_LOCK_STATE".
     */
    String COMMAND_GET_LOCK_STATE = "GET_LOCK_STATE";
    String COMMAND_GET_SETUP = "GET_SETUP";
    String COMMAND_ADD_USER = "ADD_USER";
    String COMMAND_DELETE_USER = "DELETE_USER";
    String COMMAND_EDIT_USER = "EDIT_USER";
    String COMMAND_REQUEST_USERS = "REQUEST_USERS";
    String COMMAND_REQUEST_SETTINGS = "REQUEST_SETTINGS";
    String COMMAND_REQUEST_HISTORY = "REQUEST_HISTORY";
    String COMMAND_REQUEST_CUSTOM_SETTINGS = "REQUEST_CUSTOM_SETTINGS";
    /**
     * From here the constants drop the COMMAND_ prefix but are used the same way: each is the name
     * of exactly one Command method below.
     */
    String SET_SCHEDULE_LOCKOUT_ENABLED = "SET_SCHEDULE_LOCKOUT_ENABLED";
    String SET_NUMBER_LOG_ITEMS = "SET_NUMBER_LOG_ITEMS";
    String SET_LOCK_MODE = "SET_LOCK_MODE";
    String SET_LOG_FAILED_ATTEMPTS = "SET_LOG_FAILED_ATTEMPTS";
    String SET_WRONG_CODE_ATTEMPTS = "SET_WRONG_CODE_ATTEMPTS";
    String SET_SHUTOUT_TIMER = "SET_SHUTOUT_TIMER";
    String SET_LANGUAGE = "SET_LANGUAGE";
    String SET_VOLUME = "SET_VOLUME";
    String SET_ONE_TOUCH_LOCKING = "SET_ONE_TOUCH_LOCKING";
    String SET_AUTO_LOCK_SECONDS = "SET_AUTO_LOCK_SECONDS";
    String SET_ADMIN_CODE = "SET_ADMIN_CODE";
    String SET_CUSTOM_SETTING = "SET_CUSTOM_SETTING";

    /**
     * Picks the lock_status field under the data.lock_status_changed path and declares it as a
     * String, whereas DoorLock.observeStatus is typed LockStatus.
     */
    @VariableMethod( value = "data.lock_status_changed.lock_status", dataToUi = true, unwrap = true, type = String.class )
    Observable<String> observeStatus();

    /**
     * Shares the data.lock_status_changed prefix with observeStatus but picks the
     * last_action_description field instead.
     */
    @VariableMethod( value = "data.lock_status_changed.last_action_description", dataToUi = true, unwrap = true, type = String.class )
    Observable<String> observeStatusText();

    /**
     * Unlike the two paths above, this one stops at the event name with no field after it, and the
     * value is still declared as String, whereas DoorLock.observeBatteryStatus uses BatteryStatus.
     */
    @VariableMethod( value = "data.lock_battery_status_changed", dataToUi = true, unwrap = true, type = String.class )
    Observable<String> observeBatteryStatus();

    /**
     * This callback only fires when a single user has been added. For the full list use lock_users.
     *
     * @return When a new user is added on the lock
     */
    @VariableMethod( value = "data.lock_user_added.user_id", dataToUi = true, unwrap = true, type = Integer.class )
    Observable<Integer> observeUserAdded();

    /**
     * This callback only fires when a single user has been deleted.
     *
     * @return When a user is deleted on the lock
     */
    @VariableMethod( value = "data.lock_user_deleted.user_id", dataToUi = true, unwrap = true, type = Integer.class )
    Observable<Integer> observeUserDeleted();

    /**
     * This callback only fires when a single user has been changed.
     *
     * @return When a users details are changed
     */
    @VariableMethod( value = "data.lock_user_changed.user_id", dataToUi = true, unwrap = true, type = Integer.class )
    Observable<Integer> observeUserChanged();

    /**
     * Emits the full list of users on the lock.
     */
    @VariableMethod( value = "data.lock_users", dataToUi = true, unwrap = true, type = LockUserListImpl.class )
    Observable<LockUserList> observeUserList();

    /**
     * The lock settings, as sent in reply to REQUEST_SETTINGS.
     */
    @VariableMethod( value = "data.lock_settings", dataToUi = true, unwrap = true, type = LockSettingsImpl.class )
    Observable<LockSettings> observeLockSettings();

    /**
     * When a setting changes on the lock.
     *
     * @return A single setting that has changed.
     */
    @VariableMethod( value = "data.lock_setting_changed", dataToUi = true, unwrap = true, type = LockSetting.class )
    Observable<LockSetting> observeLockSettingChanged();

    /**
     * Custom settings have a full-list path here and a single-change path below, mirroring
     * lock_settings and lock_setting_changed. A single custom change uses the same LockSetting
     * type as an ordinary setting change.
     */
    @VariableMethod( value = "data.lock_custom_settings", dataToUi = true, unwrap = true, type = LockCustomSettings.class )
    Observable<LockCustomSettings> observeLockCustomSettings();

    @VariableMethod( value = "data.lock_custom_setting_changed", dataToUi = true, unwrap = true, type = LockSetting.class )
    Observable<LockSetting> observeLockCustomSettingChanged();

    /**
     * Typed as a whole LockHistoryList, while DoorLock.getHistory returns a Single of
     * List<LockHistoryItem>.
     */
    @VariableMethod( value = "data.lock_history", dataToUi = true, unwrap = true, type = LockHistoryList.class )
    Observable<LockHistoryList> observeHistory();

    // Commands and properties
    @Command( name = COMMAND_GET_LOCK_STATE, responseField = "lock_state", responseType = LockState.class, async = false )
    Single<LockState> getLockState();

    /**
     * responseType names the concrete LockSetupImpl while the method returns the LockSetup
     * interface, the same pairing as LockUserListImpl and LockSettingsImpl above. async is false,
     * as it is for getLockState.
     */
    @Command( name = COMMAND_GET_SETUP, responseField = "lock_setup", responseType = LockSetupImpl.class, async = false )
    Single<LockSetup> getLockSetup();

    /**
     * Every argument is a String, so numbers, dates and flags must be formatted as text by the
     * caller. The keys run in this order: id, name, passcode, active and restricted-schedule
     * flags, schedule type and days, start and end dates as separate day, month and year, then
     * start and end times.
     */
    @Command( name = COMMAND_ADD_USER )
    void addUser( @Param( "USER_ID" ) String userId,
                  @Param( "USER_NAME" ) String userName,
                  @Param( "PASSCODE" ) String passcode,
                  @Param( "IS_ACTIVE" ) String isActive,
                  @Param( "IS_RESTRICTED_SCHEDULE" ) String isRestrictedSchedule,
                  @Param( "SCHEDULE_TYPE" ) String scheduleType,
                  @Param( "SCHEDULED_DAYS" ) String scheduledDays,
                  @Param( "START_DAY" ) String startDay,
                  @Param( "START_MONTH" ) String startMonth,
                  @Param( "START_YEAR" ) String startYear,
                  @Param( "END_DAY" ) String endDay,
                  @Param( "END_MONTH" ) String endMonth,
                  @Param( "END_YEAR" ) String endYear,
                  @Param( "START_TIME" ) String startTime,
                  @Param( "END_TIME" ) String endTime );

    /**
     * Takes only USER_ID, the first of the fifteen Param keys on addUser and editUser.
     */
    @Command( name = COMMAND_DELETE_USER )
    void deleteUser( @Param( "USER_ID" ) String userId );

    /**
     * Declares the same fifteen Param keys, in the same order, as addUser and differs only in the
     * command name, so a change to one list must be made to the other.
     */
    @Command( name = COMMAND_EDIT_USER )
    void editUser( @Param( "USER_ID" ) String userId,
                   @Param( "USER_NAME" ) String userName,
                   @Param( "PASSCODE" ) String passcode,
                   @Param( "IS_ACTIVE" ) String isActive,
                   @Param( "IS_RESTRICTED_SCHEDULE" ) String isRestrictedSchedule,
                   @Param( "SCHEDULE_TYPE" ) String scheduleType,
                   @Param( "SCHEDULED_DAYS" ) String scheduledDays,
                   @Param( "START_DAY" ) String startDay,
                   @Param( "START_MONTH" ) String startMonth,
                   @Param( "START_YEAR" ) String startYear,
                   @Param( "END_DAY" ) String endDay,
                   @Param( "END_MONTH" ) String endMonth,
                   @Param( "END_YEAR" ) String endYear,
                   @Param( "START_TIME" ) String startTime,
                   @Param( "END_TIME" ) String endTime );

    /**
     * These four request commands take no Param and return void, so the call itself yields no
     * reply, and no annotation links them to any of the Observable streams above.
     */
    @Command( name = COMMAND_REQUEST_SETTINGS )
    void requestSettings();

    @Command( name = COMMAND_REQUEST_HISTORY )
    void requestHistory();

    @Command( name = COMMAND_REQUEST_USERS )
    void requestUsers();

    @Command( name = COMMAND_REQUEST_CUSTOM_SETTINGS )
    void requestCustomSettings();

    /**
     * Takes the flag as the String ENABLED param, the same key that setLogFailedAttempts and
     * setOneTouchLocking use.
     */
    @Command( name = SET_SCHEDULE_LOCKOUT_ENABLED )
    void setSetScheduleLockout( @Param( "ENABLED" ) String enabled );

    @Command( name = SET_NUMBER_LOG_ITEMS )
    void setNumberLogItems( @Param( "COUNT" ) String count );

    /**
     * MODE is a plain String, while DoorLock.setLockMode takes a LockMode and returns
     * Single<Boolean>; this method returns nothing.
     */
    @Command( name = SET_LOCK_MODE )
    void setLockMode( @Param( "MODE" ) String mode );

    @Command( name = SET_LOG_FAILED_ATTEMPTS )
    void setLogFailedAttempts( @Param( "ENABLED" ) String enabled );

    @Command( name = SET_WRONG_CODE_ATTEMPTS )
    void setWrongCodeAttempts( @Param( "COUNT" ) String count );

    /**
     * This command and SET_AUTO_LOCK_SECONDS both take a String SECONDS param, so a value of 30 is
     * passed as "30".
     */
    @Command( name = SET_SHUTOUT_TIMER )
    void setShutoutTimer( @Param ( "SECONDS" ) String seconds );

    @Command( name = SET_LANGUAGE )
    void setLanguage( @Param( "LANGUAGE" ) String language );

    @Command( name = SET_VOLUME )
    void setVolume( @Param( "VOLUME" ) String volume );

    @Command( name = SET_ONE_TOUCH_LOCKING )
    void setOneTouchLocking( @Param( "ENABLED" ) String enable );

    /**
     * DoorLock declares setAutoLockTime with an int argument, whereas here the value is the String
     * SECONDS param under SET_AUTO_LOCK_SECONDS.
     */
    @Command( name = SET_AUTO_LOCK_SECONDS )
    void setAutoLockTimeout( @Param( "SECONDS" ) String seconds );

    /**
     * Uses the PASSCODE key, which addUser and editUser also use for user codes.
     */
    @Command( name = SET_ADMIN_CODE )
    void setAdminCode( @Param( "PASSCODE" ) String code );

    /**
     * The only command with exactly two params, NAME and VALUE, matching the two strings taken by
     * DoorLock.setCustomSetting.
     */
    @Command( name = SET_CUSTOM_SETTING )
    void setCustomSetting( @Param( "NAME" ) String name, @Param( "VALUE" ) String value );
}
