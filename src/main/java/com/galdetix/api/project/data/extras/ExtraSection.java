/*
 * Gson-mapped group of extras with a label and a hidden flag; the getters turn null into an empty
 * label, false or an empty list.
 */
package com.galdetix.api.project.data.extras;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExtraSection {
    private String label;
    private Boolean hidden;

    @SerializedName("object")
    private ArrayList<ExtrasObject> objects;

    public String getLabel() {
        return label == null ? "" : label;
    }

    public Boolean isHidden() {
        return hidden != null && hidden;
    }

    public ArrayList<ExtrasObject> getObjects() {
        return objects == null ? new ArrayList<ExtrasObject>() : objects;
    }

    public void merge(ExtraSection section) {
        // Only a section whose label equals this one can update it, and the hidden flag is the
        // only thing copied.
        if (section.label == null || !section.getLabel().equals(getLabel()))
            return;
        if (section.hidden != null)
            this.hidden = section.hidden;
    }
}
