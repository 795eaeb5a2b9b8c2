/*
 * Immutable holder for one account entry, whose three fields Gson reads from JSON keys prefixed
 * with @, such as @href and @name.
 */
package com.galdetix.api;

import com.google.gson.annotations.SerializedName;

public final class Account {
    @SerializedName("@controllerCommonName")
    public final String controllerCommonName;
    @SerializedName("@href")
    public final String href;
    @SerializedName("@name")
    public final String name;

    public Account(String controllerCommonName, String href, String name) {
        this.controllerCommonName = controllerCommonName;
        this.href = href;
        this.name = name;
    }
}
