/*
 * Declares a security system's single synchronous command, GET_PARTITIONS, whose reply field
 * "partitions" is decoded into SecurityPartitions.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.security.SecurityPartitions;
import com.galdetix.core.project.proxy.Command;

import io.reactivex.Single;

public interface SecuritySystem extends Device {

    String COMMAND_GET_PARTITIONS = "GET_PARTITIONS";

    @Command(name = COMMAND_GET_PARTITIONS, async = false, responseField = "partitions", responseType = SecurityPartitions.class)
    Single<SecurityPartitions> getPartitions();

}
