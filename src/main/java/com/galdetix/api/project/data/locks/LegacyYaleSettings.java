/*
 * Holds lock settings that Gson reads from a legacy JSON object with capitalized keys, and
 * presents them through LockSettings. The numeric language, silent-mode and operating-mode codes
 * become a language name, a LockVolume and a LockMode. The admin code has no JSON name of its own
 * and is usually supplied through setAdminCode. The log item count and lockout getters throw
 * UnsupportedOperationException, so calling either one fails at run time.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

public class LegacyYaleSettings implements LockSettings
{
    @SerializedName("WrongCodeEntryLimit")
    private int wrongCodeEntryLimit;

    @SerializedName("AutoRelockTimeout")
    private int autoLockTime;

    @SerializedName("OneTouchLocking")
    private boolean oneTouchLocking;

    @SerializedName("OperatingMode")
    private int operationgMode;

    @SerializedName("Language")
    private int language;

    @SerializedName("SilentMode")
    private int silentMode;

    @SerializedName("PrivacyMode")
    private boolean privacyMode;

    @SerializedName("ShutdownTime")
    private int shutdownTime;

    @SerializedName("EnableLogging")
    private boolean enableLogging;

    @SerializedName("InsideEscutcheonLED")
    private boolean led;

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled adminCode. Otherwise it
     * stays null until setAdminCode is called.
     */
    private String adminCode;

    public void setAdminCode(String adminCode)
    {
        this.adminCode = adminCode;
    }

    @Override
    public String getAdminCode()
    {
        return adminCode;
    }

    @Override
    public int getLogItemCount()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAutoLockTime()
    {
        return autoLockTime;
    }

    @Override
    public boolean getLockoutEnabled()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getLogFailedAttempts()
    {
        return enableLogging;
    }

    @Override
    public String getLanguage()
    {
        // Code 2 maps to Spanish and 3 to French. Any other code, including 0 from an absent key,
        // falls through to English.
        switch (language)
        {
            case 2:
                return "Spanish";
            case 3:
                return "French";
        }
        return "English";
    }

    @Override
    public boolean getOneTouchLocking()
    {
        return oneTouchLocking;
    }

    @Override
    public LockVolume getLockVolume()
    {
        // Code 3 is HIGH and 2 is LOW. Every other value, such as 1 or a missing key read as 0,
        // yields SILENT.
        switch (silentMode)
        {
            case 3:
                return LockVolume.HIGH;
            case 2:
                return LockVolume.LOW;
        }
        return LockVolume.SILENT;
    }

    @Override
    public LockMode getLockMode()
    {
        // Code 2 is PRIVACY and 1 is VACATION. Anything else, including an absent key, is NORMAL.
        switch (operationgMode)
        {
            case 2:
                return LockMode.PRIVACY;
            case 1:
                return LockMode.VACATION;
            default:
                return LockMode.NORMAL;
        }
    }

    @Override
    public int getShutoutTimer()
    {
        return shutdownTime;
    }

    @Override
    public int getWrongCodeAttempts()
    {
        return wrongCodeEntryLimit;
    }

    @Override
    public boolean getIndicatorLed()
    {
        return led;
    }

    @Override
    public boolean getPrivacyButton()
    {
        return privacyMode;
    }
}
