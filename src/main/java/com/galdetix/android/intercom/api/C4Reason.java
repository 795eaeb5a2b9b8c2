/*
 * Maps call and registration failure reasons to enum constants, each holding an errorCode status
 * number and a small integer value used for conversion. fromInt looks constants up by value and
 * fromString by text label, and both throw RuntimeException when nothing matches. Some constants
 * share an errorCode: 400 is used by unknown, noResponse and notAnswered, and 486 by
 * unsupportedContent and busy. So errorCode cannot identify a single constant.
 */
package com.galdetix.android.intercom.api;

public enum C4Reason {
    none(200, 0),

    movedPermanently(301, 13),

    unknown(400, 20),
    noResponse(400, 1),
    notAnswered(400, 5),

    unauthorized(401, 10),

    forbidden(403, 2),

    notFound(404, 4),
    gone(410, 14),

    temporarilyUnavailable(480, 15),
    noMatch(481, 12),
    addressIncomplete(484, 16),
    unsupportedContent(486, 7),
    busy(486, 6),

    notAcceptable(488, 11),

    notImplemented(501, 17),
    badGateway(502, 18),
    ioError(503, 8),

    serverTimeout(504, 19),

    doNotDisturb(600, 9),

    declined(603, 3);

    protected final int errorCode;

    /**
     * Every constant has a different value from 0 to 20, so fromInt finds at most one match. A new
     * constant needs a value not yet used.
     */
    private final int value;

    C4Reason(int errorCode, int value) {
        this.errorCode = errorCode;
        this.value = value;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * The search compares toInt() against the argument, not errorCode. So fromInt(6) returns busy,
     * while fromInt(486) throws because no constant has value 486.
     */
    public static C4Reason fromInt(int reason) {
        for (C4Reason r : values()) {
            if (reason == r.toInt()) {
                return r;
            }
        }
        throw new RuntimeException("reason not found [" + reason + "]");
    }

    private static String[] VALUES = {
            "None",
            "NoResponse",
            "BadCredentials",
            "Declined",
            "NotFound",
            "NotAnswered",
            "Busy",
            "Media",
            "IOError",
            "DoNotDisturb",
            "Unauthorized",
            "NotAcceptable",
            "NoMatch",
            "MovedPermanently",
            "Gone",
            "TemporarilyUnavailable",
            "AddressIncomplete",
            "NotImplemented",
            "BadGateway",
            "ServerTimeout",
            "Unknown"
    };

    /**
     * Turns a text label, such as the registration manager's error string, into a constant. Some
     * labels map to a differently named constant: "BadCredentials" gives forbidden and "Media"
     * gives unknown. A null label throws NullPointerException from the string switch. Any unlisted
     * label throws RuntimeException to the caller.
     */
    public static C4Reason fromString(String reason) {
        switch(reason) {
            case "None":
                return none;
            case "NoResponse":
                return noResponse;
            case "BadCredentials":
                return forbidden;
            case "Declined":
                return declined;
            case "NotFound":
                return notFound;
            case "NotAnswered":
                return notAnswered;
            case "Busy":
                return busy;
            case "Media":
                return unknown;
            case "IOError":
                return ioError;
            case "DoNotDisturb":
                return doNotDisturb;
            case "Unauthorized":
                return unauthorized;
            case "NotAcceptable":
                return notAcceptable;
            case "NoMatch":
                return noMatch;
            case "MovedPermanently":
                return movedPermanently;
            case "Gone":
                return gone;
            case "TemporarilyUnavailable":
                return temporarilyUnavailable;
            case "AddressIncomplete":
                return addressIncomplete;
            case "NotImplemented":
                return notImplemented;
            case "BadGateway":
                return badGateway;
            case "ServerTimeout":
                return serverTimeout;
            case "Unknown":
                return unknown;
            default:
                throw new RuntimeException("Reason not found [" + reason + "]");
        }
    }
}
