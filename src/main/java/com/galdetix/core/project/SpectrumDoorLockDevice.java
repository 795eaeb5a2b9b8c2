/*
 * Declares the raw Spectrum lock device through proxy annotations, and SpectrumDoorLock builds on
 * it. Command names and parameter names are readable strings that can contain spaces and symbols,
 * such as "Set # of Log Items" and "Auto Lock Time". LOCKED and BATTERY arrive as integers. The
 * data.* variables are data-to-UI values decoded as the legacy classes, and observeUserList
 * declares LockUserList while its annotation decodes LegacySpectrumUserList. Commands that return
 * Completable give a completion signal that SpectrumDoorLock chains on, while void commands give
 * none.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.locks.LegacySpectrumSettings;
import com.galdetix.api.project.data.locks.LegacySpectrumUser;
import com.galdetix.api.project.data.locks.LegacySpectrumUserList;
import com.galdetix.api.project.data.locks.LockUserList;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Completable;
import io.reactivex.Observable;

interface SpectrumDoorLockDevice extends Device {

	String COMMAND_UPDATE_PROPERTY = "UPDATE_PROPERTY";
	/**
	 * SpectrumDoorLock sets this property to "Yes" through updateProperty after every setting
	 * command completes.
	 */
	String PROPERTY_SAVE_CHANGES_TO_LOCK = "Save Changes to Lock";

	String COMMAND_REQUEST_USERS = "Print All Users";
	String COMMAND_GET_USER_SETTINGS = "Get User Settings";
	String COMMAND_UPDATE_LOCK = "Update To Lock";
	String COMMAND_GET_LOCK_SETTINGS = "Get Lock Settings";
	String COMMAND_SET_AUTO_LOCK_TIME = "Set Auto Lock Time";
	String COMMAND_SET_NUMBER_LOG_ITEMS = "Set # of Log Items";
	String COMMAND_ENABLE_SCHEDULE_LOCKOUT = "Enable Schedule Lock Out Mode";
	String COMMAND_DISABLE_SCHEDULE_LOCKOUT = "Disable Schedule Lock Out Mode";
	String COMMAND_SET_APP_ADMIN_CODE = "Set App Admin Code";

	@VariableMethod(value = "LAST_ACTION_DESC", type = String.class, unwrap = true)
	Observable<String> observeStatusText();

	/**
	 * SpectrumDoorLock maps 0 to unlocked, 1 to locked and any other value to unknown.
	 */
	@VariableMethod(value = "LOCKED", type = Integer.class, unwrap = true)
	Observable<Integer> observeStatus();

	@VariableMethod(value = "LOCK_LOG", type = String.class, unwrap = true)
	Observable<String> observeLockLog();

	/**
	 * SpectrumDoorLock maps 2 to a warning, 3 and 4 to critical, and any other value to normal.
	 */
	@VariableMethod(value = "BATTERY", type = Integer.class, unwrap = true)
	Observable<Integer> observeBatteryStatus();

	@VariableMethod(value = "data.userlist", type = LegacySpectrumUserList.class, unwrap = true, dataToUi = true)
	Observable<LockUserList> observeUserList();

	@VariableMethod(value = "data.usersettings", type = LegacySpectrumUser.class, unwrap = true, dataToUi = true)
	Observable<LegacySpectrumUser> observeUserSettings();

	@VariableMethod(value = "data.locksettings", type = LegacySpectrumSettings.class, unwrap = true, dataToUi = true)
	Observable<LegacySpectrumSettings> observeLockSettings();

	@Command(name = COMMAND_UPDATE_PROPERTY)
	Completable updateProperty(@Param("Name") String name, @Param("Value") String value);

	@Command(name = COMMAND_REQUEST_USERS)
	void requestUsers();

	@Command(name = COMMAND_GET_USER_SETTINGS)
	void getUserSettings(@Param("userSlot") String userSlot);

	/**
	 * SpectrumDoorLock passes "A", "M" or "D" as strOperation and a two-digit zero-padded
	 * userSlot. Schedule fields hold "n/a" when they do not apply and "" when they apply but are
	 * unset.
	 */
	@Command(name = COMMAND_UPDATE_LOCK)
	void updateUser(@Param("strOperation") String operation, @Param("userSlot") String userSlot, @Param("userName") String userName,
					@Param("userAccessCode") String userAccessCode, @Param("userStatus") String userStatus, @Param("userType") String userType,
					@Param("dayMask") String dayMask, @Param("startDate") String startDate, @Param("startTime") String startTime,
					@Param("endDate") String endDate, @Param("endTime") String endTime);

	@Command(name = COMMAND_GET_LOCK_SETTINGS)
	void requestSettings();

	@Command(name = COMMAND_SET_AUTO_LOCK_TIME)
	Completable setAutoLockTime(@Param("Auto Lock Time") int autoLockTimeSeconds);

	@Command(name = COMMAND_SET_NUMBER_LOG_ITEMS)
	Completable setLogItemCount(@Param("Log Items") int logItems);

	@Command(name = COMMAND_ENABLE_SCHEDULE_LOCKOUT)
	Completable enableScheduleLockout();

	@Command(name = COMMAND_DISABLE_SCHEDULE_LOCKOUT)
	Completable disableScheduleLockout();

	@Command(name = COMMAND_SET_APP_ADMIN_CODE)
	Completable setAdminCode(@Param("App Admin Code") String newCode);

}
