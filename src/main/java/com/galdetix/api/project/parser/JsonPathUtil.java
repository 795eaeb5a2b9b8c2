/*
 * Walks a dot-separated path such as "a.b.c" through nested JSON objects, with one method for Gson
 * trees and one for org.json objects; both return null when a step is missing.
 */
package com.galdetix.api.project.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class JsonPathUtil {

    private static final String TAG = "JsonPathUtil";

    public static JsonElement getResponseElement(JsonObject json, String path) {
        String[] parts = path.split("\\.");
        JsonObject parent = json;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement child = parent.get(parts[i]);
            // Every part before the last must name an object, so an array or a primitive midway
            // ends the walk with null.
            if (child == null || !child.isJsonObject()) { return null; }
            parent = child.getAsJsonObject();
        }
        if (!parent.has(parts[parts.length - 1])) { return null; }
        return parent.get(parts[parts.length - 1]);
    }

    public static Object getResponseObject(JSONObject json, String path) {
        String[] parts = path.split("\\.");
        JSONObject parent = json;
        for (int i = 0; i < parts.length - 1; i++) {
            // optJSONObject returns null for a missing key or a non-object value, which ends the
            // walk.
            parent = parent.optJSONObject(parts[i]);
            if (parent == null) { return null; }
        }
        return parent.opt(parts[parts.length - 1]);
    }

}
