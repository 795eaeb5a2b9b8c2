/*
 * Holds three endpoint lists (intercom devices, external devices and groups) in private fields
 * with no setters. The getters return them unchanged, or null if they were never assigned.
 */
package com.galdetix.api.project.data.intercom;

public class EndpointLists
{
  private IntercomDeviceList devices;
  private ExternalDeviceList exdevices;
  private GroupDeviceList groups;

  public GroupDeviceList getGroups()
  {
    return groups;
  }

  public IntercomDeviceList getIntercomList()
  {
    return devices;
  }

  public ExternalDeviceList getExternalDeviceList()
  {
    return exdevices;
  }
}
