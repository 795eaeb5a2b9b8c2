/*
 * Converts one JSON element into an ItemCommandResponse with a plain default Gson, then keeps the
 * source object as rawResponse so callers can still reach fields the class does not map.
 */
package com.galdetix.api.project.parser;

import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;

class CommandResponseDeserializer implements JsonDeserializer<ItemCommandResponse> {

    @Override
    public ItemCommandResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        ItemCommandResponse response = GsonInstrumentation.fromJson(gson, json, ItemCommandResponse.class);
        response.rawResponse = json.getAsJsonObject();
        return response;
    }

}
