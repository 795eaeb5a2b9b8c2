/*
 * Application subclass that builds the application-wide Dagger component in onCreate, injects its
 * own settingsProvider from it, and restores the selected system if one is stored. setSystem
 * derives a per-system child component, starts its project sync and then hands the system to the
 * base class. clearSystem reverses this by disconnecting, clearing the stored selection and
 * dropping the child component. Callers can use hasSystemComponent before getSystemComponent,
 * which returns null when no system is set.
 */
package com.galdetix.intercom.app;

import android.content.Context;

import com.galdetix.app.C4Application;
import com.galdetix.core.service.ConnectionService;
import com.galdetix.dependency.module.SystemModule;

import javax.inject.Inject;

/**
 * The Galdetix Intercom app. Holds the application component and, while a system is selected, that system's
 * component.
 */
public class IntercomApplication extends C4Application<ApplicationComponent>
{
    @Inject
    SettingsProvider settingsProvider;

    private ApplicationComponent applicationComponent;
    private IntercomSystemComponent systemComponent;

    /**
     * Throws ClassCastException if the application context is not an IntercomApplication.
     */
    public static IntercomApplication from(Context context)
    {
        return (IntercomApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Injection has to run before settingsProvider is read below, because the field is null
        // until then.
        applicationComponent.inject(this);

        com.galdetix.core.system.System system = settingsProvider.getSelectedSystem();
        // When no system was selected, the system component stays null.
        if (system != null)
        {
            setSystem(system);
        }
    }

    @Override
    public ApplicationComponent getApplicationComponent()
    {
        return applicationComponent;
    }

    @Override
    public boolean hasSystemComponent()
    {
        return systemComponent != null;
    }

    @Override
    public IntercomSystemComponent getSystemComponent()
    {
        return systemComponent;
    }

    /**
     * Creates the component of the system.
     */
    @Override
    public void setSystem(com.galdetix.core.system.System system)
    {
        // The child component is built from the application component, so it can use every
        // app-wide binding; it replaces any earlier system component.
        systemComponent = applicationComponent.plus(new SystemModule(system));
        // Project sync starts as soon as the component exists, before the base class is told about
        // the system.
        systemComponent.projectSyncManager().start();
        super.setSystem(system);
    }

    /**
     * Connects to the selected system's director.
     */
    public void tryConnect()
    {
        ConnectionService.connect(this);
    }

    /**
     * Disconnects from the system, forgets it and drops its component.
     */
    public void clearSystem()
    {
        // Disconnects while the system is still selected; the stored selection is then cleared and
        // the component dropped, so hasSystemComponent returns false.
        ConnectionService.disconnect(this);
        settingsProvider.setSelectedSystem(null);
        systemComponent = null;
    }
}
