/*
 * Catalogue of aux types read from the aux_type key. Each AuxType carries type and name strings, a
 * list of item strings and the provides_selected_item flag. Both classes use field-by-field,
 * null-safe equals and hashCode, so catalogues can be compared as values.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuxTypes {
    @SerializedName("aux_type")
    public List<AuxType> auxTypes;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuxTypes auxTypes1 = (AuxTypes) o;

        return auxTypes != null ? auxTypes.equals(auxTypes1.auxTypes) : auxTypes1.auxTypes == null;

    }

    @Override
    public int hashCode() {
        return auxTypes != null ? auxTypes.hashCode() : 0;
    }
    // endregion

    public static class AuxType {
        public String type;
        public String name;
        public List<String> items;
        @SerializedName("provides_selected_item")
        public boolean providesSelectedItem;

        // region Generated: Equals, HashCode
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AuxType auxType = (AuxType) o;

            // A difference in the flag ends the comparison before the strings and the list are
            // examined.
            if (providesSelectedItem != auxType.providesSelectedItem) return false;
            if (type != null ? !type.equals(auxType.type) : auxType.type != null) return false;
            if (name != null ? !name.equals(auxType.name) : auxType.name != null) return false;
            return items != null ? items.equals(auxType.items) : auxType.items == null;

        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (items != null ? items.hashCode() : 0);
            // The flag adds 1 when true: with every reference field null the hash stays 0 until
            // this step, which makes it 1.
            result = 31 * result + (providesSelectedItem ? 1 : 0);
            return result;
        }
        // endregion

    }

    public enum Types {
        UNKNOWN,
        TOGGLE,
        LIST
    }
}
