/*
 * Reads a List field whose JSON may be an array, a comma separated string, null or a single value,
 * and always hands Gson's default list adapter an array. create wraps the default adapter only for
 * List types. Strings are rebuilt as JSON array text, and other single values are wrapped into a
 * one-element JsonArray.
 */
package com.galdetix.api.project.parser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Wraps non-array data as an array of one element in order for json data to be applied to an ArrayList
 */
public class ListTypeAdapterFactory implements TypeAdapterFactory  {
    /**
     * Reads list data as a JsonArray; comma separated strings become one element per value.
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        // Non-list types get null, so Gson falls through to other factories.
        if(!List.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                switch(peek) {
                    case BEGIN_ARRAY:
                        return delegate.read(reader);
                    case STRING:
                        String s = reader.nextString();
                        // An empty string reads as an empty list.
                        if(s.length() == 0) {
                            return delegate.fromJson("[]");
                        }
                        // Whitespace around commas is trimmed and trailing empty pieces are
                        // dropped, so "a, b ,,c," gives ["a","b","","c"].
                        String[] strings = s.split("\\s*,\\s*");
                        StringBuilder jsonString = new StringBuilder();
                        jsonString.append("[");
                        for(String string : strings){
                            jsonString.append("\"");
                            jsonString.append(string);
                            jsonString.append("\",");
                        }
                        // Removes the comma after the last quoted value before the bracket closes
                        // the array.
                        jsonString.deleteCharAt(jsonString.length() - 1);
                        jsonString.append("]");

                        return delegate.fromJson(jsonString.toString());
                    case NULL:
                        // The default adapter consumes the JSON null itself.
                        return delegate.read(reader);
                    default:
                        // Numbers, booleans and objects become a one-element list, so {"id":1} is
                        // read as [{"id":1}].
                        return delegate.fromJsonTree(createArrayWrapper(reader));
                }
            }

            private JsonElement createArrayWrapper(JsonReader reader) throws IOException {
                JsonElement elem = elementAdapter.read(reader);

                JsonArray array = new JsonArray();
                array.add(elem);
                return array;
            }
        };
    }

}
