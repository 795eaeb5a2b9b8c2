// Stand-in for New Relic's Android agent (com.newrelic.agent.android.NewRelic): analytics are not sent anywhere.
package com.newrelic.agent.android;

import java.util.Map;

public final class NewRelic {

    private NewRelic() {
    }

    public static void setAttribute(String name, String value) {
    }

    public static void setAttribute(String name, boolean value) {
    }

    public static void recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
    }

    public static void recordMetric(String name, String category) {
    }
}
