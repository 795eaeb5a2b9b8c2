/*
 * Aux state report: a list under the item key of AuxStateItem entries, each pairing an id with
 * mode and selected strings. Equality and hashing cover every field and treat two nulls as equal,
 * so identical reports compare equal.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuxState {
    @SerializedName("item")
    public List<AuxStateItem> items;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuxState auxState = (AuxState) o;

        // A null list equals only another null list; an empty list is not equal to null.
        return items != null ? items.equals(auxState.items) : auxState.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
    // endregion

    public static class AuxStateItem {
        public int id;
        public String mode;
        public String selected;

        // region Generated: Equals, HashCode
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AuxStateItem that = (AuxStateItem) o;

            if (id != that.id) return false;
            if (mode != null ? !mode.equals(that.mode) : that.mode != null) return false;
            return selected != null ? selected.equals(that.selected) : that.selected == null;

        }

        @Override
        public int hashCode() {
            // id 1 with mode and selected both null hashes to 31 * 31 = 961.
            int result = id;
            result = 31 * result + (mode != null ? mode.hashCode() : 0);
            result = 31 * result + (selected != null ? selected.hashCode() : 0);
            return result;
        }
        // endregion

    }

    public enum State {
        OFF,
        ON
    }
}
