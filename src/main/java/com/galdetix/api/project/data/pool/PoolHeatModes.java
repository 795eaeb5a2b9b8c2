/*
 * List of heat modes read from the mode key; unlike HeatState it has no default, so it stays null
 * when the key is absent.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoolHeatModes {
    @SerializedName("mode")
    public List<HeatMode> modes;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoolHeatModes that = (PoolHeatModes) o;

        return modes != null ? modes.equals(that.modes) : that.modes == null;

    }

    @Override
    public int hashCode() {
        return modes != null ? modes.hashCode() : 0;
    }
    // endregion

}
