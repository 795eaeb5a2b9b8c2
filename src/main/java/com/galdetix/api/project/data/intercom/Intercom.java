/*
 * Common contract for intercom contacts (devices, groups, external and mobile endpoints) covering
 * identity, SIP address and capability queries. It also defines the enums for contact kind, media
 * type, mode and call state. IntercomState carries numeric ids 0 to 3, which implementations
 * convert through getStateById.
 */
package com.galdetix.api.project.data.intercom;

import com.galdetix.log.Log;

public interface Intercom
{
  String TAG = "Intercom";

  enum ContactType
  {
    GROUP,
    DEVICE,
    EXTERNAL,
    MOBILE
  }

  enum IntercomType
  {
    AUDIO,
    VIDEO,
    DOORSTATION
  }

  enum IntercomMode
  {
    AUDIO,
    VIDEO,
    DO_NOT_DISTURB,
    MONITOR
  }

  enum IntercomState
  {
    NOT_READY(0),
    IDLE(1),
    BUSY(2),
    MAX_CALLS(3);

    private final int id;

    IntercomState(int id)
    {
      this.id = id;
    }

    public int getValue()
    {
      return id;
    }

    /**
     * Searches the four states in order; an unknown id logs an error wrapping a
     * NullPointerException and returns null, so callers must handle null.
     */
    public static IntercomState getStateById(int id)
    {
      for(final IntercomState state : IntercomState.values())
      {
        if(id == state.getValue())
        {
          return state;
        }
      }
      final String temp="Cannot find IntercomState: ";
      Log.error(TAG, "IntercomState Exception: ", new Throwable(new NullPointerException(temp + id)));
      return null;
    }
  }

  int getId();
  String getName();
  String getAddress(String alias, boolean addDomain);
  ContactType getContactType();
  IntercomType getType();
  IntercomMode getCurrentMode();
  IntercomState getCurrentState();
  boolean isCameraEnabled();
  boolean isAlternateCameraEnabled();
  boolean hasDisplay();
  boolean supportsEarlyMedia();
}
