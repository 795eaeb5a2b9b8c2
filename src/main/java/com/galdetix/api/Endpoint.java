/*
 * Picks the cloud API base URL for an Environment: the galdetix.api.url system property wins when
 * set, and otherwise each environment maps to its constant.
 */
package com.galdetix.api;

public final class Endpoint {
    public static final String PRODUCTION = "https://apis.vendor.example";
    public static final String DEVINT = "https://apis-devint.vendor.example";
    public static final String BETA = "https://apis-beta.vendor.example";
    public static final String BETA2 = "https://apis-beta2.vendor.example";
    public static final String PQA = "https://apis-pqa.vendor.example";
    public static final String PQA2 = "https://apis-pqa2.vendor.example";

    /** System property naming another cloud API base URL, e.g. a stand-in on this machine. */
    public static final String PROPERTY_URL = "galdetix.api.url";

    public static String get(Environment environment) {
        String url = System.getProperty(PROPERTY_URL);
        // Any set value is returned unchanged, whatever environment was passed.
        if (url != null) {
            return url;
        }
        // MOCK has no case and falls through to default, so, like PRODUCTION, it returns the
        // production URL when the property is unset.
        switch (environment) {
            case DEVINT:
                return DEVINT;
            case BETA:
                return BETA;
            case BETA2:
                return BETA2;
            case PQA:
                return PQA;
            case PQA2:
                return PQA2;
            case PRODUCTION:
            default:
                return PRODUCTION;
        }
    }

    private Endpoint() {
        // DO NOTHING
    }
}
