/*
 * Gson-filled lock settings that map four lowercase JSON keys onto LockSettings. Only admin code,
 * log item count, auto-lock time and lockout state have backing fields. Every other getter throws
 * UnsupportedOperationException, and each of those matches a capability that
 * LegacySpectrumLockSetup reports as absent, so callers check that table before reading.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

public class LegacySpectrumSettings implements LockSettings {

    @SerializedName("admincode")
    private String adminCode;
    /**
     * Primitive ints stay 0 when their key is missing from the JSON.
     */
    @SerializedName("logitems")
    private int logItemCount;
    @SerializedName("autolock")
    private int autoLockTime;
    @SerializedName("enablelockout")
    private String lockoutEnabled;

    @Override
    public String getAdminCode() {
        return adminCode;
    }

    @Override
    public int getWrongCodeAttempts() {
        // Unsupported, like every getter without a backing field here.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getIndicatorLed() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getLogFailedAttempts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLogItemCount() {
        return logItemCount;
    }

    @Override
    public int getAutoLockTime() {
        return autoLockTime;
    }

    @Override
    public boolean getLockoutEnabled() {
        // Compares without regard to case, so "Enabled" and "ENABLED" give true and any other text
        // gives false.
        return lockoutEnabled.equalsIgnoreCase("enabled");
    }

    @Override
    public int getShutoutTimer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLanguage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LockVolume getLockVolume() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getPrivacyButton() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getOneTouchLocking() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LockMode getLockMode() {
        throw new UnsupportedOperationException();
    }
}
