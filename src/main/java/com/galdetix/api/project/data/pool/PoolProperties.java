/*
 * Pool feature flags and aux list, built up from partial updates. Boxed Boolean fields keep null
 * distinct from false, so null means not reported. merge copies each non-null field from another
 * instance onto this one, and isEmpty tells whether anything has been set at all.
 */
package com.galdetix.api.project.data.pool;

import com.google.gson.annotations.SerializedName;

public class PoolProperties {
    @SerializedName("haspool")
    public Boolean hasPool;
    @SerializedName("hasspa")
    public Boolean hasSpa;
    @SerializedName("hasair")
    public Boolean hasAir;
    @SerializedName("aux_list")
    public AuxList auxList;

    /**
     * Mutates and returns this for chaining; a null argument throws NullPointerException. Example:
     * merging an instance with hasPool false and everything else null into one with hasPool true
     * leaves hasPool false and every other field unchanged.
     */
    public PoolProperties merge(PoolProperties properties) {
        if (properties.hasPool != null) hasPool = properties.hasPool;
        if (properties.hasSpa != null) hasSpa = properties.hasSpa;
        if (properties.hasAir != null) hasAir = properties.hasAir;
        // auxList is replaced whole, not merged item by item.
        if (properties.auxList != null) auxList = properties.auxList;
        return this;
    }

    public boolean isEmpty() {
        return hasPool == null && hasSpa == null && hasAir == null && auxList == null;
    }

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoolProperties that = (PoolProperties) o;

        if (hasPool != null ? !hasPool.equals(that.hasPool) : that.hasPool != null) return false;
        if (hasSpa != null ? !hasSpa.equals(that.hasSpa) : that.hasSpa != null) return false;
        if (hasAir != null ? !hasAir.equals(that.hasAir) : that.hasAir != null) return false;
        return auxList != null ? auxList.equals(that.auxList) : that.auxList == null;

    }

    @Override
    public int hashCode() {
        int result = hasPool != null ? hasPool.hashCode() : 0;
        result = 31 * result + (hasSpa != null ? hasSpa.hashCode() : 0);
        result = 31 * result + (hasAir != null ? hasAir.hashCode() : 0);
        result = 31 * result + (auxList != null ? auxList.hashCode() : 0);
        return result;
    }
    // endregion

}
