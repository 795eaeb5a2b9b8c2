/*
 * Rewrites each outgoing request so it goes over https to the host and port of the current
 * connection, with the link key written through AuthUtils. getUrl chooses the target: the
 * connection manager's URL when it has one, or else the reflector location looked up from
 * WebServices with the system auth token.
 */
package com.galdetix.api.retrofit.project;

import com.galdetix.api.WebServices;
import com.galdetix.core.connection.ConnectionInfo;
import com.galdetix.core.connection.channel.AuthUtils;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.util.StringUtil;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class C4ProjectServiceUrlInterceptor implements Interceptor {
    private static final String TAG = "C4ProjectServiceUrlInterceptor";

    private final WebServices services;
    private final com.galdetix.core.system.System system;
    private final ConnectionManager connectionManager;

    public C4ProjectServiceUrlInterceptor(WebServices _services, com.galdetix.core.system.System _system, ConnectionManager _connectionManager) {
        services = _services;
        system = _system;
        connectionManager = _connectionManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        // getUrl here always returns a ConnectionInfo, so the plain proceed below is only reached
        // when a subclass returns null.
        ConnectionInfo connectionInfo = getUrl();

        if (connectionInfo != null) {
            HttpUrl updatedUrl = request.url()
                                        .newBuilder()
                                        .scheme("https")
                                        .host(connectionInfo.host)
                                        .port(connectionInfo.port)
                                        .build();

            Request.Builder builder = AuthUtils.writeLinkKeyToHttpGet(request.newBuilder(), connectionInfo.linkKey)
                                               .url(updatedUrl);

            request = builder instanceof Request.Builder ? OkHttp3Instrumentation.build(builder) : builder.build();

            return chain.proceed(request);
        }

        return chain.proceed(request);
    }

    protected ConnectionInfo getUrl() throws IOException {
        // With no system, the reflector lookup is made with a null token.
        String authToken = system != null ? system.authToken.token : null;
        // Fall back to the reflector location when no director URL is known
        String directorUrl = connectionManager.getUrl();
        HttpUrl url = HttpUrl.parse(StringUtil.isEmpty(directorUrl) ?
                services.getLocation("REFLECTOR", authToken) : directorUrl);
        // No link key is supplied by this implementation.
        return new ConnectionInfo(url.host(), url.port(), null);
    }
}
