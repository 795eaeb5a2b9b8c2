/*
 * Heat state report whose item key fills a list of HeatStateItem entries; the list starts empty
 * rather than null.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class HeatState {
    @SerializedName("item")
    public List<HeatStateItem> items = Collections.emptyList();

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeatState heatState = (HeatState) o;

        // Equal only when both lists match element by element in order, using HeatStateItem
        // equality.
        return items != null ? items.equals(heatState.items) : heatState.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
    // endregion

    public enum States {
        UNKNOWN,
        OFF,
        ON,
        ENABLED
    }
}
