package com.galdetix.api.project.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * This JsonTypeAdapter handles converting inconsistent icon values into Java Strings or null.
 * <p>
 * More specifically: an object yields the value of its {@code $t} field, an array yields an empty
 * string, a number is returned as text without a trailing {@code .0}, and booleans and strings
 * are returned as text.
 */
public class IconId2JsonStringAdapter extends TypeAdapter<String> {

    @Override
    public String read(final JsonReader in) throws IOException {
        String id = null;
        JsonToken next = in.peek();
        switch (next) {
            case BEGIN_ARRAY:
                // Array contents are skipped unread, so any array, even a non-empty one, yields
                // "".
                in.beginArray();
                while (in.hasNext()) {
                    in.skipValue();
                }
                in.endArray();
                return "";
            case BEGIN_OBJECT:
                in.beginObject();
                while (in.hasNext()) {
                    // If "$t" repeats the last one wins; an object without it yields null.
                    if (in.nextName().equals("$t")) {
                        // nextString accepts a string or number here; other value kinds throw
                        // IllegalStateException.
                        id = in.nextString();
                    }
                    else {
                        in.skipValue();
                    }
                }
                in.endObject();
                break;
            case STRING:
                return in.nextString();
            case NUMBER:
                // Read as the literal text, so 12.0 becomes "12" while 12.5 and 1.00 stay as
                // written.
                String numberString = in.nextString();
                if (numberString.endsWith(".0")) {
                    return numberString.substring(0, numberString.length() - 2);
                }
                return numberString;
            case BOOLEAN:
                return Boolean.toString(in.nextBoolean());
            case NULL:
                // JSON null gives null, not an empty string.
                in.nextNull();
                break;
            default:
                throw new IllegalStateException("Expected STRING but was " + next);
        }
        return id;
    }

    @Override
    public void write(final JsonWriter out, final String value) throws IOException {
        out.value(value);
    }
}
