/*
 * Lock operating modes, with a lenient lookup from text.
 */
package com.galdetix.api.project.data.locks;

import java.util.Locale;

public enum LockMode
{
    NORMAL,
    VACATION,
    PRIVACY;

    static LockMode get(String value)
    {
        // Lower-casing with Locale.US makes the match case-insensitive, so VACATION and Privacy
        // both parse. Null and any unrecognized text, such as a misspelling, become NORMAL.
        String mode = value == null ? "normal" : value.toLowerCase(Locale.US);
        switch (mode)
        {
            case "normal":
                return LockMode.NORMAL;
            case "vacation":
                return LockMode.VACATION;
            case "privacy":
                return LockMode.PRIVACY;
            default:
                return LockMode.NORMAL;
        }
    }
}
