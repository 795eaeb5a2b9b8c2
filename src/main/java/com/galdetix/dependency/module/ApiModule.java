/*
 * Dagger module that builds the network pieces shared by the cloud client and the controller
 * connection. A trust manager backed by the platform's default certificate store feeds both the
 * cloud WebServices client and the SSL socket factory, and an Rx-based executor is bound alongside
 * them. Every binding is @Singleton, so the component builds each object once and hands the same
 * trust manager to both consumers.
 */
package com.galdetix.dependency.module;

import android.app.Application;

import com.galdetix.api.Environment;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.WebServices;
import com.galdetix.api.retrofit.C4WebServices;
import com.galdetix.api.retrofit.util.SSLUtils;
import com.galdetix.core.executor.Executor;
import com.galdetix.core.executor.RxExecutor;

import dagger.Module;
import dagger.Provides;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Provides the cloud web services and what the connections to the cloud and the controller share.
 */
@Module
public class ApiModule
{
    @Provides
    @Singleton
    public X509TrustManager providesTrustManager(Application application)
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates,
            // so the cloud client and the controller sockets trust the same authorities as the
            // system.
            factory.init((KeyStore) null);
            // The array is searched by type rather than read at index 0, so the method still works
            // if another kind of trust manager comes first.
            for (TrustManager trustManager : factory.getTrustManagers())
            {
                if (trustManager instanceof X509TrustManager)
                {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new IllegalStateException("No X509TrustManager");
        }
        catch (GeneralSecurityException e)
        {
            // Dagger does not allow provider methods to throw checked exceptions, so algorithm and
            // key-store failures are wrapped as unchecked and abort construction of the graph.
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    public WebServices providesWebServices(Environment environment, Application application, X509TrustManager trustManager,
            @Named("applicationId") String applicationId, UserAgentProvider userAgentProvider)
    {
        // The client gets the same singleton trust manager as the socket factory binding below,
        // and caches in the application's cache directory; create() runs after every option is
        // set.
        return C4WebServices.build(environment)
                .appId(applicationId)
                .userAgentProvider(userAgentProvider)
                .trustManager(trustManager)
                .cacheDir(application.getCacheDir())
                .create();
    }

    @Provides
    @Singleton
    public SSLSocketFactory providesSSLSocketFactory(X509TrustManager trustManager)
    {
        // The socket factory is built on the same trust manager, so raw controller sockets check
        // certificates the same way as the HTTP client.
        return SSLUtils.getSocketFactory(trustManager);
    }

    @Provides
    @Singleton
    public Executor providesExecutor()
    {
        return new RxExecutor();
    }
}
