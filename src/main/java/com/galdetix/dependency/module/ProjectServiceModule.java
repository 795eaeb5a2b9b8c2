/*
 * Builds the project service with the C4ProjectService builder. It wires in the token manager, a
 * cookie store from the application, and three connection-aware helpers: a hostname verifier and a
 * trust manager that consult the connection manager, and an interceptor that uses the web
 * services, the system and the connection manager. The result is made once per @SystemScope
 * component.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Environment;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.ProjectService;
import com.galdetix.api.retrofit.ProjectHostnameVerifier;
import com.galdetix.api.retrofit.ProjectTrustManager;
import com.galdetix.api.retrofit.project.C4ProjectService;
import com.galdetix.api.retrofit.project.C4ProjectServiceUrlInterceptor;
import com.galdetix.api.retrofit.project.ProjectAuthTokenManager;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.dependency.SystemScope;

import dagger.Module;
import dagger.Provides;

import javax.net.ssl.X509TrustManager;

/**
 * Provides the REST API of the system's director, sent to the director the connection manager is connected to.
 */
@Module
public class ProjectServiceModule
{
    @Provides
    @SystemScope
    public ProjectService providesProjectService(Environment environment, WebServices webServices, com.galdetix.core.system.System system,
            ProjectAuthTokenManager authTokenManager, Application application, ConnectionManager connectionManager,
            UserAgentProvider userAgentProvider, X509TrustManager trustManager)
    {
        // The given X509TrustManager is not passed on by itself; it is wrapped in a
        // ProjectTrustManager together with the connection manager and the environment, and only
        // that wrapper reaches the builder.
        return C4ProjectService.build(environment)
                .authTokenManager(authTokenManager)
                .cookieStore(application)
                .hostnameVerifier(new ProjectHostnameVerifier(connectionManager))
                .interceptor(new C4ProjectServiceUrlInterceptor(webServices, system, connectionManager))
                .userAgentProvider(userAgentProvider)
                .trustManager(new ProjectTrustManager(connectionManager, trustManager, environment))
                .create();
    }
}
