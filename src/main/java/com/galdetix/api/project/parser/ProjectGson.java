/*
 * Holds one shared Gson set up for controller JSON. It has factories for items, lists and domain
 * objects, deserializers for single and bulk command replies, and the EmptyStringAs adapters for
 * int, long and double.
 */
package com.galdetix.api.project.parser;

import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one {@link Gson} for project (controller) JSON.
 */
public final class ProjectGson {

    /**
     * Built once when the class loads and shared by every caller, since a Gson instance is
     * thread-safe. Each number adapter is registered for both the boxed and the primitive type,
     * because Gson looks up Integer.class and int.class separately.
     */
    private static final Gson INSTANCE = new GsonBuilder()
            .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
            .registerTypeAdapterFactory(new ListTypeAdapterFactory())
            .registerTypeAdapterFactory(new DomainObjectTypeAdapterFactory())
            .registerTypeAdapter(ItemCommandResponse.class, new CommandResponseDeserializer())
            .registerTypeAdapter(BulkCommandResponse.class, new BulkCommandResponseDeserializer())
            .registerTypeAdapter(Integer.class, new EmptyStringAsIntegerTypeAdapter())
            .registerTypeAdapter(int.class, new EmptyStringAsIntegerTypeAdapter())
            .registerTypeAdapter(Long.class, new EmptyStringAsLongTypeAdapter())
            .registerTypeAdapter(long.class, new EmptyStringAsLongTypeAdapter())
            .registerTypeAdapter(Double.class, new EmptyStringAsDoubleTypeAdapter())
            .registerTypeAdapter(double.class, new EmptyStringAsDoubleTypeAdapter())
            .create();

    public static Gson getInstance() {
        return INSTANCE;
    }

    private ProjectGson() {
    }
}
