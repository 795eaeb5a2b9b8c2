/*
 * Fixed capability table for another lock model, as a single shared instance. Unlike
 * LegacySpectrumLockSetup, it supports lock modes, indicator LED, failed-attempt logging, shutout
 * timer, language, volume, privacy button and one-touch locking, but not schedule lock-out, log
 * item count or date-range schedules. Paired value and label lists line up by index.
 */
package com.galdetix.api.project.data.locks;

import java.util.Arrays;
import java.util.List;

public class LegacyYaleLockSetup implements LockSetup {
    /**
     * Eager singleton; getInstance returns this concrete type rather than LockSetup.
     */
    private static final LegacyYaleLockSetup INSTANCE = new LegacyYaleLockSetup();

    private LegacyYaleLockSetup() {
    }

    public static LegacyYaleLockSetup getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean hasScheduleLockOut() {
        return false;
    }

    @Override
    public boolean hasAppAdminCode() {
        return true;
    }

    @Override
    public boolean hasLockModes() {
        return true;
    }

    @Override
    public boolean hasAutoLockTime() {
        return true;
    }

    @Override
    public boolean hasIndicatorLed() {
        return true;
    }

    @Override
    public boolean hasInternalHistory() {
        return true;
    }

    @Override
    public boolean hasLogFailedAttempts() {
        return true;
    }

    @Override
    public boolean hasLogItemCount() {
        return false;
    }

    @Override
    public boolean hasCustomSettings() {
        return false;
    }

    @Override
    public boolean hasShutoutTimer() {
        return true;
    }

    @Override
    public boolean hasLanguage() {
        return true;
    }

    @Override
    public boolean hasVolume() {
        return true;
    }

    @Override
    public boolean hasPrivacyButton() {
        return true;
    }

    @Override
    public boolean hasOneTouchLocking() {
        return true;
    }

    @Override
    public boolean canAddRemoveUser() {
        return true;
    }

    @Override
    public boolean canEditUser() {
        return true;
    }

    @Override
    public boolean canEditUserPin() {
        return true;
    }

    @Override
    public boolean hasDailySchedule() {
        return true;
    }

    @Override
    public boolean hasDateRangeSchedule() {
        return false;
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean hasWrongCodeAttempts() {
        return true;
    }

    @Override
    public int getMaxUsers() {
        // Fixed limit returned as given.
        return 249;
    }

    @Override
    public List<Integer> getAutoLockTimeValues() {
        // Seconds, aligned by index with the labels: 0 shows OFF, 10 shows 10s and 300 shows 5m.
        return Arrays.asList(0, 10, 30, 60, 120, 300);
    }

    @Override
    public List<String> getAutoLockTimeDisplayValues() {
        // Must keep the same length and order as getAutoLockTimeValues.
        return Arrays.asList("OFF", "10s", "30s", "1m", "2m", "5m") ;
    }

    @Override
    public List<Integer> getLogItemCountValues() {
        return Arrays.asList(10, 20, 30, 40, 50);
    }

    @Override
    public List<LockMode> getLockModeValues() {
        // Three modes offered, in line with hasLockModes returning true.
        return Arrays.asList(LockMode.NORMAL, LockMode.VACATION, LockMode.PRIVACY);
    }

    @Override
    public List<Integer> getWrongAttemptsValues() {
        // Choices from one to seven attempts.
        return Arrays.asList(1, 2, 3, 4, 5, 6, 7);
    }

    @Override
    public List<Integer> getShutoutTimerValues() {
        // Seconds, aligned by index with getShutoutTimerDisplayValues: 10 shows 10s and 240 shows
        // 4m.
        return Arrays.asList(10, 20, 30, 60, 120, 240);
    }

    @Override
    public List<String> getShutoutTimerDisplayValues() {
        // Has no OFF entry, unlike the auto-lock labels, because every shutout value is above
        // zero.
        return Arrays.asList("10s", "20s", "30s", "1m", "2m", "4m") ;
    }

    @Override
    public List<String> getLanguageValues() {
        return Arrays.asList("English", "Spanish", "French");
    }
}
