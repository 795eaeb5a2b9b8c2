// Stand-in for New Relic's Android agent (instrumentation.MetricCategory): the metric category names.
package com.newrelic.agent.android.instrumentation;

public enum MetricCategory {
    NONE("None");

    private final String categoryName;

    MetricCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
