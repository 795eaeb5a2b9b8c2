/*
 * Stores the intercom app's settings in SharedPreferences and serializes the selected system to
 * JSON with Gson. Plain preferences go through the typed get/put pairs. Each put applies its edit
 * and then posts a SettingChanged carrying the key. The account, remote-access and controller
 * fields are written without any event. The phone's own device record is kept in the Cache rather
 * than the preferences, and the display name is read from it.
 */
package com.galdetix.intercom.app;

import android.content.SharedPreferences;

import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.intercom.model.Cache;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * The settings kept in the app's shared preferences. A change of a preference is posted on the {@link EventBus}
 * as a {@link SettingChanged}. The selected system is kept under the key {@link com.galdetix.core.settings.C4Settings}
 * keeps it under (its username), so both tell the same system.
 */
public class SharedPreferencesSettingsProvider implements SettingsProvider
{
    public static final String KEY_ACCOUNT_NAME = "account_name";

    /**
     * The selected system is two entries written together: its username, whose presence marks that
     * a system is chosen, and its full JSON form.
     */
    private static final String KEY_SELECTED_SYSTEM = "selected_system";
    private static final String KEY_SELECTED_SYSTEM_DETAILS = "selected_system_details";
    private static final String KEY_ACCOUNT_EMAIL = "account_email";
    private static final String KEY_REMOTE_ACCESS_EXPIRES = "remote_access_expires";
    private static final String KEY_DIRECTOR_VERSION = "director_version";
    private static final String KEY_DIRECTOR_COMMON_NAME = "director_common_name";

    /**
     * Posted when a preference is put.
     */
    public static class SettingChanged
    {
        /**
         * The key of the preference that was put.
         */
        private final String type;

        public SettingChanged(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }
    }

    private final Gson gson = new Gson();
    private final SharedPreferences preferences;
    private final Cache cache;
    /**
     * Returned unchanged by getVersion(); it is never written to the preferences.
     */
    private final String version;

    public SharedPreferencesSettingsProvider(SharedPreferences preferences, Cache cache, String version)
    {
        this.preferences = preferences;
        this.cache = cache;
        this.version = version;
    }

    @Override
    public com.galdetix.core.system.System getSelectedSystem()
    {
        // Only the username entry decides whether a system is selected. The details entry is then
        // parsed, and Gson returns null if that entry is missing.
        if (preferences.getString(KEY_SELECTED_SYSTEM, null) == null)
        {
            return null;
        }
        return gson.fromJson(preferences.getString(KEY_SELECTED_SYSTEM_DETAILS, null), com.galdetix.core.system.System.class);
    }

    @Override
    public void setSelectedSystem(com.galdetix.core.system.System system)
    {
        // One editor writes both entries, so they change together. A null system stores null for
        // both, which SharedPreferences treats as removing the keys, so getSelectedSystem returns
        // null afterwards.
        preferences.edit()
                .putString(KEY_SELECTED_SYSTEM, system != null ? system.username : null)
                .putString(KEY_SELECTED_SYSTEM_DETAILS, system != null ? gson.toJson(system) : null)
                .apply();
    }

    @Override
    public boolean getBooleanPreference(String key)
    {
        // A key that was never set reads as false.
        return getBooleanPreference(key, false);
    }

    @Override
    public boolean getBooleanPreference(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBooleanPreference(String key, boolean value)
    {
        // apply() updates the in-memory preferences at once and writes to disk later, so an event
        // subscriber that reads the key back sees the new value.
        preferences.edit().putBoolean(key, value).apply();
        EventBus.getDefault().post(new SettingChanged(key));
    }

    @Override
    public String getStringPreference(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putStringPreference(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
        EventBus.getDefault().post(new SettingChanged(key));
    }

    @Override
    public int getIntPreference(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void putIntPreference(String key, int value)
    {
        preferences.edit().putInt(key, value).apply();
        EventBus.getDefault().post(new SettingChanged(key));
    }

    @Override
    public ExternalDevice getSelf()
    {
        // The phone's own device comes from the Cache, not the preferences, so it reflects
        // whatever the cache holds.
        return cache.getSelf();
    }

    @Override
    public void setSelf(ExternalDevice self)
    {
        cache.setSelf(self);
    }

    @Override
    public String getAccountEmail()
    {
        return preferences.getString(KEY_ACCOUNT_EMAIL, null);
    }

    @Override
    public void setAccountEmail(String email)
    {
        preferences.edit().putString(KEY_ACCOUNT_EMAIL, email).apply();
    }

    @Override
    public String getAccountName()
    {
        return preferences.getString(KEY_ACCOUNT_NAME, null);
    }

    @Override
    public String getDisplayName()
    {
        ExternalDevice self = getSelf();
        // The caller id of the cached self device, or null when the cache has none.
        return self != null ? self.callerId : null;
    }

    @Override
    public String getRemoteAccessExpires()
    {
        return preferences.getString(KEY_REMOTE_ACCESS_EXPIRES, null);
    }

    @Override
    public void setRemoteAccessExpires(String remoteAccessExpires)
    {
        preferences.edit().putString(KEY_REMOTE_ACCESS_EXPIRES, remoteAccessExpires).apply();
    }

    @Override
    public void setPlatformStatus(PlatformStatus platformStatus)
    {
        // platformStatus must not be null. A missing director version is stored as null, which
        // removes the key, so getDirectorVersion then returns null.
        PlatformStatus.Version directorVersion = platformStatus.getDirectorVersion();
        preferences.edit()
                .putString(KEY_DIRECTOR_VERSION, directorVersion != null ? directorVersion.version : null)
                .putString(KEY_DIRECTOR_COMMON_NAME, platformStatus.getDirectorCommonName())
                .apply();
    }

    @Override
    public String getDirectorVersion()
    {
        return preferences.getString(KEY_DIRECTOR_VERSION, null);
    }

    @Override
    public String getDirectorCommonName()
    {
        return preferences.getString(KEY_DIRECTOR_COMMON_NAME, null);
    }

    @Override
    public String getVersion()
    {
        return version;
    }
}
