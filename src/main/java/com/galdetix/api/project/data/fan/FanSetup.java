package com.galdetix.api.project.data.fan;

import com.google.gson.annotations.SerializedName;

/**
 * Fan capabilities read by Gson. Each field is filled from the snake_case JSON key named in its
 * annotation.
 */
public class FanSetup
{
  /**
   * the number of speeds that the fan supports
   */
  @SerializedName("speeds_count")
  public int speedCount;

  /**
   * the speed settings for this fan
   */
  @SerializedName("speed_names")
  public String speedNames;

  /**
   * whether the fan can be operated in reverse
   */
  @SerializedName("can_reverse")
  public boolean canReverse;

  /**
   * the speed at which the preset should set the fan to
   */
  @SerializedName("preset_speed")
  public int presetSpeed;
  
  /**
   * whether the fan has a preset speed
   */
  @SerializedName("can_set_preset")
  public boolean canSetPreset;
}
