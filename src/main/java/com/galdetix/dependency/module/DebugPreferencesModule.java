/*
 * Dagger module that binds the named boolean preference behind the debug-log setting. It reads the
 * key debug_logs_show, which defaults to false when it was never stored.
 */
package com.galdetix.dependency.module;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Provides the preferences of the debug settings.
 */
@Module
public class DebugPreferencesModule
{
    @Provides
    @Singleton
    @Named("debug_logs_show")
    public Preference<Boolean> providesShowDebugLogsPreference(RxSharedPreferences preferences)
    {
        return preferences.getBoolean("debug_logs_show", false);
    }
}
