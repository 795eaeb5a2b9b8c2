/*
 * Value classes for an aux item list nested as AuxList, then AuxItems, then a list of AuxItem
 * entries with id, type and item_text. Fields without @SerializedName use their Java names as keys
 * under Gson's default naming. Each class compares and hashes all its fields null-safely, so two
 * parsed lists are equal exactly when every item matches in order.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuxList {
    public AuxItems items;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // AuxList.
        if (o == null || getClass() != o.getClass()) return false;

        AuxList auxList = (AuxList) o;

        return items != null ? items.equals(auxList.items) : auxList.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }
    // endregion

    public static class AuxItems {
        public List<AuxItem> item;

        // region Generated: Equals, HashCode
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AuxItems auxItems = (AuxItems) o;

            // List equality is ordered, so the same items in a different order are not equal.
            return item != null ? item.equals(auxItems.item) : auxItems.item == null;

        }

        @Override
        public int hashCode() {
            return item != null ? item.hashCode() : 0;
        }
        // endregion

    }

    public static class AuxItem {
        public int id;
        public String type;
        @SerializedName("item_text")
        public String itemText;

        // region Generated: Equals, HashCode
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AuxItem auxItem = (AuxItem) o;

            if (id != auxItem.id) return false;
            if (itemText != null ? !itemText.equals(auxItem.itemText) : auxItem.itemText != null)
                return false;
            return type != null ? type.equals(auxItem.type) : auxItem.type == null;

        }

        @Override
        public int hashCode() {
            // Fields combine with the multiplier 31: id 3 with both strings null hashes to 31 *
            // (31 * 3) = 2883.
            int result = id;
            result = 31 * result + (itemText != null ? itemText.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            return result;
        }
        // endregion

    }
}
