package com.galdetix.intercom.app;

import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.core.settings.SelectedSystemProvider;

/**
 * The intercom app's settings: the selected system, the user's preferences and what is known of the account,
 * this phone's intercom identity and the controller.
 */
public interface SettingsProvider extends SelectedSystemProvider
{
    boolean getBooleanPreference(String key);

    boolean getBooleanPreference(String key, boolean defaultValue);

    void putBooleanPreference(String key, boolean value);

    String getStringPreference(String key, String defaultValue);

    void putStringPreference(String key, String value);

    int getIntPreference(String key, int defaultValue);

    void putIntPreference(String key, int value);

    ExternalDevice getSelf();

    void setSelf(ExternalDevice self);

    String getAccountEmail();

    void setAccountEmail(String email);

    String getAccountName();

    String getDisplayName();

    String getRemoteAccessExpires();

    void setRemoteAccessExpires(String remoteAccessExpires);

    void setPlatformStatus(PlatformStatus platformStatus);

    String getDirectorVersion();

    String getDirectorCommonName();

    String getVersion();
}
