/*
 * Describes one preset field as Gson reads it. Each field has an id, label, default value and
 * type, with numeric bounds for one value and a second set for paired values. It may also carry a
 * list of named choices, nested as PresetList and PresetListItem. All three classes define value
 * equality over every field, with nulls compared null-safely, so deserialized instances can be
 * compared or used as hash keys.
 */
package com.galdetix.api.project.data.thermostat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Defines a field in the thermostat preset
 */
public class PresetField {
    public static final String TYPE_TOGGLE = "toggle";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_DOUBLE_NUMBER = "doublenumber";

    public String id;
    public String label;
    /**
     * Read from the JSON key "default", because default is a reserved word in Java and cannot name
     * a field.
     */
    @SerializedName("default")
    public String defaultValue;
    public String type;
    public float min, max, res;

    // Second set of fields for double number types
    public String label2;
    public float min2, max2, res2;
    public float deadband;

    /**
     * Read from the JSON key "list"; the choices themselves sit under that object's "item" key.
     */
    @SerializedName("list")
    public PresetList presetlist;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PresetField that = (PresetField) o;

        // Float.compare, rather than ==, makes NaN equal to NaN and 0.0f unequal to -0.0f, which
        // matches the floatToIntBits values that hashCode folds.
        if (Float.compare(that.min, min) != 0) return false;
        if (Float.compare(that.max, max) != 0) return false;
        if (Float.compare(that.res, res) != 0) return false;
        if (Float.compare(that.min2, min2) != 0) return false;
        if (Float.compare(that.max2, max2) != 0) return false;
        if (Float.compare(that.res2, res2) != 0) return false;
        if (Float.compare(that.deadband, deadband) != 0) return false;
        // Each reference field is compared null-safely: two nulls are equal, and a null never
        // equals a value.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (defaultValue != null ? !defaultValue.equals(that.defaultValue) : that.defaultValue != null)
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (label2 != null ? !label2.equals(that.label2) : that.label2 != null) return false;
        return presetlist != null ? presetlist.equals(that.presetlist) : that.presetlist == null;

    }

    @Override
    public int hashCode() {
        // Folds the same thirteen fields that equals compares, multiplying by 31 at each step, so
        // equal objects always hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // float bits are widened to long (sign-extended) before folding
        long bits = Float.floatToIntBits(min);
        // For a non-negative float the upper half of bits is zero, so the folded int is the raw
        // bit pattern. For a negative float, sign extension fills the upper half with ones, so the
        // XOR flips every bit: -1.0f gives 0xBF800000, which folds to 0x40800000.
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Float.floatToIntBits(max);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Float.floatToIntBits(res);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + (label2 != null ? label2.hashCode() : 0);
        bits = Float.floatToIntBits(min2);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Float.floatToIntBits(max2);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Float.floatToIntBits(res2);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Float.floatToIntBits(deadband);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + (presetlist != null ? presetlist.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the choices read from the "item" key; equality follows List.equals, so the same items
     * in a different order do not match.
     */
    public static class PresetList {
        @SerializedName("item")
        public List<PresetListItem> items;


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PresetList that = (PresetList) o;

            return items != null ? items.equals(that.items) : that.items == null;

        }

        @Override
        public int hashCode() {
            return items != null ? items.hashCode() : 0;
        }
    }

    public static class PresetListItem {
        /**
         * Gson fills name from either "text" or "id", whichever the JSON carries, and writes it
         * back as "text".
         */
        @SerializedName(value = "text", alternate = {"id"})
        public String name;
        public String value;

        /**
         * Gson uses this constructor and never calls the two-argument one, so a deserialized item
         * keeps a null value when its JSON has none.
         */
        public PresetListItem(){}

        /**
         * Constructs an object with the given name and value
         * @param inName of the item
         * @param inValue of the item, may be null. (Turns into empty string)
         */
        public PresetListItem(String inName, String inValue) {
            name = inName;
            value = inValue == null ? "" : inValue;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PresetListItem that = (PresetListItem) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return value != null ? value.equals(that.value) : that.value == null;

        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
