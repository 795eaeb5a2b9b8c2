/*
 * Gson-mapped extra input details for a partition request: mask data, prompt, info text and
 * function name.
 */
package com.galdetix.api.project.data.security;

import com.google.gson.annotations.SerializedName;

public class SecurityPartitionRequestAdditionalInfo {
    @SerializedName("mask_data")
    public String maskData;

    @SerializedName("prompt")
    public String prompt;

    @SerializedName("info_string")
    public String infoString;

    @SerializedName("function_name")
    public String functionName;
}
