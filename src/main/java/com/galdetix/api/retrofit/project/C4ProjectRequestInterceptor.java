/*
 * Extends the base request interceptor by adding an Authorization header from the token manager to
 * each request. If the response code counts as an auth failure, it closes that response,
 * invalidates the token and sends the request once more with a freshly fetched token. The second
 * response is returned whatever its code.
 */
package com.galdetix.api.retrofit.project;

import com.galdetix.api.AuthToken;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.retrofit.C4RequestInterceptor;
import com.galdetix.api.retrofit.util.HttpUtils;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class C4ProjectRequestInterceptor extends C4RequestInterceptor {
    private final ProjectAuthTokenManager authTokenProvider;

    public C4ProjectRequestInterceptor(ProjectAuthTokenManager authTokenProvider, UserAgentProvider interceptor) {
        super(interceptor);
        this.authTokenProvider = authTokenProvider;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = buildRequest(chain);

        setAuthHeader(builder, authTokenProvider.getAuthToken());

        Request request = OkHttp3Instrumentation.build(builder);
        Response response = chain.proceed(request);
        if (HttpUtils.isAuthException(response.code())) {
            // Closes the failed response so its connection is released before the chain proceeds
            // again.
            response.close();
            // Do a send again with a new auth token
            builder = chain.request().newBuilder();

            // Invalidating first forces getAuthToken to return a new token instead of the one that
            // was just rejected.
            authTokenProvider.invalidate();
            setAuthHeader(builder, authTokenProvider.getAuthToken());
            request = OkHttp3Instrumentation.build(builder);
            response = chain.proceed(request);
        }

        return response;
    }

    private static void setAuthHeader(Request.Builder builder, AuthToken token) {
        // With a null token the request is sent without any Authorization header.
        if (token != null) {
            builder.addHeader("Authorization", HttpUtils.getAuthHeaderValue(token.token));
        }
    }
}
