/*
 * Reads a Double that may arrive as a JSON number, a numeric string, an empty string or null, and
 * writes it back as a number.
 */
package com.galdetix.api.project.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyStringAsDoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        switch (peek) {
            case NUMBER:
                return reader.nextDouble();
            case STRING:
                String str = reader.nextString();
                // An empty string becomes 0.0 and "2.5" becomes 2.5, while text such as "abc"
                // throws NumberFormatException.
                return (str == null || str.isEmpty()) ? 0D : Double.valueOf(str);
            case NULL:
                reader.nextNull();
                return null;
        }
        // Any other token, such as a boolean or an object, is rejected without being consumed.
        throw new IllegalStateException("Expected DOUBLE or empty string but was " + peek);
    }

}
