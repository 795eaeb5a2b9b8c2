/*
 * Dagger module that wires the connection to the system's director. The address resolver finds the
 * director through the cloud web services and a DirectorAddressLookup. The control channel opens
 * sockets with the shared SSL socket factory. The permissions manager holds the remote permission
 * string. The broker connection manager combines these with the auth token manager, a connectivity
 * monitor, the trust manager and the environment. The subscription manager then reads the
 * connection manager's client-id and socket streams, so it must be built after the connection
 * manager. Every binding is SystemScope.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Device;
import com.galdetix.api.Environment;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.project.parser.ProjectGson;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.core.broker.BrokerAddressResolver;
import com.galdetix.core.broker.BrokerConnectionManager;
import com.galdetix.core.broker.BrokerSubscriptionManager;
import com.galdetix.core.broker.PermissionsManager;
import com.galdetix.core.connection.channel.ControlChannel;
import com.galdetix.core.director.AddressResolver;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.SubscriptionManager;
import com.galdetix.core.network.MobileConnectivityMonitor;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.ssdp.DirectorAddressLookup;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Provides the connection to the system's director: where it is, the broker session and its subscriptions.
 */
@Module
public class DirectorConnectionModule
{
    @Provides
    @SystemScope
    public AddressResolver providesAddressResolver(WebServices webServices, com.galdetix.core.system.System system)
    {
        // A new DirectorAddressLookup is created for each resolver, so each system's resolver has
        // its own lookup.
        return new BrokerAddressResolver(webServices, DirectorAddressLookup.create(), system);
    }

    @Provides
    @SystemScope
    public ControlChannel providesControlChannel(com.galdetix.core.system.System system, Device device, WebServices webServices, SSLSocketFactory sslSocketFactory)
    {
        // The provider parameters come in a different order from the constructor, which takes
        // webServices first. Keep this mapping in mind when editing either one.
        return new ControlChannel(webServices, system, device, sslSocketFactory);
    }

    @Provides
    @SystemScope
    public PermissionsManager providesPermissionManager(String remotePermission)
    {
        // The remote permission is an unqualified String, so the component must supply exactly one
        // unqualified String binding in this scope.
        return new PermissionsManager(remotePermission);
    }

    @Provides
    @SystemScope
    public ConnectionManager providesConnectionManager(AddressResolver addressResolver, ControlChannel controlChannel,
            ProjectAuthTokenManager authTokenManager, Application application, X509TrustManager trustManager,
            Environment environment, PermissionsManager permissionsManager)
    {
        // The connectivity monitor is built here from the Application instead of being injected.
        // Each connection manager gets its own monitor, tied to the application context.
        return new BrokerConnectionManager(addressResolver, controlChannel, authTokenManager,
                new MobileConnectivityMonitor(application), trustManager, environment, permissionsManager);
    }

    @Provides
    @SystemScope
    public JsonVariableParser providesVariableParser()
    {
        // The parser uses the shared ProjectGson configuration, so variable values are parsed with
        // the same Gson setup as project data.
        return new JsonVariableParser(ProjectGson.getInstance());
    }

    @Provides
    @SystemScope
    public SubscriptionManager providesSubscriptionManager(ProjectService service, JsonVariableParser variableParser, ConnectionManager connectionManager)
    {
        // This cast depends on the ConnectionManager binding being the BrokerConnectionManager
        // created above. Binding any other implementation would fail here with a
        // ClassCastException.
        BrokerConnectionManager brokerConnectionManager = (BrokerConnectionManager) connectionManager;
        return new BrokerSubscriptionManager(brokerConnectionManager.clientIdObservable(),
                brokerConnectionManager.socketObservable(), service, variableParser);
    }
}
