/*
 * Lets subclasses hook into the Gson reading and writing of one exact class by passing each value
 * through a JsonElement tree. On write, the default adapter builds the tree, beforeWrite may edit
 * it, and then the tree is emitted. On read, the whole value is parsed into a tree and afterRead
 * may edit it before the default adapter converts it. A failed conversion goes to
 * handleReadException.
 */
package com.galdetix.api.project.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

abstract class CustomizedTypeAdapterFactory<C> implements TypeAdapterFactory {
    private final Class<C> customizedClass;

    CustomizedTypeAdapterFactory(Class<C> customizedClass) {
        this.customizedClass = customizedClass;
    }

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The identity comparison leaves subclasses unmatched, and returning null lets Gson try
        // the next factory.
        return type.getRawType() == customizedClass ? (TypeAdapter<T>) customizedAdapter(gson, (TypeToken<C>)type) : null;
    }

    private TypeAdapter<C> customizedAdapter(Gson gson, TypeToken<C> type) {
        // getDelegateAdapter skips this factory, so the wrapped adapter never calls back into
        // itself.
        final TypeAdapter<C> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<C>() {
            public void write(JsonWriter out, C value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                beforeWrite(value, tree);
                elementAdapter.write(out, tree);
            }
            public C read(JsonReader reader) throws IOException {
                JsonElement tree = elementAdapter.read(reader);
                afterRead(tree);
                try {
                    return delegate.fromJsonTree(tree);
                }
                catch (JsonParseException e) {
                    // By default handleReadException rethrows, so a subclass decides whether a
                    // malformed tree yields a fallback value.
                    return handleReadException(gson, delegate, tree, e);
                }
            }
        };
    }

    protected C handleReadException(Gson gson, TypeAdapter<C> delegate, JsonElement tree, JsonParseException parseException) {
        // override to handle errors in deserialization
        throw parseException;
    }

    protected void afterRead(JsonElement tree) {
        // allow subclasses to modify objects after they're read
    }

    protected void beforeWrite(C json, JsonElement tree) {
        // allow subclasses to modify objects before they're written
    }

}
