/*
 * Chooses the hostname check for each TLS handshake from the ConnectionManager's current mode.
 * Remote connections use the platform's default HttpsURLConnection verifier, and other connections
 * use a verifier that returns true for every host.
 */
package com.galdetix.api.retrofit;

import com.galdetix.core.director.ConnectionManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ProjectHostnameVerifier implements HostnameVerifier
{
	private final ConnectionManager connectionManager;
	private final HostnameVerifier defaultHostnameVerifier;
	private final HostnameVerifier localHostnameVerifier;

	public ProjectHostnameVerifier(ConnectionManager connectionManager)
	{
		this.connectionManager = connectionManager;
		defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		localHostnameVerifier = (host, session) -> true;
	}

	@Override
	public boolean verify(final String hostname, final SSLSession session)
	{
		// The mode is read at every verification, so a switch between remote and local applies to
		// the next handshake.
		final HostnameVerifier verifier = connectionManager.isRemote() ? defaultHostnameVerifier : localHostnameVerifier;
		return verifier.verify(hostname, session);
	}
}
