/*
 * Holds partitions under a "partitions" key, since no renaming is given.
 */
package com.galdetix.api.project.data.security;

import java.util.List;

public class SecurityPartitions {
    public List<SecurityPartition> partitions;
}
