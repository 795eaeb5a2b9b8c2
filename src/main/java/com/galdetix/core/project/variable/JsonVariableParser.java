/*
 * Turns JSON text into Variable objects, bare values or typed properties with a supplied Gson
 * instance. parseVariable reads a whole Variable whose value field takes the given class.
 * parseVariableValue reads a bare value, with special cases for strings and null results. convert
 * re-reads one nested map entry as a typed object.
 */
package com.galdetix.core.project.variable;

import com.galdetix.log.Log;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class JsonVariableParser {

    private static final String TAG = JsonVariableParser.class.getSimpleName();

    private final Gson gson;

    public JsonVariableParser(Gson gson) {
        this.gson = gson;
    }

    public <T> Variable<T> parseVariable(final String json, final Class<T> classType) {
        return gson.fromJson(json, new ParameterizedVariable(classType));
    }

    public <T> T parseVariableValue(final String json, final Class<T> classType) {

        // Strings are returned as is instead of being passed through Gson
        if (classType == String.class) {
            return (T) json;
        }

        T obj = gson.fromJson(json, classType);

        // When Gson yields null, a fresh instance from the public no-arg constructor is returned
        // instead; a class without one, such as Integer, makes getConstructor throw
        // NoSuchMethodException, so the result stays null after a warning.
        if (obj == null) {
            try {
                obj = classType.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException |
					 InvocationTargetException | NoSuchMethodException e) {
                Log.warn(TAG, "Unable to create a new instance. Returning null.");
                return null;
            }
        }

        return obj;
    }

    public <T> T convert(Map map, String propertyKey, Class<T> clazz) {
        T property = null;

        // A missing key gives null; a present value must be a Map, which is written back to JSON
        // and read again as the requested class.
        if (map.containsKey(propertyKey)) {
            Map propertyMap = (Map) map.get(propertyKey);
            String propertyJson = gson.toJson(propertyMap);
            property = gson.fromJson(propertyJson, clazz);
        }

        return property;
    }

    // Gson needs a custom ParameterizedType to deserialize generified objects
    private static class ParameterizedVariable implements ParameterizedType {

        private final Class type;

        ParameterizedVariable(Class classType) {
            this.type = classType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Class[]{ type };
        }

        @Override
        public Type getRawType() {
            return Variable.class;
        }

        /**
         * Variable is a top-level class, so it has no owner type.
         */
        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
