/*
 * Turns a JSON array of single-entry objects into a BulkCommandResponse keyed by numeric id.
 * deserialize streams each element through getFirstEntry, then collects the entries into a
 * LongSparseArray sized to the array, with addEntryToMap parsing each key and converting each
 * value. For example, [{"12":{...}},{"34":{...}}] stores responses under 12 and 34.
 */
package com.galdetix.api.project.parser;

import android.support.v4.util.LongSparseArray;

import com.galdetix.api.project.data.item.BulkCommandResponse;
import com.galdetix.api.project.data.item.ItemCommandResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class BulkCommandResponseDeserializer implements JsonDeserializer<BulkCommandResponse> {

    @Override
    public BulkCommandResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson with default settings converts the values, so adapters registered on the
        // calling Gson do not apply here.
        Gson gson = new Gson();
        JsonArray array = json.getAsJsonArray();

        LongSparseArray<ItemCommandResponse> map = Observable.fromIterable(array)
                                                             .map(JsonElement::getAsJsonObject)
                                                             .map(this::getFirstEntry)
                                                             .collectInto(new LongSparseArray<ItemCommandResponse>(array.size()),
                                                                          (map1, entry) -> addEntryToMap(map1, entry, gson))
                                                             .blockingGet();

        return new BulkCommandResponse(map);
    }

    /**
     * Only the first key of each object is used; an empty object makes blockingFirst throw
     * NoSuchElementException.
     */
    private Map.Entry<String, JsonElement> getFirstEntry(JsonObject obj) {
        return Observable.fromIterable(obj.entrySet())
                         .blockingFirst();
    }

    private void addEntryToMap(LongSparseArray<ItemCommandResponse> map, Map.Entry<String, JsonElement> entry, Gson gson) {
        // A non-numeric key throws NumberFormatException, and a repeated id replaces the earlier
        // response in the sparse array.
        long id = Long.parseLong(entry.getKey());
        ItemCommandResponse response = GsonInstrumentation.fromJson(gson, entry.getValue(), ItemCommandResponse.class);
        response.rawResponse = entry.getValue().getAsJsonObject();
        map.put(id, response);
    }

}
