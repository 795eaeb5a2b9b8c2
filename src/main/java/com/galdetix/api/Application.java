/*
 * An application named by key and name that can be iterated over its links; findLink scans them in
 * order and returns the first whose name matches, or null when none does.
 */
package com.galdetix.api;

import com.galdetix.util.Preconditions;

import java.util.List;

public final class Application extends ServiceIterable<Link> {
    public static final String LINK_CAPABILITIES = "capabilities";
    public final String appKey;
    public final String appName;

    public Application(List<Link> links, String appKey, String appName) {
        super(Preconditions.notNull(links));
        this.appKey = Preconditions.notNull(appKey);
        this.appName = Preconditions.notNull(appName);
    }

    public Link findLink(String name) {
        for (Link link : this) {
            if (name.equals(link.name)) {
                return link;
            }
        }
        return null;
    }
}
