/*
 * Wraps the exdevice list of ExternalDevice entries, which getList returns unchanged.
 */
package com.galdetix.api.project.data.intercom;

import java.util.List;

public class ExternalDeviceList
{
  private List<ExternalDevice> exdevice;

  public List<ExternalDevice> getList()
  {
    return exdevice;
  }
}
