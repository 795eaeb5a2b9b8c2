/*
 * Reads and writes the has-seen-debug-drawer flag in default shared preferences, behind a lazily
 * built static BooleanPreference.
 */
package com.galdetix.app.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdetix.app.preference.BooleanPreference;

final class DebugDrawerUtils {

    /**
     * Built once per process from whichever context first asks; later contexts reuse it.
     */
    private static BooleanPreference hasSeenDebugDrawer;

    private DebugDrawerUtils() {/*Non-instantiable*/}

    static boolean hasSeenDebugDrawer(Context context) {
        return getHasSeenDebugDrawer(context).get();
    }

    static void setHasSeenDebugDrawer(Context context, boolean hasSeen) {
        getHasSeenDebugDrawer(context).set(hasSeen);
    }

    private static BooleanPreference getHasSeenDebugDrawer(Context context) {
        if (hasSeenDebugDrawer == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The key here is the only link to the stored flag; renaming it resets every user's
            // flag.
            hasSeenDebugDrawer = new BooleanPreference(preferences, "has_seen_debug_drawer");
        }
        return hasSeenDebugDrawer;
    }
}
