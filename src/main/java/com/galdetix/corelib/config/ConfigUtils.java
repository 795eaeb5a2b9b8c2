package com.galdetix.corelib.config;

import android.content.SharedPreferences;

import com.galdetix.corelib.log.Log;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between the component config JSON shown below and shared preferences, one preference
 * key per property_key.
 */
public class ConfigUtils {

    //@formatter:off
    /**
     * Example:
     * <pre>
     * {
     *   "component_type": "my_component_type",
     *   "component_id": "my_component_id",
     *   "component_version": my_component_version,
     *   "properties":
     *   [
     *     {
     *       "property_key": "my_property_key_1",
     *       "property_data_type": "string_json_data_type",
     *       "current_value": "my_current_value_1",
     *       "default_value": "my_default_value_1"
     *     },
     *     {
     *       "property_key": "my_property_key_2",
     *       "property_data_type": "integer_json_data_type",
     *       "current_value": my_current_value_2,
     *       "default_value": my_default_value_2
     *     },
     *     {
     *       "property_key": "my_property_key_2",
     *       "property_data_type": "boolean_json_data_type",
     *       "current_value": my_current_value_2,
     *       "default_value": my_default_value_2
     *     }
     *   ]
     * }
     * </pre>
     */
    //@formatter:on
    public static final String JSON_PROPERTIES = "properties"; /* {array of property objects} */
    public static final String JSON_PROPERTY_KEY = "property_key"; /* {string} */
    public static final String JSON_PROPERTY_DATA_TYPE = "property_data_type"; /* {string} */
    /**
     * configToPrefs and configFromPrefs compare against these exact strings; any other
     * property_data_type makes both of them throw JSONException.
     */
    public static final String JSON_DATA_TYPE_STRING = "string"; /* {json data type} */
    public static final String JSON_DATA_TYPE_INTEGER = "integer"; /* {json data type} */
    public static final String JSON_DATA_TYPE_DOUBLE = "double"; /* {json data type} */
    public static final String JSON_DATA_TYPE_BOOLEAN = "boolean"; /* {json data type} */
    public static final String JSON_PROPERTY_CURRENT_VALUE = "current_value"; /* {JSON data of JSON data type} */

    //@formatter:off
    /**
     * Example:
     * <pre>
     * {
     *   "device_settings_version": my_device_settings_version,
     *   "component_configs":
     *   [
     *     {
     *       "component_type": "my_component_type_1",
     *       "component_id": "my_component_id_1",
     *       "component_version": my_component_version_1,
     *       "properties":
     *       [
     *         {
     *           "property_key": "my_property_key_1",
     *           "property_data_type": "my_data_type_1",
     *           "current_value": "my_current_value_1",
     *           "default_value": "my_default_value_1"
     *         },
     *         {
     *           "property_key": "my_property_key_2",
     *           "property_data_type": "my_data_type_2",
     *           "current_value": my_current_value_2,
     *           "default_value": my_default_value_2
     *         }
     *         {
     *           "property_key": "my_property_key_3",
     *           "property_data_type": "my_data_type_3",
     *           "current_value": [my_current_value_3],
     *           "default_value": [my_default_value_3]
     *         }
     *       ]
     *     }
     *   ]
     * }
     * </pre>
     */
    //@formatter:on
    public static final String JSON_DEVICE_SETTINGS = "device_settings"; /* {object} */
    public static final String JSON_DEVICE_SETTINGS_VERSION = "device_settings_version"; /* {string} */

    public static final String JSON_COMPONENT_CONFIGS = "component_configs"; /* {array of UI component objects} */
    public static final String JSON_COMPONENT_TYPE = "component_type"; /* {string} */
    public static final String JSON_COMPONENT_ID = "component_id"; /* {string} */

    /**
     * @param propertyKey
     *            non-null string that represents the property key
     * @param propertyValueStr
     *            non-null string that represents the property value
     * @return the JSON property with the data type derived from {@code propertyValueStr}
     * @throws NullPointerException
     *             if {@code propertyKey} or {@code propertyValueStr} is null
     * @throws IllegalArgumentException
     *             if {@code propertyKey} is empty
     */
    public static JSONObject propertyToJson(String propertyKey, String propertyValueStr) {
        // Stays null when no typed value is found, which makes the raw string the stored value.
        Object propertyValue = null;

        if (propertyKey.isEmpty()) {
            throw new IllegalArgumentException("Empty arg 'propertyKey'");
        }
        // It is acceptable for 'propertyValueStr' to be empty, i.e. ""

        // Determine the data type for the property
        {
            try {
                // Double is tried first and Integer overwrites it on success. "42" becomes Integer
                // 42 and "4.2" stays Double 4.2. "1e3" is Double 1000.0. "3000000000" overflows
                // int and stays Double 3.0E9.
                propertyValue = Double.parseDouble(propertyValueStr);
            } catch (NumberFormatException nfe) {
                // Not a double
            }
            try {
                propertyValue = Integer.parseInt(propertyValueStr);
            } catch (NumberFormatException nfe) {
                // Not an integer
            }
            // Booleans are considered only when no number parsed, case-insensitively, so "TRUE"
            // becomes true. "" matches nothing and is kept as an empty string.
            if (propertyValue == null) {
                if (propertyValueStr.equalsIgnoreCase("true")) {
                    propertyValue = true;
                } else if (propertyValueStr.equalsIgnoreCase("false")) {
                    propertyValue = false;
                }
            }
        }

        // Build the JSON property
        return newPropertyJson(propertyKey, propertyValue != null ? propertyValue : propertyValueStr);
    }

