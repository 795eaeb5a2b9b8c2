package com.galdetix.android.c4settings.api;

import android.text.TextUtils;

import com.galdetix.corelib.config.ConfigUtils;
import com.galdetix.corelib.log.Log;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one component configuration JSON in one of two formats. The new format keeps a
 * "properties_map" object keyed by property name, and each entry is {"value": ..., "type": ...}.
 * The deprecated format keeps a "properties" list, read through ConfigUtils, with values under
 * "current_value". Exactly one of json and jsonDeprecated is non-null, and every method picks its
 * format by testing json for null.
 */
public class UiComponentConfig
{
    // JSON
    private static final String KEY_COMPONENT_TYPE = "component_type";
    private static final String KEY_COMPONENT_ID = "component_id";
    private static final String KEY_PROPERTIES_MAP = "properties_map";
    private static final String KEY_VALUE = "value";
    private static final String KEY_TYPE = "type";

    /**
     * Type names that newPropertyValue writes under KEY_TYPE; getPropertyDataType returns them for
     * new-format properties.
     */
    static final String DATA_TYPE_BOOLEAN = "boolean";
    static final String DATA_TYPE_STRING = "string";
    static final String DATA_TYPE_INTEGER = "integer";
    static final String DATA_TYPE_DOUBLE = "double";
    static final String DATA_TYPE_JSON = "json";

    private final JSONObject json;

    // Deprecated format, which keeps its properties in a "properties" list instead of a properties map.
    private final JSONObject jsonDeprecated;

    /**
     * Constructor to be used to create a new empty component configuration to put properties into and send to
     *  a component.
     *
     * @param componentType the string name of the component
     * @param componentId the component ID in the project
     */
    public UiComponentConfig(final String componentType, final String componentId)
    {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(componentType) || TextUtils.isEmpty(componentId))
        {
            throw new IllegalArgumentException("Bad arguments to constructor - empty componentType and/or componentId");
        }

