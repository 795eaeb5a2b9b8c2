package com.galdetix.corelib.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations supply the type and id that ConfigUtils.getConfig matches, plus a fresh default
 * config.
 */
public interface UiComponentConfiguration {
    /**
     * @return the component type of this configuration
     */
    public String getComponentType();

    /**
     * @return the component ID of this configuration
     */
    public String getComponentId();

    /**
     * @return new default configuration
     */
    public JSONObject newDefaultConfig() throws JSONException;
}
