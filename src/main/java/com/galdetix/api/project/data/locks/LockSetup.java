/*
 * Describes what a given lock supports. Its feature flags say which settings and schedule types
 * apply, and it also gives a user limit, the user edit permissions, and the allowed choices for
 * list-valued settings. Some of the numeric lists have matching display labels.
 */
package com.galdetix.api.project.data.locks;

import java.util.List;

public interface LockSetup
{
    boolean hasDateRangeSchedule();

    boolean hasDailySchedule();

    boolean hasInternalHistory();

    boolean hasAppAdminCode();

    boolean hasScheduleLockOut();

    boolean hasAutoLockTime();

    boolean hasLogItemCount();

    boolean hasLockModes();

    boolean hasLogFailedAttempts();

    boolean hasWrongCodeAttempts();

    boolean hasShutoutTimer();

    boolean hasLanguage();

    boolean hasVolume();

    boolean hasOneTouchLocking();

    boolean hasIndicatorLed();

    boolean hasPrivacyButton();

    boolean hasSettings();

    boolean hasCustomSettings();

    int getMaxUsers();

    boolean canEditUser();

    boolean canEditUserPin();

    boolean canAddRemoveUser();

    List<Integer> getAutoLockTimeValues();

    List<String> getAutoLockTimeDisplayValues();

    List<Integer> getLogItemCountValues();

    List<LockMode> getLockModeValues();

    List<Integer> getWrongAttemptsValues();

    List<Integer> getShutoutTimerValues();

    List<String> getShutoutTimerDisplayValues();

    List<String> getLanguageValues();
}
