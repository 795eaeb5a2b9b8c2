/*
 * Gson wrapper in which the JSON array "event" binds to the list of HistoryEvent records.
 */
package com.galdetix.api.project.data.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryEvents
{
  @SerializedName("event")
  public List<HistoryEvent> events;
}
