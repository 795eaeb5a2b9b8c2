/*
 * Read-only view of a lock's settings. LockSettingsImpl implements it for snake_case JSON, and
 * LegacyYaleSettings implements it for the capitalized legacy JSON.
 */
package com.galdetix.api.project.data.locks;

public interface LockSettings
{
    String getAdminCode();

    int getLogItemCount();

    int getAutoLockTime();

    boolean getLockoutEnabled();

    boolean getLogFailedAttempts();

    String getLanguage();

    boolean getOneTouchLocking();

    LockVolume getLockVolume();

    LockMode getLockMode();

    int getWrongCodeAttempts();

    int getShutoutTimer();

    boolean getIndicatorLed();

    boolean getPrivacyButton();
}
