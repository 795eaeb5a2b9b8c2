// Stand-in for New Relic's Android agent (instrumentation.okhttp3.OkHttp3Instrumentation): builds the OkHttp request.
package com.newrelic.agent.android.instrumentation.okhttp3;

import okhttp3.Request;

public final class OkHttp3Instrumentation {

    private OkHttp3Instrumentation() {
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
