/*
 * Gson-filled description of one custom lock setting. It keeps the raw strings and turns type and
 * mode into enums only when they are read, so bad input falls back to STRING and NORMAL instead of
 * throwing from the getters. Choice values arrive wrapped in an items object holding an item
 * array, and getItems unwraps them.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Setting value.
 */
public class CustomSetting {
    public enum Type {
        STRING, BOOLEAN, LIST, RANGED_INTEGER, RANGED_FLOAT
    }

    public enum Mode {
        NORMAL, ALPHA, ALPHA_NUMERIC, NUMERIC, PASSWORD
    }

    private String name;
    private String type;
    private String mode;
    private String minimum;
    private String maximum;
    /**
     * Either "resolution" or "res" in the JSON fills this field.
     */
    @SerializedName(value="resolution", alternate = "res")
    private String resolution;
    private String value;
    private boolean password;

    /**
     * Mirrors JSON shaped as items holding an item array.
     */
    private class Items {
        @SerializedName("item")
        private List<String> items = Collections.emptyList();
    }
    
    @SerializedName("items")
    private Items itemsWrapper;

    public String getName() {
        return name;
    }

    public Type getType() {
        return toType(type);
    }

    public Mode getMode() {
        return toMode(mode);
    }

    public String getMinimum() {
        return minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    public String getResolution() {
        return resolution;
    }

    public String getValue() {
        return value;
    }

    public List<String> getItems() {
        // Gives an empty list when the JSON had no items object.
        return itemsWrapper == null ? Collections.<String>emptyList() : itemsWrapper.items;
    }

    public Boolean isPassword() {
        // True if either the flag is set or the mode reads as PASSWORD; mode "password" with the
        // flag false still gives true.
        return password || toMode(mode).equals(Mode.PASSWORD);
    }

    private static Type toType(String type) {
        if (StringUtil.isEmpty(type)) {
            return Type.STRING;
        }
        try {
            // Uppercasing with Locale.US lets "ranged_integer" match RANGED_INTEGER; any name with
            // no match, such as "number", is caught below and gives STRING.
            return Type.valueOf(type.toUpperCase(Locale.US));
        } catch (IllegalArgumentException ex) {
            return Type.STRING;
        }
    }

    private static Mode toMode(String mode) {
        if (StringUtil.isEmpty(mode)) {
            return Mode.NORMAL;
        }
        try {
            // Same fallback as toType: "alpha_numeric" gives ALPHA_NUMERIC, while unknown text
            // gives NORMAL.
            return Mode.valueOf(mode.toUpperCase(Locale.US));
        } catch (IllegalArgumentException ex) {
            return Mode.NORMAL;
        }
    }

}
