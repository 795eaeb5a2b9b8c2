/*
 * Mutable capability record filled by Gson, which maps @name and @href; the public no-argument
 * constructor leaves every field null, while the package-private one passes each value through
 * Preconditions.notNull.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Capability {
    @SerializedName("@name")
    public String name;
    @SerializedName("@href")
    public String href;
    public String expirationDate;
    public String status;
    public List<Link> links;

    public Capability() {
    }

    Capability(String name, String href, String expirationDate, String status, List<Link> links) {
        this.name = Preconditions.notNull(name);
        this.href = Preconditions.notNull(href);
        this.expirationDate = Preconditions.notNull(expirationDate);
        this.status = Preconditions.notNull(status);
        this.links = Preconditions.notNull(links);
    }
}
