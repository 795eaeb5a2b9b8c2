/*
 * Reads and writes registered classes as objects wrapped under a single label key, such as {"foo":
 * {...fields...}}. registerType fills two maps kept in step, so each class has one label and each
 * label one class. create returns an adapter only for registered classes; that adapter unwraps the
 * label's object on read and wraps the value under the label on write.
 */
package com.galdetix.api.project.parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This custom {@link TypeAdapterFactory} creates a {@link TypeAdapter} for registered types whose JSON form
 * keeps the object nested under a label key.
 * <p>
 * Labels default to the lowercase simple class name, but user defined JSON keys can be registered for
 * the nested objects.
 */
public final class NestedObjectTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * Maps label to class and class to label; registerType writes both together, so each lookup
     * inverts the other.
     */
    private final Map<String, Class<?>> labelToType   = new LinkedHashMap<>();
    private final Map<Class<?>, String> typeToLabel = new LinkedHashMap<>();

    public NestedObjectTypeAdapterFactory registerType(Class<?> type) {
        // Locale.ENGLISH keeps the lowercased label the same under any device locale, so class Foo
        // gets label "foo".
        final String label = type.getSimpleName().toLowerCase(Locale.ENGLISH);
        return registerType(type, label);
    }

    public NestedObjectTypeAdapterFactory registerType(Class<?> type, String label) {
        if (type == null || label == null) { throw new NullPointerException(); }
        // Rejecting a repeated class or label keeps the two maps one-to-one, which create relies
        // on when it looks the class back up from its label.
        if (typeToLabel.containsKey(type) || labelToType.containsKey(label)) { throw new IllegalArgumentException("types and labels must be unique"); }
        labelToType.put(label, type);
        typeToLabel.put(type, label);
        return this;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();

        // Only exact registered classes match; any other type returns null so Gson keeps
        // searching.
        final String label = typeToLabel.get(rawType);
        if (label == null) { return null; }
        final Class<?> inferredTypeClass = labelToType.get(label);
        // The delegate skips this factory, so it reads the class's own fields without re-entering
        // the wrapper.
        final TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(inferredTypeClass));

        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement parsedElement = Streams.parse(in);
                if (parsedElement.isJsonNull()) { return null; }
                JsonObject jsonObject = parsedElement.getAsJsonObject();
                // Keys other than the label are ignored. A missing label fails below, and a top
                // level that is not an object fails in getAsJsonObject.
                JsonObject labelJsonElement = jsonObject.getAsJsonObject(label);
                if (labelJsonElement == null) { throw new JsonParseException("cannot deserialize " + rawType + " because it does not contain a field named " + label); }
                if (delegate == null) { throw new JsonParseException("cannot deserialize " + rawType + " subtype named " + label + "; did you forget to register a type?"); }
                @SuppressWarnings("unchecked")
                T result = (T) delegate.fromJsonTree(labelJsonElement);
                return result;
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (delegate == null) { throw new JsonParseException("cannot serialize " + rawType + " subtype named " + label + "; did you forget to register a type?"); }
                out.beginObject();
                out.name(label);
                @SuppressWarnings("unchecked")
                TypeAdapter<T> tTypeAdapter = (TypeAdapter<T>) delegate;
                tTypeAdapter.write(out, value);
                out.endObject();
            }
        };
    }
}
