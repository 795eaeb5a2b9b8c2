/*
 * Gson-mapped platform status: a list of named component versions plus the director's name, ids,
 * address and MAC. Lookups by name go through findVersion, and getDirectorVersion is the shortcut
 * for the "Director" entry.
 */
package com.galdetix.api.project.data.system;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PlatformStatus {

    public static final String VERSION_DIRECTOR = "Director";

    public List<Version> versions;

    public String directorName;
    public String directorUUID;
    public String directorDeviceId;
    public String directorCommonName;
    public String directorIP;
    public String directorMAC;

    /**
     * Scans versions in order and returns the first entry whose name equals the argument, or null
     * when none match. Throws if versions is null or name is null. Duplicates beyond the first are
     * never returned; for example, with two "Director" entries only the earlier one is found.
     */
    public Version findVersion(String name) {
        for (Version version : versions) {
            if (name.equals(version.name)) {
                return version;
            }
        }
        return null;
    }

    /**
     * Returns null when no version entry is named "Director".
     */
    public Version getDirectorVersion() {
        return findVersion(VERSION_DIRECTOR);
    }

    public String getDirectorIP() {
        return directorIP;
    }

    public String getDirectorCommonName() {
        return directorCommonName;
    }

    public static final class Version {

        public String name;
        public String version;

        @SerializedName("buildtime")
        public String buildTime;
        @SerializedName("buildtype")
        public String buildType;
        @SerializedName("builddate")
        public String buildDate;
    }
}
