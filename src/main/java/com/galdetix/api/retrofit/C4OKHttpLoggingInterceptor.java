package com.galdetix.api.retrofit;

import com.galdetix.api.LogLevel;
import com.galdetix.api.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and replies to a {@link Logger} at a {@link LogLevel}; redacting keeps tokens out of the log.
 */
public final class C4OKHttpLoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor delegate;

    public C4OKHttpLoggingInterceptor(Logger logger, boolean redactLog) {
        delegate = new HttpLoggingInterceptor(logger::log);
        if (redactLog) {
            delegate.redactHeader("Authorization");
        }
    }

    public void setLevel(LogLevel level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
