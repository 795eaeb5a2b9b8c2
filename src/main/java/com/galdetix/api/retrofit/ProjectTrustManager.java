/*
 * Wraps a default X509TrustManager. Client checks and accepted issuers always delegate to it,
 * while server certificate checks delegate only when shouldDelegateToDefault allows and otherwise
 * return without throwing.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.Environment;
import com.galdetix.core.director.ConnectionManager;
import com.galdetix.core.director.ConnectionState;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class ProjectTrustManager implements X509TrustManager
{
	private final X509TrustManager defaultTrustManager;
	private final ConnectionManager connectionManager;
	private final Environment environment;

	public ProjectTrustManager(ConnectionManager connectionManager, X509TrustManager defaultTrustManager, Environment env)
	{
		this.defaultTrustManager = defaultTrustManager;
		this.connectionManager = connectionManager;
		environment = env;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		if (shouldDelegateToDefault())
			defaultTrustManager.checkServerTrusted(chain, authType);
	}

	private boolean shouldDelegateToDefault() {
		// Delegates unless the environment is DEVINT or the manager is connected locally. For
		// example, a CONNECTED, non-remote state skips the check, while a disconnected or remote
		// state runs it.
		return (environment != Environment.DEVINT &&
				(!connectionManager.getCurrentConnectionState().is(ConnectionState.CONNECTED) || connectionManager.isRemote()));
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return defaultTrustManager.getAcceptedIssuers();
	}
}
