package com.galdetix.api.project.data.extras;

import com.galdetix.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extras for a device as parsed from JSON: loose objects plus labelled sections that hold more
 * objects. Objects are indexed by id lazily, on the first lookup or merge.
 */
public class DeviceExtras {

    @SerializedName("object")
    private ArrayList<ExtrasObject> objects;

    @SerializedName("section")
    private ArrayList<ExtraSection> sections;

    private Map<String, ExtrasObject> idMap = null;

    /**
     * Builds a flat display list. Visible loose objects come first. Then each visible section adds
     * a header item followed by its visible objects. A section whose objects are all hidden adds
     * nothing, not even its header. Always returns a new list, which is empty when nothing is
     * visible.
     */
    public ArrayList<ExtrasObject> getExtras() {
        ArrayList<ExtrasObject> extras = new ArrayList<>();

        if (objects != null) {
            for (ExtrasObject object : objects) {
                if (!object.isHidden())
                    extras.add(object);
            }
        }

        if (sections != null) {
            for (ExtraSection section : sections) {
                if (!section.isHidden() && section.getObjects() != null) {
                    List<ExtrasObject> sectionObjects = new ArrayList<>();
                    sectionObjects.addAll(section.getObjects());

                    // remove hidden objects
                    if (sectionObjects.size() > 0) {
                        // Walks backwards so that removing by index does not shift entries not yet
                        // checked.
                        for (int i = sectionObjects.size() - 1; i >= 0; i--) {
                            if (sectionObjects.get(i).isHidden())
                                sectionObjects.remove(i);
                        }
                        if (sectionObjects.size() > 0) {
                            extras.add(ExtrasObject.createHeaderItem(section.getLabel(), section.isHidden()));
                            extras.addAll(sectionObjects);
                        }
                    }
                }
            }
        }

        return extras;
    }

    /**
     * Returns an ExtrasObject by it's id attribute
     *
     * @param id the id value
     * @return The ExtrasObject or null if no item is found matching the given id
     */
    public ExtrasObject getObjectById(String id) {
        createMapIfNeeded();
        return idMap != null ? idMap.get(id) : null;
    }

    /**
     * Returns the value of the ExtraObject matching the given id. The value is specified on the `value` attribute
     * of the object.
     *
     * @param id the object id
     * @return the value string or an empty string if the item is not found
     */
    public String getObjectValue(String id) {
        createMapIfNeeded();
        if (idMap == null)
            return "";

        ExtrasObject object = idMap.get(id);
        return object != null ? object.getValue() : "";
    }

    /**
     * Merges an items in `extras` with the items in this instance. This is done based on the items unique id.
     *
     * @param extras Extras to merge
     */
    public void mergeValues(DeviceExtras extras) {
        // Only objects and sections already present here are updated, and entries found only in
        // extras are ignored. Objects match by id and sections by label. extras must not be null.
        createMapIfNeeded();

        if (extras.objects != null) {
            for (ExtrasObject object : extras.objects) {
                ExtrasObject extrasObject = idMap.get(object.getId());
                if (extrasObject != null)
                    extrasObject.merge(object);
            }
        }

        if (extras.sections != null) {
            for (ExtraSection section : extras.sections) {
                ExtraSection s = findSectionByLabel(section.getLabel());
                if (s != null)
                    s.merge(section);

                if (section.getObjects() != null) {
                    for (ExtrasObject object : section.getObjects()) {
                        ExtrasObject o = idMap.get(object.getId());
                        if (o != null)
                            o.merge(object);
                    }
                }
            }
        }
    }

    /**
     * The map is built once and never rebuilt, so later changes to the lists are not seen by id
     * lookups. On a duplicate id the later object wins, and section objects come after loose ones.
     * Objects without an id are keyed under "".
     */
    private void createMapIfNeeded() {
        if (idMap == null) {
            idMap = new HashMap<>();
            if (objects != null) {
                for (ExtrasObject object : objects) {
                    idMap.put(object.getId(), object);
                }
            }

            if (sections != null) {
                for (ExtraSection section : sections) {
                    if (section.getObjects() != null) {
                        for (ExtrasObject object : section.getObjects()) {
                            idMap.put(object.getId(), object);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first section with this label, or null when the label is empty or there are no
     * sections.
     */
    private ExtraSection findSectionByLabel(String label) {
        if (sections == null || StringUtil.isEmpty(label))
            return null;

        for (ExtraSection section : sections) {
            if (label.equals(section.getLabel()))
                return section;
        }

        return null;
    }

 }
