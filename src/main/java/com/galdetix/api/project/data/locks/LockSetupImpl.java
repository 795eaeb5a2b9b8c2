/*
 * Holds a lock's capability description, read by Gson from snake_case keys, and answers the
 * LockSetup queries. Flags and the user limit are returned as stored, and the indicator LED and
 * privacy button are always reported unsupported. Value lists arrive as comma-separated text and
 * are split with RxJava on every call. Each call therefore builds a new list, and a number list
 * with an unparsable entry comes back empty.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LockSetupImpl implements LockSetup
{
    /**
     * Every has_ and can_ flag below defaults to false when its key is missing, so an incomplete
     * object reports the feature as unsupported.
     */
    @SerializedName("has_internal_history")
    private boolean hasInternalHistory;

    @SerializedName("has_admin_code")
    private boolean hasAdminCode;

    @SerializedName("has_schedule_lockout")
    private boolean hasScheduleLockout;

    @SerializedName("has_daily_schedule")
    private boolean hasDailySchedule;

    @SerializedName("has_date_range_schedule")
    private boolean hasDateRangeSchedule;

    @SerializedName("has_auto_lock_time")
    private boolean hasAutoLockTime;

    @SerializedName("has_log_item_count")
    private boolean hasLogItemCount;

    @SerializedName("has_lock_modes")
    private boolean hasLockModes;

    @SerializedName("has_log_failed_attempts")
    private boolean hasLogFailedAttempts;

    @SerializedName("has_wrong_code_attempts")
    private boolean hasWrongCodeAttempts;

    @SerializedName("has_shutout_timer")
    private boolean hasShutoutTimer;

    @SerializedName("has_language")
    private boolean hasLanguage;

    @SerializedName("has_volume")
    private boolean hasVolume;

    @SerializedName("has_one_touch_locking")
    private boolean hasOneTouchLocking;

    @SerializedName("has_settings")
    private boolean hasSettings;

    @SerializedName("has_custom_settings")
    private boolean hasCustomSettings;

    @SerializedName("max_users")
    private int maxUsers;

    @SerializedName("can_edit_user")
    private boolean canEditUser;

    @SerializedName("can_edit_user_pin")
    private boolean canEditUserPin;

    @SerializedName("can_add_remove_user")
    private boolean canAddRemoveUser;

    /**
     * The fields from here on are raw comma-separated text, parsed only when the matching getter
     * runs. They stay null when their keys are absent, which yields empty lists.
     */
    @SerializedName("lock_modes_values")
    private String lockModesValues;

    @SerializedName("auto_lock_time_values")
    private String autoLockTimeValues;

    @SerializedName("auto_lock_time_display_values")
    private String autoLockTimeDisplayValues;

    @SerializedName("log_item_count_values")
    private String logItemCountValues;

    @SerializedName("wrong_code_attempts_values")
    private String wrongCodeAttemptsValues;

    @SerializedName("shutout_timer_values")
    private String shutOutTimerValues;

    @SerializedName("shutout_timer_display_values")
    private String shutOutTimerDisplayValues;

    @SerializedName("language_values")
    private String languageValues;

    @Override
    public boolean hasInternalHistory()
    {
        return hasInternalHistory;
    }

    @Override
    public boolean hasAppAdminCode()
    {
        return hasAdminCode;
    }

    @Override
    public boolean hasScheduleLockOut()
    {
        return hasScheduleLockout;
    }

    @Override
    public boolean hasDailySchedule()
    {
        return hasDailySchedule;
    }

    @Override
    public boolean hasDateRangeSchedule()
    {
        return hasDateRangeSchedule;
    }

    @Override
    public boolean hasAutoLockTime()
    {
        return hasAutoLockTime;
    }

    @Override
    public boolean hasLogItemCount()
    {
        return hasLogItemCount;
    }

    @Override
    public boolean hasLockModes()
    {
        return hasLockModes;
    }

    @Override
    public boolean hasLogFailedAttempts()
    {
        return hasLogFailedAttempts;
    }

    @Override
    public boolean hasWrongCodeAttempts()
    {
        return hasWrongCodeAttempts;
    }

    @Override
    public boolean hasShutoutTimer()
    {
        return hasShutoutTimer;
    }

    @Override
    public boolean hasLanguage()
    {
        return hasLanguage;
    }

    @Override
    public boolean hasVolume()
    {
        return hasVolume;
    }

    @Override
    public boolean hasOneTouchLocking()
    {
        return hasOneTouchLocking;
    }

    /**
     * Fixed at false with no backing key, matching LockSettingsImpl, which also returns false for
     * the LED and the privacy button.
     */
    @Override
    public boolean hasIndicatorLed()
    {
        return false;
    }

    @Override
    public boolean hasPrivacyButton()
    {
        return false;
    }

    @Override
    public boolean hasSettings()
    {
        return hasSettings;
    }

    @Override
    public boolean hasCustomSettings()
    {
        return hasCustomSettings;
    }

    @Override
    public int getMaxUsers()
    {
        return maxUsers;
    }

    @Override
    public boolean canEditUser()
    {
        return canEditUser;
    }

    @Override
    public boolean canEditUserPin()
    {
        return canEditUserPin;
    }

    @Override
    public boolean canAddRemoveUser()
    {
        return canAddRemoveUser;
    }

    @Override
    public List<Integer> getAutoLockTimeValues()
    {
        return getIntegers(autoLockTimeValues);
    }

    @Override
    public List<String> getAutoLockTimeDisplayValues()
    {
        return getStrings(autoLockTimeDisplayValues);
    }

    @Override
    public List<Integer> getLogItemCountValues()
    {
        return getIntegers(logItemCountValues);
    }

    @Override
    public List<LockMode> getLockModeValues()
    {
        // Each trimmed name goes through toMode, so unknown or blank names become NORMAL instead
        // of failing. For example, "normal, vacation, x" yields NORMAL, VACATION, NORMAL.
        return Observable.fromIterable(getStrings(lockModesValues))
            .map(LockSetupImpl::toMode)
            .toList()
            .blockingGet();
    }

    @Override
    public List<Integer> getWrongAttemptsValues()
    {
        return getIntegers(wrongCodeAttemptsValues);
    }

    @Override
    public List<Integer> getShutoutTimerValues()
    {
        return getIntegers(shutOutTimerValues);
    }

    @Override
    public List<String> getShutoutTimerDisplayValues()
    {
        return getStrings(shutOutTimerDisplayValues);
    }

    @Override
    public List<String> getLanguageValues()
    {
        return getStrings(languageValues);
    }

    /**
     * Each part is trimmed before Integer.valueOf, and a single bad part makes the whole result
     * empty instead of partly filled. "5, 10, 30" gives 5, 10 and 30, but "5,,30" gives an empty
     * list because the blank middle part fails to parse. A trailing comma is dropped by
     * String.split.
     */
    private static List<Integer> getIntegers(String csv)
    {
        if (csv == null)
        {
            return Collections.emptyList();
        }
        // fromArray emits on the calling thread, so blockingGet returns the collected list as soon
        // as the split is processed.
        return Observable.fromArray(csv.split(","))
            .map(value -> Integer.valueOf(value.trim()))
            .toList()
            .onErrorReturnItem(Collections.emptyList())
            .blockingGet();
    }

    /**
     * Blank parts are kept as empty strings, so "a,,b" yields three entries. Empty text yields one
     * empty string, not an empty list.
     */
    private static List<String> getStrings(String csv)
    {
        if (csv == null)
        {
            return Collections.emptyList();
        }
        return Observable.fromArray(csv.split(","))
            .map(String::trim)
            .toList()
            .onErrorReturnItem(Collections.emptyList())
            .blockingGet();
    }

    /**
     * Blank text maps to NORMAL. Otherwise the name is upper-cased with Locale.US, so the result
     * does not depend on the default locale, and any name that is not a LockMode constant falls
     * back to NORMAL.
     */
    private static LockMode toMode(String value)
    {
        if (StringUtil.isEmpty(value))
        {
            return LockMode.NORMAL;
        }

        try
        {
            return LockMode.valueOf(value.toUpperCase(Locale.US).trim());
        }
        catch (IllegalArgumentException e)
        {
            return LockMode.NORMAL;
        }
    }
}
