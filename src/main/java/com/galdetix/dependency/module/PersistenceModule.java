/*
 * Declares three bindings layered on one store: the application's default shared preferences, an
 * Rx wrapper over that same object, and the C4Settings built from it with the systems manager.
 * Each is marked @Singleton and so is made once per component of that scope, which means the
 * wrapper and the settings read and write one shared preferences instance.
 */
package com.galdetix.dependency.module;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdetix.core.settings.C4Settings;
import com.galdetix.core.settings.SharedPreferencesC4Settings;
import com.galdetix.core.system.SystemsManager;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the app's preferences (the default shared preferences) and the settings kept in them.
 */
@Module
public class PersistenceModule
{
    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences(Application application)
    {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    public RxSharedPreferences providesRxSharedPreferences(SharedPreferences preferences)
    {
        return RxSharedPreferences.create(preferences);
    }

    @Provides
    @Singleton
    public C4Settings providesSettings(SharedPreferences preferences, SystemsManager systemsManager)
    {
        return new SharedPreferencesC4Settings(preferences, systemsManager);
    }
}
