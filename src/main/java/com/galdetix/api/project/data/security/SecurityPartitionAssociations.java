/*
 * Wraps the association list, which the JSON carries under an "association" key.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityPartitionAssociations {
    @SerializedName("association")
    public List<SecurityPartitionAssociation> associations;
}
