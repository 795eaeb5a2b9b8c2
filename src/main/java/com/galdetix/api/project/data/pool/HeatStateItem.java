/*
 * One heat state entry pairing an id with a mode string; equality needs both to match, and a null
 * mode matches only null.
 */
package com.galdetix.api.project.data.pool;

public class HeatStateItem {
    public int id;
    public String mode;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeatStateItem that = (HeatStateItem) o;

        if (id != that.id) return false;
        return mode != null ? mode.equals(that.mode) : that.mode == null;

    }

    @Override
    public int hashCode() {
        // id 4 with mode null hashes to 31 * 4 = 124.
        int result = id;
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        return result;
    }
    // endregion

}
