/*
 * Wraps a group's member list of IntercomDevice.DeviceProperties, which getList returns unchanged.
 */
package com.galdetix.api.project.data.intercom;

import java.util.List;

public class GroupIntercomDeviceList
{
  private List<IntercomDevice.DeviceProperties> device;

  public List<IntercomDevice.DeviceProperties> getList()
  {
    return device;
  }
}
