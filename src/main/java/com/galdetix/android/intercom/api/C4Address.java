/*
 * Wraps a Linphone SIP address and exposes its display name, user name, URI, address-of-record,
 * port and transport, mapping Linphone's transport types to and from a three-value enum. An
 * instance is built either around an existing LinphoneAddress or from a URI string that the
 * Linphone factory parses once the sip scheme is added.
 */
package com.galdetix.android.intercom.api;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;

public class C4Address
{
  public enum C4TransportType
  {
    udp, tcp, tls
  }

  final LinphoneAddress linphoneAddress;

  C4Address(LinphoneAddress linphoneAddress)
  {
    this.linphoneAddress = linphoneAddress;
  }

  C4Address(String uri) throws LinphoneCoreException
  {
    // The input is expected without a scheme; for example "alice@host" becomes "sip:alice@host"
    // before parsing.
    uri = "sip:" + uri;  // add the scheme so Linphone can parse properly
    linphoneAddress = LinphoneCoreFactory.instance().createLinphoneAddress(uri);
  }

  public void setDisplayName(String displayName)
  {
    linphoneAddress.setDisplayName(displayName);
  }

  public String getDisplayName()
  {
    return linphoneAddress.getDisplayName();
  }

  public String getUserName()
  {
    return linphoneAddress.getUserName();
  }

  public String getUri()
  {
    return linphoneAddress.asStringUriOnly();
  }

  public String getAor()
  {
    final String uriStr = linphoneAddress.asStringUriOnly();
    // Derives the address-of-record from the bare URI string, without the display name, by passing
    // it to SipAddressHelper.
    return SipAddressHelper.parseUriToAor(uriStr);
  }

  public int getPort()
  {
    return linphoneAddress.getPort();
  }

  public void setPort(int port)
  {
    linphoneAddress.setPort(port);
  }

  public C4TransportType getTransportType()
  {
    final LinphoneAddress.TransportType tt = linphoneAddress.getTransport();

    // Any transport other than these three yields null, so callers must handle a null result.
    if (tt == LinphoneAddress.TransportType.LinphoneTransportUdp)
      return C4TransportType.udp;
    else if (tt == LinphoneAddress.TransportType.LinphoneTransportTcp)
      return C4TransportType.tcp;
    else if (tt == LinphoneAddress.TransportType.LinphoneTransportTls)
      return C4TransportType.tls;
    else
      return null;
  }

  public void setTransportType(C4TransportType transportType)
  {
    LinphoneAddress.TransportType tt = null;

    // A null transportType throws NullPointerException at the switch.
    switch (transportType)
    {
    case udp:
      tt = LinphoneAddress.TransportType.LinphoneTransportUdp;
      break;
    case tcp:
      tt = LinphoneAddress.TransportType.LinphoneTransportTcp;
      break;
    case tls:
      tt = LinphoneAddress.TransportType.LinphoneTransportTls;
      break;
    }

    linphoneAddress.setTransport(tt);
  }
}
