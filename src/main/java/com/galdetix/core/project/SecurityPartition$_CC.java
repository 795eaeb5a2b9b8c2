package com.galdetix.core.project;

import com.galdetix.core.project.proxy.Command;

/**
 * Holds getCapabilities as a static method taking the instance; its annotation mirrors the
 * interface declaration.
 */
public final class SecurityPartition$_CC {
    /**
     * Returns the capabilities of the partition.
     *
     * @return The capabilities of the partition.
     */
    @Command(name = "GET_CAPABILITIES", async = false, responseField = "capabilities", responseType = SecurityPartitionCapabilities.class)
    public static Object $default$getCapabilities(SecurityPartition instance) {
        return instance.getCapabilities();
    }
}
