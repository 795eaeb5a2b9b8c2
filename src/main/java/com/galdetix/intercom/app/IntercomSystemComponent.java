/*
 * Declares what the selected system's Dagger subcomponent gives out. Its inject methods fill the
 * @Inject fields of objects the platform creates itself, such as services, receivers, dialogs and
 * activities. Its no-argument methods hand out instances from the graph built by the listed
 * modules.
 */
package com.galdetix.intercom.app;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.dependency.SystemScope;
import com.galdetix.dependency.component.BaseSystemComponent;
import com.galdetix.dependency.module.AuthenticationModule;
import com.galdetix.dependency.module.DeviceFactoryModule;
import com.galdetix.dependency.module.DirectorClientModule;
import com.galdetix.dependency.module.DirectorConnectionModule;
import com.galdetix.dependency.module.ProjectRepositoryModule;
import com.galdetix.dependency.module.ProjectServiceModule;
import com.galdetix.dependency.module.SyncModule;
import com.galdetix.dependency.module.SystemModule;
import com.galdetix.intercom.fcm.IntercomFcmMessagingService;
import com.galdetix.intercom.home.OS3NagDialog;
import com.galdetix.intercom.permissions.PermissionsActivity;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;
import com.galdetix.intercom.service.NotificationDismissedReceiver;

import dagger.Subcomponent;

/**
 * The injection component of the selected system in the intercom app.
 */
@SystemScope
@Subcomponent(modules = {
        SystemModule.class,
        AuthenticationModule.class,
        ProjectServiceModule.class,
        DirectorConnectionModule.class,
        DeviceFactoryModule.class,
        DirectorClientModule.class,
        ProjectRepositoryModule.class,
        SyncModule.class,
        IntercomModule.class
})
public interface IntercomSystemComponent extends BaseSystemComponent
{
    void inject(IntercomService intercomService);

    void inject(IntercomFcmMessagingService service);

    void inject(OS3NagDialog dialog);

    // UnregisterReceiver calls this only after IntercomApplication reports that it has a system
    // component; a receiver woken without one returns before injecting.
    void inject(UnregisterReceiver receiver);

    // Provision methods like this one let per-screen components that take this component as a
    // dependency reach these objects, because such components see only what is exposed here.
    IntercomProjectClient intercomProjectClient();

    IntercomUserAgent intercomUserAgent();

    SettingsProvider settingsProvider();

    void inject(PermissionsActivity activity);

    IntercomService intercomService();

    void inject(NotificationDismissedReceiver receiver);

    void inject(ConnectedActivity activity);
}
