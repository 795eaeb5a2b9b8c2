/*
 * Intercom implementation for a device built from three nested parts: DeviceProperties for fixed
 * capabilities and SIP identity, DeviceStates for live settings, and CustomButtons. Every Intercom
 * query reads these parts, so device_props and device_state must be set before any call. getName
 * and getRoom fill in a missing name or room from displayName (a room and a name separated by a
 * backtick) and store the result back. Type and mode count either the main or the alternate camera
 * as video.
 */
package com.galdetix.api.project.data.intercom;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IntercomDevice implements Intercom
{
  private static final String TAG = "IntercomDevice";
  private static final String C4_PREFIX = "c4-";

  private final ContactType type = ContactType.DEVICE;
  private DeviceProperties device_props;
  private DeviceStates device_state;
  private CustomButtons custom_buttons;

  @Override
  public int getId()
  {
    return device_props.deviceId;
  }

  @Override
  public String getName()
  {
    // Writes the derived name back into device_props, so later calls skip parsing; displayName
    // "Living_Room`Front_Door" gives "Front Door".
    if (TextUtils.isEmpty(device_props.deviceName))
    {
      device_props.deviceName = extractNameFromDisplayName(device_props.displayName);
    }
    return device_props.deviceName;
  }

  public String getRoom()
  {
    // Same lazy fill as getName; "Living_Room`Front_Door" gives the room "Living Room".
    if (TextUtils.isEmpty(device_props.roomName))
    {
      device_props.roomName = extractRoomFromDisplayName(device_props.displayName);
    }
    return device_props.roomName;
  }

  @Override
  public String getAddress(String alias, boolean domainQualifier)
  {
    if (domainQualifier)
    {
      // sipUserName "kitchen" with alias "home_net" gives "kitchen@c4-home.net".
      return device_props.sipUserName + "@" + C4_PREFIX + alias.replace("_",".");
    }
    else
    {
      return device_props.sipAOR;
    }
  }

  @Override
  public ContactType getContactType()
  {
    return ContactType.DEVICE;
  }

  @Override
  public IntercomType getType()
  {
    // A door station takes precedence over the camera check; otherwise the main camera or the
    // alternate camera makes the type VIDEO.
    if (device_props.isDoorStation)
    {
      return IntercomType.DOORSTATION;
    }
    return (isCameraEnabled() || isAlternateCameraEnabled()) ? IntercomType.VIDEO :IntercomType.AUDIO;
  }

  @Override
  public IntercomMode getCurrentMode()
  {
    // Do-not-disturb is checked first, then monitor mode, then the same camera test getType uses
    // to pick video or audio.
    if (device_state.dndSetting)
    {
      return IntercomMode.DO_NOT_DISTURB;
    }
    else if (device_state.monitorMode)
    {
      return IntercomMode.MONITOR;
    }
    return (isCameraEnabled() || isAlternateCameraEnabled()) ? IntercomMode.VIDEO : IntercomMode.AUDIO;
  }

  @Override
  public IntercomState getCurrentState()
  {
    return IntercomState.getStateById(device_state.currentState);
  }

  @Override
  public boolean isCameraEnabled()
  {
    // Needs both hardware support and the live setting; the alternate camera is tested separately
    // and does not need hasCamera.
    return device_props.hasCamera && device_state.cameraEnabled;
  }

  @Override
  public boolean isAlternateCameraEnabled()
  {
    return device_state.useAltCamera;
  }

  @Override
  public boolean hasDisplay()
  {
    return device_props.hasDisplay;
  }

  @Override
  public boolean supportsEarlyMedia()
  {
    return device_props.hasMcastEmedia;
  }

  public DeviceProperties getDeviceProperties()
  {
    return device_props;
  }

  public DeviceStates getDeviceStates() { return device_state; }

  @Override
  public String toString()
  {
    return "IntercomDevice{" +
      "name=" + getName() + "}";
  }

  public List<CustomButtons.CustomButton> getCustomButtonList()
  {
    List<CustomButtons.CustomButton> list = new ArrayList<CustomButtons.CustomButton>();
    // Collects into a new list, in their original order, the buttons whose useCustomButton flag is
    // set; custom_buttons and its list must be non-null.
    for (CustomButtons.CustomButton btn : custom_buttons.custom_button)
    {
      if (btn.useCustomButton)
      {
        list.add(btn);
      }
    }
    return list;
  }

  private String extractNameFromDisplayName(final String display_name)
  {
    String name = display_name;
    // After splitting on backticks, two or more parts make the second part the name; with no
    // backtick the whole display name is used, so "Porch" gives "Porch". Underscores become spaces
    // either way, and display_name must be non-null.
    String[] sspresult = display_name.split("`");
    if (sspresult.length >= 2)
    {
      name = sspresult[1];
    }
    return name.replace("_", " ");
  }

  private String extractRoomFromDisplayName(final String display_name)
  {
    String room = display_name;
    // Takes the first part instead of the second; with no backtick the room and the name both
    // equal the whole display name.
    String[] sspresult = display_name.split("`");
    if (sspresult.length >= 2)
    {
      room = sspresult[0];
    }
    return room.replace("_", " ");
  }

  @SuppressWarnings("unused")
  public static final class DeviceProperties
  {
    public int deviceId;
    public boolean hasCamera;
    public boolean hasDisplay;
    public boolean hasHighDefinition;
    public boolean hasMcastEmedia;
    public boolean hasButtons;
    public boolean isDoorStation;
    /**
     * Gson accepts either "isMobile" or "isMobileUser" for this field.
     */
    @SerializedName(value="isMobile", alternate={"isMobileUser"})
    public boolean isMobile;
    public int protocolId;
    public String sipAOR;
    public String sipUserName;
    public String sipProxyIp;
    public String password;
    public String displayName;
    /**
     * The room and device name also accept the shorter JSON keys "room" and "name"; an empty value
     * is later filled from displayName.
     */
    @SerializedName(value="roomName", alternate={"room"})
    public String roomName;
    @SerializedName(value="deviceName", alternate={"name"})
    public String deviceName;
    public boolean useRinger;
    public boolean useMicrophone;
    public boolean useSpeaker;

    @Override
    public String toString()
    {
      return "DeviceProperties{" +
        "deviceId=" + deviceId +
        ", hasCamera=" + hasCamera +
        ", hasDisplay=" + hasDisplay +
        ", hasHighDefinition=" + hasHighDefinition +
        ", isDoorStation=" + isDoorStation +
        ", isMobile=" + isMobile +
        ", displayName='" + displayName + '\'' +
        ", roomName='" + roomName + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", sipAOR='" + sipAOR + '\'' +
        ", sipUserName='" + sipUserName + '\'' +
        '}';
    }
  }

  @SuppressWarnings("unused")
  public static final class DeviceStates
  {
    /**
     * Holds a numeric IntercomState id from 0 to 3; any other value makes getCurrentState return
     * null.
     */
    public int currentState;
    public int deviceId;
    public boolean excludeFromNav;
    public boolean dndSetting;
    public int speakerVol;
    public boolean sendVideo;
    public boolean monitorMode;
    public boolean cameraEnabled;
    public boolean useAltCamera;
    public int altCameraProxyId;
    public int altCameraDevId;
    public String altCameraName;
    public int ringerVol;
    public int microphoneGain;
    public String multicastIP;
    public boolean highDefinition;
    public boolean autoAnswer;
    public boolean playDoorChime;
    public int manualAnswerTimeout;
    public boolean echoCalibration;

    @Override
    public String toString()
    {
      return "DeviceStates{" +
        "deviceId=" + deviceId +
        ", excludeFromNav=" + excludeFromNav +
        ", dndSetting=" + dndSetting +
        ", sendVideo=" + sendVideo +
        ", monitorMode=" + monitorMode +
        ", currentState=" + currentState +
        ", cameraEnabled=" + cameraEnabled +
        ", useAltCamera=" + useAltCamera +
        ", highDefinition=" + highDefinition +
        '}';
    }
  }

  @SuppressWarnings("unused")
  public static final class CustomButtons
  {
    public List<CustomButton> custom_button;

    @Override
    public String toString()
    {
      return "CustomButtons{" +
        "custom_button=" + custom_button +
        '}';
    }

    /**
     * Non-static inner class, so each CustomButton instance belongs to an enclosing CustomButtons
     * instance.
     */
    public class CustomButton
    {
      public int buttonId;
      public String customButtonLabel;
      public boolean useCustomButton;
    }
  }
}
