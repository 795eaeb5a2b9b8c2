/*
 * Wraps the device list of IntercomDevice entries, which getList returns unchanged.
 */
package com.galdetix.api.project.data.intercom;

import java.util.List;

public class IntercomDeviceList
{
  private List<IntercomDevice> device;

  public List<IntercomDevice> getList()
  {
    return device;
  }
}
