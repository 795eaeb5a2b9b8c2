package com.galdetix.android.intercom.api;

import com.galdetix.log.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tools for converting between addresses/names related to intercom SIP calls.
 */
public class SipAddressHelper{
    private static final String TAG = SipAddressHelper.class.getSimpleName();

    private static String removePort(final String aor){
        final Matcher match = Pattern.compile("(.+):.+").matcher(aor);
        if(match.find()) return match.group(match.groupCount());
        return aor;
    }

    /**
     * Returns uri without the prefix sip: and without the port.
     */
    public static String parseUriToAor(final String uri){
        // Input without "sip:" comes back unchanged, port included.
        final Matcher match = Pattern.compile("sip:(.+)").matcher(uri);
        if(match.find()) return removePort(match.group(match.groupCount()));
        return uri;
    }

    /**
     * Returns the ip address portion of an address of record including the @ symbol.
     */
    public static String parseAorToIpAddress(final String aor){
        String ipAddress;
        try {
            // With no '@', indexOf returns -1, substring throws, and the whole aor is returned.
            ipAddress = aor.substring(aor.indexOf('@'));
        } catch (StringIndexOutOfBoundsException e) {
            Log.error(TAG, "Exception: AOR has no '@' character - " + e.toString());
            ipAddress = aor;
        }
        return ipAddress;
    }

    /**
     * Returns the name portion of an address of record.
     */
    public static String parseAorToName(String aor) {
        String name;
        try {
            // With no '@', substring(0, -1) throws, and the whole aor is returned as the name.
            name = aor.substring(0, aor.indexOf('@'));
        } catch (StringIndexOutOfBoundsException e) {
            Log.error(TAG, "Exception: AOR has no '@' character - " + e.toString());
            name = aor;
        }
        return name;
    }

    /**
     * Returns the room portion of a relative distinguishing name including the backwards quote '`' character.
     */
    public static String parseRdnToRoom(String rdn) {
        String roomName;
        try {
            // With no '`', substring(-1) throws, and the whole rdn is returned.
            roomName = rdn.substring(rdn.indexOf('`'));
        } catch (StringIndexOutOfBoundsException e) {
            Log.error(TAG, "Exception: RDN has no '`' character - " + e.toString());
            roomName = rdn;
        }
        return roomName;
    }

    /**
     * Returns the name portion of a relative distinguishing name.
     */
    public static String parseRdnToName(String rdn) {
        String name;
        try {
            // With no '`', substring(0, -1) throws, and the whole rdn is returned as the name.
            name = rdn.substring(0, rdn.indexOf('`'));
        } catch (StringIndexOutOfBoundsException e) {
            Log.error(TAG, "Exception: RDN has no '`' character - " + e.toString());
            name = rdn;
        }
        return name;
    }
}
