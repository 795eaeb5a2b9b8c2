/*
 * Fixed capability table for one lock model, shared as a single instance, in which every LockSetup
 * query returns a constant. Features it lacks answer false and their choice lists are empty.
 * Auto-lock times come as two lists, values and labels, aligned by index. LegacySpectrumSettings
 * throws for exactly the settings this table reports as absent.
 */
package com.galdetix.api.project.data.locks;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LegacySpectrumLockSetup implements LockSetup {

    /**
     * Eager singleton; the private constructor below stops other code from creating more.
     */
    private final static LockSetup INSTANCE = new LegacySpectrumLockSetup();
    public static LockSetup getInstance() {
        return INSTANCE;
    }

    private LegacySpectrumLockSetup() {
    }

    @Override
    public boolean hasScheduleLockOut() {
        return true;
    }

    @Override
    public boolean hasLockModes() {
        return false;
    }

    @Override
    public boolean hasInternalHistory() {
        return true;
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean hasAppAdminCode() {
        return true;
    }

    @Override
    public boolean hasAutoLockTime() {
        return true;
    }

    @Override
    public boolean hasIndicatorLed() {
        return false;
    }

    @Override
    public boolean hasLogFailedAttempts() {
        return false;
    }

    @Override
    public boolean hasLogItemCount() {
        return true;
    }

    @Override
    public boolean hasCustomSettings() {
        return false;
    }

    @Override
    public boolean hasShutoutTimer() {
        return false;
    }

    @Override
    public boolean hasLanguage() {
        return false;
    }

    @Override
    public boolean hasVolume() {
        return false;
    }

    @Override
    public boolean hasPrivacyButton() {
        return false;
    }

    @Override
    public boolean hasOneTouchLocking() {
        return false;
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
        return true;
    }

    @Override
    public boolean hasWrongCodeAttempts() {
        return false;
    }

    @Override
    public int getMaxUsers() {
        // Fixed limit returned as given.
        return 30;
    }

    @Override
    public List<Integer> getAutoLockTimeValues() {
        // Values are seconds, aligned by index with the labels: 0 shows OFF, 60 shows 1m and 3600
        // shows 1h. Each call builds a new fixed-size list, so callers cannot add to it or remove
        // from it.
        return Arrays.asList(0, 15, 30, 60, 120, 300, 600, 1800, 3600);
    }

    @Override
    public List<String> getAutoLockTimeDisplayValues() {
        // Must keep the same length and order as getAutoLockTimeValues, or labels will pair with
        // the wrong times.
        return Arrays.asList("OFF", "15s", "30s", "1m", "2m", "5m", "10m", "30m", "1h") ;
    }

    @Override
    public List<Integer> getLogItemCountValues() {
        return Arrays.asList(10, 20, 30, 40, 50);
    }

    @Override
    public List<LockMode> getLockModeValues() {
        // Empty, in line with hasLockModes returning false.
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getWrongAttemptsValues() {
        // Empty, in line with hasWrongCodeAttempts returning false.
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getShutoutTimerValues() {
        // Empty, in line with hasShutoutTimer returning false; the display list below is empty as
        // well.
        return Collections.emptyList();
    }

    @Override
    public List<String> getShutoutTimerDisplayValues() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getLanguageValues() {
        // Empty, in line with hasLanguage returning false.
        return Collections.emptyList();
    }
}
