/*
 * Gson adapter for date fields. Reading normalizes a JSON string through
 * LockDateTimeParseUtil.parseDate, while writing emits the stored string unchanged.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class LockDateAdapter extends TypeAdapter<String>
{
    @Override
    public void write(JsonWriter out, String value) throws IOException
    {
        out.value(value);
    }

    @Override
    public String read(JsonReader reader) throws IOException
    {
        JsonToken peek = reader.peek();
        // Any token other than a string, including a JSON null, stops the read with
        // IllegalStateException.
        switch (peek)
        {
            case STRING:
                return LockDateTimeParseUtil.parseDate(reader.nextString());
            default:
                throw new IllegalStateException("Expected STRING but was " + peek);
        }
    }
}
