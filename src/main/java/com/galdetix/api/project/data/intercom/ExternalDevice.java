/*
 * Intercom implementation for an external SIP contact, which may also be a mobile user; every
 * Intercom query derives from its public data fields. isMobileUser changes the addressing, contact
 * type, camera and display answers, while isDoorStation and useAltCamera decide the reported type
 * and mode. equals and hashCode both use deviceId, callerId, sipAOR, password, email and proxyIp,
 * so the two must change together.
 */
package com.galdetix.api.project.data.intercom;

public class ExternalDevice implements Intercom
{
  private static final String TAG = "ExternalDevice";
  private static final String C4_PREFIX = "c4-";

  private final ContactType type = ContactType.EXTERNAL;
  public int deviceId;
  public String callerId;
  public String sipAOR;
  public String proxyIp;
  public String email;
  public String password;
  public boolean isDoorStation;
  public boolean useCustomButton1;
  public boolean useCustomButton2;
  public boolean excludeFromNav;
  public String customButton1Label;
  public String customButton2Label;
  public int altCameraProxyId;
  public int altCameraDevId;
  public String altCameraName;
  private boolean useAltCamera;
  private int currentState;
  public boolean isMobileUser;

  @Override
  public int getId()
  {
    return deviceId;
  }

  @Override
  public String getName()
  {
    return callerId;
  }

  @Override
  public String getAddress(String alias, boolean domainQualifier)
  {
    // Mobile users skip domain rewriting: with a qualifier they are addressed by email, otherwise
    // by the raw sipAOR.
    if (isMobileUser)
    {
      return domainQualifier ? email : sipAOR;
    }
    
    // Keeps the user part of sipAOR before the first "@", then appends "@c4-" and the alias with
    // underscores turned into dots; sipAOR "door@x" with alias "home_net" gives
    // "door@c4-home.net". sipAOR must contain "@", otherwise indexOf returns -1 and substring
    // throws.
    if (domainQualifier)
    {
      String username = sipAOR.substring(0, sipAOR.indexOf("@"));
      String domainString = alias.replace("_", ".");
      return username + "@" + C4_PREFIX + domainString;
    }
    else
    {
      return sipAOR;
    }
  }

  @Override
  public ContactType getContactType()
  {
    return isMobileUser ? ContactType.MOBILE : ContactType.EXTERNAL;
  }

  @Override
  public IntercomType getType()
  {
    // A door station reports DOORSTATION whatever its camera settings; otherwise isCameraEnabled
    // chooses between VIDEO and AUDIO.
    if (isDoorStation)
    {
      return IntercomType.DOORSTATION;
    }
    return isCameraEnabled() ? IntercomType.VIDEO : IntercomType.AUDIO;
  }

  @Override
  public IntercomMode getCurrentMode()
  {
    return isCameraEnabled() ? IntercomMode.VIDEO : IntercomMode.AUDIO;
  }

  @Override
  public IntercomState getCurrentState()
  {
    return IntercomState.getStateById(currentState);
  }

  @Override
  public boolean isCameraEnabled()
  {
    // mobile clients can always send/receive video
    return isMobileUser || useAltCamera;
  }

  @Override
  public boolean isAlternateCameraEnabled()
  {
    return useAltCamera;
  }

  @Override
  public boolean hasDisplay()
  {
    return isMobileUser;
  }

  @Override
  public boolean supportsEarlyMedia()
  {
    return true;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ExternalDevice that = (ExternalDevice) o;

    if (deviceId != that.deviceId) return false;
    // callerId, sipAOR and proxyIp are dereferenced directly, so both objects need them non-null;
    // password and email may be null.
    if (!callerId.equals(that.callerId)) return false;
    if (!sipAOR.equals(that.sipAOR)) return false;
    if (password != null ? !password.equals(that.password) : that.password != null) return false;
    if (email != null ? !email.equals(that.email) : that.email != null) return false;
    return proxyIp.equals(that.proxyIp);

  }

  @Override
  public int hashCode()
  {
    // Uses a 31-multiplier combination over the same fields equals compares, so equal objects get
    // equal hashes.
    int result = deviceId;
    result = 31 * result + callerId.hashCode();
    result = 31 * result + sipAOR.hashCode();
    result = 31 * result + (password != null ? password.hashCode() : 0);
    result = 31 * result + (email != null ? email.hashCode() : 0);
    result = 31 * result + proxyIp.hashCode();
    return result;
  }

  @Override
  public String toString()
  {
    return "ExternalDevice{" +
      "callerId='" + callerId + '\'' +
      ", sipAOR='" + sipAOR + '\'' +
      ", email='" + email + '\'' +
      '}';
  }
}
