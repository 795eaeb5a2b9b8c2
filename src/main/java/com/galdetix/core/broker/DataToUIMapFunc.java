/*
 * Turns one broker message into a Variable. It returns the shared INVALID_VARIABLE, with id -1,
 * when the message is not a JSONObject, lacks an id, has no value at the path, or holds a value
 * that fails to parse. The value found is passed to the parser as text, together with the wanted
 * class.
 */
package com.galdetix.core.broker;

import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.log.Log;
import com.google.gson.JsonParseException;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Maps a dataToUi message of the broker, {"id": itemId, "data": {...}}, to a {@link Variable} of that item
 * whose value is read at the variable name's dotted path inside the message.
 */
class DataToUIMapFunc implements Function<Object, Variable> {
    private static final String TAG = DataToUIMapFunc.class.getSimpleName();

    /**
     * One shared instance returned for every rejection handled here, so bad input becomes a value
     * in the stream rather than an error.
     */
    static final Variable INVALID_VARIABLE = new Variable<>(-1, null, null, null);

    private final JsonVariableParser parser;
    private final String variableName;
    private final Class variableClass;

    DataToUIMapFunc(JsonVariableParser parser, String variableName, Class variableClass) {
        this.parser = parser;
        this.variableName = variableName;
        this.variableClass = variableClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Variable apply(Object message) {
        if (!(message instanceof JSONObject)) {
            return INVALID_VARIABLE;
        }
        JSONObject json = (JSONObject) message;
        Object value = JsonPathUtil.getResponseObject(json, variableName);
        // JSONObject.NULL is an explicit JSON null, distinct from the plain null of a missing
        // path, and both are rejected.
        if (value == null || value == JSONObject.NULL || !json.has("id")) {
            return INVALID_VARIABLE;
        }
        try {
            // Example: for {"id":12,"data":{...}}, the value found at variableName goes to the
            // parser as text with variableClass, and the result becomes the value of a Variable
            // with id 12 under that name.
            return new Variable<>(json.optLong("id"), variableName, null,
                    parser.parseVariableValue(value.toString(), variableClass));
        } catch (JsonParseException e) {
            Log.debug(TAG, "Unable to parse " + variableName + ": " + message);
            return INVALID_VARIABLE;
        }
    }
}
