/*
 * Holds an account's license list and looks licenses up by name, while the static helper turns a
 * license's expiration text into a Date.
 */
package com.galdetix.api;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class AccountLicenses {

    private static final String LICENSE_EXPIRES_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Builds a new formatter on each call and sets it to UTC, so the literal Z suffix is read as
     * UTC; text that cannot be parsed yields null rather than an exception.
     */
    public static Date getExpirationDate(License license) {
        DateFormat sdf = new SimpleDateFormat(LICENSE_EXPIRES_DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(license.expiration);
            return date;
        } catch (ParseException e) {
            return null;
        }
    }

    public List<License> license;

    /**
     * Returns the first license whose name matches, or null when the list is absent or nothing
     * matches.
     */
    public License findLicense(String name) {
        if (license == null) {
            return null;
        }
        for (License l : license) {
            if (name.equals(l.name)) {
                return l;
            }
        }
        return null;
    }
}
