/*
 * Deployment targets; Endpoint.get maps each one to a base URL, and MOCK to production.
 */
package com.galdetix.api;

public enum Environment {
    MOCK,
    DEVINT,
    BETA,
    BETA2,
    PQA,
    PQA2,
    PRODUCTION,
}
