/*
 * Wraps the group list of GroupDevice entries, which getList returns unchanged.
 */
package com.galdetix.api.project.data.intercom;

import java.util.List;

public class GroupDeviceList
{
  private List<GroupDevice> group;

  public List<GroupDevice> getList()
  {
    return group;
  }
}
