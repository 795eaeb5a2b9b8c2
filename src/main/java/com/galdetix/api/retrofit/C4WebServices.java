/*
 * Implements the web-service client on top of a Retrofit RestService. Most public methods build a
 * full URL, add an Authorization header derived from the project id, and pass the resulting Call
 * to executeCall from the base class, which throws ServiceException on a failed response. Most
 * URLs start from a service base URL looked up by name (ACCOUNT, AUTHENTICATION, EVENT, HTTPPROXY)
 * in the locator's Locations response, which is cached in the ResponseCache under a key built from
 * the token. Some methods chain requests, following hrefs returned by an earlier response. Any 404
 * clears the whole cache, so the next lookup fetches the locations again. Instances come from the
 * nested Builder, which requires an appId.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.AccountLicenseInfo;
import com.galdetix.api.AccountLicenses;
import com.galdetix.api.AccountsResponse;
import com.galdetix.api.Application;
import com.galdetix.api.AuthenticateRequest;
import com.galdetix.api.AuthenticationResponse;
import com.galdetix.api.AuthorizeRequest;
import com.galdetix.api.Capabilities;
import com.galdetix.api.Capability;
import com.galdetix.api.Endpoint;
import com.galdetix.api.Environment;
import com.galdetix.api.InMemoryResponseCache;
import com.galdetix.api.InviteRequest;
import com.galdetix.api.InviteResponse;
import com.galdetix.api.JoinCallResponse;
import com.galdetix.api.Link;
import com.galdetix.api.Locations;
import com.galdetix.api.Logger;
import com.galdetix.api.RegisterResponse;
import com.galdetix.api.ResponseCache;
import com.galdetix.api.ServiceException;
import com.galdetix.api.User;
import com.galdetix.api.WebServices;
import com.galdetix.api.project.parser.ListTypeAdapterFactory;
import com.galdetix.api.project.parser.NestedObjectTypeAdapterFactory;
import com.galdetix.api.retrofit.util.HttpUtils;
import com.galdetix.util.Preconditions;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class C4WebServices extends RetrofitServiceBase implements WebServices
{
	private final RestService service;
	private final Environment environment;
	private final String appId;
	private final ResponseCache responseCache;

	/**
	 * Cache key for the untokenized locations response; token-scoped keys extend it through
	 * getCacheKey.
	 */
	private static final String CACHE_LOCATIONS = "locations";

	/**
	 * Joins the keys in order with underscores, with no leading or trailing separator. For
	 * example, ("locations", "abc") gives "locations_abc". A null key is appended as the text
	 * "null", and an empty argument list gives "".
	 */
	private static String getCacheKey(final String... keys)
	{
		final StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (final String key : keys)
		{
			if (first)
			{
				first = false;
			}
			else
			{
				builder.append("_");
			}
			builder.append(key);
		}
		return builder.toString();
	}

	/**
	 * Starts a Builder for any environment; the named factories below are shorthands for fixed
	 * environments.
	 */
	public static Builder build(final Environment environment)
	{
		return new Builder(environment);
	}

	public static Builder production()
	{
		return new Builder(Environment.PRODUCTION);
	}

	public static Builder beta()
	{
		return new Builder(Environment.BETA);
	}

	public static Builder beta2()
	{
		return new Builder(Environment.BETA2);
	}

	public static Builder pqa()
	{
		return new Builder(Environment.PQA);
	}

	public static Builder pqa2()
	{
		return new Builder(Environment.PQA2);
	}

	/**
	 * Package-private, so instances are made through Builder.build. Each argument is passed
	 * through Preconditions.notNull before it is stored.
	 */
	C4WebServices(final RestService service, final Logger logger,
			final Converter<ResponseBody, com.galdetix.api.Error> errorConverter, final Environment environment, final String appId,
			final ResponseCache responseCache)
	{
		super(logger, errorConverter);
		this.service = Preconditions.notNull(service);
		this.environment = Preconditions.notNull(environment);
		this.appId = Preconditions.notNull(appId);
		this.responseCache = Preconditions.notNull(responseCache);
	}

	@Override
	public AuthenticationResponse authorize(final String projectId, final AuthorizeRequest body) throws ServiceException, IOException
	{
		// The project id serves both as the token for the location lookup and as the source of the
		// Authorization header value.
		final String url = getEndPoint("AUTHENTICATION", projectId) + "/v1/rest/authorization";
		return executeCall(service.authorize(url, HttpUtils.getAuthHeaderValue(projectId), body));
	}

	@Override
	public AuthenticationResponse authenticate(final AuthenticateRequest body) throws ServiceException, IOException
	{
		// With a null token the lookup goes through getLocations(null), so its result is cached
		// under "locations_null" rather than under the plain "locations" key.
		final String url = getEndPoint("AUTHENTICATION", null) + "/v1/rest/";
		return executeCall(service.authenticate(url, body));
	}

	@Override
	public AccountsResponse getAccounts(final String projectId) throws ServiceException, IOException
	{
		final String url = getEndPoint("ACCOUNT", projectId) + "/v2/rest/accounts";
		return executeCall(service.getAccounts(url, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public AccountLicenseInfo getAccountLicenseInfo(final String projectId) throws ServiceException, IOException
	{
		// Makes two requests: the accounts listing is fetched first, and its account href is
		// extended with "/licenses/" and the appId to form the license URL.
		final String url = getAccounts(projectId).account.href + "/licenses/" + appId;
		return executeCall(service.getAccountLicenseInfo(url, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public InviteResponse invite(final String projectId, final String directorId, final InviteRequest body)
			throws ServiceException, IOException
	{
		final String url = getEndPoint("HTTPPROXY", projectId) + "/v1/rest/controllers/" + directorId + "/invite";
		return executeCall(service.invite(url, HttpUtils.getAuthHeaderValue(projectId), body));
	}

	@Override
	public Capabilities getCapabilities(final String projectId) throws ServiceException, IOException
	{
		// Calls getLocation directly instead of getEndPoint; both resolve through the same
		// synchronized two-argument overload.
		final String url = getLocation("ACCOUNT", projectId) + "/v1/rest/applications/" + appId + "/capabilities";
		return executeCall(service.getCapabilities(url, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public Capability getCapability(final String projectId, final String capabilities) throws ServiceException, IOException
	{
		// Fetches the full capability set, then follows the href of the named entry with a second
		// request. An unknown name becomes an IOException rather than a ServiceException.
		final Capability capabilityLink = getCapabilities(projectId).get(capabilities);
		if (capabilityLink == null)
		{
			throw new IOException("Unable to find capability link");
		}
		return executeCall(service.getCapability(capabilityLink.href, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public Application getApplication(final String projectId) throws ServiceException, IOException
	{
		final String url = getLocation("ACCOUNT", projectId) + "/v1/rest/applications/" + appId;
		return executeCall(service.getApplication(url, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public Locations getLocations() throws ServiceException, IOException
	{
		// Locations are fetched once per key and then served from the cache until a 404 response
		// clears it.
		return returnCachedOrExecuteCall(service.getLocations(), CACHE_LOCATIONS);
	}

	@Override
	public Locations getLocations(final String authToken) throws ServiceException, IOException
	{
		// Each token gets its own cache entry, so locations fetched with one token are never
		// returned for another.
		return returnCachedOrExecuteCall(service.getLocations(HttpUtils.getAuthHeaderValue(authToken)),
				getCacheKey(CACHE_LOCATIONS, authToken));
	}

	/**
	 * Lookups through the two public overloads run one at a time on this instance, so a caller
	 * queued behind a cache miss finds the entry already stored.
	 */
	@Override
	public synchronized String getLocation(final String service) throws ServiceException, IOException
	{
		return getLocation(getLocations(), service);
	}

	@Override
	public synchronized String getLocation(final String service, final String authToken) throws ServiceException, IOException
	{
		return getLocation(getLocations(authToken), service);
	}

	private String getLocation(final Locations locations, final String service)
	{
		// Returns null when the Locations response has no entry for the named service.
		final Locations.EndPoint endPoint = locations.getEndPoint(service);
		return endPoint != null ? endPoint.endPointURL : null;
	}

	private <R> R returnCachedOrExecuteCall(final Call<R> call, final String key) throws ServiceException, IOException
	{
		// The cast is unchecked, so each key must only ever be paired with one response type.
		final R cachedResponse = (R) responseCache.getResponse(key);
		if (cachedResponse != null)
		{
			return cachedResponse;
		}

		// A failed call throws from executeCall before reaching cacheResponse, so failures are not
		// cached.
		final R response = executeCall(call);
		responseCache.cacheResponse(key, response);
		return response;
	}

	@Override
	public Environment getEnvironment()
	{
		return environment;
	}

	/**
	 * Alias for the two-argument getLocation. Its callers pass either the project id or null as
	 * the token.
	 */
	private String getEndPoint(final String serviceName, final String authToken) throws IOException{
		return getLocation(serviceName, authToken);
	}

	@Override
	protected <T> boolean onError(final Response response, @SuppressWarnings("unused") final Call<T> call) {
		// A 404 from any endpoint clears all cached entries, so the next lookup fetches them
		// again. Returning false still lets executeCall throw the ServiceException.
		if (response.code() == 404) {
			responseCache.clear();
		}
		return false;
	}

	/**
	 * Collects the environment, the required appId and an optional cache.
	 * Endpoint.get(environment) is handed to the parent builder.
	 */
	public static final class Builder extends ServiceBuilderBase<C4WebServices, Builder>
	{
		private Environment environment;
		private String appId;
		private SSLSocketFactory sslSocketFactory;
		private ResponseCache cache;

		public Builder(final Environment environment)
		{
			super(Endpoint.get(environment));
			this.environment = environment;
		}

		public Builder appId(final String appId)
		{
			this.appId = Preconditions.notNull(appId);
			return this;
		}

		public Builder sslSocketFactory(final SSLSocketFactory sslSocketFactory)
		{
			this.sslSocketFactory = sslSocketFactory;
			return this;
		}

		public Builder responseCache(final ResponseCache responseCache)
		{
			this.cache = responseCache;
			return this;
		}

		@Override
		protected Converter.Factory buildConverterFactory()
		{
			// Registers adapter factories for Link and Capability under the names "link" and
			// "capability", plus list handling. Lenient mode lets Gson accept JSON outside the
			// strict grammar, such as unquoted names.
			final GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapterFactory(new NestedObjectTypeAdapterFactory()
					.registerType(Link.class, "link")
					.registerType(Capability.class, "capability"));
			builder.registerTypeAdapterFactory(new ListTypeAdapterFactory());
			builder.setLenient();
			return GsonConverterFactory.create(builder.create());
		}

		@Override
		protected C4WebServices build(final Retrofit retrofit, final Logger logger)
		{
			// appId is the required builder setting here; when it is unset, Preconditions.notNull
			// is given the message "appId == null".
			Preconditions.notNull(appId, "appId == null");

			// When no cache is supplied, an InMemoryResponseCache is created. Because it is stored
			// in the field, a second build from this builder reuses the same cache instance.
			if (cache == null)
			{
				cache = new InMemoryResponseCache();
			}
			return new C4WebServices(buildService(retrofit, RestService.class), logger, new WebServicesErrorConverter(),
					environment, appId, cache);
		}
	}

	interface RestService
	{
		@POST
		Call<AuthenticationResponse> authorize(@Url String url,
											   @Header("Authorization") String authToken, @Body AuthorizeRequest body);

		@POST
		Call<AuthenticationResponse> authenticate(@Url String url, @Body AuthenticateRequest body);

		@GET
		Call<AccountsResponse> getAccounts(@Url String url, @Header("Authorization") String authToken);

		@GET
		Call<AccountLicenseInfo> getAccountLicenseInfo(@Url String relApplicationLicenseUrl,
				@Header("Authorization") String authToken);

		@POST
		Call<InviteResponse> invite(@Url String url, @Header("Authorization") String authToken,
				@Body InviteRequest body);

		@GET
		Call<Capabilities> getCapabilities(@Url String url, @Header("Authorization") String authToken);

		@GET
		Call<Capability> getCapability(@Url String url, @Header("Authorization") String authToken);

		@GET
		Call<Application> getApplication(@Url String url, @Header("Authorization") String authToken);

		@GET("/locator/v1/rest/locations")
		Call<Locations> getLocations();

		@GET("/locator/v1/rest/locations")
		Call<Locations> getLocations(@Header("Authorization") String header);

		/**
		 * register and unregister share one URL and differ only in POST versus DELETE; register
		 * passes its values as query parameters.
		 */
		@Headers("Content-Type: application/x-www-form-urlencoded")
		@POST
		Call<RegisterResponse> register(@Url String url, @Header("Authorization") String authToken,
										@Query("os") String os, @Query("deviceUuid") String deviceId,
										@Query("pnDeviceToken") String pnDeviceToken);

		@DELETE
		Call<Void> unregister(@Url String url, @Header("Authorization") String authToken);

		@GET
		Call<JoinCallResponse> joinCall(@Url String url);

		@GET
		Call<User> getCurrentUser(@Url String url, @Header("Authorization") String authToken);

		@GET
		Call<AccountLicenses> getAccountLicenses(@Url String url, @Header("Authorization") String authToken);
	}

	@Override
	public RegisterResponse register(final String projectId, final String deviceId, final String pnDeviceToken)
			throws ServiceException, IOException
	{
		final String registerUrl = getLocation("EVENT", projectId) + "/v2/rest/registrations";
		// The os query parameter is always the literal "Android".
		return executeCall(service.register(registerUrl, HttpUtils.getAuthHeaderValue(projectId), "Android", deviceId, pnDeviceToken));
	}

	@Override
	public void unregister(final String projectId) throws ServiceException, IOException
	{
		final String unregisterUrl = getLocation("EVENT", projectId) + "/v2/rest/registrations";
		// The Void body is discarded; a failed status still throws from executeCall.
		executeCall(service.unregister(unregisterUrl, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public JoinCallResponse joinCall(final String url) throws ServiceException, IOException
	{
		// The caller's URL is used verbatim, with no Authorization header and no location lookup.
		return executeCall(service.joinCall(url));
	}

	@Override
	public User getCurrentUser(final String projectId) throws ServiceException, IOException
	{
		final String url = getLocation("ACCOUNT", projectId) + "/v3/rest/accounts/current/users/current";
		return executeCall(service.getCurrentUser(url, HttpUtils.getAuthHeaderValue(projectId)));
	}

	@Override
	public AccountLicenses getAccountLicenses(final String projectId) throws ServiceException, IOException
	{
		// Like getCurrentUser, this resolves the ACCOUNT service and appends a v3 path scoped to
		// the current account.
		final String url = getLocation("ACCOUNT", projectId) + "/v3/rest/accounts/current/licenses";
		return executeCall(service.getAccountLicenses(url, HttpUtils.getAuthHeaderValue(projectId)));
	}
}
