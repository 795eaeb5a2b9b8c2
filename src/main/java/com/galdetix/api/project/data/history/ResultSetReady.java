/*
 * Gson-mapped notice carrying a query id and the size of its result set.
 */
package com.galdetix.api.project.data.history;

import com.google.gson.annotations.SerializedName;

public class ResultSetReady
{
  @SerializedName("query_id")
  public String queryId;

  @SerializedName("result_set_size")
  public int resultSetSize;
}
