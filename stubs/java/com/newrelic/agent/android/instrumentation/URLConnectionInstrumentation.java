// Stand-in for New Relic's Android agent (instrumentation.URLConnectionInstrumentation): hands back the opened connection.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {

    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
