/*
 * Holds a list of service endpoints and finds one by service name; the constants are names to look
 * up.
 */
package com.galdetix.api;

import java.util.List;

public final class Locations {
    public static final String MYDOT = "MYDOT";
    public static final String CONNECTION_MANAGER = "CONNECTIONMANAGER";
    public static final String TURN = "TURN";
    public static final String STUN = "STUN";
    public static final String EVENT = "EVENT";
    public static final String SIP = "SIP";
    public static final String AUTHENTICATION = "AUTHENTICATION";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String REALM = "REALM";
    public static final String HTTP_PROXY = "HTTPPROXY";
    public static final String REFLECTOR = "REFLECTOR";

    public List<EndPoint> c4ServerEndpoint;

    /**
     * Matches ignoring case, so sip finds an entry named SIP; returns the first match in list
     * order, or null when none matches.
     */
    public EndPoint getEndPoint(String serviceName) {
        for (EndPoint endPoint : c4ServerEndpoint) {
            if (endPoint.serviceName.equalsIgnoreCase(serviceName)) {
                return endPoint;
            }
        }
        return null;
    }

    /**
     * Mutable pair of a service name and the URL at which that service is reached.
     */
    public static final class EndPoint {
        public String endPointURL;
        public String serviceName;

        public EndPoint(String endPointURL, String serviceName) {
            this.endPointURL = endPointURL;
            this.serviceName = serviceName;
        }
    }
}
