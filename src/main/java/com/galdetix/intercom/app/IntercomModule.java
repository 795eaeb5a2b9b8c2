/*
 * Supplies the two per-system objects for the intercom feature, both scoped to SystemScope, so
 * each system component holds one instance of each. The IntercomProjectClient combines the project
 * service, device factory, selected system, local Device, settings, web services, director client
 * and Cache. The IntercomService takes that same client plus the app-wide user agent, lifecycle
 * state and the three named preferences from ApplicationModule. Since the service depends on the
 * client, building the service first builds, or reuses, the client.
 */
package com.galdetix.intercom.app;

import android.app.Application;

import com.galdetix.android.intercom.api.IntercomUserAgent;
import com.galdetix.api.Device;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.app.util.ApplicationState;
import com.galdetix.core.director.DirectorClient;
import com.galdetix.core.project.DeviceFactory;
import com.galdetix.dependency.SystemScope;
import com.galdetix.intercom.model.Cache;
import com.galdetix.intercom.project.IntercomProjectClient;
import com.galdetix.intercom.service.IntercomService;
import com.f2prateek.rx.preferences2.Preference;

import dagger.Provides;

import javax.inject.Named;

/**
 * Provides the system's intercom client and SIP registration service.
 */
@dagger.Module
public class IntercomModule
{
    /**
     * One client per system component; dropping the component, as IntercomApplication.clearSystem
     * does, releases the reference held there.
     */
    @Provides
    @SystemScope
    IntercomProjectClient providesIntercomProjectClient(ProjectService projectService, DeviceFactory deviceFactory,
            com.galdetix.core.system.System system, Device device, SettingsProvider settingsProvider, WebServices webServices,
            DirectorClient directorClient, Cache cache)
    {
        return new IntercomProjectClient(projectService, deviceFactory, system, device, settingsProvider, webServices, directorClient, cache);
    }

    /**
     * The Named qualifiers select the TLS, AVPF and SIP server address preferences bound in
     * ApplicationModule; without them the two Boolean preferences could not be told apart.
     */
    @Provides
    @SystemScope
    IntercomService providesIntercomService(Application application, WebServices webServices, IntercomUserAgent intercomUserAgent,
            IntercomProjectClient intercomProjectClient, SettingsProvider settingsProvider, com.galdetix.core.system.System system,
            DirectorClient directorClient, ApplicationState applicationState, UserAgentProvider userAgentProvider,
            @Named("is_tls_enabled") Preference<Boolean> isTlsEnabled, @Named("is_avpf_enabled") Preference<Boolean> isAvpfEnabled,
            @Named("sip_server_address") Preference<String> debugSipServerAddress)
    {
        // The client passed here is the SystemScope instance from the provider above, so the
        // service and any other user share one client.
        return new IntercomService(application, webServices, intercomUserAgent, intercomProjectClient, settingsProvider, system,
                directorClient, applicationState, userAgentProvider, isTlsEnabled, isAvpfEnabled, debugSipServerAddress);
    }
}
