/*
 * Declares the app-wide injection graph from five modules at @Singleton scope. Its inject methods
 * fill the application, login and EULA classes, its accessors expose shared objects such as the
 * environment and the debug settings flag, and plus opens a system-level child graph for one
 * SystemModule.
 */
package com.galdetix.intercom.app;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.Environment;
import com.galdetix.api.ErrorMessageProvider;
import com.galdetix.app.preference.BooleanPreference;
import com.galdetix.dependency.component.BaseApplicationComponent;
import com.galdetix.dependency.module.ApiModule;
import com.galdetix.dependency.module.DebugPreferencesModule;
import com.galdetix.dependency.module.PersistenceModule;
import com.galdetix.dependency.module.SystemModule;
import com.galdetix.intercom.eula.EulaActivity;
import com.galdetix.intercom.login.LoginActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The intercom app's top level injection component.
 */
@Singleton
@Component(modules = {
        ApplicationModule.class,
        ApiModule.class,
        PersistenceModule.class,
        DebugPreferencesModule.class,
        IntercomApiModule.class
})
public interface ApplicationComponent extends BaseApplicationComponent
{
    void inject(IntercomApplication application);

    void inject(LoginActivity activity);

    void inject(EulaActivity activity);

    SettingsProvider provider();

    IntercomUserAgent userAgent();

    Environment environment();

    BooleanPreference isDebugSettingsEnabled();

    ErrorMessageProvider errorMessageProvider();

    // Each call with a new SystemModule yields a separate IntercomSystemComponent whose
    // @SystemScope objects belong to that system alone, while it can still reach the @Singleton
    // bindings here.
    IntercomSystemComponent plus(SystemModule systemModule);
}
