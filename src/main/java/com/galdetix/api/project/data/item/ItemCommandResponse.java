/*
 * Response to one item command. name, seq and result are plain fields, while the raw JSON and the
 * typed data are transient. Set rawResponse before calling parseResponseData, which fills data
 * from the element at dataPath.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.api.project.parser.ProjectGson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ItemCommandResponse<T> {

    public transient T data;

    public String name;
    public String seq;
    public int result;
    public transient JsonObject rawResponse;

    public void parseResponseData(String dataPath, Type dataType) {
        JsonElement dataElement = JsonPathUtil.getResponseElement(rawResponse, dataPath);
        // dataType can be a generic Type, so data can be a parameterised list as well as a plain
        // class.
        data = ProjectGson.getInstance().fromJson(dataElement, dataType);
    }
}
