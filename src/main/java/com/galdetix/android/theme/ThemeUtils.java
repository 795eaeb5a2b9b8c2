/*
 * Looks up theme attributes through the Context's current theme, with a boolean helper that falls
 * back to a default.
 */
package com.galdetix.android.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * A private constructor, so this class cannot be instantiated.
     */
    private ThemeUtils() {}

    public static TypedValue getThemeAttribute(Context c, int attr) {
        TypedValue value = new TypedValue();
        return getThemeAttribute(c, attr, value);
    }

    /**
     * Fills and returns the caller's outValue, so one TypedValue can be reused; resolveRefs true
     * follows references through to the final value.
     */
    public static TypedValue getThemeAttribute(Context c, int attr, TypedValue outValue) {
        Resources.Theme theme = c.getTheme();
        theme.resolveAttribute(attr, outValue, true);
        return outValue;
    }

    public static boolean getBooleanThemeAttribute(Context c, int attr) {
        return getBooleanThemeAttribute(c, attr, false);
    }

    public static boolean getBooleanThemeAttribute(Context c, int attr, boolean defaultValue) {
        TypedValue value = getThemeAttribute(c, attr);
        // A value that is missing or not a boolean returns defaultValue instead of reading data;
        // for a boolean, any nonzero data means true.
        if (value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        return value.data != 0;
    }
}
