/*
 * Picks the weather web service URL for a deployment environment, letting a JVM system property
 * override the choice.
 */
package com.galdetix.api.weather;

import com.galdetix.api.Environment;

public class WeatherServiceLocator {
    static final String WEATHER_URL_WEB_SERVICE_PROD = "http://weather.api-host.example/apps/apps/weather/calls.php";
    static final String WEATHER_URL_WEB_SERVICE_BETA = "http://weather-beta.api-host.example/apps/apps/weather/calls.php";
    static final String WEATHER_URL_WEB_SERVICE_PQA2 = "http://weather-pqa2.api-host.example/apps/apps/weather/calls.php";

    /** System property naming another weather service URL, e.g. a stand-in on this machine. */
    public static final String PROPERTY_URL = "galdetix.weather.url";

    /**
     * The system property wins whenever it is set, and in that case environment is never read.
     * Otherwise BETA and BETA2 share the beta URL, PQA and PQA2 share the PQA2 URL, and every
     * other constant falls to production; e.g. PQA yields WEATHER_URL_WEB_SERVICE_PQA2. A null
     * environment with no property set throws NullPointerException at the switch.
     */
    public static String locateService(Environment environment) {
        String weatherUrlService = System.getProperty(PROPERTY_URL);
        if (weatherUrlService != null) {
            return weatherUrlService;
        }
        switch (environment) {
            case BETA:
            case BETA2:
                weatherUrlService = WEATHER_URL_WEB_SERVICE_BETA;
                break;
            case PQA:
            case PQA2:
                weatherUrlService = WEATHER_URL_WEB_SERVICE_PQA2;
                break;
            default:
                weatherUrlService = WEATHER_URL_WEB_SERVICE_PROD;
                break;
        }
        return weatherUrlService;
    }
}
