package com.galdetix.api.project.parser;

import com.galdetix.log.Log;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/**
 * This converter builds a custom TypeAdapter<...> to handle the case where the JSON holds a string where an
 * object is expected.  In that case the factory returns a new instance of the field type.
 */
class DomainObjectTypeAdapterFactory implements TypeAdapterFactory {
    private static final String TAG = DomainObjectTypeAdapterFactory.class.getSimpleName();

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // We're only interested in handling non-primitive types, so if the Type is a primitive, an enum or is a
        // collection, return null so gson will use its default logic
        if (isCollection(type) || isPrimitive(type) || type.getRawType().isEnum()) {
            return null;
        }

        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {

            @Override
            public void write(final JsonWriter out, final T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(final JsonReader in) throws IOException {
                JsonToken peek = in.peek();
                switch(peek) {
                    case STRING:
                        in.nextString();
                        try {
                            return (T) type.getRawType().getConstructor().newInstance();
                        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            Log.warn(TAG, "Unable to create a new instance. Returning null.");
                        }
                        return null;
                }

                return delegate.read(in);
            }
        };
    }

    private <T> boolean isPrimitive(TypeToken<T> type) {
        return isNumber(type) || isString(type) || isBoolean(type) || isChar(type);
    }

    private <T> boolean isBoolean(TypeToken<T> type) {
        return Boolean.class.isAssignableFrom(type.getRawType()) || boolean.class.isAssignableFrom(type.getRawType());
    }

    private <T> boolean isChar(TypeToken<T> type) {
        return Character.class.isAssignableFrom(type.getRawType()) || char.class.isAssignableFrom(type.getRawType());
    }

    private <T> boolean isString(TypeToken<T> type) {
        return String.class.isAssignableFrom(type.getRawType());
    }

    private <T> boolean isNumber(TypeToken<T> type) {
        return Number.class.isAssignableFrom(type.getRawType()) || int.class.isAssignableFrom(type.getRawType()) || long.class.isAssignableFrom(type.getRawType()) || double.class.isAssignableFrom(type.getRawType()) || float.class.isAssignableFrom(type.getRawType());
    }

    private <T> boolean isCollection(TypeToken<T> type) {
        return Collection.class.isAssignableFrom(type.getRawType());
    }
}
