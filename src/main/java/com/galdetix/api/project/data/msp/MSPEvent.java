/*
 * Gson-mapped event carrying NAVID, rooms, a name and a free-form argument map; getArgs
 * re-serialises the map to a JSON string through the shared ProjectGson instance on each call.
 */
package com.galdetix.api.project.data.msp;

import com.galdetix.api.project.parser.ProjectGson;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MSPEvent {
    @SerializedName("NAVID")
    private String navId;
    @SerializedName("ROOMS")
    private String rooms;
    @SerializedName("NAME")
    private String name;
    @SerializedName("ARGS")
    private Map<String, Object> args;

    public String getNavId() {
        return navId;
    }

    public String getRooms() {
        return rooms;
    }

    public String getName() {
        return name;
    }

    public String getArgs() {
        Gson gson = ProjectGson.getInstance();
        return gson.toJson(args);
    }
}
