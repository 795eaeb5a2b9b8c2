/*
 * Named link whose href and name map from @href and @name; the package-private constructor checks
 * both with Preconditions.notNull.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;
import com.google.gson.annotations.SerializedName;

public final class Link {
    @SerializedName("@href")
    public String href;
    @SerializedName("@name")
    public String name;

    Link(String href, String name) {
        this.href = Preconditions.notNull(href);
        this.name = Preconditions.notNull(name);
    }
}
