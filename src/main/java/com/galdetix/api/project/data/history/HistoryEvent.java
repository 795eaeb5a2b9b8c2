/*
 * Gson-mapped history event: the JSON keys primary_key and time_stamp bind to id and timestamp,
 * and the other keys bind under the same names.
 */
package com.galdetix.api.project.data.history;

import com.google.gson.annotations.SerializedName;

public class HistoryEvent
{
  @SerializedName("primary_key")
  public int id;

  @SerializedName("time_stamp")
  public long timestamp;

  @SerializedName("type")
  public String type;

  @SerializedName("device_id")
  public long deviceId;

  @SerializedName("description")
  public String description;

  @SerializedName("severity")
  public String severity;
}
