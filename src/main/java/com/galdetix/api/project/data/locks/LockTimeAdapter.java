/*
 * Gson adapter for time strings: writing emits the stored string unchanged, while reading accepts
 * only a JSON string token and returns what LockDateTimeParseUtil.parseTime makes of it.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class LockTimeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // Any other token, JSON null included, throws IllegalStateException instead of being
        // converted.
        switch (token) {
            case STRING:
                return LockDateTimeParseUtil.parseTime(in.nextString());

            default:
                throw new IllegalStateException("Expected STRING but was " + token);
        }
    }
}
