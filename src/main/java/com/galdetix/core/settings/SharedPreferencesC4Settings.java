/*
 * Stores each setting under its own SharedPreferences key, writing with apply so that writes
 * return at once and reach disk later. Most values are stored as they are. The selected system is
 * stored only by its username and looked up again in the systems manager on each read.
 */
package com.galdetix.core.settings;

import android.content.SharedPreferences;

import com.galdetix.core.system.System;
import com.galdetix.core.system.SystemsManager;

/**
 * The app's settings, kept in its shared preferences. The selected system is kept by its username and read
 * back from the systems manager.
 */
public class SharedPreferencesC4Settings implements C4Settings
{
    private static final String KEY_CAMERA_EDIT_MODE = "camera_edit_mode";
    private static final String KEY_SECURITY_CHIME_VOLUME = "security_chime_volume";
    private static final String KEY_CONTROLLER_PASSWORD = "controller_password";
    private static final String KEY_PROJECT_AUTH_TOKEN = "project_auth_token";
    private static final String KEY_SELECTED_SYSTEM = "selected_system";

    private final SharedPreferences preferences;
    private final SystemsManager systemsManager;

    public SharedPreferencesC4Settings(SharedPreferences preferences, SystemsManager systemsManager)
    {
        this.preferences = preferences;
        this.systemsManager = systemsManager;
    }

    @Override
    public boolean getCameraEditMode()
    {
        return preferences.getBoolean(KEY_CAMERA_EDIT_MODE, false);
    }

    @Override
    public void setCameraEditMode(boolean cameraEditMode)
    {
        preferences.edit().putBoolean(KEY_CAMERA_EDIT_MODE, cameraEditMode).apply();
    }

    @Override
    public int getSecurityChimeVolume()
    {
        // With nothing stored, the volume reads 0 and camera edit mode reads false.
        return preferences.getInt(KEY_SECURITY_CHIME_VOLUME, 0);
    }

    @Override
    public void setSecurityChimeVolume(int volume)
    {
        preferences.edit().putInt(KEY_SECURITY_CHIME_VOLUME, volume).apply();
    }

    @Override
    public String getControllerPassword()
    {
        // Both the controller password and the project token read null until they are set.
        return preferences.getString(KEY_CONTROLLER_PASSWORD, null);
    }

    @Override
    public void setControllerPassword(String controllerPassword)
    {
        preferences.edit().putString(KEY_CONTROLLER_PASSWORD, controllerPassword).apply();
    }

    @Override
    public String getProjectAuthToken()
    {
        return preferences.getString(KEY_PROJECT_AUTH_TOKEN, null);
    }

    @Override
    public void setProjectAuthToken(String projectAuthToken)
    {
        preferences.edit().putString(KEY_PROJECT_AUTH_TOKEN, projectAuthToken).apply();
    }

    @Override
    public System getSelectedSystem()
    {
        // Null when no system was ever selected. Otherwise the result is whatever the systems
        // manager returns for that username at the time of the read.
        String username = preferences.getString(KEY_SELECTED_SYSTEM, null);
        return username != null ? systemsManager.getSystem(username) : null;
    }

    @Override
    public void setSelectedSystem(System system)
    {
        // A null system stores null, which SharedPreferences treats as removing the key, so the
        // next read returns null.
        preferences.edit().putString(KEY_SELECTED_SYSTEM, system != null ? system.username : null).apply();
    }
}