        // New objects are always created in the new (properties_map) format.
        JSONObject jsonTemp = null;
        // The keys are constants and the values are the strings checked above plus an empty
        // object, so the catch is not expected to run.
        try
        {
            // Empty with just type, ID, and properties_map.
            jsonTemp = new JSONObject();
            jsonTemp.put(KEY_COMPONENT_TYPE, componentType);
            jsonTemp.put(KEY_COMPONENT_ID, componentId);
            jsonTemp.put(KEY_PROPERTIES_MAP, new JSONObject());
        }
        catch(JSONException f)
        {
            // Ignored.
        }
        this.json = jsonTemp;
        // Objects built here are always in the new format.
        this.jsonDeprecated = null;
    }

    /**
     * Constructor for creating a UI component config for reading properties from. NOTE: It is important that this
     *  constructor set one of the json objects (this.json or this.jsonDeprecated) and leave the other null, because
     *  other functions check for the format by checking to see if this.json is not null.
     *
     * @param jsonObject a JSON object holding a component configuration
     */
    private UiComponentConfig(final JSONObject jsonObject)
    {
        // Type and id are required in both formats; a parsed but unsuitable object reaches
        // fromJsonString callers as IllegalStateException, not IllegalArgumentException.
        if (!jsonObject.has(KEY_COMPONENT_TYPE) || !jsonObject.has(KEY_COMPONENT_ID))
        {
            throw new IllegalStateException("Bad jsonObject passed to constructor - no type or id.");
        }
        else if (jsonObject.has(KEY_PROPERTIES_MAP))
        {
            this.json = jsonObject;
            this.jsonDeprecated = null;
        }
        else if (jsonObject.has("properties"))
        {
            // Deprecated format with a "properties" list.
            this.jsonDeprecated = jsonObject;
            this.json = null;
        }
        else
        {
            throw new IllegalStateException("Valid JSON not a UI component config.");
        }
    }

    /**
     * Static constructor via JSON string.
     *
     * @param jsonString a string that can be parsed into a JSONObject
     * @return a new UIC config object created from the JSON with the properties that are in the JSON.
     */
    public static UiComponentConfig fromJsonString(final String jsonString)
    {
        JSONObject jsonObject = null;
        try
        {
            // Malformed text becomes IllegalArgumentException; the JSONException is not attached
            // as the cause.
            jsonObject = new JSONObject(jsonString);
        }
        catch(JSONException e)
        {
            throw new IllegalArgumentException("Bad JSON string argument.");
        }

        // The parsed object itself is kept, so later putProperty calls modify it.
        return new UiComponentConfig(jsonObject);
    }

    /**
     *
     * @return a JSON String representation of the data in this configuration object, in whichever format (new or
     *  deprecated) this object holds.
     */
    public String toJsonString()
    {
        if (null != json)
        {
            // json is declared as JSONObject, so the instanceof test always holds here and the
            // instrumented toString is used.
            return (json instanceof JSONObject) ? JSONObjectInstrumentation.toString(json) : json.toString();
        }
        else
        {
            // Relies on the constructor invariant: when json is null, jsonDeprecated is set.
            return (jsonDeprecated instanceof JSONObject) ? JSONObjectInstrumentation.toString(jsonDeprecated) : jsonDeprecated.toString();
        }
    }

    /**
     *  Puts the given propertyKey and value into this UI component configuration.
     *
     * @param propertyKey the key identifier for the property to put - must be a String
     * @param valueObject the value to assign to the property - must be an object of one of the following types:
     *                    String, Integer, Double, Boolean, JSONObject - otherwise an IllegalArgumentException is thrown
     *                    for the new format.
     */
    public void putProperty(final String propertyKey, final Object valueObject)
    {
        if (TextUtils.isEmpty(propertyKey))
        {
            throw new IllegalArgumentException("Bad propertyKey argument.");
        }

        try
        {
            if (null != json)
            {
                // Replaces any existing entry for the key, value and type together. For example,
                // putProperty("volume", 5) stores {"volume": {"value": 5, "type": "integer"}}.
                json.getJSONObject(KEY_PROPERTIES_MAP).put(propertyKey, newPropertyValue(valueObject));
            }
            else
            {
                // See if we have a deprecated driver config element already for this property, or create and put one
                JSONObject propertyJson = ConfigUtils.getProperty(jsonDeprecated, propertyKey);
                // In the deprecated format valueObject is stored as given, with no type check,
                // unlike the new format.
                if (null != propertyJson)
                {
                    // Use the deprecated element value as our new value!
                    propertyJson.put("current_value", valueObject);
                }
                else
                {
                    // New empty property JSON
                    propertyJson = ConfigUtils.newPropertyJson(propertyKey, valueObject);

                    // Add the new empty property to the main properties list
                    jsonDeprecated.getJSONArray("properties").put(propertyJson);
                }
            }
        }
        catch(JSONException e)
        {
            // Bad development code can result in this exception - it is related to JSON type stuff for new values
            // being inserted/typed incorrectly - don't just silently ignore it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds {"value": value, "type": name}. Only exact Integer, Double, Boolean, String and
     * JSONObject values are accepted. Long, Float and null throw IllegalArgumentException, and 2.5
     * gives {"value": 2.5, "type": "double"}.
     */
    private JSONObject newPropertyValue(final Object value)
    {
        final JSONObject jsonProperty = new JSONObject();
        String valType = null;
        try
        {
            // This put runs before the type check, so a NaN or infinite Double fails here with
            // JSONException, which becomes IllegalStateException.
            jsonProperty.put(KEY_VALUE, value);

            if (value instanceof Integer)
            {
                valType = DATA_TYPE_INTEGER;
            }
            else  if (value instanceof Double)
            {
                valType = DATA_TYPE_DOUBLE;
            }
            else if (value instanceof Boolean)
            {
                valType  = DATA_TYPE_BOOLEAN;
            }
            else if (value instanceof String)
            {
                valType  = DATA_TYPE_STRING;
            }
            else if (value instanceof JSONObject)
            {
                valType  = DATA_TYPE_JSON;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported valueObject type: " + ((null == value) ? "null" : value.getClass().toString()));
            }

            jsonProperty.put(KEY_TYPE, valType);

            return jsonProperty;
        }
        catch(JSONException e)
        {
            // Bad development code can result in this exception - it is related to JSON type stuff for new values
            // being inserted/typed incorrectly - don't just silently ignore it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the component type string, may be an empty string if the component type was not found.
     */
    public String getComponentType()
    {
        // "" is returned when the key is missing.
        String componentType = "";
        try
        {
            if (null != json)
            {
                componentType = json.getString(KEY_COMPONENT_TYPE);
            }
            else
            {
                componentType = jsonDeprecated.getString(KEY_COMPONENT_TYPE);
            }
        }
        catch(final JSONException e)
        {
            // Not found: return an empty string.
        }
        return componentType;
    }

    /**
     * @return the component ID string, could be an empty string if the ID was not found.
     */
    public String getComponentId()
    {
        String componentId = "";
        try
        {
            if (null != json)
            {
                componentId = json.getString(KEY_COMPONENT_ID);
            }
            else
            {
                componentId = jsonDeprecated.getString(KEY_COMPONENT_ID);
            }
        }
        catch(final JSONException e)
        {
            // Not found: return an empty string.
        }
        return componentId;
    }

    /**
     *  Internal function to get the properties map in this configuration's JSON. This function will throw an
     *  exception if the table is not found.
     *
     * @return the properties map specified within the config JSON.
     * @throws JSONException thrown if the properties map sub-object was not found in this UCC object.
     */
    JSONObject getPropertiesMap() throws JSONException
    {
        // Valid only for the new format. In the deprecated format json is null, so every caller
        // tests json first.
        return json.getJSONObject(KEY_PROPERTIES_MAP);
    }


    /**
     * Retrieves a property from this UiComponentConfig object matching the propertyKey, and with a type boolean and
     *  returns it.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the boolean value of the property, or null if the property is not found.
     */
    public Boolean getBoolean(final String propertyKey)
    {
        Boolean value = null;
        try
        {
            if (null != json)
            {
                // Any failure returns null after logging: a missing key, a non-boolean value, or a
                // null from ConfigUtils.getProperty in the deprecated branch, whose
                // NullPointerException the RuntimeException catch absorbs.
                value = getPropertiesMap().getJSONObject(propertyKey).getBoolean(KEY_VALUE);
            }
            else
            {
                value = ConfigUtils.getProperty(jsonDeprecated, propertyKey).getBoolean("current_value");
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.getBoolean() returning null: ", e);
        }

        return value;
    }

    /**
     * Retrieves a property from this UiComponentConfig object matching the propertyKey, and with a type string and
     *  returns it.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the string value of the property, or null if the property is not found.
     */
    public String getString(final String propertyKey)
    {
        String value = null;
        try
        {
            if (null != json)
            {
                value = getPropertiesMap().getJSONObject(propertyKey).getString(KEY_VALUE);
            }
            else
            {
                value = ConfigUtils.getProperty(jsonDeprecated, propertyKey).getString("current_value");
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.getString() returning null: ", e);
        }

        return value;
    }

    /**
     * Retrieves a property from this UiComponentConfig object matching the propertyKey, and with a type Integer and
     *  returns it.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the integer value of the property, or null if the property is not found.
     */
    public Integer getInteger(final String propertyKey)
    {
        Integer value = null;
        try
        {
            if (null != json)
            {
                // getInt coerces numbers, so a stored 2.9 reads as 2 rather than failing.
                value = getPropertiesMap().getJSONObject(propertyKey).getInt(KEY_VALUE);
            }
            else
            {
                value = ConfigUtils.getProperty(jsonDeprecated, propertyKey).getInt("current_value");
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.getInteger() returning null: ", e);
        }

        return value;
    }

    /**
     * Retrieves a property from this UiComponentConfig object matching the propertyKey, and with a type double and
     *  returns it.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the double value of the property, or null if the property is not found.
     */
    public Double getDouble(final String propertyKey)
    {
        Double value = null;
        try
        {
            if (null != json)
            {
                final JSONObject propertyJson = getPropertiesMap().getJSONObject(propertyKey);
                value = propertyJson.getDouble(KEY_VALUE);
            }
            else
            {
                value = ConfigUtils.getProperty(jsonDeprecated, propertyKey).getDouble("current_value");
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.getDouble() returning null: ", e);
        }

        return value;
    }

    /**
     * Retrieves a property from this UiComponentConfig object matching the propertyKey, and with a type JSON and
     *  returns it.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the JSON object value of the property, or null if the property is not found.
     */
    public JSONObject getJSONObject(final String propertyKey)
    {
        JSONObject value = null;
        try
        {
            if (null != json)
            {
                final JSONObject propertyJson = getPropertiesMap().getJSONObject(propertyKey);
                value = propertyJson.getJSONObject(KEY_VALUE);
            }
            else
            {
                value = ConfigUtils.getProperty(jsonDeprecated, propertyKey).getJSONObject("current_value");
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.getJSONObject() returning null: ", e);
        }

        return value;
    }


    /**
     * Returns the string data type for a specified property, or returns null if the property was not found.
     *
     * @param propertyKey the key identifier for the property to get - must be a String
     * @return the string data type for a specified property, or returns null if the property was not found.
     */
    public String getPropertyDataType(final String propertyKey)
    {
        String propType = null;
        try
        {
            if (null != json)
            {
                // Only JSONException is caught. The deprecated branch tests for null itself, so a
                // missing property returns null instead of throwing.
                propType = getPropertiesMap().getJSONObject(propertyKey).getString(KEY_TYPE);
            }
            else
            {
                final JSONObject propertyJson = ConfigUtils.getProperty(jsonDeprecated, propertyKey);
                if (null != propertyJson)
                {
                    propType = propertyJson.getString("property_data_type");
                }
            }
        }
        catch(final JSONException e)
        {
            // Not found: return null.
        }
        return propType;
    }

    /**
     * Tells if the properties map contains a given property key.
     *
     * @param propertyKey the key identifier for the property to get and check for existence.
     * @return true if the properties map is present and contains an entry for propertyKey, false otherwise.
     */
    public Boolean hasProperty(final String propertyKey)
    {
        // Never returns null. A present key does not guarantee the typed getters succeed, because
        // the entry may lack "value" or hold another type.
        Boolean hasProperty = false;
        try
        {
            if (null != json)
            {
                hasProperty = getPropertiesMap().has(propertyKey);
            }
            else
            {
                hasProperty = (null != ConfigUtils.getProperty(jsonDeprecated, propertyKey));
            }
        }
        catch(JSONException | RuntimeException e)
        {
            Log.error("Exception caught, UiComponentConfig.hasProperty() returning false: ", e);
        }

        return hasProperty;
    }
}
