/*
 * Maps an Environment to the base URL of its reflector host. The class holds only constants and
 * one static lookup, and its private constructor keeps it from being instantiated.
 */
package com.galdetix.api.project;

import com.galdetix.api.Environment;

@SuppressWarnings("unused")
public final class ProjectEndPoint {
    public static final String PRODUCTION = "https://reflector.galdetix.com";
    public static final String PQA = "https://reflector-pqa.galdetix.com";
    public static final String PQA2 = "https://reflector-pqa2.galdetix.com";
    public static final String BETA = "https://reflector-beta.galdetix.com";
    public static final String BETA2 = "https://reflector-beta2.galdetix.com";

    /**
     * Any environment without a case here falls through to PRODUCTION; a null environment makes
     * the switch throw NullPointerException.
     */
    public static String get(Environment environment) {
        switch (environment) {
            case PQA:
                return PQA;
            case PQA2:
                return PQA2;
            case BETA:
                return BETA;
            case BETA2:
                return BETA2;
        }
        return PRODUCTION;
    }

    private ProjectEndPoint() {}
}
