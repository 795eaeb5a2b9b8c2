/*
 * Assembles an OkHttp client and a Retrofit instance from settings gathered by chained setters,
 * each of which returns the concrete subclass builder. create() calls buildRetrofit, which calls
 * buildClient, then passes the result and the logger to the subclass's build. buildClient applies
 * one timeout to connect, write and read, and adds an optional disk cache and custom TLS. It then
 * adds interceptors in a fixed order: the user-agent interceptor, anything configureClient adds,
 * the registered interceptors in insertion order, and the logging interceptor last. Protected
 * hooks let subclasses replace the converter, header interceptor and service creation.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.Error;
import com.galdetix.api.LogLevel;
import com.galdetix.api.Logger;
import com.galdetix.api.UserAgentProvider;
import com.galdetix.api.retrofit.util.SSLUtils;
import com.galdetix.util.Preconditions;

import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("WeakerAccess")
public abstract class ServiceBuilderBase<C extends RetrofitServiceBase, B extends ServiceBuilderBase<C, B>> {
    private static final long DEFAULT_TIMEOUT = 60L;
    /**
     * Size in bytes; it is used only when a cache directory has been set.
     */
    private static final int DEFAULT_CACHE_SIZE = 50000000;//about 50MB

    /**
     * Holds this same object cast to B, so setters returning builder and those returning
     * thisBuilder() give the same result.
     */
    private final B builder = thisBuilder();
    private final List<Interceptor> urlInterceptors = new ArrayList<>();
    private Logger logger;
    private LogLevel logLevel = LogLevel.BASIC;
    private File cacheDir;
    private UserAgentProvider userAgentProvider;
    private X509TrustManager trustManager;
    /**
     * In seconds, and applied alike to connect, write and read timeouts.
     */
    private long timeout = DEFAULT_TIMEOUT;
    private int cacheSize = DEFAULT_CACHE_SIZE;

    private final String endPoint;

    public ServiceBuilderBase(String endPoint) {
        this.endPoint = Preconditions.notNull(endPoint, "endPoint == null");
    }

    public B logLevel(LogLevel logLevel) {
        this.logLevel = Preconditions.notNull(logLevel, "logLevel == null");
        return builder;
    }

    public B logger(Logger logger) {
        this.logger = Preconditions.notNull(logger, "logger == null");
        return builder;
    }

    public B timeout(long timeout) {
        // The value is checked after conversion to milliseconds, so the largest accepted value is
        // 2147483 (2147483000 ms), while 2147484 gives 2147484000 and fails, as does any negative
        // value.
        Preconditions.withinRange(TimeUnit.SECONDS.toMillis(timeout), 0, Integer.MAX_VALUE, "Timeout must be between 0 and Integer.MAX_VALUE inclusive when converted to milliseconds");
        this.timeout = timeout;
        return builder;
    }

    public B cacheSize(int cacheSize) {
        // Unlike the other setters, this one does not validate its argument.
        this.cacheSize = cacheSize;
        return thisBuilder();
    }

    public B cacheDir(File cacheDir) {
        this.cacheDir = Preconditions.notNull(cacheDir, "cacheDir == null");
        return thisBuilder();
    }

    public B interceptor(Interceptor interceptor) {
        // The list keeps insertion order and allows duplicates, so an interceptor added twice runs
        // twice.
        urlInterceptors.add(Preconditions.notNull(interceptor));
        return thisBuilder();
    }

    public B userAgentProvider(UserAgentProvider userAgentProvider){
        this.userAgentProvider = Preconditions.notNull(userAgentProvider);
        return thisBuilder();
    }

    public B trustManager(X509TrustManager trustManager) {
        this.trustManager = Preconditions.notNull(trustManager);
        return thisBuilder();
    }

    /**
     * Falls back to DefaultLogger and stores it in the field, so the later read of logger in
     * create() sees the default too.
     */
    protected C4OKHttpLoggingInterceptor buildLoggingInterceptor() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return OkHttpLoggerProxy.build(logLevel, logger, false);
    }

    protected OkHttpClient buildClient() {
        C4OKHttpLoggingInterceptor logging = buildLoggingInterceptor();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS);

        if (cacheDir != null) {
            clientBuilder.cache(new Cache(cacheDir, cacheSize));
        }

        // A user-agent provider is required, and create() reaches this check only after the
        // timeouts and cache are already configured.
        Preconditions.notNull(userAgentProvider, "userAgentProvider == null");
        clientBuilder.addInterceptor(buildInterceptor(userAgentProvider));

        if (trustManager != null) {
            SSLSocketFactory sslSocketFactory = SSLUtils.getSocketFactory(trustManager);
            // If no factory comes back, the client keeps OkHttp's default TLS setup without
            // reporting it.
            if (sslSocketFactory != null) {
                clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            }
        }

        // Subclass additions run after the built-in settings, so they can override them, and
        // before the registered interceptors.
        configureClient(clientBuilder);

        // blockingForEach walks the list synchronously on this thread in insertion order.
        Observable.fromIterable(urlInterceptors).blockingForEach(clientBuilder::addInterceptor);

        // As the last application interceptor added, logging sees the request as all earlier
        // interceptors left it.
        clientBuilder.addInterceptor(logging);

        return clientBuilder.build();
    }

    protected void configureClient(OkHttpClient.Builder clientBuilder){
    }

    /**
     * Looks up a converter for Error among the factories registered on this Retrofit, which is
     * Gson from buildConverterFactory by default.
     */
    protected Converter<ResponseBody, Error> getDefaultErrorConverter(Retrofit retrofit){
        return retrofit.responseBodyConverter(Error.class, new Annotation[0]);
    }

    protected Converter.Factory buildConverterFactory() {
        return GsonConverterFactory.create();
    }

    protected Retrofit buildRetrofit() {
        OkHttpClient client = buildClient();
        return new Retrofit.Builder()
                .baseUrl(endPoint)
                .client(client)
                .addConverterFactory(buildConverterFactory())
                .build();
    }

    protected Interceptor buildInterceptor(UserAgentProvider interceptor) {
        return  new C4RequestInterceptor(interceptor);
    }

    protected abstract C build(Retrofit retrofit, Logger logger);

    protected <S> S buildService(Retrofit retrofit, Class<S> service) {
        return retrofit.create(service);
    }

    public C create() {
        // Arguments are evaluated left to right, so buildRetrofit runs first and assigns any
        // default logger before logger is read; each call builds a new client and Retrofit.
        return build(buildRetrofit(), logger);
    }

    @SuppressWarnings("unchecked") // B is always the concrete builder subclass
    private B thisBuilder() {
        return (B) this;
    }
}
