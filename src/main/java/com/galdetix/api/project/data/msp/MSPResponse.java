/*
 * Gson-mapped response holding NAVID, a sequence number and a free-form data map, which getData
 * turns back into a JSON string through ProjectGson each time it is called.
 */
package com.galdetix.api.project.data.msp;

import com.galdetix.api.project.parser.ProjectGson;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MSPResponse {
    @SerializedName("NAVID")
    private String navId;
    @SerializedName("SEQ")
    private int seq;
    @SerializedName("DATA")
    private Map<String, Object> data;

    public String getNavId() {
        return navId;
    }

    public int getSeq() {
        return seq;
    }

    public String getData() {
        Gson gson = ProjectGson.getInstance();
        return gson.toJson(data);
    }
}
