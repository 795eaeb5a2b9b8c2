/*
 * Forwards each log line unchanged to a wrapped Logger. The static build method wraps a logger
 * this way and returns a C4OKHttpLoggingInterceptor set to the requested level and redaction flag.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.LogLevel;
import com.galdetix.api.Logger;

public final class OkHttpLoggerProxy implements Logger
{
	public static C4OKHttpLoggingInterceptor build(final LogLevel level, final Logger logger, final boolean redactLog)
	{
		final C4OKHttpLoggingInterceptor interceptor = new C4OKHttpLoggingInterceptor(new OkHttpLoggerProxy(logger), redactLog);
		interceptor.setLevel(level);
		return interceptor;
	}

	private final Logger logger;

	OkHttpLoggerProxy(final Logger logger)
	{
		this.logger = logger;
	}

	@Override
	public void log(final String message)
	{
		logger.log(message);
	}
}
