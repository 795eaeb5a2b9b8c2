/*
 * Refreshes a system's stored SystemDetails once the DirectorClient reports a connected state. The
 * constructor loads the saved details or a fresh instance. An update overwrites the controller
 * fields from the project service's platform status, refreshes the remote-access fields from
 * account licenses unless the system is the default T3System account, and saves the same object
 * back through SystemsManager.
 */
package com.galdetix.core.system;

import com.galdetix.api.AccountLicenses;
import com.galdetix.api.License;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.data.system.PlatformStatus;
import com.galdetix.core.director.ConnectionState;
import com.galdetix.core.director.DirectorClient;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Date;

/**
 * Fetches the system details of the given system.
 */

public class SystemDetailsUpdater
{
    private final DirectorClient client;
    private final ProjectService service;
    private final SystemDetails systemDetails;
    private final System system;
    private final WebServices webServices;
    private SystemsManager systemsManager;

    public SystemDetailsUpdater(SystemsManager systemsManager, System system, WebServices webServices, ProjectService service, DirectorClient client)
    {
        this.systemsManager = systemsManager;
        this.system = system;
        this.webServices = webServices;
        this.service = service;
        this.client = client;

        // Starting from the saved details keeps fields this class never writes, such as the
        // display name and default room.
        SystemDetails details = this.systemsManager.getSystemDetails(this.system);
        if (details == null)
        {
            details = new SystemDetails();
        }
        this.systemDetails = details;
    }

    public Completable update()
    {
        // Nothing runs until the Completable is subscribed; it waits for the first CONNECTED state
        // and fails if either fetch throws an IOException.
        return waitForConnection()
                .map(state -> getUpdatedSystemDetails())
                .doOnSuccess(this::saveSystemDetails)
                .toCompletable();
    }

    private void saveSystemDetails(SystemDetails details)
    {
        systemsManager.setSystemDetails(system, details);
    }

    private SystemDetails getUpdatedSystemDetails() throws IOException
    {
        updatePlatformStatusFields();
        if (shouldUpdateRemoteAccess())
        {
            updateRemoteAccessFields();
        }
        return systemDetails;
    }

    private void updatePlatformStatusFields() throws IOException
    {
        PlatformStatus status = service.getPlatformStatus();
        systemDetails.controllerAddress = status.getDirectorIP();
        systemDetails.controllerName = status.getDirectorCommonName();
        systemDetails.directorVersion = status.getDirectorVersion().version;
    }

    private void updateRemoteAccessFields() throws IOException
    {
        AccountLicenses licenses = webServices.getAccountLicenses(system.authToken.token);
        License serviceLicense = licenses.findLicense("4Sight Services");
        // Without a matching license, remote access is turned off with expiration 0; a license
        // that has no expiration date keeps access on but stores 0.
        if (serviceLicense != null)
        {
            Date expirationDate = AccountLicenses.getExpirationDate(serviceLicense);
            systemDetails.remoteAccessExpiration = expirationDate != null ? expirationDate.getTime() : 0;
            systemDetails.remoteAccessEnabled = true;
        }
        else
        {
            systemDetails.remoteAccessExpiration = 0;
            systemDetails.remoteAccessEnabled = false;
        }
    }

    private Single<ConnectionState> waitForConnection()
    {
        // firstOrError fails with NoSuchElementException if the state stream completes before it
        // reaches CONNECTED.
        return client.connectionStateObservable()
                .filter(state -> state.is(ConnectionState.CONNECTED))
                .firstOrError();
    }

    private boolean shouldUpdateRemoteAccess()
    {
        // Skips the license lookup only for the T3System default account name.
        return !(system.username).equals(T3System.DEFAULT_ACCOUNT_NAME);
    }
}
