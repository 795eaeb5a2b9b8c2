/*
 * Lock status values, with a case-insensitive parser.
 */
package com.galdetix.api.project.data.locks;

import com.galdetix.util.StringUtil;

import java.util.Locale;

public enum LockStatus
{
    UNKNOWN,
    UNLOCKED,
    LOCKED,
    FAULT;

    public static LockStatus parse(String value)
    {
        // Empty text, and any text other than unlocked, locked or fault (such as jammed), gives
        // UNKNOWN. parse does not throw on unrecognized text.
        if (StringUtil.isEmpty(value))
        {
            return UNKNOWN;
        }

        String status = value.toLowerCase(Locale.US);
        switch (status)
        {
            case "unlocked":
                return UNLOCKED;
            case "locked":
                return LOCKED;
            case "fault":
                return FAULT;
            default:
                return UNKNOWN;
        }
    }
}
