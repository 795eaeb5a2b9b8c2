/*
 * Keeps the system's last known intercom endpoints and this phone's own endpoint (self) as JSON
 * strings in SharedPreferences. Each endpoint is saved together with its contact type, so that
 * reading it back can rebuild the right subclass of Intercom. Self is saved as plain
 * ExternalDevice JSON. Both setters replace the stored value and write it with apply.
 */
package com.galdetix.intercom.model;

import android.content.SharedPreferences;

import com.galdetix.api.project.data.intercom.ExternalDevice;
import com.galdetix.api.project.data.intercom.GroupDevice;
import com.galdetix.api.project.data.intercom.Intercom;
import com.galdetix.api.project.data.intercom.IntercomDevice;
import com.galdetix.api.project.parser.ProjectGson;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The last known intercom endpoints of the system and this phone's own endpoint (self), kept in the shared
 * preferences so they are shown before the controller answers.
 */
public class Cache
{
    private static final String KEY_END_POINTS = "cache_end_points";
    private static final String KEY_SELF = "cache_self";

    /**
     * Uses the project's Gson setup, which serializes and parses both values.
     */
    private final Gson gson = ProjectGson.getInstance();
    private final SharedPreferences preferences;

    public Cache(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    /**
     * @return The endpoints last set, an empty list if none.
     */
    public List<Intercom> getEndPoints()
    {
        List<Intercom> endPoints = new ArrayList<>();
        // With nothing stored, the list is empty.
        String json = preferences.getString(KEY_END_POINTS, null);
        if (json != null)
        {
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray())
            {
                JsonObject entry = element.getAsJsonObject();
                // The tag picks the class to parse into: an entry with type GROUP becomes a
                // GroupDevice. A type name that the enum lacks makes valueOf throw
                // IllegalArgumentException. Entries keep the order in which they were saved.
                endPoints.add(gson.fromJson(entry.get("endPoint"), typeOf(Intercom.ContactType.valueOf(entry.get("type").getAsString()))));
            }
        }
        return endPoints;
    }

    public void setEndPoints(List<Intercom> endPoints)
    {
        JsonArray entries = new JsonArray();
        for (Intercom endPoint : endPoints)
        {
            JsonObject entry = new JsonObject();
            // The type is written with name(), the same form that valueOf reads back in
            // getEndPoints.
            entry.addProperty("type", endPoint.getContactType().name());
            entry.add("endPoint", gson.toJsonTree(endPoint));
            entries.add(entry);
        }
        // The whole list is replaced. An empty list is stored as an empty array, so getEndPoints
        // then returns an empty list.
        preferences.edit().putString(KEY_END_POINTS, entries.toString()).apply();
    }

    public ExternalDevice getSelf()
    {
        // With nothing stored, Gson gets a null string and returns null, so callers must handle a
        // null self.
        return gson.fromJson(preferences.getString(KEY_SELF, null), ExternalDevice.class);
    }

    public void setSelf(ExternalDevice self)
    {
        preferences.edit().putString(KEY_SELF, gson.toJson(self)).apply();
    }

    private static Class<? extends Intercom> typeOf(Intercom.ContactType contactType)
    {
        // GROUP maps to GroupDevice, DEVICE to IntercomDevice, and every other type to
        // ExternalDevice.
        switch (contactType)
        {
            case GROUP:
                return GroupDevice.class;
            case DEVICE:
                return IntercomDevice.class;
            default:
                return ExternalDevice.class;
        }
    }
}
