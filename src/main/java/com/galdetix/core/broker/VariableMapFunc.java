/*
 * Parses a whole broker variable message with the given value class by handing its JSON text to
 * the parser. A message that is not a JSONObject, parses to null, or fails to parse becomes the
 * shared INVALID_VARIABLE with id -1, so bad input yields a value rather than an error.
 */
package com.galdetix.core.broker;

import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.core.project.variable.Variable;
import com.galdetix.log.Log;
import com.google.gson.JsonParseException;

import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * Maps a variable message of the broker, {"id", "varName", "type", "value"}, to a {@link Variable}.
 */
class VariableMapFunc implements Function<Object, Variable> {
    private static final String TAG = VariableMapFunc.class.getSimpleName();

    static final Variable INVALID_VARIABLE = new Variable<>(-1, null, null, null);

    private final JsonVariableParser parser;
    private final Class variableClass;

    VariableMapFunc(JsonVariableParser parser, Class variableClass) {
        this.parser = parser;
        this.variableClass = variableClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Variable apply(Object message) {
        if (!(message instanceof JSONObject)) {
            return INVALID_VARIABLE;
        }
        try {
            Variable variable = parser.parseVariable(message.toString(), variableClass);
            return variable != null ? variable : INVALID_VARIABLE;
        } catch (JsonParseException e) {
            // Only JsonParseException is caught here; it is logged at debug level with the raw
            // message.
            Log.debug(TAG, "Unable to parse variable: " + message);
            return INVALID_VARIABLE;
        }
    }
}
