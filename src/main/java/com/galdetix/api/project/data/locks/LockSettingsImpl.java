/*
 * Holds lock settings that Gson reads from snake_case keys, and presents them through
 * LockSettings. Most getters return the stored field directly. Volume and lock mode are kept as
 * text and converted on every call through LockVolume.get and LockMode.get. The indicator LED and
 * the privacy button always report false.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

public class LockSettingsImpl implements LockSettings
{
    /**
     * These public constants are also the SerializedName keys below, so changing a value changes
     * which JSON key its field reads.
     */
    public final static String SETTING_ADMIN_CODE = "admin_code";
    public final static String SETTING_LOG_ITEM_COUNT = "log_item_count";
    public final static String SETTING_AUTO_LOCK_TIME = "auto_lock_time";
    public final static String SETTING_SCHEDULE_LOCKOUT_ENABLED = "schedule_lockout_enabled";
    public final static String SETTING_LOG_FAILED_ATTEMPTS = "log_failed_attempts";
    public final static String SETTING_LANGUAGE = "language";
    public final static String SETTING_ONE_TOUCH_LOCKING = "one_touch_locking";
    public final static String SETTING_VOLUME = "volume";
    public final static String SETTING_LOCK_MODE = "lock_mode";
    public final static String SETTING_WRONG_CODE_ATTEMPTS = "wrong_code_attempts";
    public final static String SETTING_SHUTOUT_TIMER = "shutout_timer";

    /**
     * Has no default, so it stays null when admin_code is absent.
     */
    @SerializedName(SETTING_ADMIN_CODE)
    private String adminCode;

    /**
     * Numeric settings read as 0 and booleans as false when their keys are missing.
     */
    @SerializedName(SETTING_LOG_ITEM_COUNT)
    private int logItemCount;

    @SerializedName(SETTING_AUTO_LOCK_TIME)
    private int autoLockTime;

    @SerializedName(SETTING_SCHEDULE_LOCKOUT_ENABLED)
    private boolean lockoutEnabled;

    @SerializedName(SETTING_LOG_FAILED_ATTEMPTS)
    private boolean logFailedAttempts;

    /**
     * Kept as free text, unlike the numeric codes of the legacy settings. It is returned unchanged
     * and may be null when the key is absent.
     */
    @SerializedName(SETTING_LANGUAGE)
    private String language;

    @SerializedName(SETTING_ONE_TOUCH_LOCKING)
    private boolean oneTouchLocking;

    @SerializedName(SETTING_VOLUME)
    private String volume;

    /**
     * Stored as text, so null or an unknown name comes back as NORMAL through LockMode.get.
     */
    @SerializedName(SETTING_LOCK_MODE)
    private String lockMode;

    @SerializedName(SETTING_WRONG_CODE_ATTEMPTS)
    private int wrongCodeAttempts;

    @SerializedName(SETTING_SHUTOUT_TIMER)
    private int shutoutTimer;

    @Override
    public String getAdminCode()
    {
        return adminCode;
    }

    @Override
    public int getLogItemCount()
    {
        return logItemCount;
    }

    @Override
    public int getAutoLockTime()
    {
        return autoLockTime;
    }

    @Override
    public boolean getLockoutEnabled()
    {
        return lockoutEnabled;
    }

    @Override
    public boolean getLogFailedAttempts()
    {
        return logFailedAttempts;
    }

    @Override
    public String getLanguage()
    {
        return language;
    }

    @Override
    public boolean getOneTouchLocking()
    {
        return oneTouchLocking;
    }

    @Override
    public LockVolume getLockVolume()
    {
        return LockVolume.get(volume);
    }

    @Override
    public LockMode getLockMode()
    {
        return LockMode.get(lockMode);
    }

    @Override
    public int getWrongCodeAttempts()
    {
        return wrongCodeAttempts;
    }

    @Override
    public int getShutoutTimer()
    {
        return shutoutTimer;
    }

    @Override
    public boolean getIndicatorLed()
    {
        // todo, do we want to support these?
        return false;
    }

    @Override
    public boolean getPrivacyButton()
    {
        // todo, do we want to support these?
        return false;
    }
}
