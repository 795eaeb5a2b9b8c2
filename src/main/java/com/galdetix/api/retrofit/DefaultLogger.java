/*
 * Logger that writes every message at info level through Log under one fixed tag: "C4Service"
 * unless another non-blank tag is given.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.Logger;
import com.galdetix.log.Log;
import com.galdetix.util.Preconditions;

public class DefaultLogger implements Logger
{
	public static final String DEFAULT_TAG = "C4Service";

	private final String tag;

	public DefaultLogger()
	{
		this(DEFAULT_TAG);
	}

	public DefaultLogger(final String tag)
	{
		this.tag = Preconditions.notBlank(tag);
	}

	@Override
	public void log(final String message)
	{
		Log.info(tag, message);
	}
}
