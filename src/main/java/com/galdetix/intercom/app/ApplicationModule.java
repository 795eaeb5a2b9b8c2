/*
 * Supplies the app-wide singletons to the dependency graph, all built from the one Application
 * passed to the constructor. Shared preferences carry most state: the Cache and SettingsProvider
 * wrap them, the SettingsProvider's selected system seeds the EnvironmentPreference, and that
 * preference in turn yields the injected Environment value. An ApplicationState registered for
 * activity lifecycle callbacks is shared by the environment-change listener and the debug drawer
 * settings. getVersion supplies the package versionName to both the settings provider and the
 * user-agent provider. The activity decorator list is not fixed at injection time; it is rebuilt
 * each time the returned provider is asked for an activity's decorators.
 */
package com.galdetix.intercom.app;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.galdetix.api.C4ErrorMessageProvider;
import com.galdetix.api.Device;
import com.galdetix.api.Environment;
import com.galdetix.api.ErrorMessageProvider;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.app.beta.TimeBombActivityDecorator;
import com.galdetix.app.debug.BuildDebugSettings;
import com.galdetix.app.debug.DebugDrawerActivityDecorator;
import com.galdetix.app.debug.DebugLogSettings;
import com.galdetix.app.debug.DebugSettings;
import com.galdetix.app.debug.DebugSettingsEnabled;
import com.galdetix.app.debug.DefaultEnvironmentChangeListener;
import com.galdetix.app.debug.DeviceDebugSettings;
import com.galdetix.app.debug.EnvironmentPreference;
import com.galdetix.app.debug.NetworkDebugSettings;
import com.galdetix.app.decorator.activity.ActivityDecorator;
import com.galdetix.app.decorator.activity.ActivityDecoratorsProvider;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.core.system.AndroidSystemsManager;
import com.galdetix.core.system.SystemsManager;
import com.galdetix.intercom.R;
import com.galdetix.intercom.model.Cache;
import com.galdetix.log.C4Logger;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Provides the intercom app's application-wide objects.
 */
@dagger.Module
public class ApplicationModule
{
    /** Set by tests: no connection is started and no SIP registration is followed. */
    public static boolean IS_TESTING = false;

    /**
     * Preference key for the device identifier, so the same UUID is returned on every launch until
     * the app's data is cleared.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /**
     * Set once in the constructor; every provider here that needs a Context or package data uses
     * this instance.
     */
    private final Application application;

    public ApplicationModule(Application application)
    {
        this.application = application;
    }

    @Provides
    @Singleton
    Application providesApplication()
    {
        return application;
    }

    @Provides
    @Singleton
    Cache providesEndpointsRepo(SharedPreferences preferences)
    {
        return new Cache(preferences);
    }

    @Provides
    @Singleton
    SettingsProvider providesSettingsProvider(SharedPreferences preferences, Cache cache)
    {
        return new SharedPreferencesSettingsProvider(preferences, cache, getVersion());
    }

    @Provides
    @Singleton
    EnvironmentPreference providesEnvironmentPreference(SharedPreferences preferences, SettingsProvider settingsProvider)
    {
        // The stored environment name falls back to the PRODUCTION constant's name when unset; the
        // selected system is passed in as well, and IntercomApplication.onCreate shows that it can
        // be null when none has been chosen.
        return new EnvironmentPreference(preferences, "debug_environment", Environment.PRODUCTION.name(), settingsProvider.getSelectedSystem());
    }

    @Provides
    @Singleton
    ApplicationState providesActivityLifecycleWatcher(Application application)
    {
        // Registering with the application is what lets ApplicationState observe activity
        // lifecycle events.
        ApplicationState applicationState = new ApplicationState();
        application.registerActivityLifecycleCallbacks(applicationState);
        return applicationState;
    }

    @Provides
    @Singleton
    NetworkDebugSettings.OnEnvironmentChangedListener providesOnEnvironmentChangeListener(ApplicationState applicationState, SettingsProvider settingsProvider)
    {
        return new DefaultEnvironmentChangeListener(applicationState, settingsProvider);
    }

    @Provides
    @Singleton
    BooleanPreference providesIsDebugSettingsEnabled(SharedPreferences preferences)
    {
        return new BooleanPreference(preferences, "debug_settings_enabled");
    }

