// Stand-in for Linphone's SIP address (Linphone is not served): parses and prints ["name"] <sip:user@host:port;params>.
package org.linphone.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinphoneAddress {
    public enum TransportType { LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls }

    private static final Pattern NAME_ADDR = Pattern.compile("\\s*\"?([^\"<]*?)\"?\\s*<(.*)>\\s*");
    private static final Pattern URI = Pattern.compile("(sips?):(?:([^@:;<>\"\\s]+)@)?([\\w.\\-]+)(?::(\\d+))?((?:;[^;]+)*)");

    private String displayName;
    private final String scheme;
    private final String userName;
    final String host;
    private int port;
    private TransportType transport = TransportType.LinphoneTransportUdp;
    private String params = "";

    private LinphoneAddress(String scheme, String userName, String host) {
        this.scheme = scheme;
        this.userName = userName;
        this.host = host;
    }

    /** The address written in text, or null if it is no SIP address. */
    static LinphoneAddress parse(String text) {
        if (text == null) return null;
        String name = null;
        Matcher nameAddr = NAME_ADDR.matcher(text);
        if (nameAddr.matches()) {
            name = nameAddr.group(1).isEmpty() ? null : nameAddr.group(1);
            text = nameAddr.group(2);
        }
        Matcher uri = URI.matcher(text.trim());
        if (!uri.matches()) return null;
        LinphoneAddress address = new LinphoneAddress(uri.group(1), uri.group(2), uri.group(3));
        address.displayName = name;
        address.port = uri.group(4) != null ? Integer.parseInt(uri.group(4)) : 0;
        for (String param : uri.group(5).split(";")) {
            if (param.equalsIgnoreCase("transport=tcp")) address.transport = TransportType.LinphoneTransportTcp;
            else if (param.equalsIgnoreCase("transport=tls")) address.transport = TransportType.LinphoneTransportTls;
            else if (!param.isEmpty() && !param.equalsIgnoreCase("transport=udp")) address.params += ";" + param;
        }
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public TransportType getTransport() {
        return transport;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public String asStringUriOnly() {
        return scheme + ":" + (userName != null ? userName + "@" : "") + host + (port > 0 ? ":" + port : "")
                + (transport == TransportType.LinphoneTransportTcp ? ";transport=tcp" : "")
                + (transport == TransportType.LinphoneTransportTls ? ";transport=tls" : "") + params;
    }

    public String asString() {
        return displayName != null ? "\"" + displayName + "\" <" + asStringUriOnly() + ">" : asStringUriOnly();
    }

    @Override
    public String toString() {
        return asString();
    }
}
