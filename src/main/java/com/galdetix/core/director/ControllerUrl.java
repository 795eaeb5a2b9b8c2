package com.galdetix.core.director;

import com.galdetix.log.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Take a Control4 controller:, http:, or https: urls and convert into RFC 2396 compliant http/https url
 *
 * http[s]://host[:port]/path[/[;param]...][?query][#fragment]
 */
public class ControllerUrl
{
	/**
	 * Group numbers follow URL_PATTERN. Group 4 is ':port' including the colon, and group 5 is
	 * only its digits.
	 */
	private static final int SCHEME_GROUP = 1;
	private static final int CONTROLLER_PORT_GROUP = 2;
	private static final int HOST_GROUP = 3;
	private static final int HTTP_WHOLE_PORT_GROUP = 4;
	private static final int HTTP_PORT_ONLY_GROUP = 5;

	private static final String CONTROLLER_SCHEME = "controller";
	private static final String TAG = ControllerUrl.class.getSimpleName();

	/** Matches the scheme, an optional controller port, the host and an optional http port. */
	private static final Pattern URL_PATTERN = Pattern.compile("(https|http|controller):(\\d*):*//([^:/]+)(:(\\d+))?");

	/**
	 * Stays null if the pattern does not match or the rebuilt URL is malformed. toURL and toString
	 * then return null.
	 */
	private URL url;

	public URL toURL()
	{
		return url;
	}

	public String toString()
	{
		return (url != null) ? url.toString() : null;
	}

	/**
	 * The host argument is used only for controller: URLs. For http: and https: the host in the
	 * URL is kept.
	 */
	public ControllerUrl(String urlString, String host)
	{
		try
		{
			// If it starts with https:, hold and pass that scheme with the url
			Matcher matcher = URL_PATTERN.matcher(urlString);

			// find() is unanchored, so any text before the match survives replaceFirst.
			if (!matcher.find())
			{
				// if this fails, we don't know what type of communication you want, fail
				Log.error(TAG, "Unknown scheme for url: " + urlString);
				return;
			}

			String scheme = matcher.group(SCHEME_GROUP);
			String controllerPortNumber = matcher.group(CONTROLLER_PORT_GROUP);
			String hostName = matcher.group(HOST_GROUP);
			int portNumber = 0;

			String path = "";
			if (CONTROLLER_SCHEME.equals(scheme))
			{
				// the controller name becomes the path, the given host is used instead
				path = "/" + hostName;

				// For controller: urls, prefer the port in the URL unless it's 443 in
				// which case use https on port spec'd in http,
				if (controllerPortNumber != null && !controllerPortNumber.isEmpty())
				{
					try
					{
						// The group matches only digits, so only a value too large for an int
						// reaches the catch.
						int parsedPortNumber = Integer.parseInt(controllerPortNumber);
						if (parsedPortNumber == 443)
						{
						    scheme = "https";
						}
						else
						{
						    portNumber = parsedPortNumber;
                            scheme = "http";
						}
						hostName = host;
					}
					catch (NumberFormatException e)
					{
                        // port number too large to parse
						scheme = "http";
						hostName = host;
	                }
				}
				else
				{
                    scheme = "http";
                    hostName = host;
				}
			}

			String port = "";
			// A controller port takes precedence over a ':port' after the host.
			if (portNumber > 0)
			{
				port = ":" + Integer.toString(portNumber);
			}
			else if (matcher.group(HTTP_PORT_ONLY_GROUP) != null)
			{
				port = ":" + matcher.group(HTTP_PORT_ONLY_GROUP);
			}

			// Only the matched prefix is rewritten. The rest of the string, such as a path or
			// query, is appended unchanged.
			urlString = matcher.replaceFirst(scheme + "://" + hostName + port + path);
			url = new URL(urlString);
		}
		catch (MalformedURLException e)
		{
			Log.error(TAG, e.toString());
		}
	}
}
