/*
 * One heat mode with a numeric id and text, compared and hashed by both fields.
 */
package com.galdetix.api.project.data.pool;

public class HeatMode {
    public int id;
    public String text;

    // region Generated: Equals, HashCode
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeatMode heatMode = (HeatMode) o;

        if (id != heatMode.id) return false;
        return text != null ? text.equals(heatMode.text) : heatMode.text == null;

    }

    @Override
    public int hashCode() {
        // id 2 with null text hashes to 31 * 2 = 62.
        int result = id;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
    // endregion

}