    /**
     * The data type is taken from the value's runtime class. Any other class, including Long and
     * Float, is labelled string.
     */
    public static JSONObject newPropertyJson(String propertyKey, Object propertyValue) {
        JSONObject propertyJson = new JSONObject();
        try {
            propertyJson.put(JSON_PROPERTY_CURRENT_VALUE, propertyValue);
            propertyJson.put(JSON_PROPERTY_KEY, propertyKey);
            if (propertyValue instanceof Integer) {
                propertyJson.put(JSON_PROPERTY_DATA_TYPE, JSON_DATA_TYPE_INTEGER);
            } else if (propertyValue instanceof Double) {
                propertyJson.put(JSON_PROPERTY_DATA_TYPE, JSON_DATA_TYPE_DOUBLE);
            } else if (propertyValue instanceof Boolean) {
                propertyJson.put(JSON_PROPERTY_DATA_TYPE, JSON_DATA_TYPE_BOOLEAN);
            } else {
                propertyJson.put(JSON_PROPERTY_DATA_TYPE, JSON_DATA_TYPE_STRING);
            }
        } catch (JSONException e) {
            // JSONObject.put rejects non-finite doubles, so propertyToJson with "NaN" or
            // "Infinity" ends here as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
        return propertyJson;
    }

    /**
     * Creates UI component JSON.
     * 
     * @param componentType
     *            non-null string that represents the component type of the configuration
     * @param ComponentId
     *            non-null string that represents the component ID of the configuration
     * @throws JSONException
     *             if there is a JSON error
     */
    public static JSONObject newUiComponentJson(String componentType, String ComponentId) throws JSONException {
        // Starting with an empty properties array lets getProperty and configToPrefs work on a
        // fresh component without a missing-key exception.
        JSONObject componentLocalConfig = new JSONObject();
        componentLocalConfig.put(JSON_COMPONENT_TYPE, componentType);
        componentLocalConfig.put(JSON_COMPONENT_ID, ComponentId);
        componentLocalConfig.put(JSON_PROPERTIES, new JSONArray());
        return componentLocalConfig;
    }

    /**
     * Returns the JSON property for the specified property key {@code propertyKey}.
     * 
     * @param componentConfig
     *            non-null JSON or double-boxed JSON for the component config
     * @param propertyKey
     *            non-null string that represents the property key
     * @throws JSONException
     *             if there is a JSON error
     */
    public static JSONObject getProperty(JSONObject componentConfig, String propertyKey) throws JSONException {
        // A missing properties array throws. Entries are scanned in order, so with duplicate keys
        // the first one wins; no match returns null.
        JSONArray properties = componentConfig.getJSONArray(JSON_PROPERTIES);
        for (int i = 0; i < properties.length(); ++i) {
            // A non-object entry throws ClassCastException rather than being skipped.
            JSONObject propertyJson = (JSONObject) properties.get(i);
            String key = propertyJson.getString(JSON_PROPERTY_KEY);
            if (key.equals(propertyKey)) {
                return propertyJson;
            }
        }
        return null;
    }

    /**
     * @param deviceSettings
     *            non-null JSON or double-boxed JSON for the device settings
     * @param componentType
     *            non-null string that represents the component type of the configuration
     * @param componentId
     *            non-null string that represents the component ID of the configuration
     * @throws JSONException
     *             if there is a JSON error
     */
    public static JSONObject getConfig(JSONObject deviceSettings, String componentType, String componentId) throws JSONException {
        // optJSONArray gives null when the array is absent or not an array. In that case
        // deviceSettings itself is tried as a single component config.
        JSONArray configs = deviceSettings.optJSONArray(JSON_COMPONENT_CONFIGS);
        if (configs != null) {
            for (int i = 0; i < configs.length(); ++i) {
                JSONObject config = (JSONObject) configs.get(i);
                String thisType = config.getString(JSON_COMPONENT_TYPE);
                // The id is compared as an Object, so an id stored as a JSON number never equals
                // the String componentId.
                Object thisTypeId = config.get(JSON_COMPONENT_ID);
                if (thisType.equals(componentType) && thisTypeId.equals(componentId)) {
                    // The first entry matching both type and id wins.
                    return config;
                }
            }
        } else {
            // No component configs array; check whether the settings are a single component config
            String thisType = deviceSettings.optString(JSON_COMPONENT_TYPE);
            // optString is used so that missing fields in a single-config object do not throw.
            String thisTypeId = deviceSettings.optString(JSON_COMPONENT_ID);
            if (componentType.equals(thisType) && componentId.equals(thisTypeId)) {
                return deviceSettings;
            }
        }
        return null;
    }

    /**
     * Sets the shared preferences from the JSON configuration {@code config} for each property.
     * 
     * @param config
     *            non-null JSON or double-boxed JSON for the config file data
     * @param prefs
     *            non-null shared preferences file
     * @throws JSONException
     *             if there is a JSON error
     */
    public static void configToPrefs(JSONObject config, SharedPreferences prefs) throws JSONException {
        //@formatter:off
        Log.debugF("Setting config data into shared preferences %s:\n%s", 
                   prefs,
                   (config instanceof JSONObject) ? JSONObjectInstrumentation.toString(config)
                                                   : config.toString()); 
        //@formatter:on
        SharedPreferences.Editor propertyFileEdit = prefs.edit();
        // All puts go through one editor and are committed only by the final apply(). An exception
        // partway through leaves the editor unapplied, so no property is written.
        JSONArray properties = config.getJSONArray(ConfigUtils.JSON_PROPERTIES);
        for (int i = 0; i < properties.length(); ++i) {
            JSONObject propData = (JSONObject) properties.get(i);
            String key = propData.getString(ConfigUtils.JSON_PROPERTY_KEY);
            String dataType = propData.getString(ConfigUtils.JSON_PROPERTY_DATA_TYPE);
            if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_STRING)) {
                propertyFileEdit.putString(key, propData.getString(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_INTEGER)) {
                propertyFileEdit.putInt(key, propData.getInt(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_DOUBLE)) {
                // SharedPreferences has no double type, so the value is stored as its raw IEEE
                // bits in a long (1.0 becomes 0x3FF0000000000000). configFromPrefs reverses this
                // with longBitsToDouble, and the key must be read back with getLong.
                propertyFileEdit.putLong(key, Double.doubleToLongBits(propData.getDouble(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE)));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_BOOLEAN)) {
                propertyFileEdit.putBoolean(key, propData.getBoolean(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE));
            } else {
                throw new JSONException(String.format("Property data type: \"%s\" not supported", dataType));
            }
        }
        // apply() returns before the write reaches disk.
        propertyFileEdit.apply();
    }