    @Provides
    @Singleton
    Device providesDevice()
    {
        // Reads the default shared preferences directly instead of through an injected
        // SharedPreferences parameter.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        String deviceUuid = preferences.getString(KEY_DEVICE_UUID, null);
        // On first launch no identifier is stored, so a random UUID is created and saved; apply()
        // writes asynchronously, and the in-memory preferences already hold the new value for
        // later reads.
        if (deviceUuid == null)
        {
            deviceUuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_UUID, deviceUuid).apply();
        }
        // The platform field is the constant "Android"; model, OS release, device and manufacturer
        // come from android.os.Build, and the last argument is the persisted UUID.
        return new Device("Android", Build.MODEL, Build.VERSION.RELEASE, Build.DEVICE, Build.MANUFACTURER, deviceUuid);
    }

    @Provides
    @Singleton
    ActivityDecoratorsProvider<AppCompatActivity> providesActivityDecorators(EnvironmentPreference environmentPreference,
            NetworkDebugSettings.OnEnvironmentChangedListener environmentChangedListener, BooleanPreference isDebugSettingsEnabled,
            ApplicationState applicationState, Device device, @Named("debug_logs_show") Preference<Boolean> showDebugLogs)
    {
        // The activity argument is ignored, but the list is rebuilt on every call, so a change to
        // the debug-settings flag affects the next activity that asks for decorators.
        return activity -> {
            List<ActivityDecorator<AppCompatActivity>> decorators = new ArrayList<>();
            // The time-bomb decorator is added for every activity, whether or not debug settings
            // are enabled.
            decorators.add(new TimeBombActivityDecorator<>(application.getPackageName()));
            if (isDebugSettingsEnabled.get())
            {
                // Each drawer section gets the same singleton preferences and listener used
                // elsewhere, so changes made in the drawer are seen by the rest of the app.
                List<DebugSettings> settings = Arrays.asList(
                        new DebugSettingsEnabled(isDebugSettingsEnabled, applicationState),
                        new NetworkDebugSettings<>(Environment.class, environmentPreference, environmentChangedListener),
                        new DebugLogSettings(showDebugLogs, C4Logger.get()),
                        new BuildDebugSettings(),
                        new DeviceDebugSettings(device.deviceUUID));
                decorators.add(new DebugDrawerActivityDecorator<>(settings, false, showDebugLogs));
            }
            return decorators;
        };
    }

    @Provides
    @Singleton
    ActivityDecoratorsProvider<Activity> providesFragmentActivityDecorators()
    {
        // Plain activities receive an empty, immutable decorator list.
        return activity -> Collections.emptyList();
    }

    @Provides
    @Singleton
    SystemsManager providesSystemsManager(Application application, SharedPreferences preferences)
    {
        return new AndroidSystemsManager(AccountManager.get(application), preferences);
    }

    @Provides
    @Singleton
    Environment providesEnvironment(EnvironmentPreference environmentPreference)
    {
        // valueOf throws IllegalArgumentException if the stored string is not an Environment
        // constant name; as a singleton, the value is read once per component, so later preference
        // changes do not alter this injected value.
        return Environment.valueOf(environmentPreference.get());
    }

    @Provides
    @Singleton
    @Named("applicationId")
    String providesApplicationId()
    {
        return application.getPackageName();
    }

    @Provides
    @Singleton
    UserAgentProvider providesUserAgentProvider(Device device)
    {
        return new UserAgentProvider(application.getString(R.string.app_name), getVersion(), device);
    }

    @Provides
    @Singleton
    ErrorMessageProvider providesErrorMessageProvider()
    {
        return new C4ErrorMessageProvider(application);
    }

    @Provides
    @Singleton
    @Named("is_tls_enabled")
    Preference<Boolean> providesIsTlsEnabled(RxSharedPreferences preferences)
    {
        // TLS defaults to on when the key has never been written; AVPF below defaults to off, and
        // the SIP server address defaults to an empty value.
        return preferences.getBoolean("is_tls_enabled", true);
    }

    @Provides
    @Singleton
    @Named("is_avpf_enabled")
    Preference<Boolean> providesIsAvpfEnabled(RxSharedPreferences preferences)
    {
        return preferences.getBoolean("is_avpf_enabled", false);
    }

    @Provides
    @Singleton
    @Named("sip_server_address")
    Preference<String> providesDebugSipServerAddress(RxSharedPreferences preferences)
    {
        return preferences.getString("sip_server_address", "");
    }

    private String getVersion()
    {
        try
        {
            // Flags 0 asks for no extra package details; only versionName is used.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Wrapping the checked exception as unchecked lets the providers that call this method
            // declare no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
