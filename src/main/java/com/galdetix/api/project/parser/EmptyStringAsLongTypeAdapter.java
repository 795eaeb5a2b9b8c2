/*
 * Reads a Long that may arrive as a JSON number, a numeric string, an empty string or null, and
 * writes it back as a number.
 */
package com.galdetix.api.project.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyStringAsLongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader reader) throws IOException {
        JsonToken peek = reader.peek();
        switch (peek) {
            case NUMBER:
                return reader.nextLong();
            case STRING:
                String str = reader.nextString();
                // An empty string becomes 0 and "42" becomes 42, while text such as "abc" throws
                // NumberFormatException.
                return (str == null || str.isEmpty()) ? 0L : Long.valueOf(str);
            case NULL:
                reader.nextNull();
                return null;
        }
        // Any other token, such as a boolean or an object, is rejected without being consumed.
        throw new IllegalStateException("Expected LONG or empty string but was " + peek);
    }

}
