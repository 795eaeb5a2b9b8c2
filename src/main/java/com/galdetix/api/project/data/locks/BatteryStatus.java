/*
 * Three battery levels, parsed leniently from text.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;

import java.util.Locale;

public enum BatteryStatus {
    NORMAL, WARNING, CRITICAL;

    /**
     * Ignores case, so "Critical" gives CRITICAL; null, empty or unknown text all give NORMAL.
     */
    public static BatteryStatus parse(String status) {
        if (StringUtil.isEmpty(status)) {
            return NORMAL;
        }

        // Locale.US keeps lowercasing stable on devices whose default locale maps letters
        // differently.
        switch (status.toLowerCase(Locale.US)) {
            case "critical":
                return CRITICAL;
            case "warning":
                return WARNING;
            case "normal":
            default:
                return NORMAL;
        }
    }
}
