package com.galdetix.api.project.data.fan;

import com.google.gson.annotations.SerializedName;

/**
 * Live fan status, read by Gson from the current_speed and is_reversed keys.
 */
public class FanState
{
  /**
   * the current speed of the fan
   */
  @SerializedName("current_speed")
  public int currentSpeed;

  /**
   * whether the fan is operating in reverse
   */
  @SerializedName("is_reversed")
  public boolean isReversed;
}
