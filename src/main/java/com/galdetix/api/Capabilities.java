/*
 * Holds a list of capabilities, finds one by name, and reduces the remote-access capability to a
 * single long: the expiration time in epoch milliseconds when it is enabled and dated, or a zero
 * or negative status code otherwise.
 */
package com.galdetix.api;

import com.galdetix.log.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class Capabilities {

    public static final String CAPABILITY_REMOTE_ACCESS = "remoteAccess";
    private static final String CAPABILITY_REMOTE_ACCESS_EXPIRES_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String CAPABILITY_REMOTE_ACCESS_ENABLED = "enabled";
    private static final String CAPABILITY_REMOTE_ACCESS_EXPIRED = "expired";
    public static final int CAPABILITY_REMOTE_ACCESS_STATUS_DISABLED = 0;
    public static final int CAPABILITY_REMOTE_ACCESS_STATUS_EXPIRED = -1;
    public static final int CAPABILITY_REMOTE_ACCESS_STATUS_UNAVAILABLE = -2;

    /**
     * A null capability counts as not enabled; status must equal enabled exactly, case included.
     */
    public static boolean isRemoteAccessCapabilityEnabled(Capability capability) {
        return capability != null && CAPABILITY_REMOTE_ACCESS_ENABLED.equals(capability.status);
    }

    /**
     * Example: status disabled gives 0; status enabled with expirationDate expired gives -1;
     * enabled with text the pattern cannot parse logs the value and gives -2; otherwise the parsed
     * instant's getTime is returned, which is positive for any expiration after the epoch and so
     * stays apart from these codes.
     */
    public static long getRemoteCapabilityStatusValue(Capability capability) {
        long value;
        if (isRemoteAccessCapabilityEnabled(capability)) {
            if (CAPABILITY_REMOTE_ACCESS_EXPIRED.equals(capability.expirationDate)) {
                value = CAPABILITY_REMOTE_ACCESS_STATUS_EXPIRED;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(CAPABILITY_REMOTE_ACCESS_EXPIRES_DATE_FORMAT);
                try {
                    Date date = sdf.parse(capability.expirationDate);
                    value = date.getTime();
                } catch (ParseException e) {
                    Log.error("ContentValues", "Unable to parse remote access capability expiration date! Value: " + capability.expirationDate, e);
                    value = CAPABILITY_REMOTE_ACCESS_STATUS_UNAVAILABLE;
                }
            }
        } else {
            value = CAPABILITY_REMOTE_ACCESS_STATUS_DISABLED;
        }
        return value;
    }

    public List<Capability> capabilities;

    public Capabilities() {
    }

    Capabilities(List<Capability> capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Linear search returning the first capability whose name matches exactly, or null.
     */
    public Capability get(String name) {
        for (Capability c : capabilities) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }
}
