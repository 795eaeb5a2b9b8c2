/*
 * An OkHttp interceptor that sends each request on with a User-Agent header taken from the
 * provider at the time of that request.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.UserAgentProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the app's User-Agent.
 */
public class C4RequestInterceptor implements Interceptor {
    private final UserAgentProvider userAgentProvider;

    public C4RequestInterceptor(UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(buildRequest(chain).build());
    }

    /**
     * Subclasses can extend the returned builder to add more headers. header() replaces any
     * User-Agent already on the request rather than adding a second one.
     */
    protected Request.Builder buildRequest(Interceptor.Chain chain) {
        return chain.request().newBuilder()
                .header("User-Agent", userAgentProvider.getUserAgent());
    }
}
