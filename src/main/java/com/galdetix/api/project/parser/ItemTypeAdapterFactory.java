/*
 * Uses the customizing factory for Item to clean the parsed tree before the default Item mapping
 * builds the object.
 */
package com.galdetix.api.project.parser;

import com.galdetix.api.project.data.item.Item;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ItemTypeAdapterFactory extends CustomizedTypeAdapterFactory<Item> {

    private static final String CAPABILITIES = "capabilities";

    ItemTypeAdapterFactory() {
        super(Item.class);
    }

    @Override
    protected void afterRead(JsonElement tree) {
        // if values are not objects, omit the tag
        JsonObject obj = tree.getAsJsonObject();
        // A capabilities value that is an array, string, number or null, such as "capabilities":
        // [], is removed, so the default mapping only ever sees an object there.
        if (obj != null && obj.has(CAPABILITIES) && !obj.get(CAPABILITIES).isJsonObject()) {
            obj.remove(CAPABILITIES);
        }
    }

}
