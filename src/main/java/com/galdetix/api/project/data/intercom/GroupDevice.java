/*
 * Intercom implementation for a group of intercom devices, reported as an audio-only, idle GROUP
 * contact with a display and no early media. Only its id, name and address vary. Its member
 * devices come from the nested devices list.
 */
package com.galdetix.api.project.data.intercom;

import java.util.List;

public class GroupDevice implements Intercom
{
  private static final String TAG = "GroupDevice";
  private static final String C4_PREFIX = "c4-";

  private final ContactType type = ContactType.GROUP;
  public Integer groupId;
  public String name;
  public String sipAOR;
  public GroupIntercomDeviceList devices;

  @Override
  public int getId()
  {
    // groupId is an Integer, so unboxing it throws NullPointerException if it was never set.
    return groupId;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public String getAddress(String alias, boolean domainQualifier)
  {
    // With a qualifier the group name, not the sipAOR user part, becomes the user: name "all" with
    // alias "home_net" gives "all@c4-home.net".
    if (domainQualifier)
    {
      String domainString = alias.replace("_", ".");
      return name + "@" + C4_PREFIX + domainString;
    }
    else
    {
      return sipAOR;
    }
  }

  @Override
  public ContactType getContactType()
  {
    return ContactType.GROUP;
  }

  @Override
  public IntercomType getType()
  {
    return IntercomType.AUDIO;
  }

  @Override
  public IntercomMode getCurrentMode()
  {
    return IntercomMode.AUDIO;
  }

  @Override
  public IntercomState getCurrentState()
  {
    return IntercomState.IDLE;
  }

  @Override
  public boolean isCameraEnabled()
  {
    return false;
  }

  @Override
  public boolean isAlternateCameraEnabled()
  {
    return false;
  }

  @Override
  public boolean hasDisplay()
  {
    return true;
  }

  @Override
  public boolean supportsEarlyMedia()
  {
    return false;
  }

  public List<IntercomDevice.DeviceProperties> getDevices()
  {
    // Returns the nested wrapper's list; devices must be non-null.
    return devices.getList();
  }

  @Override
  public String toString()
  {
    return "GroupDevice{" +
      "name='" + name + '\'' +
      '}';
  }
}