    /**
     * Gets property values from shared preferences and sets them in the JSON configuration {@code config}.
     * 
     * @param prefs
     *            non-null shared preferences file
     * @param config
     *            non-null JSON or double-boxed JSON object for the configuration
     * @return the JSON configuration {@code config}
     * @throws JSONException
     *             if there is a JSON error
     */
    public static JSONObject configFromPrefs(SharedPreferences prefs, JSONObject config) throws JSONException {
        // Rewrites current_value in place from the preferences, keeping the existing value as the
        // default for absent keys. The returned object is the same config.
        JSONArray properties = config.getJSONArray(ConfigUtils.JSON_PROPERTIES);
        for (int i = 0; i < properties.length(); ++i) {
            JSONObject propData = (JSONObject) properties.get(i);
            String propertyKey = propData.getString(ConfigUtils.JSON_PROPERTY_KEY);
            String dataType = propData.getString(ConfigUtils.JSON_PROPERTY_DATA_TYPE);
            // This is read for every type, so a missing current_value throws even for non-string
            // properties; only the string branch uses it.
            String defaultValue = propData.getString(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE);
            if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_STRING)) {
                propData.put(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE, prefs.getString(propertyKey, defaultValue));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_INTEGER)) {
                propData.put(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE, prefs.getInt(propertyKey, propData.getInt(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE)));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_DOUBLE)) {
                // The default is encoded with doubleToLongBits, the same way configToPrefs stores
                // it, so an absent key returns the JSON value unchanged.
                propData.put(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE, Double.longBitsToDouble(prefs.getLong(propertyKey, Double.doubleToLongBits(propData.getDouble(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE)))));
            } else if (dataType.equals(ConfigUtils.JSON_DATA_TYPE_BOOLEAN)) {
                propData.put(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE, prefs.getBoolean(propertyKey, propData.getBoolean(ConfigUtils.JSON_PROPERTY_CURRENT_VALUE)));
            } else {
                // Properties earlier in the array have already been updated in place when this
                // throws.
                throw new JSONException(String.format("Property data type: \"%s\" not supported", dataType));
            }
        }
        return config;
    }
}
