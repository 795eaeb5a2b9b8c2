/*
 * Gson-mapped description of one configurable extra: its id, type string, label, value, numeric
 * range, and optional parameter and selection lists. Getters turn absent fields into defaults,
 * such as an empty string, a 0 to 100 range with step 1, or the TEXT type. The enum type is worked
 * out from the type string on each call to getType. merge overlays a second object with the same
 * id and copies only the fields that object set. createHeaderItem builds the header rows that
 * DeviceExtras places before each section.
 */
package com.galdetix.api.project.data.extras;

import com.galdetix.core.project.ExtrasDevice;
import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExtrasObject {
    /** The Unique Id of the object. */
    private String id;

    /** The type specified by {@link ExtrasDevice.ExtraType} */
    private String type;

    /** The command of the object */
    private String command;

    /** The label text */
    @SerializedName(value = "label", alternate = "name")
    private String label;

    /** The value of the object */
    private String value;

    /** The button text */
    @SerializedName("buttontext")
    private String buttonText;

    /** The mode used for string types. @see {@link ExtrasDevice.ExtraMode} */
    private String mode;

    /** Indicates whether a text extra should display in a single line or not. */
    private Boolean single;

    /** Indicates whether the value should be obscured. */
    private Boolean password = false;

    /** Indicates whether the object is hidden. */
    private Boolean hidden = false;

    /** The min value allowed */
    @SerializedName(value = "min", alternate = "minimum")
    private Double minimum;

    /** The max value allowed */
    @SerializedName(value = "max", alternate = "maximum")
    private Double maximum;

    /** The smallest increment allowed */
    @SerializedName(value = "resolution", alternate = "res")
    private Double resolution;

    /** A param object holding property data */
    @SerializedName("extraparameters")
    private ExtraParamList extraParams;

    /** Indicates whether the value can be modified. */
    @SerializedName("readonly")
    private Boolean readOnly = false;

    /** A named property for a array of properties this object is a part of. */
    @SerializedName("param_name")
    private String paramName;

    private ExtraList list;

    public ExtrasObject() {
        super();
    }

    /**
     * Builds an object in code rather than from JSON; the items go into a new list, and the unset
     * selection limits later read as 1.
     */
    public ExtrasObject(String id, String value, String type, String label, List<ExtraListItem> items) {
        this.id = id;
        this.value = value;
        this.type = type;
        this.label = label;
        if (items != null) {
            this.list = new ExtraList();
            this.list.items = new ArrayList<>();
            this.list.items.addAll(items);
        }
    }

    public static class ExtraListItem {
        /** The item value */
        public String value;

        /** The item label */
        public String text;

        public ExtraListItem() {
        }

        public ExtraListItem(String text, String value) {
            this.text = text;
            this.value = value;
        }
    }

    public static class ExtraList {
        @SerializedName("minselections")
        public Integer minSelections;

        @SerializedName("maxselections")
        public Integer maxSelections;

        @SerializedName("item")
        public ArrayList<ExtraListItem> items = new ArrayList<>();
    }

    public static class ExtraParamList {
        @SerializedName("param")
        public ArrayList<ExtraParam> params = new ArrayList<>();
    }

    public static class ExtraParam {
        public String name;
        public String value;

        @SerializedName("object_link_id")
        public String linkId;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getCommand() {
        return command == null ? "" : command;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue (String value) {
        this.value = value;
    }

    /**
     * Recomputed from the raw fields on each call, so a merge that changes the range can switch a
     * number between integer and float.
     */
    public ExtrasDevice.ExtraType getType() {
        return toType(type, minimum, maximum, resolution);
    }

    public Boolean isHidden() {
        return this.hidden;
    }

    /**
     * True if the flag is set or the mode resolves to PASSWORD; for example, mode "password" with
     * the flag false still gives true.
     */
    public Boolean isPassword() {
        return password || toMode(mode).equals(ExtrasDevice.ExtraMode.PASSWORD);
    }

    public Boolean isReadOnly() {
        return this.readOnly != null && this.readOnly;
    }

    /**
     * Only an explicit false makes the text multi-line.
     */
    public Boolean isSingleLine() {
        return this.single == null || this.single;
    }

    public String getParamName() {
        return paramName == null ? "" : paramName;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public ExtrasDevice.ExtraMode getMode() {
        return toMode(mode);
    }

    public String getButtonText() {
        return buttonText == null ? "" : buttonText;
    }

    /**
     * A bound is used only when the two are in order; with min 10 and max 5 both fall back, giving
     * 0.0 here and 100.0 from getMaximum.
     */
    public Double getMinimum() {
        return minimum != null && (maximum == null || minimum <= maximum) ? minimum : 0.0;
    }

    public Double getMaximum() {
        return maximum != null && (minimum == null || minimum <= maximum) ? maximum : 100.0;
    }

    public Double getResolution() {
        return resolution != null ? resolution : 1.0;
    }

    /**
     * Returns the stored list itself when there is one, so changes to it affect this object.
     */
    public ArrayList<ExtraParam> getParams() {
        return extraParams != null && extraParams.params != null ? extraParams.params : new ArrayList<ExtraParam>();
    }

    /**
     * Only LIST extras have limits and other types report 0; a LIST with no limits defaults to
     * exactly one selection.
     */
    public int getListMinSelection() {
        if (getType() != ExtrasDevice.ExtraType.LIST)
            return 0;
        else
            return list != null && list.minSelections != null ? list.minSelections : 1;
    }

    public int getListMaxSelection() {
        if (getType() != ExtrasDevice.ExtraType.LIST)
            return 0;
        else
            return list != null && list.maxSelections != null ? list.maxSelections : 1;
    }

    public ArrayList<ExtraListItem> getListItems() {
        return this.list != null ? this.list.items : null;
    }

    /**
     * Merges the value of `object` to this instance if ids are matching.
     * @param object object to merge
     */
    public void merge(ExtrasObject object) {
        // An incoming object with no explicit id, or with a different id, changes nothing.
        if (object.id == null || !object.getId().equals(getId()))
            return;

        // Each field is overwritten only when the incoming value is non-null, while type, command,
        // mode, single and password are never merged. Because hidden and readOnly start as false,
        // an incoming object parsed without them still resets both to false.
        if (object.hidden != null)
            this.hidden = object.hidden;

        if (object.value != null)
            this.value = object.value;

        if (object.buttonText != null)
            this.buttonText = object.buttonText;

        if (object.minimum != null)
            this.minimum = object.minimum;

        if (object.maximum != null)
            this.maximum = object.maximum;

        if (object.resolution != null)
            this.resolution = object.resolution;

        if (object.readOnly != null)
            this.readOnly = object.readOnly;

        if (object.paramName != null)
            this.paramName = object.paramName;

        if (object.label != null)
            this.label = object.label;

        // The parameter and selection lists are replaced whole rather than merged, and are then
        // shared with the incoming object.
        if (object.extraParams != null)
            this.extraParams = object.extraParams;

        if (object.list != null)
            this.list = object.list;

    }

    /**
     * The header's id, value and range stay null and read through the getters as defaults.
     */
    public static ExtrasObject createHeaderItem(String label, Boolean hidden) {
        ExtrasObject header = new ExtrasObject();
        header.type = ExtrasDevice.ExtraType.HEADER.name();
        header.label = label;
        header.hidden = hidden;
        return header;
    }

    /**
     * An empty or unknown type string resolves to TEXT, and other names match enum constants
     * ignoring case, so "list" gives LIST.
     */
    private static ExtrasDevice.ExtraType toType(String value, Double minimum, Double maximum, Double resolution) {
        if (StringUtil.isEmpty(value))
            return ExtrasDevice.ExtraType.TEXT;

        if (value.equalsIgnoreCase("number")) {
            // Only values that are set are checked: resolution 0.5 gives RANGED_FLOAT, while min
            // 0, max 10 and resolution 1 give RANGED_INTEGER.
            if ((resolution != null && (Math.floor(resolution) != resolution)) || (minimum != null && (Math.floor(minimum) != minimum)) || (maximum != null && (Math.floor(maximum) != maximum)))
                return ExtrasDevice.ExtraType.RANGED_FLOAT;

            return ExtrasDevice.ExtraType.RANGED_INTEGER;
        }

        try {
            return ExtrasDevice.ExtraType.valueOf(value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return ExtrasDevice.ExtraType.TEXT;
        }
    }

    /**
     * Works like toType for modes: an empty or unrecognised string gives NORMAL.
     */
    private static ExtrasDevice.ExtraMode toMode(String mode) {
        if (StringUtil.isEmpty(mode))
            return ExtrasDevice.ExtraMode.NORMAL;

        try {
            return ExtrasDevice.ExtraMode.valueOf(mode.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return ExtrasDevice.ExtraMode.NORMAL;
        }
    }
}
