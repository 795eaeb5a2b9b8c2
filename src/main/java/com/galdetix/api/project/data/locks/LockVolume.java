/*
 * Three lock volume levels, parsed case-insensitively from text; null or unrecognised values
 * become SILENT.
 */
package com.galdetix.api.project.data.locks;

import java.util.Locale;

public enum LockVolume {
    SILENT,
    LOW,
    HIGH;

    static LockVolume get(String value) {
        switch (value == null ? "" : value.toLowerCase(Locale.US)) {
            case "low":
                return LOW;

            case "high":
                return HIGH;

            default:
                return SILENT;
        }
    }
}
